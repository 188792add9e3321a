package com.talderix.xiaochu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import mm.purchasesdk.Purchase;

/**
 * The game's main activity: it loads the game's native side, hands its handler to JniTestHelper
 * and starts billing with an IAPListener.
 */
public class xiaoxiao extends Activity {

	static {
		System.loadLibrary("game");
	}

	private Handler mHandler;
	private IAPListener mListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler(Looper.getMainLooper());
		JniTestHelper.init(mHandler);
		mListener = new IAPListener(this, mHandler);
		Purchase.getInstance().init(this, mListener);
	}
}
