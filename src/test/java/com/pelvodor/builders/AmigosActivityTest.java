package com.pelvodor.builders;

import static com.pelvodor.builders.SeleccionOponenteActivityTest.newMatchScreen;
import static com.pelvodor.builders.SeleccionOponenteActivityTest.newUser;
import static com.pelvodor.builders.SeleccionOponenteActivityTest.runTasksInSettleAndSignTheApp;
import static com.pelvodor.builders.SeleccionOponenteActivityTest.settle;
import static com.pelvodor.builders.SeleccionOponenteActivityTest.tap;
import static com.pelvodor.builders.SeleccionOponenteActivityTest.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AmigosActivityTest {

    private SeleccionOponenteActivity newMatch;
    private Intent friendsIntent;
    private ActivityController<AmigosActivity> friends;

    @Before
    public void setUp() {
        runTasksInSettleAndSignTheApp();
    }

    /** Opens the friends screen from the new-match screen's left choice, as user uid. */
    private AmigosActivity openFriends(String uid, String name) {
        newMatch = newMatchScreen(uid, name).get();
        tap(newMatch.findViewById(R.id.ImageView3));
        friendsIntent = shadowOf(newMatch).getNextStartedActivity();
        friends = Robolectric.buildActivity(AmigosActivity.class, friendsIntent).setup();
        settle();
        return friends.get();
    }

    @After
    public void closeTheScreenAndFacebook() {
        if (friends != null) {
            friends.pause().stop().destroy();
        }
        Session.getActiveSession().closeAndClearTokenInformation();
        settle();
        System.clearProperty("facebook.user");
        System.clearProperty("facebook.friends");
        System.clearProperty("facebook.invite");
    }

    /** The friends screen in Facebook mode, for a user already signed in to Facebook as facebookId. */
    private AmigosActivity openFacebookMode(String uid, String facebookId) {
        System.setProperty("facebook.user", facebookId + ":Face " + facebookId);
        Session.getActiveSession().open();
        AmigosActivity screen = openFriends(uid, "Yo");
        screen.findViewById(R.id.viewSelector).performClick();
        settle();
        return screen;
    }

    private static ListView list(Activity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    /** The text of view id in row position of the list. */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void search(AmigosActivity screen, String text) {
        EditText box = (EditText) screen.findViewById(R.id.input_lookup_email);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** Taps row position of the list and answers yes in the dialog it opens. */
    private static void challengeRow(ListView list, int position) {
        list.getAdapter().getView(position, null, list).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static JSONObject onlyMatch(String uid) throws Exception {
        JSONArray matches = new GameApi().getMatches(uid).getJSONArray("partidas");
        assertEquals(1, matches.length());
        return matches.getJSONObject(0);
    }

    private static String shownMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void recentOpponentsAreListed() throws Exception {
        String rivalName = unique("Rival");
        String rival = newUser(rivalName);
        String me = newUser(unique("Reciente"));
        new GameApi().createChallengeMatch("Reciente", me, rivalName, rival, "", "", "", "", "ES");

        AmigosActivity screen = openFriends(me, "Reciente");

        assertEquals(1, list(screen, R.id.list).getAdapter().getCount());
        assertEquals(rivalName, rowText(list(screen, R.id.list), 0, R.id.player_name));
        // Without Facebook no progress dialog is left on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void searchFindsPlayersByNameOrEmailAndSaysWhenNoneMatch() throws Exception {
        String wanted = unique("Buscada");
        newUser(wanted);
        AmigosActivity screen = openFriends(newUser(unique("Buscador")), "Buscador");

        search(screen, wanted.toUpperCase());
        assertEquals(1, list(screen, R.id.list).getAdapter().getCount());
        search(screen, wanted + "@correo.es");
        assertEquals(wanted, rowText(list(screen, R.id.list), 0, R.id.player_name));
        search(screen, "nadie-se-llama-asi");

        assertEquals(0, list(screen, R.id.list).getAdapter().getCount());
        assertEquals(screen.getString(R.string.resultado_busqueda), shownMessage());
        int saying = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            saying += dialog.isShowing() && screen.getString(R.string.resultado_busqueda)
                    .equals(shadowOf((AlertDialog) dialog).getMessage().toString()) ? 1 : 0;
        }
        assertEquals(1, saying);
    }

    @Test
    public void challengingAListedPlayerClosesWithOkAndTheRivalIsInvited() throws Exception {
        String rivalName = unique("Retada");
        String rival = newUser(rivalName);
        String me = newUser(unique("Retadora"));
        AmigosActivity screen = openFriends(me, "Retadora");
        search(screen, rivalName);

        challengeRow(list(screen, R.id.list), 0);

        assertTrue(screen.isFinishing());
        shadowOf(newMatch).receiveResult(friendsIntent, shadowOf(screen).getResultCode(), new Intent());
        assertTrue(newMatch.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(newMatch).getResultCode());
        JSONObject invitation = onlyMatch(rival);
        assertEquals(4, invitation.getInt("EstadoPartida"));
        assertEquals(rival, invitation.getString("idUs1"));
        assertEquals(me, invitation.getString("idUs2"));
    }

    @Test
    public void challengingWithoutNetworkSaysSoAndSendsNothing() throws Exception {
        String rivalName = unique("Desconectada");
        String rival = newUser(rivalName);
        AmigosActivity screen = openFriends(newUser(unique("SinRed")), "SinRed");
        search(screen, rivalName);
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        challengeRow(list(screen, R.id.list), 0);

        assertEquals(screen.getString(R.string.error_connection), shownMessage());
        assertFalse(screen.isFinishing());
        assertEquals(0, new GameApi().getMatches(rival).getJSONArray("partidas").length());
    }

    @Test
    public void facebookLoginLinksTheAccountListsFriendsWhoPlayAndChallengesOne() throws Exception {
        String myFacebookId = String.valueOf(System.nanoTime());
        String friendFacebookId = myFacebookId + "1";
        String friend = newUser(unique("Amiga"));
        new GameApi().linkFacebookWithName(friend, friendFacebookId, "Amiga Face");
        String me = newUser(unique("Yo"));
        System.setProperty("facebook.user", myFacebookId + ":Yo Face");
        System.setProperty("facebook.friends", friendFacebookId + ":Amiga Face," + myFacebookId + "2:Sin Cuenta");
        AmigosActivity screen = openFriends(me, "Yo");

        screen.findViewById(R.id.viewSelector).performClick();
        settle();
        assertTrue(screen.tabFragments[0].isVisible());
        screen.findViewById(R.id.login_button).performClick();
        settle();
        // The Facebook login screen returns: this one pauses and resumes.
        friends.pause().resume();
        settle();

        assertTrue(screen.tabFragments[1].isVisible());
        assertEquals(me, new GameApi().loginFacebook(myFacebookId).getString("uid"));
        ListView playing = list(screen, R.id.friends_list);
        assertEquals(1, playing.getAdapter().getCount());
        assertEquals("Amiga Face", rowText(playing, 0, R.id.friendName));
        challengeRow(playing, 0);
        assertTrue(screen.isFinishing());
        assertEquals(me, onlyMatch(friend).getString("idUs2"));
    }

    @Test
    public void reachingThreeInvitesUnlocksTheReward() throws Exception {
        String me = newUser(unique("Invita"));
        AmigosActivity screen = openFacebookMode(me, String.valueOf(System.nanoTime()));
        int coins = new GameApi().getMatches(me).getInt("monedas");
        TextView progress = (TextView) screen.findViewById(R.id.invite_count);

        System.setProperty("facebook.invite", "11");
        screen.findViewById(R.id.invite_button).performClick();
        settle();
        assertTrue(progress.getText().toString().contains(" 2 "));
        System.setProperty("facebook.invite", "12,13");
        screen.findViewById(R.id.invite_button).performClick();
        settle();

        assertEquals(screen.getString(R.string.invite_success), progress.getText().toString());
        assertTrue(new GameApi().getMatches(me).getInt("monedas") > coins);
    }

    @Test
    public void logoutFromTabTwoUnlinksTheAccountAndShowsTheLoginAgain() throws Exception {
        String me = newUser(unique("Sale"));
        String facebookId = String.valueOf(System.nanoTime());
        AmigosActivity screen = openFacebookMode(me, facebookId);
        assertEquals(me, new GameApi().loginFacebook(facebookId).getString("uid"));

        RoboMenu menu = new RoboMenu(screen);
        screen.onPrepareOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.getItem(0));
        settle();
        assertTrue(screen.tabFragments[2].isVisible());
        screen.findViewById(R.id.logout_button).performClick();
        settle();

        assertTrue(screen.tabFragments[0].isVisible());
        assertFalse(screen.tabFragments[2].isVisible());
        assertEquals(0, new GameApi().loginFacebook(facebookId).getInt("success"));
    }
}
