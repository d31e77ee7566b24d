/*
 * Base for the SDK's screens. onCreate registers the activity with ActivityUtils, then calls the
 * XiPuBase hooks in a fixed order: initExecute, initData, initView, initListener, so data is
 * loaded before views are built. Resources are returned under a default Configuration, toasts are
 * released on pause, and onDestroy runs releaseView and unregisters the activity.
 */
package com.valtavo.msdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.util.ActivityUtils;

abstract class XiPuBaseActivity extends Activity implements XiPuBase, View.OnClickListener {
    private String TAG = XiPuBaseActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.getInstance().addActivity(this);
        initExecute();
        initData(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // Every lookup resets the resources to a default Configuration, so user settings such as
        // font scale are not applied to SDK layouts.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Finds a view by its resource name, since IDs are resolved at run time.
     */
    protected View backViewByName (String resName){
        return this.findViewById(SOCommonUtil.getRes4Id(this, resName));
    }

    @Override
    protected void onPause() {
        SOToastUtil.releaseToast();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Any exception from releaseView or unregistering is swallowed so super.onDestroy always
        // runs.
        try {
            releaseView();
            ActivityUtils.getInstance().removeActivity(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
