/*
 * Splash screen that shows its layout and waits two seconds. It then hands control back to the SDK
 * by sending message 2000, which opens the permission screen from the host activity, and closes
 * itself. Only initView does any work.
 */
package com.valtavo.msdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.startobj.util.common.SOCommonUtil;
import com.valtavo.msdk.XiPuSDK;

/**
 * 开屏界面
 */
public class WelcomeActivity extends XiPuBaseActivity {

    @Override
    public void initExecute() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "xp_activity_welcome"));
        //停留约两秒后交给SDK继续处理
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                XiPuSDK.getInstance().getHandler().sendEmptyMessage(2000);
                finish();
            }
        }, 2000);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void releaseView() {

    }
}
