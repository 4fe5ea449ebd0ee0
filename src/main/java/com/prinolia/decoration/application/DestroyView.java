/*
 * Lazily created singleton that collects activities so that exit can finish each one and then
 * empty the list.
 */
package com.prinolia.decoration.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录Activity，退出时统一关闭
 */
public class DestroyView {
    private static DestroyView instance;
    private List<Activity> activityList = new ArrayList<>();

    /**
     * synchronized so two first callers cannot create two instances.
     */
    public static synchronized DestroyView getInstance() {
        if (instance == null) {
            instance = new DestroyView();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null) {
            activityList.add(activity);
        }
    }

    /**
     * An activity added twice has finish called twice.
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
