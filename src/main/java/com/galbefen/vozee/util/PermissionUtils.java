package com.galbefen.vozee.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galbefen.vozee.mvc.utils.grantor.PermissionListener;
import com.galbefen.vozee.mvc.utils.grantor.PermissionsUtil;

/**
 * Runtime permissions. Request code 2 asks for storage; the grant is handed on at once when the
 * permission is already there, else when the user grants it (through PermissionsUtil).
 */
public class PermissionUtils {

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        PermissionsUtil.requestPermission(activity, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                grant.onPermissionGranted(requestCode);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, false, null);
    }
}
