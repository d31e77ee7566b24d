/*
 * Starts the SDK flow from the host activity. init records that activity, then either opens the
 * privacy policy screen or posts message 2000 to a main-thread handler, which opens the permission
 * screen from the recorded activity. Other screens send the same message to continue the flow, so
 * init must run first to set the activity.
 */
package com.valtavo.msdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valtavo.msdk.ui.PermissionsActivity;
import com.valtavo.msdk.ui.PrivacyPolicyActivity;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * SDK入口
 */
public class XiPuSDK {
    private static final XiPuSDK INSTANCE = new XiPuSDK();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2000) {
                //隐私协议之后，进入权限申请
                XiPuUtil.mActivity.startActivity(new Intent(XiPuUtil.mActivity, PermissionsActivity.class));
            }
        }
    };

    public static XiPuSDK getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void init(Activity activity) {
        XiPuUtil.mActivity = activity;
        //用户未同意隐私/协议时先弹窗，否则直接继续
        if (ParamUtil.isShowPolicy() && SPUtil.isShowPolicy(activity)) {
            activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
        } else {
            // The message is queued, not handled inline, so the permission screen starts on a
            // later main-loop turn after init returns.
            mHandler.sendEmptyMessage(2000);
        }
    }
}
