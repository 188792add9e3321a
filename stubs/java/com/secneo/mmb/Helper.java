// Stand-in for the app-protection shell: there is nothing packed to unpack here.
package com.secneo.mmb;

import android.app.Application;

public class Helper {

	public static void install(Application application) {
	}
}
