package com.galbefen.vozee.ui.widget;

import android.text.Editable;

/**
 * What a ClearEditText reports as its text changes.
 */
public interface ITextChangeListener {
    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void onTextChanged(CharSequence s, int start, int before, int count);

    void afterTextChanged(Editable s);
}
