/*
 * Robolectric tests for the announcement screen, which receives an AnnouncementModel under the
 * announcement_model extra. They cover the URL with encoded common parameters, the mixed content
 * setting, and sizing capped by the screen. They also cover the close button and back key driven
 * by can_close, and how links, load errors and the refresh link are handled.
 */
package com.valtavo.msdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebNotifyActivityTest {

    /**
     * Every announcement uses the same URL; only the size and the close flag vary.
     */
    private static WebNotifyActivity open(String width, String height, String canClose) {
        AnnouncementModel model = new AnnouncementModel();
        model.setUrl("https://example.com/notice");
        model.setWidth(width);
        model.setHeight(height);
        model.setCan_close(canClose);
        Intent intent = new Intent().putExtra("announcement_model", model);
        return Robolectric.buildActivity(WebNotifyActivity.class, intent).setup().get();
    }

    @Test
    public void showsAnnouncementWithParamsAndSizeWithinScreen() {
        // A space and an ampersand show that the parameters are form-encoded: app 1 becomes app+1,
        // and a&b becomes a%26b.
        ParamUtil.setAppID("app 1");
        ParamUtil.setAccessToken("a&b");
        WebNotifyActivity activity = open("300", "5000", "");
        WebView webView = (WebView) activity.backViewByName("xp_notify_wv_content");
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://example.com/notice?"));
        assertTrue(url, url.contains("app_id=app+1"));
        assertTrue(url, url.contains("accesstoken=a%26b"));
        assertTrue(url, url.contains("package_name=com.valtavo.msdk"));
        // The page may never load plain HTTP content inside an HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        float density = activity.getResources().getDisplayMetrics().density;
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        View close = activity.backViewByName("xp_notify_ib_close");
        // Width 300 is taken in dp and converted with the display density, for example 600 px at
        // density 2.
        assertEquals(Math.round(300 * density), webView.getLayoutParams().width);
        // Height 5000 exceeds the screen, so it is capped at the screen height minus twice the
        // close button's measured height minus 80.
        assertEquals(screen.y - close.getMeasuredHeight() * 2 - 80, webView.getLayoutParams().height);
    }

    @Test
    public void closableAnnouncementClosesWithResultOthersCannotBeClosed() {
        // can_close 1 shows the close button, and a click finishes the screen with result code
        // 24002.
        WebNotifyActivity activity = open("300", "200", "1");
        View close = activity.backViewByName("xp_notify_ib_close");
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(24002, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // A null flag still lets back close the screen, while 0 hides the button and makes back do
        // nothing.
        activity = open("300", "200", null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = open("300", "200", "0");
        assertEquals(View.GONE, activity.backViewByName("xp_notify_ib_close").getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linksOpenApkOutsideLoadOthersInPlaceAndRefreshRetriesFailedPage() {
        WebNotifyActivity activity = open("300", "200", "1");
        WebView webView = (WebView) activity.backViewByName("xp_notify_wv_content");
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // An .apk link is handed to an ACTION_VIEW intent, while an ordinary link loads in place.
        client.shouldOverrideUrlLoading(webView, "https://example.com/game.apk");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/game.apk", intent.getDataString());

        client.shouldOverrideUrlLoading(webView, "https://example.com/next");
        assertEquals("https://example.com/next", shadowOf(webView).getLastLoadedUrl());

        // After an error, the refresh link reloads the failing URL, unlike BaseWebView, which
        // returns to its default page.
        client.onReceivedError(webView, -2, "", "https://example.com/broken");
        assertEquals("file:///android_asset/xp_error.html", shadowOf(webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, "kwsdk://refresh_window");
        assertEquals("https://example.com/broken", shadowOf(webView).getLastLoadedUrl());
    }
}
