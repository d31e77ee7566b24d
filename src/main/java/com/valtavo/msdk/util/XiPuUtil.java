/*
 * Static slot for the host activity; it is null until XiPuSDK.init stores it.
 */
package com.valtavo.msdk.util;

import android.app.Activity;

public class XiPuUtil {
    /**
     * 接入SDK的游戏界面
     */
    public static Activity mActivity;
}
