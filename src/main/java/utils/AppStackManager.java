package utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, in the order they were opened.
 */
public class AppStackManager {
	private static final AppStackManager INSTANCE = new AppStackManager();
	private final Stack<Activity> activities = new Stack<Activity>();

	public static AppStackManager getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
