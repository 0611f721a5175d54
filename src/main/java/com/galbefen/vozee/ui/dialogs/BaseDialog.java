/*
 * Gives subclasses one creation path, and keeps the context for their use.
 */
package com.galbefen.vozee.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

/**
 * A dialog with its own layout: onCreate sets provideLayoutId(), binds the views and calls
 * setViewText().
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public abstract int provideLayoutId();

    public abstract void setViewText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since binding looks up views in it. setViewText
        // runs last so that the bound views exist when it writes to them.
        setContentView(provideLayoutId());
        ButterKnife.bind(this);
        setViewText();
    }
}
