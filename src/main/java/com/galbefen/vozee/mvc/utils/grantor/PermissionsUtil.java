/*
 * Checks and requests runtime permissions. requestPermission answers at once when every permission
 * is already granted, and denies at once when the context is not a FragmentActivity. Otherwise it
 * adds a RequestFragment that asks the system and reports to the listener. The fragment then
 * removes itself.
 */
package com.galbefen.vozee.mvc.utils.grantor;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Runtime permissions: requestPermission tells the listener at once when all are granted, else
 * asks the user (from a FragmentActivity) and tells the listener the answer.
 */
public class PermissionsUtil {

    private static final String FRAGMENT_TAG = "grantor";

    public static void requestPermission(Context context, PermissionListener listener, String[] permissions,
                                         boolean showTip, TipInfo tip) {
        // Checked first, so a request for permissions already held never shows the system dialog.
        if (hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
        } else if (context instanceof FragmentActivity) {
            // The fragment gets its listener and permissions through fields before it is added. It
            // is added by tag with commitAllowingStateLoss, so the add still goes through after
            // the activity's state is saved.
            RequestFragment fragment = new RequestFragment();
            fragment.listener = listener;
            fragment.permissions = permissions;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            // Without a FragmentActivity there is no fragment manager to host the request, so the
            // request is reported as denied.
            listener.permissionDenied(permissions);
        }
    }

    /**
     * True only when every listed permission is granted; an empty list gives true.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The texts of the dialog shown after a refusal. */
    public static class TipInfo {
    }

    /** Asks for the permissions once it is attached, answers the listener, then removes itself. */
    public static class RequestFragment extends Fragment {

        PermissionListener listener;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields aren't saved across recreation, so a fragment the system recreates has no
            // permissions and removes itself without asking.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Uses request code 1; the result handler doesn't check the code.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Granted only when every permission has a result and each result is granted. An empty
            // result, as from an interrupted request, counts as denied whenever permissions were
            // asked.
            boolean granted = grantResults.length == permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                listener.permissionGranted(permissions);
            } else {
                listener.permissionDenied(permissions);
            }
            // Removes itself after answering, so each request adds and removes one fragment.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
