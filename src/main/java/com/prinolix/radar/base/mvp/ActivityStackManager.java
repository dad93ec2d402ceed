/*
 * Holds one process-wide stack of activities that callers push and remove, and reports the top one
 * or the newest of a given class.
 */
package com.prinolix.radar.base.mvp;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, the newest on top.
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.push(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest activity of that class, or null.
     */
    public Activity getActivity(Class<?> cls) {
        // Scans top down, so the newer of two instances wins; the class must match exactly, so
        // subclasses don't count.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(cls)) return activities.get(i);
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }

    /**
     * Returns the live stack itself, so changes made through it change the manager.
     */
    public Stack<Activity> getActivityList() {
        return activities;
    }
}
