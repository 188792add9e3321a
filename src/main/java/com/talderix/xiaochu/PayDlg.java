/*
 * Builds a payment dialog in code with a title, a message, a row for extra buttons and a Cancel
 * button. Pressing Cancel reports "100" to the native side through getOrderResult and closes the
 * dialog. setText must be called before the dialog is created, since onCreate reads strText once.
 * addChoice only adds buttons after onCreate has built the row.
 */
package com.talderix.xiaochu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PayDlg extends Dialog implements View.OnClickListener {

	TextView textVw;
    Button btn_cancel;
    String strText;
    int mode;
    String strTitle;
	int realW;
	int realH;
	int countButton=2;
	/**
	 * Set only by the two constructors that take strBase; addChoice builds its cells with it.
	 */
	Context context;
	/**
	 * Null until onCreate runs, so addChoice does nothing before then.
	 */
	LinearLayout  btnRoom;
	public PayDlg(Context context) {
		super(context);
	}
	
	public PayDlg (Context context, int theme)
	{
		super(context, theme);
	}
	public PayDlg(Context context, int theme,String strBase){
		super(context, theme);
		this.context=context;
		strTitle=strBase;
	}
	
	public PayDlg(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener){
		super(context,cancelable,cancelListener);
	}
	
	public PayDlg(Context context,String strBase){
		super(context);
		this.context=context;
		strTitle=strBase;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(strTitle);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		textVw = new TextView(getContext());
		textVw.setText(strText);
		root.addView(textVw);
		btnRoom = new LinearLayout(getContext());
		root.addView(btnRoom);
		btn_cancel = new Button(getContext());
		// Id 0 is the one onClick matches.
		btn_cancel.setId(0);
		btn_cancel.setText("Cancel");
		btn_cancel.setOnClickListener(this);
		root.addView(btn_cancel);
		setContentView(root);
	}

	
	/**
	 * 处理点击事件
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case 0:
			JniTestHelper.getOrderResult("100");
			cancel();
			break;
		}
	}
	
	public void setText(String text) {
		strText = text;
	}
	
	 
	
	@SuppressLint("NewApi")
	public void addChoice(Button[] buttons){
		if(btnRoom!=null)
		{
			for(int i=0;i<buttons.length;i++)
			{
				// Set on every pass, with the same effect each time.
				btnRoom.setGravity(Gravity.CENTER);
				
				RelativeLayout cell=new RelativeLayout(context);
				// Each cell is 240 pixels wide, with its button centred inside.
				RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(240, RelativeLayout.LayoutParams.WRAP_CONTENT);
				cell.setLayoutParams(params);
				cell.setGravity(Gravity.CENTER);
				cell.addView(buttons[i]);
				btnRoom.addView(cell);
			}
		}
	}

}
