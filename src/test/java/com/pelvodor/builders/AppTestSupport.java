package com.pelvodor.builders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalvirio.GameApi;
import com.dalvirio.LoginDatabase;
import com.facebook.Session;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** What the screen tests share: server users, the signed-in user and waiting for the app's tasks. */
final class AppTestSupport {
	private static final AtomicInteger COUNTER = new AtomicInteger();
	private static final List<ActivityController<?>> OPEN = new ArrayList<ActivityController<?>>();

	private AppTestSupport() {
	}

	/** A name that no other test uses. */
	static String unique(String prefix) {
		return prefix + System.nanoTime() % 100000000 + "_" + COUNTER.incrementAndGet();
	}

	/** Registers a user in the server stand-in and returns its reply (uid on top, account in "user"). */
	static JSONObject registerUser(String name) throws Exception {
		return new GameApi().register(name, name + "@ejemplo.es", "secreto1");
	}

	/** Registers a user and stores it as the signed-in user, as the login screen does. */
	static String signIn(String name) throws Exception {
		JSONObject reply = registerUser(name);
		new LoginDatabase(RuntimeEnvironment.getApplication()).saveUser(name, name + "@ejemplo.es",
				reply.getString("uid"), "2026-12-16 10:00:00", 0);
		return reply.getString("uid");
	}

	/** Runs the main looper until the condition holds; the app's tasks work on other threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Waits for the activity to start another one and returns its intent. */
	static Intent waitForStarted(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for a message alert (not a progress dialog), closes it and returns its message. */
	static String waitForAlert() throws InterruptedException {
		AlertDialog[] alert = new AlertDialog[1];
		waitFor(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
					alert[0] = (AlertDialog) dialog;
				}
			}
			return alert[0] != null;
		});
		alert[0].dismiss();
		return ((TextView) alert[0].findViewById(android.R.id.message)).getText().toString();
	}

	/** Starts the activity and brings it to the front, as the system would. */
	static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		OPEN.add(controller);
		return controller.get();
	}

	/** Starts the activity that the intent names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/**
	 * Destroys the activities a test opened and signs Facebook out, so that no screen of one test
	 * hears the Facebook session of the next.
	 */
	static void closeAll() {
		for (ActivityController<?> controller : OPEN) {
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// finished by the app itself
			}
		}
		OPEN.clear();
		System.clearProperty("facebook.user");
		Session.getActiveSession().closeAndClearTokenInformation();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
