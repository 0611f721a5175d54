package com.galbefen.vozee.ui.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbefen.vozee.ui.activity.MainActivity;
import com.galbefen.vozee.ui.activity.SearchAddMusicActivity;

/**
 * The quick-search bar's taps (intent_buttonid_tag 1001 search, 1002 more): the search opens the
 * song search for downloads, more opens the app.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int tag = intent.getIntExtra("intent_buttonid_tag", 0);
        if (tag == 1001) {
            context.startActivity(new Intent(context, SearchAddMusicActivity.class).putExtra("open_type", 3)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (tag == 1002) {
            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
