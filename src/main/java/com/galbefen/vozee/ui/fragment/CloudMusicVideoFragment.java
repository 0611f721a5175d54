package com.galbefen.vozee.ui.fragment;

/**
 * The video page of the cloud music: the user's MP4 entries.
 */
public class CloudMusicVideoFragment extends CloudMusicAudioFragment {

    @Override
    protected int getMusicType() {
        return 1;
    }
}
