package com.talderix.xiaochu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import mm.purchasesdk.Purchase;

/**
 * The game's main activity: it loads the game's native side, hands its handler to JniTestHelper
 * and starts billing with an IAPListener.
 */
public class xiaoxiao extends Activity {

	static {
		System.loadLibrary("game");
	}

	private IAPListener mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 10001:
					showPayDlg((String) msg.obj);
					break;
				case 10002:
					JniTestHelper.getOrderResult((String) msg.obj);
					break;
				}
			}
		};
		JniTestHelper.init(handler);
		mListener = new IAPListener(this, handler);
		Purchase.getInstance().init(this, mListener);
	}

	/**
	 * Asks the player to confirm paying for paycode; the confirm choice orders it from billing.
	 */
	private void showPayDlg(final String paycode) {
		final PayDlg dlg = new PayDlg(this, "Pay");
		dlg.setText("Buy item " + paycode + "?");
		dlg.show();
		Button confirm = new Button(this);
		confirm.setText("OK");
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
				Purchase.getInstance().order(xiaoxiao.this, paycode, mListener);
			}
		});
		dlg.addChoice(new Button[] { confirm });
	}
}
