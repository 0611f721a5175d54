package com.galbefen.vozee.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A text with the caller's button (onSure) and a cancel button (onCancel); either closes it.
 */
public class TextOrButtonDialog extends AlertDialog {

    public interface OnCallBack {
        void onCancel();

        void onSure();
    }

    public TextOrButtonDialog(Context context, String text, String buttonText, final OnCallBack callBack) {
        super(context);
        setMessage(text);
        setButton(BUTTON_POSITIVE, buttonText, (dialog, which) -> callBack.onSure());
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> callBack.onCancel());
    }
}
