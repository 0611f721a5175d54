package com.galbefen.vozee.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.galbefen.vozee.R;

/**
 * Shows the invite text with its link, and shares it through the apps that take text.
 */
public class InviteFriendsDialog extends AlertDialog {

    public InviteFriendsDialog(final Context context, final String shareText) {
        super(context);
        setMessage(shareText);
        setButton(BUTTON_POSITIVE, context.getString(R.string.invite_friends_share), (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
    }
}
