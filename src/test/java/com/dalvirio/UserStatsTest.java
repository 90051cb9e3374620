/*
 * Checks how UserStats.summarize turns games won and building counts into a level, the next
 * games-won threshold, a title and a percent. The LEAST table holds, for each level from 2 to 9,
 * the smallest values that reach it. stats() places a row into the constructor's games-won
 * argument and six building arguments, with every other argument at 0.
 */
package com.dalvirio;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pelvodor.builders.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserStatsTest {

    /** The least games won and buildings (cabañas, casas, edificios, rascacielos, iglesias, hospitales) of levels 2 to 9. */
    private static final int[][] LEAST = {
            {2, 1, 1, 0, 0, 0, 0}, {4, 1, 1, 1, 0, 0, 0}, {10, 2, 2, 2, 0, 0, 0}, {18, 4, 4, 2, 1, 0, 0},
            {34, 8, 8, 3, 2, 1, 1}, {65, 15, 15, 10, 7, 5, 5}, {150, 40, 40, 20, 15, 10, 10}, {500, 100, 100, 50, 40, 40, 40}};

    @Test
    public void eachBadgeStartsAtItsThresholdAndOneWinLessGivesTheBadgeBelow() {
        Context context = RuntimeEnvironment.getApplication();
        for (int level = 2; level <= 9; level++) {
            // Cloned because least[0] is decremented below, while LEAST rows are read again by the
            // next iteration and by the final assertion.
            int[] least = LEAST[level - 2].clone();
            StatsSummary reached = stats(least).summarize(context);
            assertEquals(level, reached.level);
            if (level < 9) {
                // limit1 must equal the games won of the next level's row, so level 9, the last
                // row, has nothing to compare with.
                assertEquals(LEAST[level - 1][0], reached.limit1);
            }
            // One game fewer, with buildings still at this level's minimum, drops exactly one
            // level: level 3's {4,1,1,1,...} becomes 3 games won, which only reaches level 2.
            least[0]--;
            assertEquals(level - 1, stats(least).summarize(context).level);
        }
        // A UserStats built with no arguments is the starting point: the lowest title and 0
        // percent.
        StatsSummary first = new UserStats().summarize(context);
        assertEquals(context.getString(R.string.level_benchwarmer), first.title);
        assertEquals(0, first.percent);
        // Halfway to level 2's two games won, with the two other counted criteria at 0: 0.5 / 3.
        assertEquals(17, stats(new int[] {1, 0, 0, 0, 0, 0, 0}).summarize(context).percent);
        assertEquals(context.getString(R.string.level_expert), stats(LEAST[7]).summarize(context).title);
    }

    /**
     * s[0] is the second constructor argument, and s[1] to s[6] fill the six positions just before
     * the last.
     */
    private static UserStats stats(int[] s) {
        return new UserStats(0, s[0], 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                s[1], s[2], s[3], s[4], s[5], s[6], 0);
    }
}
