package com.galbefen.vozee.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a view over the whole screen of its activity at once; a tap outside or back dismisses it,
 * then the listener (may be null) is told.
 */
public class MyPopupwindow2 {

    private final PopupWindow popupWindow;

    public MyPopupwindow2(View contentView, PopupWindow.OnDismissListener onDismissListener) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(onDismissListener);
        popupWindow.showAtLocation(((Activity) contentView.getContext()).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public PopupWindow getInstance() {
        return popupWindow;
    }
}
