/*
 * Edit text that shows a half-size clear icon at its end whenever it holds text. It watches its
 * own text: afterTextChanged refreshes the icon, and every change is forwarded to the optional
 * ITextChangeListener. An up touch that lands in the icon's strip at the right edge goes to
 * OnCancelClickListener and is consumed. Clearing the text is left to that listener.
 */
package com.galbefen.vozee.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field with a clear mark at its end while it holds text; a tap on the mark is reported to
 * the OnCancelClickListener, and text changes to the ITextChangeListener.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    private OnCancelClickListener onCancelClickListener;
    private ITextChangeListener listener;
    private final Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Bounds are half the intrinsic size; for example, a 48×48 icon is drawn at 24×24. That
        // width also sets the tap zone in onTouchEvent.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth() / 2, clearDrawable.getIntrinsicHeight() / 2);
        // Registers itself as the watcher so afterTextChanged can toggle the icon. The showClear
        // call right after covers text set in the super constructor, before the watcher existed.
        addTextChangedListener(this);
        showClear();
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setListener(ITextChangeListener listener) {
        this.listener = listener;
    }

    private void showClear() {
        // Sets only the end drawable, so any left, top or bottom compound drawables are cleared
        // each time.
        setCompoundDrawables(null, null, length() > 0 ? clearDrawable : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone is x beyond width minus right padding minus icon width. For example, width
        // 600, padding 20 and icon 24 mean x above 556. Only ACTION_UP is tested, so down and move
        // events get normal handling. With no text or no listener, the tap is ordinary.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0 && onCancelClickListener != null
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            onCancelClickListener.onCancelClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (listener != null) {
            listener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs before the listener, so the icon already matches the new text when the listener
        // sees it.
        showClear();
        if (listener != null) {
            listener.afterTextChanged(s);
        }
    }
}
