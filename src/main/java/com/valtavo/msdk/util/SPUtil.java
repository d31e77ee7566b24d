/*
 * Stores whether the privacy policy still needs to be shown, in a private preferences file, so
 * that acceptance survives a restart.
 */
package com.valtavo.msdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private static final String SP_NAME = "xp_sdk";
    private static final String KEY_SHOW_POLICY = "show_policy";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setShowPolicy(Context context, boolean isShowPolicy) {
        // apply writes to disk in the background, but later reads in the same process see the new
        // value at once.
        getSP(context).edit().putBoolean(KEY_SHOW_POLICY, isShowPolicy).apply();
    }

    public static boolean isShowPolicy(Context context) {
        // Defaults to true, so a fresh install shows the policy until setShowPolicy(false) is
        // stored.
        return getSP(context).getBoolean(KEY_SHOW_POLICY, true);
    }
}
