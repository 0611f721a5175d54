package com.galbefen.vozee.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one running activity per name, so that a screen can close its older instance.
 */
public class ActivityUtils {

    private static ActivityUtils instance;
    private final Map<String, Activity> activities = new HashMap<>();

    public static synchronized ActivityUtils getInstance() {
        if (instance == null) {
            instance = new ActivityUtils();
        }
        return instance;
    }

    public void addActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    /** Finishes and forgets the activity registered under this name, if any. */
    public void delActivity(String name) {
        Activity activity = activities.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
