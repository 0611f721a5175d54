/*
 * A plain waiting dialog whose text view is found once in the constructor and changed through
 * setText.
 */
package com.galbefen.vozee.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.galbefen.vozee.R;

/**
 * A small waiting dialog with a spinner and an optional text.
 */
public class ProgressDialogs extends Dialog {

    private final TextView tvText;

    public ProgressDialogs(Activity activity) {
        super(activity);
        // The layout is set in the constructor, so tvText exists and setText works before show.
        // Touches outside the dialog do not close it.
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
        tvText = findViewById(R.id.tv_progress_text);
    }

    public void setText(int resId) {
        tvText.setText(resId);
    }
}
