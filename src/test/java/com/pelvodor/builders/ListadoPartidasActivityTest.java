package com.pelvodor.builders;

import static com.pelvodor.builders.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvirio.GameApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListadoPartidasActivityTest {

	@After
	public void tearDown() {
		closeAll();
	}

	/** The launcher, as the manifest names it, on a fresh start. */
	static ListadoPartidasActivity start() throws Exception {
		ListadoPartidasActivity list = launch(ListadoPartidasActivity.class, new Intent());
		waitFor(() -> list.loadPartidasTask != null && list.loadPartidasTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
		return list;
	}

	@Test
	public void withNoStoredUserTheStartOpensTheLoginScreen() throws Exception {
		// Like the system, the test does not resume an activity that finished in onCreate.
		ListadoPartidasActivity list = Robolectric.buildActivity(ListadoPartidasActivity.class).create().get();
		assertEquals(LoginActivity.class.getName(), waitForStarted(list).getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void showsTheMatchesOfTheStoredUserInTheirSections() throws Exception {
		String me = signIn(unique("hugo"));
		String rival = registerUser(unique("ines")).getString("uid");
		String other = registerUser(unique("juan")).getString("uid");
		GameApi api = new GameApi();
		api.createMatch(Integer.parseInt(me), "ES");            // waiting for an opponent: my turn
		api.createMatch(Integer.parseInt(rival), "ES");         // the rival joins it as player 2... 
		api.createMatch(Integer.parseInt(rival), "ES");         // ...and opens one of its own
		api.createMatch(Integer.parseInt(me), "ES");            // which I join: the rival moves first
		api.createChallengeMatch("yo", me, "otro", other, "", "", "", "", "ES");    // other challenges me
		api.createChallengeMatch("otro", other, "yo", me, "", "", "", "", "ES");    // I challenge other

		ListadoPartidasActivity list = start();
		assertEquals(1, list.myTurnMatches.size());
		assertEquals(1, list.theirTurnMatches.size());
		assertEquals(1, list.invitationMatches.size());
		assertEquals(1, list.pendingMatches.size());
		assertEquals(0, list.finishedMatches.size());
		assertEquals(100, list.responseNumber);
		assertEquals(1, ((LinearLayout) list.findViewById(R.id.eScrollContainerLayout)).getChildCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.theirTurnHeader).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.finishedHeader).getVisibility());
		View invitation = ((LinearLayout) list.findViewById(R.id.hScrollContainerLayout)).getChildAt(0);
		assertEquals("Otro", ((TextView) invitation.findViewById(R.id.tvItemMatchNombre)).getText().toString());
	}
}
