/*
 * Keeps one static handle on the Application so static code can reach a Context, and records the
 * resumed activity through lifecycle callbacks. onCreate stores the instance first, so getContext
 * and getInstance work only after it has run. It then shows the search notification, initialises
 * Firebase, registers the callbacks and subscribes a call-state listener.
 */
package com.galbefen.vozee.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galbefen.vozee.listener.MyPhoneStateListener;
import com.galbefen.vozee.ui.notifications.NotificationUtils;
import com.google.firebase.FirebaseApp;

/**
 * The Application: gives the app context to static helpers, keeps the activity in front and
 * listens for call-state changes (MyPhoneStateListener restarts the players after a call).
 */
public class App extends Application {

    private static App instance;
    /** The activity in front, or null when none is resumed. */
    public static Activity mActivity;

    public static Context getContext() {
        // Throws a NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static accessors already work for every step below.
        instance = this;
        NotificationUtils.getInstance(this).showSearchNotification();
        FirebaseApp.initializeApp(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume overwrites the field, so it holds the last activity resumed, even
                // after that activity pauses or stops.
                mActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still the one stored, so a newer
                // resumed activity is left in place.
                if (mActivity == activity) {
                    mActivity = null;
                }
            }
        });
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // Listening for call state can throw SecurityException when the phone-state
                // permission is missing; the app then runs without the listener.
                telephonyManager.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
