// Stand-in for the carrier billing SDK's application shell: here a plain Application.
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
