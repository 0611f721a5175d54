/*
 * Shows a centred, non-cancellable prompt offering to share in exchange for ad removal, and
 * reports the user's choice as SHARE or CANCEL. Views are bound from the layout by the binder, and
 * onViewClicked receives their taps. show() sizes the window after the base show and can hide the
 * "not again" button. Close and "not again" dismiss the dialog. "Not again" also stores a
 * preference. Share leaves the dialog open.
 */
package com.galbefen.vozee.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.galbefen.vozee.R;
import com.galbefen.vozee.util.DevicesUtils;
import com.galbefen.vozee.util.SharedPreferencesUtil;

public class MovieShareDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    public static final int SHARE_REQUEST_CODE = 1111;
    public static final int SHARE = 0;
    public static final int CANCEL = 1;
    private OnDialogClickListener dialogClickListener;

    public void setDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_remove_now)
    TextView tvRemoveNow;
    @BindView(R.id.tv_not_again)
    TextView tvNotAgain;
    @BindView(R.id.tv_close)
    TextView tvClose;

    private Context mContext;
    private boolean mIsShowAgainBtn;

    public MovieShareDialog(@NonNull Context context, boolean isShowAgainBtn) {
        super(context, R.style.NoBackGroundDialog);
        mContext = context;
        mIsShowAgainBtn = isShowAgainBtn;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.a6buffering_cancel;
    }

    @Override
    public void setViewText() {
        tvTitle.setText(context.getText(R.string.after_sharing_remove_ad));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps are ignored and this class consumes every key, so only the buttons can
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    @Override
    public void show() {
        // context is cast to Activity, so the dialog must be created from an Activity; nothing is
        // shown if it is finishing.
        if (((Activity) context).isFinishing()) {
            return;
        }

        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer division runs first, so width is four fifths rounded down to a multiple of four:
        // 1080 px gives 216 * 4 = 864, and 1081 px also gives 864.
        lp.width = (DevicesUtils.getScreenWidth(context) / 5) * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // The button is only ever hidden here, never made visible again, so a dialog built with
        // false keeps it hidden.
        if (!mIsShowAgainBtn) {
            tvNotAgain.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.tv_close, R.id.tv_not_again, R.id.tv_remove_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                if (dialogClickListener != null) {
                    dialogClickListener.onClick(CANCEL);
                }
                dismiss();
                break;
            case R.id.tv_not_again:
                // Stores false under this key before notifying the listener, so the choice
                // persists even with no listener set.
                SharedPreferencesUtil.setBoolean(mContext, "IS_SHOW_SHARE_MOVIE_DIALOG", false);
                if (dialogClickListener != null) {
                    dialogClickListener.onClick(CANCEL);
                }
                dismiss();
                break;
            // Unlike the other buttons this one does not dismiss; the listener must close the
            // dialog after handling SHARE.
            case R.id.tv_remove_now:
                if (dialogClickListener != null) {
                    dialogClickListener.onClick(SHARE);
                }
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes every key event, including back, so the dialog cannot be
        // dismissed by keys.
        return true;
    }

    /**
     * which is SHARE (0) or CANCEL (1).
     */
    public interface OnDialogClickListener {
        void onClick(int which);
    }
}
