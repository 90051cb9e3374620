/*
 * Checks RankingActivity, opened both from the games-list tile and from an intent built by hand.
 * The first test gives a new user one win worth 30 points and waits for the ranking table to load.
 * It then renders every adapter row and compares it with the activity's players list. The second
 * test expects the error alert for a failed reply. tap and chooseMenuEntry come from
 * PerfilActivityTest.
 */
package com.pelvodor.builders;

import static com.pelvodor.builders.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalvirio.GameApi;
import com.dalvirio.UserStats;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

	@After
	public void tearDown() {
		closeAll();
	}

	@Test
	public void theRankingTileListsPlayersByPointsWithTheUsersOwnRowHighlighted() throws Exception {
		String name = unique("rita");
		String uid = signIn(name);
		// The user wins a match (the rival surrenders): 30 points.
		new GameApi().surrender(ListadoPartidasActivityTest.challenge(registerUser(unique("rival")).getString("uid"), uid, true), 2);
		ListadoPartidasActivity list = ListadoPartidasActivityTest.start();
		PerfilActivityTest.tap(list.findViewById(R.id.relativePatateRanking));
		RankingActivity ranking = open(waitForStarted(list));
		waitFor(() -> ranking.rankingTable != null);

		ListAdapter rows = ranking.rankingList.getAdapter();
		// own stays -1 unless some row belongs to the user, so the check after the loop fails when
		// the user is missing from the list.
		int own = -1;
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row is built fresh from the adapter, with no recycled view.
			View row = rows.getView(i, null, ranking.rankingList);
			int position = Integer.parseInt(((TextView) row.findViewById(R.id.ranking_position)).getText().toString());
			// Positions follow on from the first player's without gaps: if players.get(0) is at
			// position 5, row 2 must read 7. Scores must never rise from one row to the next.
			assertEquals(ranking.players.get(0).getPosition() + i, position);
			assertTrue(i == 0 || ranking.players.get(i - 1).getScore() >= ranking.players.get(i).getScore());
			if (ranking.players.get(i).getUid().equals(uid)) {
				own = i;
				assertEquals(name, ((TextView) row.findViewById(R.id.ranking_name)).getText().toString());
				assertEquals("30 " + ranking.getString(R.string.sabiduria_magnifica),
						((TextView) row.findViewById(R.id.ranking_score)).getText().toString());
				// Only the user's own row is checked for the ranking_propio background colour,
				// along with its name and the 30-point score label.
				assertEquals(ranking.getResources().getColor(R.color.ranking_propio),
						((ColorDrawable) row.findViewById(R.id.ranking_row).getBackground()).getColor());
			}
		}
		assertTrue(own >= 0);

		ranking.findViewById(R.id.back).performClick();
		assertTrue(ranking.isFinishing());
		assertEquals(RankingActivity.class.getName(),
				PerfilActivityTest.chooseMenuEntry(list, R.string.menu_ranking).getComponent().getClassName());
	}

	@Test
	public void aFailedReplyShowsTheErrorMessage() throws Exception {
		// With a user id of 999999 and an empty UserStats, the reply fails and the screen must
		// show error_consolidation.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class).putExtra("idUs", "999999")
				.putExtra("tablaUserEstad", new UserStats());
		RankingActivity ranking = launch(RankingActivity.class, intent);

		assertEquals(ranking.getString(R.string.error_consolidation), waitForAlert());
	}
}
