/*
 * Debounces clicks with one process-wide timestamp: each check compares the clock with the
 * previous check's time and then overwrites it, so every call, passing or not, restarts the
 * window.
 */
package utils;

public class NoDoubleClickUtils {
	private static long lastClickTime;
	private static final int SPACE_TIME = 100;

	public static void initLastClickTime() {
		lastClickTime = 0;
	}
	
	public static boolean isSecondClick() {
		return isSecondClick(SPACE_TIME);
	}
	/**
	 * Returns true when at least spaceTime ms passed since the last call; with 100, calls at t,
	 * t+50 and t+200 give true, false, true.
	 */
	public synchronized static boolean isSecondClick(int spaceTime) {
		long currentTime = System.currentTimeMillis();
		boolean isClick2 = (currentTime - lastClickTime) >= spaceTime;
		lastClickTime = currentTime;
		return isClick2;
	}
}
