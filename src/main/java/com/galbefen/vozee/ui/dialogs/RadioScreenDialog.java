/*
 * Offers two choices in a dialog and passes the tapped one to an optional listener, closing the
 * dialog first.
 */
package com.galbefen.vozee.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.galbefen.vozee.R;
import com.galbefen.vozee.ui.fragment.RadioFragment;

/**
 * Asks how to browse the radio: by location (offered where the country has it) or by genre.
 */
public class RadioScreenDialog extends Dialog {
    private onYesClickLister onYesClickLister;

    public interface onYesClickLister {
        void ly_by_location();

        void ly_by_genre();
    }

    public RadioScreenDialog(Activity activity) {
        super(activity);
    }

    public void setOnYesClickLister(onYesClickLister onYesClickLister) {
        this.onYesClickLister = onYesClickLister;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.radio_screen_dialog);
        View byLocation = findViewById(R.id.ly_by_location);
        // The static RadioFragment flag is read when the dialog is created. Only the value 1 shows
        // the location row.
        byLocation.setVisibility(RadioFragment.by_location_flag == 1 ? View.VISIBLE : View.GONE);
        byLocation.setOnClickListener(v -> {
            // Closes the dialog first, then calls the listener if one is set.
            dismiss();
            if (onYesClickLister != null) onYesClickLister.ly_by_location();
        });
        findViewById(R.id.ly_by_genre).setOnClickListener(v -> {
            dismiss();
            if (onYesClickLister != null) onYesClickLister.ly_by_genre();
        });
    }
}
