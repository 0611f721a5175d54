package com.galbefen.vozee.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galbefen.vozee.base.BaseFragment;

import rx.Subscription;

/**
 * A fragment that listens to events while its view lives: subscribeEvents() is called when the
 * view is made, and its subscription ends with the view.
 */
public abstract class SubscripBaseFragment extends BaseFragment {

    private Subscription subscription;

    protected abstract Subscription subscribeEvents();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription = subscribeEvents();
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroyView();
    }
}
