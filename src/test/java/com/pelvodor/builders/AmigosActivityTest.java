/*
 * Drives the friends screen, AmigosActivity, through a shared NewMatchFlow: a new user signs in,
 * opens the new-match screen and then the friends screen, and flow.settle() follows each action so
 * pending work finishes before anything is asserted. Results are checked both on screen and on the
 * server through GameApi. Facebook logins, friends and invites are set up beforehand through the
 * facebook.user, facebook.friends and facebook.invite system properties.
 */
package com.pelvodor.builders;

import static com.pelvodor.builders.AppTestSupport.registerUser;
import static com.pelvodor.builders.AppTestSupport.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvirio.GameApi;
import com.facebook.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AmigosActivityTest {

	/**
	 * One flow per test instance; tearDown closes it after every test.
	 */
	private final NewMatchFlow flow = new NewMatchFlow();

	@After
	public void tearDown() {
		flow.close();
	}

	/** Signs in a new user, goes from the games list to the friends screen and returns it. */
	private AmigosActivity openFriends(String name) throws Exception {
		flow.start(name);
		flow.openNewMatch();
		return flow.openFriends();
	}

	/** The friends screen in Facebook mode, for a new user already signed in to Facebook as facebookId. */
	private AmigosActivity openFacebookMode(String name, String facebookId) throws Exception {
		// Set before the session is opened so the session belongs to this user; the value is the
		// id and a display name joined by a colon.
		System.setProperty("facebook.user", facebookId + ":Face " + facebookId);
		Session.getActiveSession().open();
		AmigosActivity screen = openFriends(name);
		// viewSelector switches the screen to its Facebook mode, and settle lets that switch
		// finish.
		screen.findViewById(R.id.viewSelector).performClick();
		flow.settle();
		return screen;
	}

	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	/** The text of view id in row position of the list. */
	private static String rowText(ListView list, int position, int id) {
		// Builds a fresh row view from the adapter, so the text can be read without the list being
		// laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private void search(AmigosActivity screen, String text) {
		EditText box = (EditText) screen.findViewById(R.id.input_lookup_email);
		box.setText(text);
		// The search runs through the keyboard's search action, the same way a user pressing
		// search would trigger it.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		flow.settle();
	}

	/** Taps row position of the list and answers yes in the dialog it opens. */
	private void challengeRow(ListView list, int position) {
		list.getAdapter().getView(position, null, list).performClick();
		// This takes the most recent alert, so no other dialog may open between the tap and this
		// line.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		flow.settle();
	}

	private static JSONObject onlyMatch(String uid) throws Exception {
		// Exactly one match is required, so the object returned is the one the test created.
		JSONArray matches = new GameApi().getMatches(uid).getJSONArray("partidas");
		assertEquals(1, matches.length());
		return matches.getJSONObject(0);
	}

	/** How many message dialogs on screen say that text. */
	private static int showing(String text) {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only alerts still showing are counted, so alerts already dismissed are not counted
			// again.
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& text.equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void recentOpponentsAreListed() throws Exception {
		String rivalName = unique("rival");
		String rival = registerUser(rivalName).getString("uid");
		String name = unique("reciente");
		String me = flow.start(name);
		// The match is created on the server before the screen opens, so the list has to come from
		// the user's past matches.
		new GameApi().createChallengeMatch(name, me, rivalName, rival, "", "", "", "", "ES");
		flow.openNewMatch();
		AmigosActivity screen = flow.openFriends();

		assertEquals(1, list(screen, R.id.list).getAdapter().getCount());
		assertEquals(rivalName, rowText(list(screen, R.id.list), 0, R.id.player_name));
		// Without Facebook no progress dialog is left on screen.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
		}
	}

	@Test
	public void searchFindsPlayersByNameOrEmailAndSaysWhenNoneMatch() throws Exception {
		String wanted = unique("buscada");
		registerUser(wanted);
		AmigosActivity screen = openFriends(unique("buscador"));

		// The upper-cased name checks that search ignores case; the email form then finds the same
		// player by address.
		search(screen, wanted.toUpperCase());
		assertEquals(1, list(screen, R.id.list).getAdapter().getCount());
		search(screen, wanted + "@ejemplo.es");
		assertEquals(wanted, rowText(list(screen, R.id.list), 0, R.id.player_name));
		// A term that matches no user empties the list and leaves exactly one showing
		// resultado_busqueda alert.
		search(screen, "nadie-se-llama-asi");

		assertEquals(0, list(screen, R.id.list).getAdapter().getCount());
		assertEquals(1, showing(screen.getString(R.string.resultado_busqueda)));
	}

	@Test
	public void challengingAListedPlayerShowsThePendingChallengeBackOnTheList() throws Exception {
		String rivalName = unique("retada");
		String rival = registerUser(rivalName).getString("uid");
		AmigosActivity screen = openFriends(unique("retadora"));
		search(screen, rivalName);

		challengeRow(list(screen, R.id.list), 0);

		// A confirmed challenge finishes the friends screen; new match then finishes with
		// RESULT_OK, and the list shows one pending match whose player 1 is the rival.
		assertTrue(screen.isFinishing());
		flow.backOnNewMatch();
		assertTrue(flow.newMatch.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(flow.newMatch).getResultCode());
		ListadoPartidasActivity list = flow.backOnTheList();
		assertEquals(1, list.pendingMatches.size());
		assertEquals(rival, list.pendingMatches.get(0).getPlayer1Id());
		JSONObject invitation = onlyMatch(rival);
		// The rival's stored match has EstadoPartida 4 and has the challenger under idUs2.
		assertEquals(4, invitation.getInt("EstadoPartida"));
		assertEquals(screen.userId, invitation.getString("idUs2"));
	}

	@Test
	public void challengingWithoutNetworkSaysSoAndSendsNothing() throws Exception {
		String rivalName = unique("desconectada");
		String rival = registerUser(rivalName).getString("uid");
		AmigosActivity screen = openFriends(unique("sinred"));
		search(screen, rivalName);
		// The network is removed only after the search, so only the challenge meets the missing
		// connection.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		challengeRow(list(screen, R.id.list), 0);

		assertEquals(1, showing(screen.getString(R.string.error_connection)));
		assertFalse(screen.isFinishing());
		// The rival has no matches, so nothing was created on the server.
		assertEquals(0, new GameApi().getMatches(rival).getJSONArray("partidas").length());
	}

	@Test
	public void facebookLoginLinksTheAccountListsFriendsWhoPlayAndChallengesOne() throws Exception {
		// nanoTime keeps Facebook ids apart between runs; the friend's id adds a digit, so the two
		// ids never match.
		String myFacebookId = String.valueOf(System.nanoTime());
		String friendFacebookId = myFacebookId + "1";
		String friend = registerUser(unique("amiga")).getString("uid");
		new GameApi().linkFacebookWithName(friend, friendFacebookId, "Amiga Face");
		System.setProperty("facebook.user", myFacebookId + ":Yo Face");
		// Two Facebook friends, only one of them linked to a game account, so the list of friends
		// who play must hold just that one.
		System.setProperty("facebook.friends", friendFacebookId + ":Amiga Face," + myFacebookId + "2:Sin Cuenta");
		AmigosActivity screen = openFriends(unique("yo"));

		screen.findViewById(R.id.viewSelector).performClick();
		flow.settle();
		// Before the Facebook login, tab 0 (the login tab) is the one showing.
		assertTrue(screen.tabFragments[0].isVisible());
		screen.findViewById(R.id.login_button).performClick();
		flow.settle();
		// The Facebook login screen returns: this one pauses and resumes.
		flow.friends.pause().resume();
		flow.settle();

		assertTrue(screen.tabFragments[1].isVisible());
		// loginFacebook with this Facebook id now returns this screen's user, which shows the
		// login linked the two accounts.
		assertEquals(screen.userId, new GameApi().loginFacebook(myFacebookId).getString("uid"));
		ListView playing = list(screen, R.id.friends_list);
		assertEquals(1, playing.getAdapter().getCount());
		assertEquals("Amiga Face", rowText(playing, 0, R.id.friendName));
		challengeRow(playing, 0);
		assertTrue(screen.isFinishing());
		JSONObject invitation = onlyMatch(friend);
		assertEquals(screen.userId, invitation.getString("idUs2"));
		// The invitation carries both the challenger's game id and their Facebook id.
		assertEquals(myFacebookId, invitation.getString("facebookid2"));
	}

	@Test
	public void reachingThreeInvitesUnlocksTheReward() throws Exception {
		AmigosActivity screen = openFacebookMode(unique("invita"), String.valueOf(System.nanoTime()));
		int coins = new GameApi().getMatches(screen.userId).getInt("monedas");
		TextView progress = (TextView) screen.findViewById(R.id.invite_count);

		// facebook.invite lists the invited ids separated by commas: one invite first, then two
		// more, three in all.
		System.setProperty("facebook.invite", "11");
		screen.findViewById(R.id.invite_button).performClick();
		flow.settle();
		// After one of the three invites, the progress text contains 2.
		assertTrue(progress.getText().toString().contains(" 2 "));
		System.setProperty("facebook.invite", "12,13");
		screen.findViewById(R.id.invite_button).performClick();
		flow.settle();

		assertEquals(screen.getString(R.string.invite_success), progress.getText().toString());
		// The coin count is compared with the value read before inviting, so any rise passes,
		// whatever its size.
		assertTrue(new GameApi().getMatches(screen.userId).getInt("monedas") > coins);
	}

	@Test
	public void friendsTabTasksThatFinishAfterTheTabIsGoneEndQuietly() throws Exception {
		flow.start(unique("sefue"));
		// The dialog count is taken before the tasks run, so any dialog they show would change it.
		int dialogs = ShadowDialog.getShownDialogs().size();
		// This SelectionFragment is never attached to an activity, so both tasks finish for a tab
		// that is not there.
		SelectionFragment gone = new SelectionFragment();
		AddCoinsTask coins = new AddCoinsTask(gone);
		coins.execute(new String[0]);
		FriendsLoadTask friends = new FriendsLoadTask(gone);
		friends.execute(new String[] {"1"});
		flow.settle();

		// The coins task yields null, and neither task shows a dialog.
		assertNull(coins.get());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void logoutFromTabTwoUnlinksTheAccountAndShowsTheLoginAgain() throws Exception {
		String facebookId = String.valueOf(System.nanoTime());
		AmigosActivity screen = openFacebookMode(unique("sale"), facebookId);
		assertEquals(screen.userId, new GameApi().loginFacebook(facebookId).getString("uid"));

		// The screen fills the menu itself; item 0, as the next assertion shows, opens tab 2.
		RoboMenu menu = new RoboMenu(screen);
		screen.onPrepareOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.getItem(0));
		flow.settle();
		assertTrue(screen.tabFragments[2].isVisible());
		screen.findViewById(R.id.logout_button).performClick();
		flow.settle();

		assertTrue(screen.tabFragments[0].isVisible());
		assertFalse(screen.tabFragments[2].isVisible());
		// success 0 means the Facebook id no longer logs in, so the link was removed on the
		// server.
		assertEquals(0, new GameApi().loginFacebook(facebookId).getInt("success"));
	}
}
