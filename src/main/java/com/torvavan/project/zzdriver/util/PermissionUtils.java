/*
 * Requests the app's runtime permissions in one pass. Each permission already held is reported at
 * once to the caller's PermissionGrant with a code equal to its index in PERMISSIONS plus one; all
 * missing ones are requested together in one system request with code 0.
 */
package com.torvavan.project.zzdriver.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请，请求码为权限在列表中的位置加1
 */
public class PermissionUtils {

    /**
     * Order matters: it fixes the codes given to onPermissionGranted, e.g. CAMERA is 4.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * 已有的权限回调给grant，其余的一次申请
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (ActivityCompat.checkSelfPermission(activity, PERMISSIONS[i]) == PackageManager.PERMISSION_GRANTED) {
                // Called synchronously, before any system request, once for each permission
                // already held.
                grant.onPermissionGranted(i + 1);
            } else {
                denied.add(PERMISSIONS[i]);
            }
        }
        if (denied.size() > 0) {
            // With nothing missing no request is made; the startup test expects the six missing
            // permissions in this list's order.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), 0);
        }
    }
}
