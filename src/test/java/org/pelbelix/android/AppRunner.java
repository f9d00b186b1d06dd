package org.pelbelix.android;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.welvitro.server.StandInServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowLooper;

import android.app.Application;
import android.content.ComponentName;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Runs a test class under Robolectric with one app's manifest, resources and assets, as
 * apps/pack.sh packed them, in native graphics: the app named by the class's @App, else by the system property "app".
 */
public class AppRunner extends RobolectricTestRunner {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface App {
		String value();
	}

	private final String app;

	public AppRunner(Class<?> test) throws InitializationError {
		super(test);
		App a = test.getAnnotation(App.class);
		app = a != null ? a.value() : System.getProperty("app");
	}

	/**
	 * javax.microedition stays outside the sandbox, so the emulator core beside it must too: both
	 * then see the one Device that MicroEmulator sets.
	 */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.microemu.").build();
	}

	@Override
	protected Properties getBuildSystemApiProperties() {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("apps", "target/apps") + "/" + app + "/test_config.properties")) {
			p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("no packed app " + app, e);
		}
		return p;
	}

	/**
	 * Starts the app as the launcher does, with MessengerService bound as Android binds it, and
	 * the stand-in of the servers it calls.
	 */
	public static ActivityController<MicroEmulator> launch() {
		try {
			StandInServer.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessengerService.class),
				Robolectric.setupService(MessengerService.class).onBind(null));
		return Robolectric.buildActivity(MicroEmulator.class).setup();
	}

	/** Lets the app's threads work for ms milliseconds while the main looper runs. */
	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Lets the app work until the condition holds, for at most ms milliseconds; false if it never did. */
	public static boolean until(java.util.function.BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			idle(20);
		}
		return true;
	}

	/** A tap on the running app's screen, then ms milliseconds for the app to answer. */
	public static void tap(int x, int y, long ms) {
		touch(MicroEmulatorActivity.T.getContentView(), x, y);
		idle(ms);
	}

	/** A finger on the screen: DOWN at the first point, MOVE through the others, UP at the last. */
	public static void touch(View view, int... xy) {
		long t = SystemClock.uptimeMillis();
		int n = xy.length / 2;
		for (int i = 0; i < n; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			send(view, t, action, xy[2 * i], xy[2 * i + 1]);
			idle(30);
		}
		send(view, t, MotionEvent.ACTION_UP, xy[2 * n - 2], xy[2 * n - 1]);
	}

	private static void send(View view, long down, int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The shown views of this type in the view tree, in the order a person reads them. */
	public static <T extends View> List<T> views(View v, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (v.getVisibility() == View.VISIBLE) {
			if (type.isInstance(v)) {
				found.add(type.cast(v));
			}
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return found;
	}
}
