/*
 * Holds a player's lifetime counts, from matches and wins to buildings of six kinds, and turns
 * them into a level summary. Counts come in through the constructor and leave through getters, and
 * nothing in the class writes a field afterwards. summarize tests seven of the counts against
 * tiers from level 9 down to 2, falling back to level 1. It takes the first tier the player meets,
 * stores the next tier's thresholds as targets, and reports progress towards them as an average of
 * capped ratios.
 */
package com.dalvirio;

import android.content.Context;

import com.pelvodor.builders.R;

import java.io.Serializable;

public final class UserStats implements Serializable {
    private int matchesPlayed,
                gamesWon,
                prophetTotal,
                prophetWins,
                familyTotal,
                familyWins,
                builderTotal,
                builderWins,
                magoTotal,
                magoWins,
                total1,
                wins1,
                total2,
                wins2,
                total3,
                wins3,
                total4,
                wins4,
                total5,
                wins5,
                total6,
                wins6,
                total7,
                wins7,
                total8,
                wins8,
                starTotal,
                starWins,
                huts,
                houses,
                buildings,
                skyscrapers,
                churches,
                hospitals,
                points;

    /**
     * Leaves every count at 0. summarize on such an instance yields level 1 with percent 0, since
     * every tier above it goes unmet and each ratio is 0.
     */
    public UserStats() {}

    /**
     * Arguments go by position into the fields, in declaration order. Since all are int, a
     * swapped pair still compiles.
     */
    public UserStats(final int matchesPlayed, final int gamesWon, final int prophetTotal,
                     final int prophetWins, final int familyTotal, final int familyWins,
                     final int builderTotal, final int builderWins, final int magoTotal,
                     final int magoWins, final int total1, final int wins1, final int total2,
                     final int wins2, final int total3, final int wins3, final int total4,
                     final int wins4, final int total5, final int wins5, final int total6,
                     final int wins6, final int total7, final int wins7, final int total8,
                     final int wins8, final int starTotal, final int starWins, final int huts,
                     final int houses, final int buildings, final int skyscrapers,
                     final int churches, final int hospitals, final int points) {
        super();
        this.matchesPlayed = matchesPlayed;
        this.gamesWon = gamesWon;
        this.prophetTotal = prophetTotal;
        this.prophetWins = prophetWins;
        this.familyTotal = familyTotal;
        this.familyWins = familyWins;
        this.builderTotal = builderTotal;
        this.builderWins = builderWins;
        this.magoTotal = magoTotal;
        this.magoWins = magoWins;
        this.total1 = total1;
        this.wins1 = wins1;
        this.total2 = total2;
        this.wins2 = wins2;
        this.total3 = total3;
        this.wins3 = wins3;
        this.total4 = total4;
        this.wins4 = wins4;
        this.total5 = total5;
        this.wins5 = wins5;
        this.total6 = total6;
        this.wins6 = wins6;
        this.total7 = total7;
        this.wins7 = wins7;
        this.total8 = total8;
        this.wins8 = wins8;
        this.starTotal = starTotal;
        this.starWins = starWins;
        this.huts = huts;
        this.houses = houses;
        this.buildings = buildings;
        this.skyscrapers = skyscrapers;
        this.churches = churches;
        this.hospitals = hospitals;
        this.points = points;
    }

    /**
     * starTotal and starWins are only stored and returned, and summarize ignores them.
     */
    public final int getStarTotal() {
        return starTotal;
    }

    public final int getStarWins() {
        return starWins;
    }

    public final int getHuts() {
        return huts;
    }

    public final int getHouses() {
        return houses;
    }

    public final int getBuildings() {
        return buildings;
    }

    public final int getSkyscrapers() {
        return skyscrapers;
    }

    public final int getChurches() {
        return churches;
    }

    public final int getHospitals() {
        return hospitals;
    }

    /**
     * points plays no part in summarize, so a high point count alone does not raise the level.
     */
    public final int getPoints() {
        return points;
    }

    public final int getMatchesPlayed() {
        return matchesPlayed;
    }

