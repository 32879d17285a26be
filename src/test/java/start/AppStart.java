/*
 * Walks the app from its launcher as a user would and prints what each screen shows. The manifest
 * is read once; the Runner uses Robolectric only when the application class named there loads, and
 * start launches one activity after another. After each screen is set up and settled, its texts
 * and latest toast are printed, the guide is clicked through, and the next started intent, from
 * the activity or else the application, picks the following screen. A class missing from the
 * classpath ends the walk with a note instead of an error.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command, not a test (surefire's default names leave it out): runs the
 * manifest's application class and launcher activity under Robolectric as Android does, follows
 * each activity that a screen starts, and prints each screen's activity and the texts it shows.
 */
@RunWith(AppStart.Runner.class)
public class AppStart {
	/**
	 * Read relative to the working directory when the class loads, so it must run from the project
	 * root; a missing file fails class loading with IllegalStateException.
	 */
	static final String MANIFEST = read("src/main/AndroidManifest.xml");

	/** Runs under Robolectric once the manifest's application class is built, before that plainly. */
	public static class Runner extends org.junit.runner.Runner {
		private final org.junit.runner.Runner delegate;

		public Runner(Class<?> testClass) throws InitializationError {
			// Without the application class the plain JUnit runner is used, so the class still
			// runs and start can report what is missing.
			delegate = load(attribute("<application[^>]*android:name=\"([^\"]+)\"")) == null
					? new BlockJUnit4ClassRunner(testClass) : new RobolectricTestRunner(testClass);
		}

		@Override
		public Description getDescription() {
			return delegate.getDescription();
		}

		@Override
		public void run(RunNotifier notifier) {
			delegate.run(notifier);
		}
	}

	@Test
	public void start() throws Exception {
		// The data-service stand-in, in-process; the app reaches the enterprise platform through it.
		support.App.standIn();
		String appClass = attribute("<application[^>]*android:name=\"([^\"]+)\"");
		if (load(appClass) == null) {
			System.out.println("application " + appClass + ": not built yet");
			return;
		}
		System.out.println("application " + appClass + ": started");
		// Matches only an activity tag whose sole attribute is android:name and whose
		// intent-filter opens with the MAIN action.
		String launcher = attribute("<activity android:name=\"([^\"]+)\">\\s*<intent-filter>\\s*<action android:name=\"android.intent.action.MAIN\"");
		Class<?> screen = load(launcher);
		if (screen == null) {
			System.out.println("launcher " + launcher + ": not built yet");
			return;
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, screen);
		// At most 12 screens are followed, which stops two screens that keep starting each other.
		for (int i = 0; i < 12 && intent != null; i++) {
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
			support.App.settle();
			System.out.println("== screen " + screen.getName());
			System.out.println("   " + support.App.texts(activity).replace("\n", "\n   "));
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
			}
			// The same steps App.signIn takes on the first run.
			if (activity instanceof md.Application.guide.Guide_Activity) {
				System.out.println("   (agrees, swipes to the last page and taps its button, as a user)");
				activity.findViewById(md.Application.R.id.tv_agree).performClick();
				((android.support.v4.view.ViewPager) activity.findViewById(md.Application.R.id.view_pager)).setCurrentItem(2);
				activity.findViewById(md.Application.R.id.button1).performClick();
			}
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent == null) {
				intent = shadowOf(app).getNextStartedActivity();
			}
			// An intent without a component has no class to start, so the walk ends.
			if (intent != null && intent.getComponent() != null) {
				screen = load(intent.getComponent().getClassName());
				if (screen == null) {
					System.out.println("next " + intent.getComponent().getClassName() + ": not built yet");
					return;
				}
			} else {
				intent = null;
			}
		}
	}

	static String attribute(String regex) {
		Matcher m = Pattern.compile(regex).matcher(MANIFEST);
		return m.find() ? m.group(1) : null;
	}

	static Class<?> load(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException | NoClassDefFoundError e) {
			return null;
		}
	}

	static String read(String path) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
