/*
 * Shows an announcement web page whose size, URL and closability come from the AnnouncementModel
 * passed in the "announcement_model" extra. initView fits the web view inside the screen and
 * appends the common parameters, app ID and access token to the announcement URL. It then
 * restricts the web settings and loads the page. mUrl holds the address that the in-page refresh
 * link reloads, and mCanClose governs both the close button and the back key.
 */
package com.valtavo.msdk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.device.SODensityUtil;
import com.startobj.util.http.SORequestParams;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.util.ParamUtil;

import java.util.HashMap;

@SuppressLint("NewApi")
public class WebNotifyActivity extends XiPuBaseActivity {

    private WebView mWvContent;
    private ImageButton mIbClose;
    private AnnouncementModel mAnnouncementModel;
    /**
     * Full URL with its query string; replaced by the failing URL after a load error so that a
     * refresh retries that page.
     */
    private String				mUrl;
    /**
     * True when can_close is empty or "1".
     */
    private boolean				mCanClose;

    @Override
    public void releaseView() {
        this.mWvContent.destroy();
    }

    @Override
    public void initExecute() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The intent must carry this extra; it is read before initView uses the model.
        mAnnouncementModel = getIntent().getExtras().getParcelable("announcement_model");
    }

    @Override
    @SuppressWarnings("deprecation")
    public void initView() {
        setContentView(SOCommonUtil.getRes4Lay(this, "xp_activity_notify_web"));
        this.mIbClose = this.findViewById(SOCommonUtil.getRes4Id(this, "xp_notify_ib_close"));
        this.mWvContent = this.findViewById(SOCommonUtil.getRes4Id(this, "xp_notify_wv_content"));
        // Width and height arrive as strings in dp; a non-numeric value makes parseInt throw.
        int width = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getWidth()));
        int height = SODensityUtil.dip2px(this, Integer.parseInt(mAnnouncementModel.getHeight()));
        ViewGroup.LayoutParams layoutParams = this.mWvContent.getLayoutParams();
        Point point = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(point);
        // UNSPECIFIED specs let the close button report its natural size before any layout pass.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        this.mIbClose.measure(widthSpec, heightSpec);
        int ibWidth = this.mIbClose.getMeasuredWidth();
        int ibHeight = this.mIbClose.getMeasuredHeight();
        // A requested size larger than the screen is shrunk to leave room for two button sizes
        // plus 80 px; e.g. screen 1080, button 96, requested 1200 gives 1080 - 192 - 80 = 808. A
        // size that fits is used as is.
        layoutParams.width = width > point.x ? point.x - ibWidth * 2 - 80 : width;
        layoutParams.height = height > point.y ? point.y
                - ibHeight * 2 - 80 : height;
        this.mCanClose = TextUtils.isEmpty(mAnnouncementModel.getCan_close())
                || "1".equals(mAnnouncementModel.getCan_close());
        if (this.mCanClose) {
            this.mIbClose.setVisibility(View.VISIBLE);
            this.mIbClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Finishes with result code 24002.
                    WebNotifyActivity.this.setResult(24002);
                    WebNotifyActivity.this.finish();
                }
            });
        }
        // Common params go in first, then app_id and accesstoken, which overwrite any common keys
        // of the same name.
        HashMap<String, String> params = new HashMap<String, String>();
        params.putAll(ParamUtil.getCommonParams(this));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        SORequestParams requestParams = new SORequestParams(
                mAnnouncementModel.getUrl(), params);
        // The query string is joined with '?' to the URL returned by SORequestParams.
        this.mUrl = requestParams.getUrl() + "?" + requestParams.getParamsStr();
        // With no cache, each load fetches the page again.
        this.mWvContent.getSettings().setCacheMode(
                WebSettings.LOAD_NO_CACHE);
        this.mWvContent.getSettings().setJavaScriptEnabled(true);
        this.mWvContent.getSettings().setDomStorageEnabled(false);
        this.mWvContent.getSettings().setBuiltInZoomControls(false);
        String ua = this.mWvContent.getSettings().getUserAgentString();
        // Appends a fixed suffix to the default user agent.
        this.mWvContent.getSettings().setUserAgentString(
                ua + "; KuaiGames-v1");
        this.mWvContent.requestFocus();
        this.mWvContent
                .setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The file-URL access settings exist only from API 16 and the mixed-content mode only from
        // API 21, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.mWvContent.getSettings().setAllowUniversalAccessFromFileURLs(false);
            this.mWvContent.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.mWvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        this.mWvContent.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String path = Uri.parse(url).getPath();
                // The refresh URL reloads mUrl, and paths ending in .apk go to an ACTION_VIEW
                // intent outside the web view. Anything else loads in place; returning true marks
                // every URL as handled here.
                if (url.equals("kwsdk://refresh_window")) {
                    view.loadUrl(WebNotifyActivity.this.mUrl);
                } else if (path != null && path.endsWith(".apk")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    WebNotifyActivity.this.startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The failing URL is remembered before the local error page loads, so a later
                // refresh retries that page.
                WebNotifyActivity.this.mUrl = failingUrl;
                view.loadUrl("file:///android_asset/xp_error.html");
            }
        });
        this.mWvContent.setWebChromeClient(new WebChromeClient());
        this.mWvContent.loadUrl(this.mUrl);
    }

    @Override
    public void initListener() {

    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // Back exits only when the announcement may be closed.
        if (this.mCanClose) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

    }

}
