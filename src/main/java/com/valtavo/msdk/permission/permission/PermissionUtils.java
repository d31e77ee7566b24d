/*
 * Turns permission strings into short display names for prompts, and tells whether a list touches
 * any permission the integrator marked as required. A fixed table maps phone, storage and location
 * permissions to names. Related permissions share one name so that they appear only once.
 */
package com.valtavo.msdk.permission.permission;

import android.Manifest;
import android.text.TextUtils;

import com.valtavo.msdk.util.ParamUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionUtils {
    private static final PermissionUtils INSTANCE = new PermissionUtils();
    private final Map<String, String> mPermissionNames = new HashMap<String, String>();

    private PermissionUtils() {
        mPermissionNames.put(Manifest.permission.READ_PHONE_STATE, "电话");
        mPermissionNames.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        mPermissionNames.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        mPermissionNames.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置");
        mPermissionNames.put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置");
    }

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    //权限的显示名称，以“、”连接，同名只显示一次
    public String getPermissionNames(List<String> permissions) {
        // An insertion-ordered set, so duplicates collapse and names keep first-seen order. For
        // example, read storage, write storage and READ_PHONE_STATE give 存储、电话.
        Set<String> names = new LinkedHashSet<String>();
        for (String permission : permissions) {
            String name = mPermissionNames.get(permission);
            // Unmapped permissions show the text after the last dot, so android.permission.CAMERA
            // becomes CAMERA. A string without a dot gives index -1 + 1 = 0 and is shown whole.
            names.add(name != null ? name : permission.substring(permission.lastIndexOf('.') + 1));
        }
        return TextUtils.join("、", names);
    }

    //是否含有必要权限
    public boolean isNeedPermission(List<String> permissions) {
        for (String permission : permissions) {
            // Reads the list from ParamUtil on each pass, so it reflects the latest
            // setNeedPermissionList; an empty input gives false.
            if (ParamUtil.getNeedPermissionList().contains(permission)) {
                return true;
            }
        }
        return false;
    }
}
