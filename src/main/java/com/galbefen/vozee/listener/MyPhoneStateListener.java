/*
 * Watches call-state changes for whichever TelephonyManager registers it. Registration also
 * delivers the current state, so registering while no call is active sends the broadcast at once.
 */
package com.galbefen.vozee.listener;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galbefen.vozee.util.UiUtils;

/**
 * Ringing and off-hook only print. Every transition to idle broadcasts
 * com.galbefen.vozee.youtobe.CHONGQI through the application context.
 */
public class MyPhoneStateListener extends PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        //状态改变
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING: //响铃状态
                System.out.print("响铃:");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK: //接听状态
                System.out.print("接听:");
                break;
            case TelephonyManager.CALL_STATE_IDLE: //挂断状态
                System.out.print("挂断:");
                // The intent names only an action, with no component or package, so every receiver
                // registered for that action gets it.
                Intent intent = new Intent();
                intent.setAction("com.galbefen.vozee.youtobe.CHONGQI");
                UiUtils.getContext().sendBroadcast(intent);
                break;
            default:
                break;
        }
    }
}
