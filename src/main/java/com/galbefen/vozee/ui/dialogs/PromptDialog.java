package com.galbefen.vozee.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with an OK button, which closes it (and calls the listener, when one is given).
 */
public class PromptDialog extends AlertDialog {

    public PromptDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), onOk);
    }
}
