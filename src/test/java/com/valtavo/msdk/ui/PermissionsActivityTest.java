/*
 * Robolectric tests for the permission screen. Required permissions are requested first, optional
 * ones next, and the screen finishes once nothing is left. The tests also cover the explanation
 * dialog after a denial with rationale, the settings route after a denial without it, an empty
 * result, and the display names from PermissionUtils. setUp rewrites ParamUtil's static settings
 * before each test, because that state is shared across tests.
 */
package com.valtavo.msdk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.startobj.util.common.SOCommonUtil;
import com.valtavo.msdk.permission.permission.PermissionUtils;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private ActivityController<PermissionsActivity> controller;
    private PermissionsActivity activity;

    @Before
    public void setUp() {
        // A host activity must exist because the handoff reads XiPuUtil.mActivity. The Robolectric
        // application is shared, so grants made on it also hold for the screen under test.
        XiPuUtil.mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // One required and one optional permission keep each request to a single entry.
        ParamUtil.setNeedPermissionList(Collections.singletonList(PHONE));
        ParamUtil.setPermissionList(Collections.singletonList(LOCATION));
        // All four integrations are switched on so the all-granted test can expect one log line
        // for each.
        ParamUtil.setIsUseJrtt(true);
        ParamUtil.setIsUseUC(true);
        ParamUtil.setIsUseBaiDu(true);
        ParamUtil.setIsUseKS(true);
    }

    private void start() {
        controller = Robolectric.buildActivity(PermissionsActivity.class).setup();
        activity = controller.get();
    }

    /**
     * grant changes what checkSelfPermission returns, while answer only delivers the callback;
     * tests do both when a grant should stick.
     */
    private void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    private ShadowActivity.PermissionsRequest lastRequest() {
        return shadowOf(activity).getLastRequestedPermission();
    }

    /**
     * Delivers a one-entry result the way the system does after its prompt.
     */
    private void answer(String permission, int result) {
        activity.onRequestPermissionsResult(0, new String[]{permission}, new int[]{result});
    }

    private static <T extends View> T dialogView(Dialog dialog, String id) {
        return dialog.findViewById(SOCommonUtil.getRes4Id(dialog.getContext(), id));
    }

    private static String dialogText(Dialog dialog, String id) {
        return ((TextView) dialogView(dialog, id)).getText().toString();
    }

    @Test
    public void allHeldStartsEnabledIntegrationsAndFinishes() {
        // Logs are cleared first so the counts include only this test's start.
        ShadowLog.clear();
        shadowOf(XiPuUtil.mActivity.getApplication()).grantPermissions(PHONE, LOCATION);
        start();
        // No request is made at all when everything is already held.
        assertNull(lastRequest());
        assertTrue(activity.isFinishing());
        for (String integration : new String[]{"JRTTUtils", "UCUtils", "BaiDuUtils", "KSUtils"}) {
            assertEquals(1, ShadowLog.getLogsForTag(integration).size());
        }
    }

    @Test
    public void asksRequiredGroupFirstThenOptionalThenFinishes() {
        start();
        // Only the required group is asked first, even though the optional permission is also
        // missing.
        assertArrayEquals(new String[]{PHONE}, lastRequest().requestedPermissions);
        grant(PHONE);
        answer(PHONE, GRANTED);
        assertArrayEquals(new String[]{LOCATION}, lastRequest().requestedPermissions);
        // The screen stays open while the optional permission is pending.
        assertFalse(activity.isFinishing());
        grant(LOCATION);
        answer(LOCATION, GRANTED);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedWithRationaleExplainsAndRetriesAndSkipsOnlyOptional() {
        start();
        // Rationale true marks a denial the user can still be asked about again. It is set after
        // start, so the first request is unaffected.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, true);
        ShadowActivity.PermissionsRequest first = lastRequest();
        answer(PHONE, DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("权限说明", dialogText(dialog, "xp_dialog_title"));
        // The message names the missing permission through PermissionUtils, here 电话 for
        // READ_PHONE_STATE.
        assertEquals("当前应用缺少以下权限：电话。请点击“确定”重新授权。", dialogText(dialog, "xp_dialog_message"));
        // A required permission offers no skip button.
        assertEquals(View.GONE, dialogView(dialog, "xp_dialog_positive").getVisibility());
        dialogView(dialog, "xp_dialog_negative").performClick();
        assertFalse(dialog.isShowing());
        // A new request object shows that the negative button asked again instead of reusing the
        // first request.
        assertNotSame(first, lastRequest());
        assertArrayEquals(new String[]{PHONE}, lastRequest().requestedPermissions);

        grant(PHONE);
        // With PHONE now held, denying the optional LOCATION brings a dialog whose positive button
        // skips it and ends the flow.
        answer(LOCATION, DENIED);
        dialog = ShadowDialog.getLatestDialog();
        Button skip = dialogView(dialog, "xp_dialog_positive");
        assertEquals("跳过", skip.getText().toString());
        skip.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedForGoodOpensAppSettingsAndRechecksOnReturn() {
        start();
        // Rationale is left false, which the screen treats as a denial for good.
        answer(PHONE, DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前应用缺少以下权限：请前往设置页面开启电话权限，开启后返回即可继续。", dialogText(dialog, "xp_dialog_message"));
        Button toSettings = dialogView(dialog, "xp_dialog_negative");
        assertEquals("前往设置", toSettings.getText().toString());
        toSettings.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // package: followed by the app's package name opens this app's settings page; the test
        // app's package is com.valtavo.msdk.
        assertEquals("package:com.valtavo.msdk", intent.getDataString());

        ShadowActivity.PermissionsRequest before = lastRequest();
        // Coming back from settings (pause then resume) must trigger a fresh check and a new
        // request.
        controller.pause().resume();
        assertNotSame(before, lastRequest());
    }

    @Test
    public void emptyResultChangesNothing() {
        start();
        ShadowActivity.PermissionsRequest before = lastRequest();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Empty arrays, which the system delivers when a request is interrupted, must not trigger
        // a request or a dialog and must not finish the screen.
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertSame(before, lastRequest());
        assertSame(latest, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void permissionNamesAreReadableAndEachShownOnce() {
        // Both storage permissions collapse to 存储. CAMERA is not in the table, so it falls back to
        // the text after the last dot.
        assertEquals("存储、电话、CAMERA", PermissionUtils.getInstance().getPermissionNames(Arrays.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                PHONE, Manifest.permission.CAMERA)));
    }
}
