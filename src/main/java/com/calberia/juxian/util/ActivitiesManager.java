/*
 * Lazily created singleton holding a stack of open activities in push order. The no-argument
 * popActivity finishes the top one, popActivity(Activity) only drops an entry without finishing
 * it, and popAllActivities finishes from the top down until the stack is empty.
 */
package com.calberia.juxian.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理已打开的界面
 */
public class ActivitiesManager {

    private static ActivitiesManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivitiesManager() {
    }

    /**
     * Synchronized so that two threads calling it first cannot each create an instance.
     */
    public static synchronized ActivitiesManager getInstance() {
        if (instance == null) {
            instance = new ActivitiesManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        // No duplicate check: pushing the same activity twice stores it twice, and
        // popActivity(Activity) removes only the first match.
        activityStack.add(activity);
    }

    // 关闭栈顶界面
    public void popActivity() {
        if (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            activity.finish();
        }
    }

    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity getCurrentActivity() {
        // Returns null when the stack is empty, because Stack.lastElement would throw
        // NoSuchElementException.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    // 关闭所有界面
    public void popAllActivities() {
        while (!activityStack.isEmpty()) {
            popActivity();
        }
    }

    public int stackSize() {
        return activityStack.size();
    }
}