    /**
     * Only gamesWon and the six building counts (huts to hospitals) affect the result. context
     * must be non-null, because every branch reads its title from its resources.
     */
    public final StatsSummary summarize(final Context context) {
        // The title, level, seven limits and percent are assigned directly to the summary's fields
        // below. Level 9 sets no limits, so at that level they keep whatever StatsSummary starts
        // with.
        final StatsSummary summary = new StatsSummary();

        // Tiers are tried from the top, and the first whose seven conditions all hold decides the
        // level. For example, 600 wins with 90 huts misses this tier on huts alone and drops to
        // the next check.
        if ( gamesWon >= 500 && huts >= 100 && houses >= 100 && buildings >= 50 && skyscrapers >= 40 && churches >= 40 && hospitals >= 40 ) {
            summary.title = context.getResources().getString(R.string.level_expert);
            summary.level = 9;
        } else if ( gamesWon >= 150 && huts >= 40 && houses >= 40 && buildings >= 20 && skyscrapers >= 15 && churches >= 10 && hospitals >= 10 ) {
            summary.title = context.getResources().getString(R.string.level_organized);
            summary.level = 8;
            // Each tier's limits are the thresholds of the tier above, so limit1 to limit7 are the
            // targets for the next level. Here they equal the level 9 conditions.
            summary.limit1 = 500;
            summary.limit2 = 100;
            summary.limit3 = 100;
            summary.limit4 = 50;
            summary.limit5 = 40;
            summary.limit6 = 40;
            summary.limit7 = 40;
        } else if ( gamesWon >= 65 && huts >= 15 && houses >= 15 && buildings >= 10 && skyscrapers >= 7 && churches >= 5 && hospitals >= 5 ) {
            summary.title = context.getResources().getString(R.string.level_managed);
            summary.level = 7;
            summary.limit1 = 150;
            summary.limit2 = 40;
            summary.limit3 = 40;
            summary.limit4 = 20;
            summary.limit5 = 15;
            summary.limit6 = 10;
            summary.limit7 = 10;
        } else if ( gamesWon >= 34 && huts >= 8 && houses >= 8 && buildings >= 3 && skyscrapers >= 2 && churches > 0 && hospitals > 0 ) {
            summary.title = context.getResources().getString(R.string.level_captain);
            summary.level = 6;
            summary.limit1 = 65;
            summary.limit2 = 15;
            summary.limit3 = 15;
            summary.limit4 = 10;
            summary.limit5 = 7;
            summary.limit6 = 5;
            summary.limit7 = 5;
        } else if ( gamesWon >= 18 && huts >= 4 && houses >= 4 && buildings >= 2 && skyscrapers > 0 && churches >= 0 && hospitals >= 0 ) {
            summary.title = context.getResources().getString(R.string.level_team_player);
            summary.level = 5;
            // For counts, a condition written as > 0 is the same as >= 1, which is why these
            // limits set 1 for churches and hospitals to match level 6.
            summary.limit1 = 34;
            summary.limit2 = 8;
            summary.limit3 = 8;
            summary.limit4 = 3;
            summary.limit5 = 2;
            summary.limit6 = 1;
            summary.limit7 = 1;
        } else if ( gamesWon >= 10 && huts >= 2 && houses >= 2 && buildings >= 2 && skyscrapers >= 0 && churches >= 0 && hospitals >= 0 ) {
            summary.title = context.getResources().getString(R.string.level_leader);
            summary.level = 4;
            summary.limit1 = 18;
            summary.limit2 = 4;
            summary.limit3 = 4;
            summary.limit4 = 2;
            summary.limit5 = 1;
            summary.limit6 = 0;
            summary.limit7 = 0;
        } else if ( gamesWon >= 4 && huts > 0 && houses > 0 && buildings > 0 && skyscrapers >= 0 && churches >= 0 && hospitals >= 0 ) {
            summary.title = context.getResources().getString(R.string.level_student);
            summary.level = 3;
            summary.limit1 = 10;
            summary.limit2 = 2;
            summary.limit3 = 2;
            summary.limit4 = 2;
            summary.limit5 = 0;
            summary.limit6 = 0;
            summary.limit7 = 0;
        } else if ( gamesWon >= 2 && huts > 0 && houses > 0 && buildings >= 0 && skyscrapers >= 0 && churches >= 0 && hospitals >= 0 ) {
            summary.title = context.getResources().getString(R.string.level_waterboy);
            summary.level = 2;
            summary.limit1 = 4;
            summary.limit2 = 1;
            summary.limit3 = 1;
            summary.limit4 = 1;
            summary.limit5 = 0;
            summary.limit6 = 0;
            summary.limit7 = 0;
        } else {
            // Reached when level 2 fails, that is with fewer than 2 wins, no huts or no houses.
            // The limits 2, 1 and 1 are level 2's needs.
            summary.title = context.getResources().getString(R.string.level_benchwarmer);
            summary.level = 1;
            summary.limit1 = 2;
            summary.limit2 = 1;
            summary.limit3 = 1;
            summary.limit4 = 0;
            summary.limit5 = 0;
            summary.limit6 = 0;
            summary.limit7 = 0;
        }

        // Guards the division by a zero limit, which yields a ratio of 0 instead.
        final float s1 = summary.limit1 == 0 ? 0 : (float) gamesWon / summary.limit1;
        // Casting to float keeps the fraction, whereas int division would make 5 huts over a limit
        // of 8 come out as 0 rather than 0.625.
        final float s2 = summary.limit2 == 0 ? 0 : (float) huts / summary.limit2;
        final float s3 = summary.limit3 == 0 ? 0 : (float) houses / summary.limit3;
        final float s4 = summary.limit4 == 0 ? 0 : (float) buildings / summary.limit4;
        final float s5 = summary.limit5 == 0 ? 0 : (float) skyscrapers / summary.limit5;
        final float s6 = summary.limit6 == 0 ? 0 : (float) churches / summary.limit6;
        final float s7 = summary.limit7 == 0 ? 0 : (float) hospitals / summary.limit7;

        float percentSum = 0;

        // Capping at 1 means a surplus in one count, such as 600 wins against a limit of 500, adds
        // 1 rather than 1.2 and cannot offset a shortfall elsewhere.
        final float normalizedS1 = (s1 > 1 ? 1 : s1 );
        final float normalizedS2 = (s2 > 1 ? 1 : s2 );
        final float normalizedS3 = (s3 > 1 ? 1 : s3 );
        final float normalizedS4 = (s4 > 1 ? 1 : s4 );
        final float normalizedS5 = (s5 > 1 ? 1 : s5 );
        final float normalizedS6 = (s6 > 1 ? 1 : s6 );
        final float normalizedS7 = (s7 > 1 ? 1 : s7 );

        // For non-negative counts each term lies from 0 to 1 and zero-limit terms add 0, so the
        // sum is at most the divider and percent stays within 0 to 100.
        percentSum += normalizedS1;
        percentSum += normalizedS2;
        percentSum += normalizedS3;
        percentSum += normalizedS4;
        percentSum += normalizedS5;
        percentSum += normalizedS6;
        percentSum += normalizedS7;

        // Only criteria with a nonzero limit count towards the average
        int divider = 1;

        // divider starts at 1 for limit1 without a check, which holds for levels 1 to 8, where
        // limit1 is at least 2.
        if ( summary.limit2 != 0 ) {
            divider++;
        }

        if ( summary.limit3 != 0 ) {
            divider++;
        }

        if ( summary.limit4 != 0 ) {
            divider++;
        }

        if ( summary.limit5 != 0 ) {
            divider++;
        }

        if ( summary.limit6 != 0 ) {
            divider++;
        }

        if ( summary.limit7 != 0 ) {
            divider++;
        }

        // Take level 1 with gamesWon at 0, huts at 1 and houses at 0. Limits 2, 1 and 1 give a
        // divider of 3 and a sum of 1, so percent is round(33.3) = 33.
        percentSum /= divider;

        // Take 20 wins, 5 huts, 4 houses, 2 buildings, 1 skyscraper and no churches or hospitals.
        // Level 5's limits 34, 8, 8, 3, 2, 1 and 1 give ratios summing to about 2.88, and dividing
        // by 7 and scaling rounds that to 41.
        summary.percent = Math.round(percentSum * 100);

        return summary;
    }

