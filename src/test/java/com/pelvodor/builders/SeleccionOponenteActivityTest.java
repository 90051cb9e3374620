/*
 * Tests the opponent-selection screen through a NewMatchFlow helper, which starts a user, opens
 * the screens and brings back the games list. The first test picks a random opponent and checks
 * that the match is listed only after a second registered user creates a match of their own. The
 * second test opens settings from the options menu and follows the back paths between the screens.
 * Results are read through Robolectric shadows: the result code a screen finishes with, the
 * activity it starts for a result, and the sound-effect flag set on return.
 */
package com.pelvodor.builders;

import static com.pelvodor.builders.AppTestSupport.registerUser;
import static com.pelvodor.builders.AppTestSupport.unique;
import static com.pelvodor.builders.NewMatchFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.dalvirio.GameApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SeleccionOponenteActivityTest {

	/**
	 * JUnit makes a new instance of the test class for each test method, so each test gets its own
	 * flow, and tearDown closes it afterwards.
	 */
	private final NewMatchFlow flow = new NewMatchFlow();

	@After
	public void tearDown() {
		flow.close();
	}

	@Test
	public void randomOpponentOpensAMatchThatShowsOnceASecondPlayerJoins() throws Exception {
		String me = flow.start(unique("azar"));
		SeleccionOponenteActivity screen = flow.openNewMatch();

		// ImageView4 is the tap that requests a random opponent. settle runs before the checks so
		// the screen's reaction to the tap has happened by then.
		tap(screen.findViewById(R.id.ImageView4));
		flow.settle();

		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		ListadoPartidasActivity list = flow.backOnTheList();
		// Nobody was waiting: the match waits on the server for a second player and is not listed.
		assertEquals(0, list.myTurnMatches.size() + list.theirTurnMatches.size());

		// A freshly registered rival creates a match with "ES". After a refresh, the first user's
		// list holds it as their turn, with the rival as player two.
		String rivalName = unique("suerte");
		String rival = registerUser(rivalName).getString("uid");
		new GameApi().createMatch(Integer.parseInt(rival), "ES");
		list.findViewById(R.id.refreshButton).performClick();
		flow.settle();
		assertEquals(rivalName, list.myTurnMatches.get(0).getPlayerTwoName());
		// flow.start returned the first user's id, which the server records as idUs1 in the
		// rival's first match.
		assertEquals(me, new GameApi().getMatches(rival).getJSONArray("partidas").getJSONObject(0).getString("idUs1"));
	}

	@Test
	public void settingsOpenFromTheMenuAndBackLeavesEachScreen() throws Exception {
		flow.start(unique("ajustes"));
		SeleccionOponenteActivity screen = flow.openNewMatch();
		// The options menu is built by hand on a RoboMenu and the settings item is selected
		// directly. The screen must then have started settings for a result with request code 2.
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.findItem(R.id.settings));
		ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(2, settings.requestCode);

		// The settings screen is built from the exact intent the selection screen sent, so
		// anything that intent carries reaches it.
		UserSettingActivity settingsScreen = Robolectric.buildActivity(UserSettingActivity.class, settings.intent).setup().get();
		PreferenceFragment prefs = (PreferenceFragment) settingsScreen.getFragmentManager().findFragmentById(android.R.id.content);
		assertNotNull(prefs.findPreference("prefSound"));
		assertNotNull(prefs.findPreference("idioma"));
		settingsScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back makes settings finish with result code 2, the same number the caller used as its
		// request code.
		assertEquals(2, shadowOf(settingsScreen).getResultCode());

		// Sound turned off in the settings is applied when they return.
		PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("prefSound", false).commit();
		// The intent passed here identifies the pending request. The result carries an empty
		// intent, so ImageView3 can only have lost sound effects by reading prefSound from default
		// preferences, which was just set false.
		shadowOf(screen).receiveResult(settings.intent, 2, new Intent());
		assertFalse(screen.findViewById(R.id.ImageView3).isSoundEffectsEnabled());

		// Back from the friends screen keeps this one open; its own back image leaves it.
		AmigosActivity friends = flow.openFriends();
		// The friends screen's logo image finishes only that screen, so the selection screen stays
		// open until its own imageView1 is clicked, and it then reports RESULT_CANCELED.
		friends.findViewById(R.id.ImageImageActivity_Logo).performClick();
		assertTrue(friends.isFinishing());
		flow.backOnNewMatch();
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.imageView1).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}
}
