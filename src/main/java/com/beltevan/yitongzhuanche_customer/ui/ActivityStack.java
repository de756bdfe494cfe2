/*
 * Keeps a process-wide stack of open activities that callers push onto and later finish singly,
 * all at once, or all but one class. The singleton is rebuilt whenever AppContext.getInstance()
 * returns a different object from the one captured in owner, so a stack never outlives its
 * application instance.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.app.Activity;

import com.beltevan.yitongzhuanche_customer.AppContext;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {

	private static ActivityStack instance;
	private final AppContext owner = AppContext.getInstance();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityStack() {
	}

	/**
	 * One per Application, so a new process (or test) starts clean.
	 */
	public static synchronized ActivityStack getInstance() {
		if (instance == null || instance.owner != AppContext.getInstance()) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public Stack<Activity> getActivityStack() {
		return activityStack;
	}

	public void addActivity(Activity activity) {
		activityStack.push(activity);
	}

	/**
	 * Removes the activity (it may have been popped already) and finishes it if still running.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		// Iterates over a copy and clears the stack after the loop, so entries that were already
		// finishing are dropped too.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	public void finishAllExcept(Class<?> cls) {
		// The copy is needed because finishActivity removes from activityStack during the loop.
		// The exact class match means that subclasses of cls are finished as well.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass() != cls) {
				finishActivity(activity);
			}
		}
	}
}
