/*
 * Hosts one content container and fills it through setFragment with either the audio edit list or
 * the finished-video list, chosen by two buttons. It starts on the finished-video list. A third
 * button opens a separate search screen instead of changing the container.
 */
package com.galbefen.vozee.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galbefen.vozee.R;
import com.galbefen.vozee.base.BaseActivity;
import com.galbefen.vozee.mvc.activity.DownLoadVideoSearchActivity;
import com.galbefen.vozee.mvc.fragment.DownLoadAudioEditTaskFragment;
import com.galbefen.vozee.mvc.fragment.DownLoadVideoEditEndFragment;

/**
 * The song downloads: the search of the downloaded videos, and the edit lists of the audio in
 * progress and of the finished videos.
 */
public class DownloadsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_downloads;
    }

    @Nullable
    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_search_downloads).setOnClickListener(v -> startActivity(new Intent(this, DownLoadVideoSearchActivity.class)));
        // Each click builds a new fragment instance instead of reusing the one shown before.
        findViewById(R.id.tv_edit_audio).setOnClickListener(v -> setFragment(new DownLoadAudioEditTaskFragment(), R.id.container));
        findViewById(R.id.tv_edit_video).setOnClickListener(v -> setFragment(new DownLoadVideoEditEndFragment(), R.id.container));
        // This runs before any button is pressed, and it is the same fragment type that the third
        // button opens.
        setFragment(new DownLoadVideoEditEndFragment(), R.id.container);
    }
}
