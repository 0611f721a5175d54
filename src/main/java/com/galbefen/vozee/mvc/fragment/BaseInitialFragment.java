package com.galbefen.vozee.mvc.fragment;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the mvc fragments, which inflate and bind their own views.
 */
public abstract class BaseInitialFragment extends Fragment {

    protected Activity mActivity;

    public abstract void setViewText();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }
}
