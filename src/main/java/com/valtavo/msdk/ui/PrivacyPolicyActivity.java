/*
 * Shows the privacy policy or user agreement page from ParamUtil.getPolicyModel() in a full-window
 * web view with accept and decline buttons. Declining closes every activity tracked by
 * ActivityUtils and ends the process. Accepting needs a network connection; it records in
 * ParamUtil and SPUtil that the policy need not be shown, then moves on either to WelcomeActivity
 * or to the SDK handler with message 2000.
 */
package com.valtavo.msdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.network.SONetworkUtil;
import com.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.ActivityUtils;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.SystemUiUtils;

/**
 * 用户隐私/用户协议窗口
 */
public class PrivacyPolicyActivity extends XiPuBaseActivity {

    private Button btn_policy_confirm;
    private Button btn_policy_cancel;
    private BaseWebView webView;
    private TextView tv_policyTitle;

    /**
     * Back is swallowed, so the screen can only be left through one of the two buttons.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void initExecute() {
        // Registers with ActivityUtils so finishAll on decline also closes this screen.
        ActivityUtils.getInstance().addActivity(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "xp_activity_privacy_policy"));
        // Stretches the window over the full screen, centred.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        this.tv_policyTitle = (TextView) backViewByName("xp_tv_policy_title");
        this.webView = (BaseWebView) backViewByName("xp_privacy_policy_browser");
        this.btn_policy_confirm = (Button) backViewByName("xp_btn_policy_confirm");
        this.btn_policy_cancel = (Button) backViewByName("xp_btn_policy_cancel");
        // Falls back to the xp_protocol2 string when the model has no title.
        tv_policyTitle.setText(TextUtils.isEmpty(ParamUtil.getPolicyModel().getTitle()) ?
                getString(SOCommonUtil.getRes4Str(this, "xp_protocol2")) : ParamUtil.getPolicyModel().getTitle());
        initWebView();
    }

    //初始化WebView
    private void initWebView() {
        //隐藏缩放控件
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);

        webView.initDefaultUrl(TextUtils.isEmpty(ParamUtil.getPolicyModel().getUrl()) ? "" :
                ParamUtil.getPolicyModel().getUrl());
        //加载URL地址
        webView.loadUrl(!TextUtils.isEmpty(ParamUtil.getPolicyModel().getUrl())
                ? ParamUtil.getPolicyModel().getUrl() : "");
    }

    @Override
    public void initListener() {
        btn_policy_cancel.setOnClickListener(this);
        btn_policy_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // View IDs are resolved by resource name at run time, so the clicked view is compared with
        // getRes4Id results.
        if (v.getId() == SOCommonUtil.getRes4Id(getApplicationContext(), "xp_btn_policy_cancel")) {
            //直接退出游戏
            ActivityUtils.getInstance().finishAll();
            // Ends the process after finishing the tracked activities.
            System.exit(0);
        } else if (v.getId() == SOCommonUtil.getRes4Id(getApplicationContext(), "xp_btn_policy_confirm")) {
            // Without a network, the acceptance is not recorded and the user stays on this screen.
            if (!SONetworkUtil.isNetworkAvailable(this)) {
                SOToastUtil.showShort(SOCommonUtil.S(this, "xp_tip_network"));
                return;
            }
            //点击确定继续下一个流程，记录用户已同意隐私/协议弹窗
            ParamUtil.setIsShowPolicy(false);
            // The acceptance is kept both in memory and through SPUtil.
            SPUtil.setShowPolicy(this, false);
            if (ParamUtil.isUseSplash()) {//使用开屏，就先进开屏界面
                Intent intent = new Intent(PrivacyPolicyActivity.this, WelcomeActivity.class);
                startActivity(intent);
                finish();
            } else {//否则直接发送消息交给SDK继续处理
                // Message 2000 hands control back to the SDK handler when no splash screen is
                // used.
                XiPuSDK.getInstance().getHandler().sendEmptyMessage(2000);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the system UI again each time the screen returns to the foreground.
        SystemUiUtils.getInstance().hideSystemUi(this);
    }

    @Override
    public void releaseView() {
        // The web view is detached from its parent before destroy, and the field is cleared so
        // this runs only once.
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
