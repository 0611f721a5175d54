/*
 * Base fragment that keeps the host activity from onAttach and one lazily made progress dialog,
 * which subclasses show and dismiss. Subclasses must supply setViewText.
 */
package com.galbefen.vozee.mvc.fragment;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galbefen.vozee.ui.dialogs.ProgressDialogs;

/**
 * Base of the mvc fragments, which inflate and bind their own views.
 */
public abstract class BaseInitialFragment extends Fragment {

    protected Activity mActivity;
    private ProgressDialogs progressDialog;

    public abstract void setViewText();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set on attach, so mActivity is usable only from onAttach onward, and the dialog methods
        // rely on it.
        mActivity = getActivity();
    }

    protected void showProgressDialog() {
        // One dialog per fragment, made on first use and then reused; both show and dismiss check
        // isShowing, so repeated calls are harmless.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogs(mActivity);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
