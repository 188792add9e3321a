/*
 * Subclasses the application wrapper and calls Helper.install in attachBaseContext right after
 * super, so it runs before onCreate.
 */
package com.talderix.xiaochu;

import android.content.Context;

import com.secneo.mmb.Helper;
import com.unicom.shield.UnicomApplicationWrapper;

public class MyApplication extends UnicomApplicationWrapper {
	
    @Override
    public void onCreate() {
        super.onCreate();
        
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Helper.install(this);
    }
}
