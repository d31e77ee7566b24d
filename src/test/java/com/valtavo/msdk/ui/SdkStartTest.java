/*
 * Robolectric tests for the start of the SDK flow. They cover the policy gate in XiPuSDK.init and
 * the policy screen's title, web page, hidden system bars and back handling. They also cover
 * accepting with and without a network, declining, and the two-second splash. Handoffs to the
 * permission screen are checked on the host activity, because message 2000 starts that screen from
 * XiPuUtil.mActivity.
 */
package com.valtavo.msdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.model.PolicyModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private Activity host;

    @Before
    public void setUp() {
        // ParamUtil is static and shared, so each test resets the policy and splash switches and
        // the policy model.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        XiPuUtil.mActivity = host;
        ParamUtil.setIsShowPolicy(true);
        ParamUtil.setIsUseSplash(false);
        ParamUtil.setPolicyModel(new PolicyModel());
    }

    private static void assertStarted(Activity from, Class<?> activity) {
        // getNextStartedActivity consumes the recorded intent, so consecutive calls see successive
        // starts.
        assertEquals(activity.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static PrivacyPolicyActivity policyScreen() {
        return Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
    }

    private static String title(PrivacyPolicyActivity activity) {
        return ((TextView) activity.backViewByName("xp_tv_policy_title")).getText().toString();
    }

    @Test
    public void startShowsPolicyUntilAcceptedThenGoesOnToPermissions() {
        // Both flags are true on a fresh start, so the policy screen opens directly from init.
        XiPuSDK.getInstance().init(host);
        assertStarted(host, PrivacyPolicyActivity.class);

        // 重启后内存标记恢复为true，但已存储同意
        SPUtil.setShowPolicy(host, false);
        XiPuSDK.getInstance().init(host);
        // The handler message is queued, so the looper must run before the start becomes visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(host, PermissionsActivity.class);
    }

    @Test
    public void policyScreenShowsTitleAndPageIgnoresBackAndRecoversFromErrors() {
        // An empty model falls back to this default title.
        assertEquals("用户协议与隐私政策", title(policyScreen()));

        PolicyModel model = new PolicyModel();
        model.setTitle("游戏协议");
        model.setUrl("https://example.com/policy");
        ParamUtil.setPolicyModel(model);
        PrivacyPolicyActivity activity = policyScreen();
        assertEquals("游戏协议", title(activity));
        WebView webView = (WebView) activity.backViewByName("xp_privacy_policy_browser");
        assertEquals("https://example.com/policy", shadowOf(webView).getLastLoadedUrl());
        // Only the two hide flags are masked out, so other flags set on the decor view do not
        // affect the check.
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        assertEquals(hidden, activity.getWindow().getDecorView().getSystemUiVisibility() & hidden);
        // Back is ignored, so the user must accept or decline.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A load error switches to the bundled error page. The refresh link then returns to the
        // model's URL, not to the failing one, while other links load in place.
        client.onReceivedError(webView, -2, "", "https://example.com/policy");
        assertEquals("file:///android_asset/xp_error.html", shadowOf(webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, "kwsdk://refresh_window");
        assertEquals("https://example.com/policy", shadowOf(webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, "https://example.com/terms");
        assertEquals("https://example.com/terms", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void acceptWithoutNetworkShowsToastAndStays() {
        // A null active network makes the screen treat the device as offline.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PrivacyPolicyActivity activity = policyScreen();
        activity.backViewByName("xp_btn_policy_confirm").performClick();
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Consent is not recorded when accepting is refused.
        assertTrue(ParamUtil.isShowPolicy());
    }

    @Test
    public void acceptClearsFlagsThenGoesOnDirectlyOrThroughSplash() {
        PrivacyPolicyActivity activity = policyScreen();
        activity.backViewByName("xp_btn_policy_confirm").performClick();
        // Accepting clears both the in-memory flag and the stored flag.
        assertFalse(ParamUtil.isShowPolicy());
        assertFalse(SPUtil.isShowPolicy(activity));
        assertTrue(activity.isFinishing());
        // Without splash the handoff goes through the SDK handler, so the looper is idled before
        // the host is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(host, PermissionsActivity.class);

        // With splash enabled, the policy screen starts the splash itself instead.
        ParamUtil.setIsUseSplash(true);
        activity = policyScreen();
        activity.backViewByName("xp_btn_policy_confirm").performClick();
        assertStarted(activity, WelcomeActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineFinishesEveryTrackedActivityAndExits() {
        // A second SDK screen, which the decline is expected to close as a tracked activity.
        WelcomeActivity other = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        PrivacyPolicyActivity activity = policyScreen();
        SecurityManager previous = System.getSecurityManager();
        final int[] exitStatus = {-1};
        // The security manager records the exit status and throws, so System.exit cannot end the
        // test JVM. checkPermission is left empty so that installing and restoring the manager are
        // allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            activity.backViewByName("xp_btn_policy_cancel").performClick();
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so that later tests run without the trap.
            System.setSecurityManager(previous);
        }
        assertEquals(0, exitStatus[0]);
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void splashGoesOnAfterAboutTwoSeconds() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 1500 ms is short of the 2000 ms delay, and 1500 + 600 = 2100 ms passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(splash.isFinishing());
        assertStarted(host, PermissionsActivity.class);
    }
}