    public final int getGamesWon() {
        return gamesWon;
    }

    /**
     * The grouped totals and wins are stored as given, nothing checks that wins stay at or below
     * totals, and summarize reads none of them.
     */
    public final int getProphetTotal() {
        return prophetTotal;
    }

    public final int getProphetWins() {
        return prophetWins;
    }

    public final int getFamilyTotal() {
        return familyTotal;
    }

    public final int getFamilyWins() {
        return familyWins;
    }

    public final int getBuilderTotal() {
        return builderTotal;
    }

    public final int getBuilderWins() {
        return builderWins;
    }

    public final int getMagoTotal() {
        return magoTotal;
    }

    public final int getMagoWins() {
        return magoWins;
    }

    /**
     * Like the grouped counts, each numbered total and its wins are independent values with no
     * check between them.
     */
    public final int getTotal1() {
        return total1;
    }

    public final int getWins1() {
        return wins1;
    }

    public final int getTotal2() {
        return total2;
    }

    public final int getWins2() {
        return wins2;
    }

    public final int getTotal3() {
        return total3;
    }

    public final int getWins3() {
        return wins3;
    }

    public final int getTotal4() {
        return total4;
    }

    public final int getWins4() {
        return wins4;
    }

    public final int getTotal5() {
        return total5;
    }

    public final int getWins5() {
        return wins5;
    }

    public final int getTotal6() {
        return total6;
    }

    public final int getWins6() {
        return wins6;
    }

    public final int getTotal7() {
        return total7;
    }

    public final int getWins7() {
        return wins7;
    }

    public final int getTotal8() {
        // The numbered pairs run from 1 to 8 as separate fields, so adding a ninth takes a field,
        // a constructor parameter placed in order, and a getter.
        return total8;
    }

    public final int getWins8() {
        return wins8;
    }
}
