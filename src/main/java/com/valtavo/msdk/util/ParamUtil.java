/*
 * Holds the integrator's SDK settings in static fields shared by every screen. These are the
 * policy and splash switches, the policy page model, four integration switches, the required and
 * optional permission lists, the app ID and the access token. Values live only in memory and
 * return to the defaults below in a new process, which is why policy consent is also stored
 * through SPUtil. The class also builds the common request parameters and new permission checkers.
 */
package com.valtavo.msdk.util;

import android.content.Context;
import android.os.Build;

import com.valtavo.msdk.model.PolicyModel;
import com.valtavo.msdk.permission.PermissionsChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK的配置参数，由接入方设置
 */
public class ParamUtil {
    /**
     * True by default, so the policy screen shows unless the integrator turns it off or consent
     * has been stored.
     */
    private static boolean isShowPolicy = true;
    private static boolean isUseSplash;
    /**
     * Starts as an empty model whose title and URL are null.
     */
    private static PolicyModel policyModel = new PolicyModel();
    private static boolean isUseJrtt;
    private static boolean isUseUC;
    private static boolean isUseBaiDu;
    private static boolean isUseKS;
    /**
     * Both lists start empty, so no permission counts as required until the integrator sets one.
     */
    private static List<String> needPermissionList = new ArrayList<String>();// 必要权限
    private static List<String> permissionList = new ArrayList<String>();// 可选权限
    private static String appID;
    private static String accessToken;

    public static boolean isShowPolicy() {
        return isShowPolicy;
    }

    public static void setIsShowPolicy(boolean isShowPolicy) {
        ParamUtil.isShowPolicy = isShowPolicy;
    }

    public static boolean isUseSplash() {
        return isUseSplash;
    }

    public static void setIsUseSplash(boolean isUseSplash) {
        ParamUtil.isUseSplash = isUseSplash;
    }

    public static PolicyModel getPolicyModel() {
        return policyModel;
    }

    public static void setPolicyModel(PolicyModel policyModel) {
        ParamUtil.policyModel = policyModel;
    }

    public static boolean isUseJrtt() {
        return isUseJrtt;
    }

    public static void setIsUseJrtt(boolean isUseJrtt) {
        ParamUtil.isUseJrtt = isUseJrtt;
    }

    public static boolean isUseUC() {
        return isUseUC;
    }

    public static void setIsUseUC(boolean isUseUC) {
        ParamUtil.isUseUC = isUseUC;
    }

    public static boolean isUseBaiDu() {
        return isUseBaiDu;
    }

    public static void setIsUseBaiDu(boolean isUseBaiDu) {
        ParamUtil.isUseBaiDu = isUseBaiDu;
    }

    public static boolean isUseKS() {
        return isUseKS;
    }

    public static void setIsUseKS(boolean isUseKS) {
        ParamUtil.isUseKS = isUseKS;
    }

    public static List<String> getNeedPermissionList() {
        return needPermissionList;
    }

    public static void setNeedPermissionList(List<String> needPermissionList) {
        // Stores the caller's list itself, not a copy, so later changes to that list are seen by
        // the permission checks.
        ParamUtil.needPermissionList = needPermissionList;
    }

    public static List<String> getPermissionList() {
        return permissionList;
    }

    public static void setPermissionList(List<String> permissionList) {
        // Also stored by reference, like the required list.
        ParamUtil.permissionList = permissionList;
    }

    public static String getAppID() {
        return appID;
    }

    public static void setAppID(String appID) {
        ParamUtil.appID = appID;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String accessToken) {
        ParamUtil.accessToken = accessToken;
    }

    public static PermissionsChecker getPermissionsChecker(Context context) {
        // Each call builds a new checker bound to the given context's application.
        return new PermissionsChecker(context);
    }

    /**
     * 每个SDK请求都带的公共参数
     */
    public static Map<String, String> getCommonParams(Context context) {
        // A new map is built on each call, so callers may add their own keys; HashMap keeps no key
        // order.
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", context.getPackageName());
        // Read from the device at call time: the OS release string and the model name.
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_model", Build.MODEL);
        return params;
    }
}
