package com.pelvodor.builders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalvirio.GameApi;
import com.dalvirio.UserStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    @Test
    public void listsPlayersByPointsWithTheUsersOwnRowHighlighted() throws Exception {
        String uid = new GameApi().register("Rita Ranking", "rita@ranking.es", "secreto1").getString("uid");
        RankingActivity ranking = open(uid);
        waitFor(() -> !ranking.progressDialog.isShowing());

        ListAdapter rows = ranking.rankingList.getAdapter();
        int own = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, ranking.rankingList);
            int position = Integer.parseInt(((TextView) row.findViewById(R.id.ranking_position)).getText().toString());
            assertEquals(ranking.players.get(0).getPosition() + i, position);
            assertTrue(i == 0 || ranking.players.get(i - 1).getScore() >= ranking.players.get(i).getScore());
            if (ranking.players.get(i).getUid().equals(uid)) {
                own = i;
                assertEquals("Rita Ranking", ((TextView) row.findViewById(R.id.ranking_name)).getText().toString());
                assertEquals("0 puntos", ((TextView) row.findViewById(R.id.ranking_score)).getText().toString());
                assertEquals(ranking.getResources().getColor(R.color.ranking_propio),
                        ((ColorDrawable) row.findViewById(R.id.ranking_row).getBackground()).getColor());
            }
        }
        assertTrue(own >= 0);

        ranking.findViewById(R.id.back).performClick();
        assertTrue(ranking.isFinishing());
    }

    @Test
    public void aFailedReplyShowsTheErrorMessage() {
        RankingActivity ranking = open("999999");
        waitFor(() -> !ranking.progressDialog.isShowing());

        assertEquals(ranking.getString(R.string.error_consolidation),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private static RankingActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class)
                .putExtra("idUs", uid).putExtra("nombre", "").putExtra("facebookid", "").putExtra("facebookname", "")
                .putExtra("tablaUserEstad", new UserStats());
        return Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
