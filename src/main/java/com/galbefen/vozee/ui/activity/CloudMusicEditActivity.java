/*
 * Hosts an editing fragment under a toolbar. After the base setup it sets the title from a string
 * resource, closes the screen when the toolbar is tapped, and places the fragment in the
 * container. The fragment gets the int extra stored under
 * CloudMusicAudioFragment.CloudMusic_MUSICTYPE.
 */
package com.galbefen.vozee.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.ui.fragment.CloudMusciEditFragment;
import com.galbefen.vozee.ui.fragment.CloudMusicAudioFragment;

public class CloudMusicEditActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.h18placement_retry;
    }

    @Nullable
    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {

    }
    @BindView(R.id.toolbar_title)
    TextView tv_title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound title and toolbar are used only after super.onCreate, where they must already
        // be populated.
        tv_title.setText(getResources().getString(R.string.localdown_dialog_more_select));
        // A tap anywhere on the toolbar, not only on a navigation icon, finishes the activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the launching intent lacks the extra, 0 is passed to the fragment.
        setFragment(CloudMusciEditFragment.newInstance(getIntent().getIntExtra(CloudMusicAudioFragment.CloudMusic_MUSICTYPE,0)),R.id.container);
    }
}
