/*
 * Tracks open SDK screens in a process-wide set so that all of them can be closed at once.
 */
package com.valtavo.msdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 记录打开的SDK界面
 */
public class ActivityUtils {
    private static final ActivityUtils INSTANCE = new ActivityUtils();
    /**
     * Adding the same activity twice keeps one entry, and finishAll closes the activities in the
     * order they were added.
     */
    private final Set<Activity> mActivities = new LinkedHashSet<Activity>();

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAll() {
        // Iterates over a copy, so a removeActivity call reached during finish cannot disturb the
        // loop; the set is cleared afterwards.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
