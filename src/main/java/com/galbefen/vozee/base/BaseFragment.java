/*
 * Base fragment that, on each onCreateView, inflates getLayoutId() without attaching it to the
 * container, binds the views with ButterKnife and calls setViewText. The binding is released in
 * onDestroyView, so a fragment whose view is recreated binds afresh each time.
 */
package com.galbefen.vozee.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds the views, sets the texts.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void setViewText();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity is cached on attach and stays set after detach.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        setViewText();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so a second onDestroyView without a new view does not unbind twice.
            unbinder = null;
        }
    }
}
