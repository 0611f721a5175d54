/*
 * Base screen that, during onCreate, inflates the subclass's layout, binds its views with
 * ButterKnife and calls setViewText, in that order. It also holds one lazily made progress dialog
 * and a write-storage permission request whose callback is kept until the system returns the
 * result. onDestroy dismisses the dialog and unbinds the views before the superclass teardown.
 */
package com.galbefen.vozee.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galbefen.vozee.permission.OnPerssiomison;
import com.galbefen.vozee.ui.dialogs.ProgressDialogs;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the layout, binds the views, sets the texts.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code sent to the system and handed to onSucceed, both when the permission is already
     * granted and after a grant.
     */
    private static final int REQUEST_WRITE_STORAGE = 1;

    protected ProgressDialogs progressDialog;
    /**
     * Callback of the latest pending request; a later request replaces it.
     */
    private OnPerssiomison onPerssiomison;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Nullable
    protected abstract String pageName();

    protected abstract void setViewText();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView so the views exist; setViewText runs after it so the
        // bound fields are filled.
        unbinder = ButterKnife.bind(this);
        setViewText();
    }

    protected void setFragment(Fragment fragment, int containerId) {
        // commitAllowingStateLoss lets the replace run even after state was saved, at the cost of
        // the change being lost if the activity is then restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** Shows the waiting dialog, with the text resId when it is not 0. */
    protected ProgressDialogs showProgressDialog(int resId) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialogs(this);
        }
        if (resId != 0) {
            progressDialog.setText(resId);
        }
        // A finishing activity gets no dialog, and an already shown dialog only takes the new
        // text.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void requestWriteStorage(OnPerssiomison onPerssiomison) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Already granted: the callback runs at once, synchronously, and nothing is stored.
            onPerssiomison.onSucceed(REQUEST_WRITE_STORAGE);
            return;
        }
        this.onPerssiomison = onPerssiomison;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, as one permission was asked; a denial or an empty
        // result, as from a cancelled request, calls nothing.
        if (onPerssiomison != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPerssiomison.onSucceed(requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away.
        dismissProgressDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
