/*
 * Gives the mvc screens a shared base. onCreate stores the screen itself in context, and the
 * progress dialog is built on first show and dismissed again in onDestroy. A granted permission
 * result is passed to the listener set with setOnPerssiomison.
 */
package com.galbefen.vozee.mvc.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galbefen.vozee.permission.OnPerssiomison;
import com.galbefen.vozee.ui.dialogs.ProgressDialogs;

/**
 * Base of the mvc screens, which set their own content view.
 */
public abstract class BaseInitialActivity extends AppCompatActivity {

    protected Activity context;
    private ProgressDialogs progressDialog;
    private OnPerssiomison onPerssiomison;

    protected abstract void setViewText();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    protected void setOnPerssiomison(OnPerssiomison onPerssiomison) {
        this.onPerssiomison = onPerssiomison;
    }

    protected ProgressDialogs createProgressDialog() {
        return new ProgressDialogs(this);
    }

    /**
     * The dialog is built lazily through createProgressDialog, which subclasses can override. show
     * is skipped while the activity is finishing or while the dialog is already up, so repeated
     * calls don't show it again.
     */
    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = createProgressDialog();
        }
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result counts: a request for several permissions succeeds when
        // grantResults[0] is granted. A denial, or an empty result from a cancelled request, calls
        // nothing.
        if (onPerssiomison != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPerssiomison.onSucceed(requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to the window
        // of an activity that is going away.
        dismissProgressDialog();
        super.onDestroy();
    }
}
