/*
 * Thin static helpers around the app-wide LocalBroadcastManager, fetched each time from the
 * application context. register attaches a receiver to a set of actions, send posts an action-only
 * intent to matching receivers in this process, and unRegister detaches that same receiver object.
 */
package com.galbefen.vozee.mvc.apptools;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galbefen.vozee.base.App;

public class BroadcastUtil {

    /**
     * 使用LocalBroadcastManager动态注册
     */
    public static void register(String[] actions, BroadcastReceiver receiver) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(App.getContext());
        IntentFilter intentFilter = new IntentFilter();
        // An empty actions array gives a filter with no actions, so the receiver is registered but
        // matches nothing.
        for (int i = 0; i < actions.length; i++) {
            intentFilter.addAction(actions[i]);
        }
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * 使用LocalBroadcastManager解除动态注册
     */
    public static void unRegister(BroadcastReceiver receiver) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(App.getContext());
        localBroadcastManager.unregisterReceiver(receiver);
    }

    /**
     * 发送广播
     */
    public static void send(String action) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(App.getContext());
        // The intent carries only the action and no extras, so receivers can react only to which
        // action arrived.
        Intent intent = new Intent();
        intent.setAction(action);
        localBroadcastManager.sendBroadcast(intent);
    }
}
