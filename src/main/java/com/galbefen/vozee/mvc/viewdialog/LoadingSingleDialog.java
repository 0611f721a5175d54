package com.galbefen.vozee.mvc.viewdialog;

import android.app.Activity;

import com.galbefen.vozee.ui.dialogs.ProgressDialogs;

/**
 * The waiting dialog shown while a file is opened.
 */
public class LoadingSingleDialog extends ProgressDialogs {

    public LoadingSingleDialog(Activity activity) {
        super(activity);
    }
}
