/*
 * Receives purchase SDK callbacks and passes the purchase outcome on to the app through the
 * handler given to the constructor. A billing finish with one of three accepted status codes posts
 * message 10002 with obj "0"; other codes are only logged. onQueryFinish and onUnsubscribeFinish
 * build their result text in locals without sending it. The constructor casts its Context to
 * xiaoxiao, so it fails for any other context.
 */
package com.talderix.xiaochu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener{
	private xiaoxiao context;
	private Handler	iapHandler;
	private final String TAG ="IAPListener";
	public IAPListener(Context context,Handler handler){
		super();
		this.context=(xiaoxiao) context;
		this.iapHandler=handler;
	}

	//MobileMart SDK回调函数
	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	//计费完成回调函数,code为状态码
	public void onBillingFinish(String code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);				
		// Any of the three codes counts as success; the comparison ignores case, though the codes
		// are digits.
		if("1030000".equalsIgnoreCase(code)||"1020000".equalsIgnoreCase(code)||"1090003".equalsIgnoreCase(code)){
			Log.d("test", "billing finish, status code = " + code);
			// Sent to the handler passed to the constructor, with "0" in obj.
			Message msg=iapHandler.obtainMessage(10002);
			msg.obj = "0";
			msg.sendToTarget(); 
			
		}else{
			Log.d("test", "billing finish, status code = " + code);
		}
	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	//	billing 初始化 finish
	public void onInitFinish(String code) {

	}

	@Override
	public void onQueryFinish(String code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		iapHandler.obtainMessage(10003);
		
		
		String result = "查询成功,该商品已购买";
		// compareTo is 0 only for an equal string, so arg1 is read only for "1050000"; any other
		// code is turned into text by Purchase.getReason.
		if(code.compareTo("1050000")!=0)
		{
			result = "查询结果"+Purchase.getReason(code);
		}
		else
		{
			// Map values are cast to String, so a value of another type throws ClassCastException.
			String leftday = (String) arg1.get("LeftDay");
			if(leftday != null && leftday.trim().length() != 0){
				result += ",剩余时间 \ufffd?"+leftday;
			}
			
			String orderID = (String) arg1.get("OrderId");
			if(orderID != null && orderID.trim().length() != 0){
				result += ",OrderID \ufffd?"+orderID;
			}
			
			String paycode = (String) arg1.get("Paycode");
			if(paycode!=null && paycode.trim().length()!=0){
				result+= ",Paycode:"+paycode;
			}
		}
	}

	@Override//退订完成回调
	public void onUnsubscribeFinish(String code) {
		String result = "\ufffd?\ufffd\ufffd\u7ed3\u679c\ufffd"+ Purchase.getReason(code);
	}
}
