/*
 * Runs the runtime-permission flow. Each onResume checks ParamUtil's required list first and its
 * optional list second, requests whichever still lacks a grant, and finishes through
 * allPermissionsGranted once nothing is missing. The system callback collects the denied
 * permissions. It then shows either an explanation dialog whose button retries, or, when a
 * permission can no longer be prompted for, a dialog that opens the app's settings page. The
 * isRequireCheck flag is shared by onResume, the callback and the dialog buttons: a false value
 * makes one onResume pass without checking, so a pending dialog or request is not overlapped by a
 * new request.
 */
package com.valtavo.msdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.startobj.util.common.SOCommonUtil;
import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.msdk.permission.PermissionsChecker;
import com.valtavo.msdk.permission.permission.PermissionUtils;
import com.valtavo.msdk.util.BaiDuUtils;
import com.valtavo.msdk.util.JRTTUtils;
import com.valtavo.msdk.util.KSUtils;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.UCUtils;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取权限的界面
 */
public class PermissionsActivity extends XiPuBaseActivity {

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    /**
     * Sent with every request and matched in onRequestPermissionsResult; callbacks carrying any
     * other code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    private PermissionsChecker mChecker; // 权限检测器
    /**
     * When false, the next onResume skips the check and sets it back to true; it is set false
     * whenever a dialog or a follow-up request is already pending.
     */
    private boolean isRequireCheck; // 是否需要系统权限检测
    private XiPuDialog.Builder builder;
    private XiPuDialog.Builder openAppDetailsBuilder;
    private XiPuDialog mApplyPermission;// 申请权限的弹窗
    private XiPuDialog mOpenAppSettingDialog;// 去设置页面开启权限的弹窗

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, after super.onCreate has already run the base class's init
        // hooks, which are empty in this class.
        setContentView(SOCommonUtil.getRes4Lay(this, "xp_activity_permissions"));
        //初始化权限识别器
        mChecker = ParamUtil.getPermissionsChecker(this);
        // Starts true so the first onResume after creation checks permissions.
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the system prompt or the settings page,
        // so grants made there are picked up.
        obtainPermissions();
    }

    private void obtainPermissions() {
        // Required permissions come first; the optional list is only checked once every required
        // permission is granted.
        if (isRequireCheck) {
            //判断是否缺少必要权限
            if (mChecker.lacksPermissions(ParamUtil.getNeedPermissionList())) {
                //请求权限
                requestPermissions(ParamUtil.getNeedPermissionList());
            } else {
                //如果不缺失必要权限就查看可选权限
                if (mChecker.lacksPermissions(ParamUtil.getPermissionList())) {
                    //请求权限
                    requestPermissions(ParamUtil.getPermissionList());
                } else {
                    //拥有全部权限就走稍后操作
                    allPermissionsGranted();
                }
            }
        } else {
            // One skipped pass: the flag rearms so the following resume checks again.
            isRequireCheck = true;
        }
    }

    //请求权限
    private void requestPermissions(List<String> permissions) {
        // The answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_CODE);
    }

    //全部权限授权通过
    private void allPermissionsGranted() {
        //完成权限授权的初始化操作
        if (ParamUtil.isUseJrtt()) {
            // Uses the static XiPuUtil.mActivity rather than this activity, which finishes at the
            // end of this method.
            JRTTUtils.getInstance().initRangersAppLog(XiPuUtil.mActivity);
        }
        if (ParamUtil.isUseUC()) {
            UCUtils.getInstance().ucActivate();
        }
        if (ParamUtil.isUseBaiDu()) {
            BaiDuUtils.getInstance().grantPermissions();
        }
        if (ParamUtil.isUseKS()) {
            KSUtils.getInstance().initKSConfig(XiPuUtil.mActivity);
        }
        // Closes the permission screen; reached both when everything is granted and from a
        // dialog's skip button.
        finish();
    }

    @Override
    public void initExecute() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void releaseView() {
        // Called from the base onDestroy; any dialog still showing is dismissed before its
        // reference is dropped, so none stays attached to the destroyed window.
        if (mApplyPermission != null) {
            if (mApplyPermission.isShowing()) {
                mApplyPermission.dismiss();
            }
            mApplyPermission = null;
        }
        if (mOpenAppSettingDialog != null) {
            if (mOpenAppSettingDialog.isShowing()) {
                mOpenAppSettingDialog.dismiss();
            }
            mOpenAppSettingDialog = null;
        }
        builder = null;
        openAppDetailsBuilder = null;
    }


    //系统授权回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result means the request was interrupted; nothing changes here, and because
            // isRequireCheck is untouched the next onResume may request again.
            if (grantResults.length > 0) {
                List<String> permissionList = new ArrayList<String>();

                // Results line up with permissions by index; e.g. permissions {A, B} with results
                // {GRANTED, DENIED} leave permissionList = [B].
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        //把授权失败了的权限，记录它的值
                        permissionList.add(permissions[i]);
                    }
                }

                if (!permissionList.isEmpty()) {
                    //有授权失败了的权限
                    for (String pem : permissionList) {
                        /**
                         * shouldShowRequestPermissionRationale返回true，表示用户之前拒绝过该权限。如果为false:有两种情况，一种是在申请该权限之前没有申请过。即第一次申请。另一种是：用户之前勾选了“不再提醒”。
                         */
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, pem)) {
                            // The loop stops at the first permission that can no longer be
                            // prompted for, and the settings dialog replaces any explanation
                            // dialog an earlier iteration showed.
                            isRequireCheck = false;
                            //权限不再提示，只能前往设置页面开启，那么就不需要走权限判断了
                            openAppDetails(permissionList);
                            return;
                        } else {
                            // Each iteration rebuilds the explanation dialog for the whole denied
                            // list and dismisses the previous one, so only one remains on screen.
                            isRequireCheck = false;
                            //向用户解释授权失败的权限
                            createMissingPermissionDialog(permissionList);
                        }
                    }
                } else {
                    //如果授权失败的数组为空，就检查选填权限是否授权成功
                    //如果不缺少选填权限则收尾操作，否则走选填权限
                    if (mChecker.lacksPermissions(ParamUtil.getPermissionList())) {
                        // The required set is granted but the optional set is still lacking: it is
                        // requested now, and the next onResume passes without issuing a second
                        // request.
                        isRequireCheck = false;
                        //请求权限
                        requestPermissions(ParamUtil.getPermissionList());
                    } else {
                        //如果所有权限都授权成功
                        isRequireCheck = true;
                        // The check is rearmed before finishing.
                        allPermissionsGranted();
                    }
                }
            }
        }
    }

    /**
     * 弹窗提示权限
     *
     * @param permissions
     */
    private void createMissingPermissionDialog(List<String> permissions) {
        // Any earlier dialog from this activity is dismissed first so only one is on screen.
        if (mApplyPermission != null && mApplyPermission.isShowing()) {
            mApplyPermission.dismiss();
        }
        if (mOpenAppSettingDialog != null && mOpenAppSettingDialog.isShowing()) {
            mOpenAppSettingDialog.dismiss();
        }
        builder = new XiPuDialog.Builder(this);
        builder.setTitle(
                        SOCommonUtil.S(PermissionsActivity.this, "xp_help"))
                .setMessage(SOCommonUtil.S(PermissionsActivity.this, "xp_string_help_text1")
                        // 对申请的权限进行对应显示
                        + PermissionUtils.getInstance().getPermissionNames(permissions)
                        + SOCommonUtil.S(PermissionsActivity.this, "xp_string_help_text2"))
                .setCancel(SOCommonUtil.S(PermissionsActivity.this, "xp_confirm"));
        // Not cancelable, so the user has to press a button.
        builder.setCancelable(false);
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Retry re-runs the full check at once, starting again with the required list.
                isRequireCheck = true;
                obtainPermissions();
            }
        });
        // When isNeedPermission returns true, the skip button is removed and retry is the only way
        // out; otherwise skip runs allPermissionsGranted and the activity finishes without the
        // denied permissions.
        if (PermissionUtils.getInstance().isNeedPermission(permissions)) {
            // 没有可跳过的可选权限
            builder.setConfirm(null);
            builder.setPositiveButton(null);
        } else {
            builder.setConfirm(SOCommonUtil.S(PermissionsActivity.this, "xp_bind_jump"));
            builder.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    allPermissionsGranted();
                }
            });
        }
        mApplyPermission = builder.create();
        // Not shown once the activity is finishing.
        if (!isFinishing() && !mApplyPermission.isShowing()) {
            mApplyPermission.show();
        }
    }

    /**
     * 弹窗提示前往设置页面开启权限
     * @param permissions
     */
    public void openAppDetails(List<String> permissions) {
        if (mApplyPermission != null && mApplyPermission.isShowing()) {
            mApplyPermission.dismiss();
        }
        if (mOpenAppSettingDialog != null && mOpenAppSettingDialog.isShowing()) {
            mOpenAppSettingDialog.dismiss();
        }
        // 对申请的权限进行对应显示
        String permissionNames =  PermissionUtils.getInstance().getPermissionNames(permissions);
        // The message reads help_text1 + setting1, then the permission names, then setting2.
        String message1 = SOCommonUtil.S(PermissionsActivity.this,
                "xp_string_help_text1")
                + SOCommonUtil.S(PermissionsActivity.this, "xp_permission_setting1");
        String message2 = SOCommonUtil.S(PermissionsActivity.this, "xp_permission_setting2");
        openAppDetailsBuilder = new XiPuDialog.Builder(this);
        openAppDetailsBuilder.setTitle(
                        SOCommonUtil.S(PermissionsActivity.this, "xp_help"))
                .setMessage(message1 + permissionNames + message2)
                .setCancel(SOCommonUtil.S(PermissionsActivity.this, "xp_permission_to_setting"));
        openAppDetailsBuilder.setCancelable(false);
        openAppDetailsBuilder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //前往设置页面，返回时重新检测权限
                dialog.dismiss();
                // Rearmed before leaving, so the onResume on return from the settings screen
                // checks again.
                isRequireCheck = true;
                startAppPermissionsSettings();
            }
        });
        // Same rule as the explanation dialog: a skip button is offered only when isNeedPermission
        // returns false.
        if (PermissionUtils.getInstance().isNeedPermission(permissions)) {
            // 没有可跳过的可选权限
            openAppDetailsBuilder.setConfirm(null);
            openAppDetailsBuilder.setPositiveButton(null);
        } else {
            openAppDetailsBuilder.setConfirm(SOCommonUtil.S(PermissionsActivity.this, "xp_bind_jump"));
            openAppDetailsBuilder.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    allPermissionsGranted();
                }
            });
        }
        mOpenAppSettingDialog = openAppDetailsBuilder.create();
        if (!isFinishing() && !mOpenAppSettingDialog.isShowing()) {
            mOpenAppSettingDialog.show();
        }
    }

    /**
     * 启动应用的设置
     */
    private void startAppPermissionsSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI selects this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With NO_HISTORY, the settings screen is not kept in the back stack once the user leaves
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }
}
