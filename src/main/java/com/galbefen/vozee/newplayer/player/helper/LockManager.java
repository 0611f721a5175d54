/*
 * Holds a partial wake lock and a high-performance wifi lock together, both tagged with TAG;
 * acquireWifiAndCpu and releaseWifiAndCpu each act on both locks.
 */
package com.galbefen.vozee.newplayer.player.helper;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

/**
 * Keeps the CPU and the wifi awake while a player plays.
 */
public class LockManager {
    private static final String TAG = "vozee:LockManager";

    private final PowerManager powerManager;
    private final WifiManager wifiManager;
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    public LockManager(Context context) {
        powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void acquireWifiAndCpu() {
        // Returns early only when both locks are held. Otherwise fresh locks replace the fields,
        // so two calls in a row do not acquire twice.
        if (wakeLock != null && wakeLock.isHeld() && wifiLock != null && wifiLock.isHeld()) {
            return;
        }
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, TAG);
        wakeLock.acquire();
        wifiLock.acquire();
    }

    public void releaseWifiAndCpu() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        // Clearing the fields makes the next acquire build new locks instead of reusing released
        // ones.
        wakeLock = null;
        wifiLock = null;
    }
}
