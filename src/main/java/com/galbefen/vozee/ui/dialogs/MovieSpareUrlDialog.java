/*
 * Offers one playback server in a centred, key-proof dialog and reports the chosen stream to a
 * callback. The constructor stores up to four candidate links, and initview sets the title and
 * button texts. A tap on the server button picks the first non-empty link in a fixed order and
 * passes it with a type code to onPlayService. The close button calls onClose. Both buttons
 * dismiss the dialog whether or not a callback is set.
 */
package com.galbefen.vozee.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.galbefen.vozee.R;
import com.galbefen.vozee.util.DevicesUtils;

public class MovieSpareUrlDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    @BindView(R.id.tv_title)
    TextView tvDesc;

    @BindView(R.id.ly_Hydrax_view)
    LinearLayout ly_Hydrax_view;

    @BindView(R.id.tv_Hydrax)
    TextView tv_Hydrax;
    private Activity activity;
    private String searchText, HLS_url, Uptobox_url, Hydrax_url,afd_link;
    private OnCallBack onCallBack;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public MovieSpareUrlDialog(@NonNull Context context, String searchText, String afd_link, String hls_url, String uptobox_url, String hydrax_url, OnCallBack onCallBack) {
        super(context, R.style.NoBackGroundDialog);
        this.onCallBack = onCallBack;
        this.searchText = searchText;
        this.HLS_url = hls_url;
        this.Uptobox_url = uptobox_url;
        this.Hydrax_url = hydrax_url;
        this.afd_link = afd_link;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.d12rating_desc;
    }

    @Override
    public void setViewText() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        // initview writes to the @BindView fields, so it must not run before those fields are set.
        initview();
    }

    private void initview() {
        tvDesc.setText(context.getResources().getString(R.string.Server_title));
        tv_Hydrax.setText(context.getResources().getString(R.string.Server4));
    }

    @Override
    public void show() {
        // context is cast to Activity, so it must be one; a finishing activity gets no dialog.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is four fifths of the screen with integer division first: 1000 px gives 200 * 4 =
        // 800.
        lp.width = (DevicesUtils.getScreenWidth(context) / 5) * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }


    /**
     * Links are tried in the order afd_link (type 5), HLS (1), Uptobox (4), Hydrax (2), with null
     * and "" both counted as empty. For example, afd_link null, HLS "" and Uptobox "u" gives url
     * "u" with type 4.
     */
    @OnClick(R.id.tv_Hydrax)
    public void onAddNext() {
        if (onCallBack != null) {
            int type = 0;
            String url = "";
            if (!TextUtils.isEmpty(afd_link)) {
                type = 5;
                url = afd_link;
            } else if (!TextUtils.isEmpty(HLS_url)) {
                type = 1;
                url = HLS_url;
            } else if (!TextUtils.isEmpty(Uptobox_url)) {
                type = 4;
                url = Uptobox_url;
            } else if (!TextUtils.isEmpty(Hydrax_url)) {
                type = 2;
                url = Hydrax_url;
            }
            // If all four links are empty, the callback still runs, with url "" and type 0.
            onCallBack.onPlayService(url, type);
        }
        // Dismissal happens outside the null check, so the dialog closes even with no callback.
        dismiss();
    }

    @OnClick(R.id.tv_close)
    public void onClose() {
        if (onCallBack != null) {
            onCallBack.onClose();
        }
        dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming every key, back included, leaves the two buttons as the only way out.
        return true;
    }

    public interface OnCallBack {
        void onPlayService(String url, int type);

        void onClose();
    }
}
