/*
 * Puts an activity into sticky immersive full screen by setting its decor view's system UI flags.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.view.View;

public class SystemUiUtils {
    private static final SystemUiUtils INSTANCE = new SystemUiUtils();

    public static SystemUiUtils getInstance() {
        return INSTANCE;
    }

    //隐藏状态栏和导航栏
    public void hideSystemUi(Activity activity) {
        // Replaces all previous flags. The layout flags keep content drawn behind the bars so it
        // does not resize, and sticky mode lets a swipe show the bars only briefly.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
