// Stand-in for the KS ad-attribution integration: ad services are not rebuilt here,
// the call only logs one line so a run shows that it started.
package com.valtavo.msdk.util;

import android.app.Activity;
import android.util.Log;

public class KSUtils {
    private static final KSUtils INSTANCE = new KSUtils();

    public static KSUtils getInstance() {
        return INSTANCE;
    }

    public void initKSConfig(Activity activity) {
        Log.i("KSUtils", "initKSConfig");
    }
}
