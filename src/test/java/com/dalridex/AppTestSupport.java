package com.dalridex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;

import com.dalridex.preferences.SystemConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** What the tests and the start command share: a fresh process state and the launcher's start. */
final class AppTestSupport {

	private AppTestSupport() {
	}

	/** The app's singletons outlive a Robolectric test; each test starts as a new process would. */
	static void resetSingletons() {
		// Clears the field by its name, so renaming SystemConfiguration's instance field breaks
		// every test that calls this.
		ReflectionHelpers.setStaticField(SystemConfiguration.class, "instance", null);
	}

	/** Starts the app as the launcher does and follows SplashActivity into the main screen. */
	static MainActivity launchFromLauncher() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs the splash through resume. The activity it starts is only recorded by
		// Robolectric, not run.
		Robolectric.buildActivity(SplashActivity.class, launch).setup();
		// The intent the splash started, which the next line launches.
		Intent next = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A drawer's slide only ends when something draws; step it along. */
	static void settle(DrawerLayout drawer) {
		// 60 steps of 16 ms give about 960 ms of simulated time, which is assumed to be enough for
		// any slide to end.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
	}

}
