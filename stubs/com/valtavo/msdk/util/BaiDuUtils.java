// Stand-in for the BaiDu ad-attribution integration: ad services are not rebuilt here,
// the call only logs one line so a run shows that it started.
package com.valtavo.msdk.util;

import android.util.Log;

public class BaiDuUtils {
    private static final BaiDuUtils INSTANCE = new BaiDuUtils();

    public static BaiDuUtils getInstance() {
        return INSTANCE;
    }

    public void grantPermissions() {
        Log.i("BaiDuUtils", "grantPermissions");
    }
}
