/*
 * A WebView that, once initDefaultUrl is called, keeps every link inside itself and swaps to a
 * bundled error page when a load fails. It treats the refresh link from that page as a request to
 * reload the default URL.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在本界面内打开链接的WebView，加载失败时显示错误页，错误页的刷新回到默认页面
 */
public class BaseWebView extends WebView {
    private String mDefaultUrl;

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initDefaultUrl(String url) {
        this.mDefaultUrl = url;
        // The client is only installed here, so before this call links follow the WebView's
        // default handling; the URL itself is not loaded.
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that this load was handled here.
                view.loadUrl(url.equals("kwsdk://refresh_window") ? mDefaultUrl : url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                view.loadUrl("file:///android_asset/xp_error.html");
            }
        });
    }
}
