// Stand-in for the UC ad-attribution integration: ad services are not rebuilt here,
// the call only logs one line so a run shows that it started.
package com.valtavo.msdk.util;

import android.util.Log;

public class UCUtils {
    private static final UCUtils INSTANCE = new UCUtils();

    public static UCUtils getInstance() {
        return INSTANCE;
    }

    public void ucActivate() {
        Log.i("UCUtils", "ucActivate");
    }
}
