/*
 * A single shared instance holds screens in the order they were pushed. Screens must pair
 * pushActivity with popActivity themselves. popAllActivity finishes every screen still listed and
 * then empties the list.
 */
package com.privezo.ticket.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every open screen, so that quitting can finish all of them.
 */
public class BaseActivityManager {

    public static final BaseActivityManager instance = new BaseActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static BaseActivityManager getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public void popAllActivity() {
        // Loops over a copy, so a screen that pops itself while finishing cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
