// Stand-in for the JRTT ad-attribution integration: ad services are not rebuilt here,
// the call only logs one line so a run shows that it started.
package com.valtavo.msdk.util;

import android.app.Activity;
import android.util.Log;

public class JRTTUtils {
    private static final JRTTUtils INSTANCE = new JRTTUtils();

    public static JRTTUtils getInstance() {
        return INSTANCE;
    }

    public void initRangersAppLog(Activity activity) {
        Log.i("JRTTUtils", "initRangersAppLog");
    }
}
