/*
 * Tests the matches list, ListadoPartidasActivity, which sorts the stored user's matches into the
 * my-turn, their-turn, invitation, pending and finished sections. signIn stores the user the
 * screen reads, challenge() builds matches on the server beforehand, and start() launches the
 * screen and waits for its first LoadPartidasTask to finish. Row taps open dialogs whose buttons
 * change the server, after which the test waits for the list to reload.
 */
package com.pelvodor.builders;

import static com.pelvodor.builders.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvirio.GameApi;
import com.dalvirio.LoginDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListadoPartidasActivityTest {

	@After
	public void tearDown() {
		closeAll();
	}

	/** The launcher, as the manifest names it, on a fresh start. */
	static ListadoPartidasActivity start() throws Exception {
		// An empty intent, as the launcher gives.
		ListadoPartidasActivity list = launch(ListadoPartidasActivity.class, new Intent());
		// Waits until the first load has finished, so the sections are filled before any
		// assertion.
		waitFor(() -> list.loadPartidasTask != null && list.loadPartidasTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
		return list;
	}

	/** A challenge from one user to another (player 1 is the challenged one), accepted or not. */
	static int challenge(String from, String to, boolean accepted) throws Exception {
		GameApi api = new GameApi();
		api.createChallengeMatch("Rival" + from, from, "Retado" + to, to, "", "", "", "", "ES");
		org.json.JSONArray matches = api.getMatches(to).getJSONArray("partidas");
		// The challenged user's newest match is taken as the one just created, so that user's
		// other matches must be older.
		int id = matches.getJSONObject(matches.length() - 1).getInt("uid");
		if (accepted) {
			api.acceptMatch(id);
		}
		return id;
	}

	@Test
	public void withNoStoredUserTheStartOpensTheLoginScreen() throws Exception {
		// Like the system, the test does not resume an activity that finished in onCreate.
		ListadoPartidasActivity list = Robolectric.buildActivity(ListadoPartidasActivity.class).create().get();
		// With no user stored, the screen starts the login screen and finishes itself.
		assertEquals(LoginActivity.class.getName(), waitForStarted(list).getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void showsTheMatchesOfTheStoredUserInTheirSections() throws Exception {
		String me = signIn(unique("hugo"));
		String rival = registerUser(unique("ines")).getString("uid");
		String other = registerUser(unique("juan")).getString("uid");
		challenge(rival, me, true);      // accepted: I am player 1 and move first
		challenge(me, rival, true);      // accepted: the rival moves first
		challenge(other, me, false);     // an invitation to me
		challenge(me, other, false);     // my challenge, not answered yet
		ListadoPartidasActivity list = start();
		assertEquals(1, list.myTurnMatches.size());
		assertEquals(1, list.theirTurnMatches.size());
		assertEquals(1, list.invitationMatches.size());
		assertEquals(1, list.pendingMatches.size());
		assertEquals(0, list.finishedMatches.size());
		// A new user starts with 100 coins.
		assertEquals(100, list.coins);
		// One row in the my-turn container; the their-turn header is visible, and the finished
		// header is gone because there are no finished matches.
		assertEquals(1, ((LinearLayout) list.findViewById(R.id.eScrollContainerLayout)).getChildCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.theirTurnHeader).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.finishedHeader).getVisibility());
		View invitation = ((LinearLayout) list.findViewById(R.id.hScrollContainerLayout)).getChildAt(0);
		assertEquals("Rival" + other, ((TextView) invitation.findViewById(R.id.tvItemMatchNombre)).getText().toString());
	}

	/** The first row of a section, tapped. */
	private static AlertDialog tapRow(ListadoPartidasActivity list, int container) {
		// Reset so that the dialog returned is the one this tap opens.
		ShadowAlertDialog.reset();
		((LinearLayout) list.findViewById(container)).getChildAt(0).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void waitForReload(ListadoPartidasActivity list, LoadPartidasTask before) throws Exception {
		// A different task object means a reload started, and waiting for FINISHED keeps the
		// sections from being read in the middle of a load.
		waitFor(() -> list.loadPartidasTask != before && list.loadPartidasTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
	}

	@Test
	public void refreshShowsNewMatchesAndNeedsTheNetwork() throws Exception {
		String me = signIn(unique("kike"));
		ListadoPartidasActivity list = start();
		assertEquals(0, list.myTurnMatches.size());
		challenge(registerUser(unique("kiko")).getString("uid"), me, true);
		// Kept so that waitForReload can tell the refresh's task apart from the first one.
		LoadPartidasTask before = list.loadPartidasTask;
		list.findViewById(R.id.refreshButton).performClick();
		waitForReload(list, before);
		assertEquals(1, list.myTurnMatches.size());

		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, refresh shows inet_disponible instead of loading.
		shadowOf(cm).setActiveNetworkInfo(null);
		list.findViewById(R.id.refreshButton).performClick();
		assertEquals(list.getString(R.string.inet_disponible), waitForAlert());
	}

	@Test
	public void acceptsOrRejectsAnInvitation() throws Exception {
		String me = signIn(unique("lola"));
		String rival = registerUser(unique("mario")).getString("uid");
		challenge(rival, me, false);
		challenge(rival, me, false);
		ListadoPartidasActivity list = start();
		assertEquals(2, list.invitationMatches.size());

		LoadPartidasTask before = list.loadPartidasTask;
		// Accepting one of the two invitations moves it to my turn after the reload.
		tapRow(list, R.id.hScrollContainerLayout).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(list.getString(R.string.opponent_match_accepted), waitForAlert());
		waitForReload(list, before);
		assertEquals(1, list.myTurnMatches.size());
		assertEquals(1, list.invitationMatches.size());

		before = list.loadPartidasTask;
		// Rejecting the other invitation empties the invitations section, and the rival's newest
		// notification has type 7.
		tapRow(list, R.id.hScrollContainerLayout).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(list.getString(R.string.opponent_match_cancelled), waitForAlert());
		waitForReload(list, before);
		assertEquals(0, list.invitationMatches.size());
		assertEquals(1, list.myTurnMatches.size());
		org.json.JSONArray news = new GameApi().getNotifications(rival).getJSONArray("notificaciones");
		assertEquals(7, news.getJSONObject(news.length() - 1).getInt("notificacion"));
	}

	@Test
	public void acceptingAChallengeThatWasWithdrawnFails() throws Exception {
		String me = signIn(unique("nora"));
		String rival = registerUser(unique("oscar")).getString("uid");
		int id = challenge(rival, me, false);
		ListadoPartidasActivity list = start();
		// Deleted on the server after the list loaded, so the row is still there to tap but
		// accepting it fails.
		new GameApi().deleteUnstartedMatch(id);
		tapRow(list, R.id.hScrollContainerLayout).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(list.getString(R.string.opponent_servers_not_responding), waitForAlert());
	}

	@Test
	public void withdrawsAChallengeISent() throws Exception {
		String me = signIn(unique("pepa"));
		String rival = registerUser(unique("quim")).getString("uid");
		challenge(me, rival, false);
		ListadoPartidasActivity list = start();
		assertEquals(1, list.pendingMatches.size());

		// The negative button leaves the challenge in place.
		tapRow(list, R.id.iScrollContainerLayout).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, list.pendingMatches.size());

		LoadPartidasTask before = list.loadPartidasTask;
		tapRow(list, R.id.iScrollContainerLayout).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(list.getString(R.string.opponent_match_declined), waitForAlert());
		waitForReload(list, before);
		assertEquals(0, list.pendingMatches.size());
	}

	@Test
	public void removesAFinishedMatchFromTheListButNotFromTheServer() throws Exception {
		String me = signIn(unique("vera"));
		String rival = registerUser(unique("walter")).getString("uid");
		int id = challenge(rival, me, true);
		// The surrender ends the match, so it lands among the finished ones.
		new GameApi().surrender(id, 1);
		org.json.JSONArray removedBefore = new org.json.JSONArray();
		// Fills the stored removal list up to its cap with ids starting at 100000.
		for (int i = 0; i < ListadoPartidasActivity.MAX_TERMINADAS_BORRADAS; i++) {
			removedBefore.put(100000 + i);
		}
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("terminadasBorradas", removedBefore.toString()).commit();
		ListadoPartidasActivity list = start();
		assertEquals(1, list.finishedMatches.size());

		tapRow(list, R.id.gScrollContainerLayout).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, list.finishedMatches.size());

		LoadPartidasTask before = list.loadPartidasTask;
		tapRow(list, R.id.gScrollContainerLayout).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForReload(list, before);
		assertEquals(0, list.finishedMatches.size());
		// The newest removal comes first and the oldest one drops off the capped list.
		org.json.JSONArray removed = new org.json.JSONArray(list.preferences.getString("terminadasBorradas", ""));
		assertEquals(ListadoPartidasActivity.MAX_TERMINADAS_BORRADAS, removed.length());
		assertEquals(id, removed.getInt(0));
		// With a cap of N the list held 100000 to 100000+N-1; the new id goes first and the last
		// entry drops off, so 100000+N-2 ends the list.
		assertEquals(100000 + ListadoPartidasActivity.MAX_TERMINADAS_BORRADAS - 2, removed.getInt(removed.length() - 1));
		// The server still has the match; only the local list hides it.
		assertEquals(1, new GameApi().getMatches(me).getJSONArray("partidas").length());
	}

	@Test
	public void theSideMenuLogsOut() throws Exception {
		signIn(unique("rosa"));
		ListadoPartidasActivity list = start();
		ListView menu = (ListView) list.findViewById(R.id.menuList);
		// The side menu starts hidden, and menuButton shows it.
		assertEquals(View.GONE, menu.getVisibility());
		list.findViewById(R.id.menuButton).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());

		// Logout is the last menu item.
		int logout = list.menuItems.size() - 1;
		assertEquals(list.getString(R.string.menu_logout), list.menuItems.get(logout).getName());
		shadowOf(menu).performItemClick(logout);
		assertEquals(LoginActivity.class.getName(), waitForStarted(list).getComponent().getClassName());
		// Logout also clears the stored user.
		assertTrue(new LoginDatabase(list).getUser().isEmpty());
		// The notification poll of the user who left is called off.
		AlarmManager alarms = (AlarmManager) list.getSystemService(Context.ALARM_SERVICE);
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	@Test
	public void notifiesWhatHappenedToTheMatchesOnceEach() throws Exception {
		String me = signIn(unique("sara"));
		String rival = registerUser(unique("teo")).getString("uid");
		ListadoPartidasActivity list = start();
		// Opening the list records today's date under ultimoAcceso.
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
				list.preferences.getString("ultimoAcceso", ""));
		AlarmManager alarms = (AlarmManager) list.getSystemService(Context.ALARM_SERVICE);
		Intent poll = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			// The poll is the alarm that repeats every fifteen minutes; its saved intent carries
			// the user id.
			if (alarm.operation != null && alarm.interval == AlarmManager.INTERVAL_FIFTEEN_MINUTES) {
				poll = shadowOf(alarm.operation).getSavedIntent();
			}
		}
		assertEquals(me, poll.getStringExtra("idUs"));

		challenge(rival, me, false);
		NotificationManager notifications = (NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service is run by hand with the alarm's intent, just as the alarm would run it.
		Robolectric.buildIntentService(ServicioNotificaciones.class, poll).create().get().onHandleIntent(poll);
		Notification shown = shadowOf(notifications).getNotification(0);
		assertEquals("Se ha creado una partida contra Rival" + rival, shadowOf(shown).getContentText().toString());
		assertEquals(ListadoPartidasActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		// Handed out once; a month away brings the reminder instead.
		notifications.cancelAll();
		// An old last access makes the next poll show the reminder, and that poll writes a new
		// last access.
		list.preferences.edit().putString("ultimoAcceso", "2014-01-01").commit();
		Robolectric.buildIntentService(ServicioNotificaciones.class, poll).create().get().onHandleIntent(poll);
		assertEquals("Construidos te extraña", shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
		assertFalse("2014-01-01".equals(list.preferences.getString("ultimoAcceso", "")));
	}

	private static Dialog rater() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The rating dialog is recognised by its rateButton.
			if (dialog.findViewById(R.id.rateButton) != null) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void asksToRateTheAppUntilToldNotTo() throws Exception {
		signIn(unique("ugo"));
		ListadoPartidasActivity list = start();
		Dialog rater = rater();
		rater.findViewById(R.id.rateButton).performClick();
		// Rating opens the app's page through a market: link and stores dontshowagain.
		assertEquals("market://details?id=com.pelvodor.builders", waitForStarted(list).getData().toString());
		assertTrue(list.preferences.getBoolean("dontshowagain", false));

		// Reset so that rater() only sees dialogs from the second start.
		ShadowDialog.reset();
		start();
		assertNull(rater());
	}
}
