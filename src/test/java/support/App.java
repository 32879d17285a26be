package support;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import dataservice.DataService;
import md.Application.Activity.HomeActivity;
import md.Application.R;
import utils.SortModel;

/** Test support shared by all parts: the stand-in, the start path as a user runs it, and screens. */
public final class App {
	private static DataService service;
	private static Application served;
	private static Application tested;
	private static long earlier;
	private static long newest;

	private App() {
	}

	/**
	 * Starts the data-service stand-in on a free port, afresh from its seed for each test, and points the app at
	 * it; the app's own database, a singleton, is made anew too, as on a fresh install.
	 */
	public static synchronized DataService standIn() {
		if (served != RuntimeEnvironment.getApplication()) {
			served = RuntimeEnvironment.getApplication();
			try {
				java.lang.reflect.Field database = DataHelper.DataBaseHelper.class.getDeclaredField("mInstance");
				database.setAccessible(true);
				database.set(null, null);
				if (service != null) {
					service.stop();
				}
				service = DataService.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("md.enterpriseService", service.base());
		}
		return service;
	}

	/** Launch, guide (first run), enterprise 888888, user 1001 / 123456, shop S01: the resumed HomeActivity. */
	public static HomeActivity signIn() {
		return signIn("Main Street Shop"); // S01 in seed.sql
	}

	/** As {@link #signIn()}, choosing the shop of that name if the app asks for one (it asks on the first run). */
	public static HomeActivity signIn(String shop) {
		standIn();
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // a device's clock shows today, Robolectric's 1970
		Application app = RuntimeEnvironment.getApplication();
		Activity screen = next(start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
		if (screen instanceof md.Application.guide.Guide_Activity) {
			screen.findViewById(R.id.tv_agree).performClick();
			((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2);
			screen.findViewById(R.id.button1).performClick();
			screen = next(screen);
		}
		Activity signin = screen;
		if (signin.getSharedPreferences("CleanEntMsg", 0).getBoolean("IsClean", true)
				|| signin.getSharedPreferences("Enterprise_OutSide", 0).getString("EnterpriseID", "").isEmpty()) {
			signin.findViewById(R.id.text_setting_SignIn).performClick();
			Activity set = next(signin);
			((TextView) set.findViewById(R.id.editext_input_Enterprise)).setText("888888");
			set.findViewById(R.id.btn_commit_Enterprise).performClick();
			settle();
			back(set, signin);
		}
		((TextView) signin.findViewById(R.id.editText1)).setText("1001");
		((TextView) signin.findViewById(R.id.editText2)).setText("123456");
		signin.findViewById(R.id.signinButton).performClick();
		back(next(signin), signin);
		screen = next(signin);
		if (!(screen instanceof HomeActivity)) {
			choose(screen, shop);
			screen = next(screen);
		}
		return (HomeActivity) screen;
	}

	/** Taps the shop of that name in the shop picker (Home_more_Activity). */
	public static void choose(Activity picker, String shop) {
		ListView shops = (ListView) picker.findViewById(R.id.country_lvcountry);
		for (int i = 0; i < shops.getCount(); i++) {
			if (((SortModel) shops.getItemAtPosition(i)).getName().equals(shop)) {
				shops.performItemClick(null, i, i);
			}
		}
		settle();
	}

	/** Delivers the result that {@code from} (started for a result) set to {@code to}, as Android does on finish. */
	public static void back(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		settle();
	}

	/** Runs the main looper until it and the app's background threads are quiet, at most 15 s. */
	public static void settle() {
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
			quiet = busy() ? 0 : quiet + 1;
		}
	}

	private static boolean busy() {
		if (!shadowOf(Looper.getMainLooper()).isIdle()) {
			return true;
		}
		if (tested != RuntimeEnvironment.getApplication()) { // a new test: earlier tests' threads don't count
			tested = RuntimeEnvironment.getApplication();
			earlier = newest;
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			newest = Math.max(newest, t.getId());
			// Threads the app starts (in this test) or its pools run, while they work or sleep; parked ones wait.
			Thread.State state = t.getState();
			StackTraceElement[] at = t.getStackTrace();
			if (t != Thread.currentThread() && (t.getName().matches("Thread-\\d+") ? t.getId() > earlier
					: t.getName().matches("pool-\\d+-thread-\\d+|AsyncTask #\\d+|OkHttp http.*"))
					&& (state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING
							|| at.length > 0 && at[0].getMethodName().startsWith("sleep"))) {
				return true;
			}
		}
		return false;
	}

	/** Starts and returns, resumed, the activity that {@code from} or the application started last. */
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("no activity started by " + from.getClass().getName(), intent);
		return start(intent);
	}

	/** Starts and returns, resumed, the activity of the intent (e.g. the launcher's). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
			// Robolectric's MediaPlayer plays only sounds it is told of: each one lasts 100 ms.
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
			T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The visible texts of the activity's window, joined by '\n'. */
	public static String texts(Activity a) {
		StringBuilder out = new StringBuilder();
		texts(a.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(out.length() > 0 ? "\n" : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * Taps home tab button {@code index} (0-4) and starts, resumed, the activity of the tab it shows with the
	 * tab's own intent, as the TabHost does (Robolectric's ActivityThread can't host LocalActivityManager's).
	 */
	public static <T extends Activity> T tab(HomeActivity home, int index) {
		home.findViewById(index).performClick();
		return start(shadowOf(shadowOf(home.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
	}
}
