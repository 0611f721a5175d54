/*
 * Callback for PermissionsUtil.requestPermission; each answer calls one of the two methods with
 * the permissions involved.
 */
package com.galbefen.vozee.mvc.utils.grantor;

import androidx.annotation.NonNull;

/**
 * The answer to PermissionsUtil.requestPermission.
 */
public interface PermissionListener {

    void permissionGranted(@NonNull String[] permissions);

    void permissionDenied(@NonNull String[] permissions);
}
