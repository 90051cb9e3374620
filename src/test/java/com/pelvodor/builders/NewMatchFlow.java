package com.pelvodor.builders;

import static com.pelvodor.builders.AppTestSupport.closeAll;
import static com.pelvodor.builders.AppTestSupport.launch;
import static com.pelvodor.builders.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The way to a new match as the app joins it: the games list's new-match button opens
 * SeleccionOponenteActivity, whose left choice opens AmigosActivity. The app's AsyncTasks run on
 * the test thread when settle() asks, so each step ends when its work has been answered.
 */
final class NewMatchFlow {
	private final PausedExecutorService background = new PausedExecutorService();
	ActivityController<ListadoPartidasActivity> list;
	SeleccionOponenteActivity newMatch;
	private Intent newMatchIntent;
	ActivityController<AmigosActivity> friends;
	private Intent friendsIntent;

	/** Signs in a new user with that name, opens the games list and returns the user's id. */
	String start(String name) throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(background);
		String uid = signIn(name);
		list = Robolectric.buildActivity(ListadoPartidasActivity.class, new Intent()).setup();
		settle();
		return uid;
	}

	/** Presses the games list's new-match button and opens the screen it starts. */
	SeleccionOponenteActivity openNewMatch() {
		tap(list.get().findViewById(R.id.nombreEnfrentamiento));
		ShadowActivity.IntentForResult started = shadowOf(list.get()).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		newMatchIntent = started.intent;
		newMatch = launch(SeleccionOponenteActivity.class, newMatchIntent);
		return newMatch;
	}

	/** Presses the new-match screen's left choice and opens the friends screen. */
	AmigosActivity openFriends() {
		tap(newMatch.findViewById(R.id.ImageView3));
		friendsIntent = shadowOf(newMatch).getNextStartedActivity();
		friends = Robolectric.buildActivity(AmigosActivity.class, friendsIntent).setup();
		settle();
		return friends.get();
	}

	/** The friends screen has closed: its result reaches the new-match screen. */
	void backOnNewMatch() {
		shadowOf(newMatch).receiveResult(friendsIntent, shadowOf(friends.get()).getResultCode(), new Intent());
	}

	/** The new-match screen has closed: its result reaches the games list, which comes back and reloads. */
	ListadoPartidasActivity backOnTheList() {
		list.pause().stop();
		shadowOf(list.get()).receiveResult(newMatchIntent, shadowOf(newMatch).getResultCode(), new Intent());
		list.restart().start().resume();
		settle();
		return list.get();
	}

	/** Destroys the screens and signs Facebook out, so that nothing of this test reaches the next. */
	void close() {
		if (friends != null) {
			friends.pause().stop().destroy();
		}
		if (list != null) {
			list.pause().stop().destroy();
		}
		closeAll();
		System.clearProperty("facebook.friends");
		System.clearProperty("facebook.invite");
	}

	/** Runs the background tasks and the main-thread messages they post until both are quiet. */
	void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
	}

	static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
