package com.dalvirio;

import android.content.Context;

import com.pelvodor.builders.R;

import java.io.Serializable;

/**
 * Only the constructors assign the fields, since there are no setters. With no declared
 * serialVersionUID, the default one is computed from the class's members. Changing them makes
 * previously serialized instances unreadable.
 */
public final class UserStats implements Serializable {
    private int stat1,
                stat2,
                stat3,
                stat4,
                stat5,
                stat6,
                stat7,
                stat8,
                stat9,
                stat10,
                stat11,
                stat12,
                stat13,
                stat14,
                stat15,
                stat16,
                stat17,
                stat18,
                stat19,
                stat20,
                stat21,
                stat22,
                stat23,
                stat24,
                stat25,
                stat26,
                stat27,
                stat28,
                stat29,
                stat30,
                stat31,
                stat32,
                stat33,
                stat34,
                stat35;

    /**
     * Leaves every stat at 0. summarize then gives level 1 with limits 2, 1 and 1, a divider of 3
     * and a percent of 0.
     */
    public UserStats() {}

    /**
     * Arguments go by position into stat1 to stat35. Since all are int, a swapped pair still
     * compiles.
     */
    public UserStats(final int stat1, final int stat2, final int stat3, final int stat4, final int stat5, final int stat6,
                     final int stat7, final int stat8, final int stat9, final int stat10, final int stat11, final int stat12,
                     final int stat13, final int stat14, final int stat15, final int stat16, final int stat17, final int stat18,
                     final int stat19, final int stat20, final int stat21, final int stat22, final int stat23, final int stat24,
                     final int stat25, final int stat26, final int stat27, final int stat28, final int stat29, final int stat30,
                     final int stat31, final int stat32, final int stat33, final int stat34, final int stat35 ) {
        super();
        this.stat1  = stat1;
        this.stat2  = stat2;
        this.stat3  = stat3;
        this.stat4  = stat4;
        this.stat5  = stat5;
        this.stat6  = stat6;
        this.stat7  = stat7;
        this.stat8  = stat8;
        this.stat9  = stat9;
        this.stat10 = stat10;
        this.stat11 = stat11;
        this.stat12 = stat12;
        this.stat13 = stat13;
        this.stat14 = stat14;
        this.stat15 = stat15;
        this.stat16 = stat16;
        this.stat17 = stat17;
        this.stat18 = stat18;
        this.stat19 = stat19;
        this.stat20 = stat20;
        this.stat21 = stat21;
        this.stat22 = stat22;
        this.stat23 = stat23;
        this.stat24 = stat24;
        this.stat25 = stat25;
        this.stat26 = stat26;
        this.stat27 = stat27;
        this.stat28 = stat28;
        this.stat29 = stat29;
        this.stat30 = stat30;
        this.stat31 = stat31;
        this.stat32 = stat32;
        this.stat33 = stat33;
        this.stat34 = stat34;
        this.stat35 = stat35;
    }

    public final int getStat27() {
        return stat27;
    }

    public final int getStat28() {
        return stat28;
    }

    public final int getStat29() {
        return stat29;
    }

    public final int getStat30() {
        return stat30;
    }

    public final int getStat31() {
        return stat31;
    }

    public final int getStat32() {
        return stat32;
    }

    public final int getStat33() {
        return stat33;
    }

    public final int getStat34() {
        return stat34;
    }

    public final int getPoints() {
        return stat35;
    }

    public final int getMatchesPlayed() {
        return stat1;
    }

    /**
     * Only stat2 and stat29 to stat34 affect the result. context must be non-null, because every
     * branch reads its title from its resources.
     */
    public final StatsSummary summarize(final Context context) {
        final StatsSummary summary = new StatsSummary();

        // Tiers are tested from the highest down and the first match wins. Each tier's thresholds
        // must therefore stay at or above those of the tier below, or a lower tier would be
        // skipped.
        if ( stat2 >= 500 && stat29 >= 100 && stat30 >= 100 && stat31 >= 50 && stat32 >= 40 && stat33 >= 40 && stat34 >= 40 ) {
            summary.title = context.getResources().getString(R.string.level_expert);
            summary.level = 9;
        } else if ( stat2 >= 150 && stat29 >= 40 && stat30 >= 40 && stat31 >= 20 && stat32 >= 15 && stat33 >= 10 && stat34 >= 10 ) {
            summary.title = context.getResources().getString(R.string.level_organized);
            summary.level = 8;
            // Each tier's limits are the thresholds of the tier above it, with a test of > 0
            // written as a limit of 1. The percent below measures progress toward them.
            summary.limit1 = 500;
            summary.limit2 = 100;
            summary.limit3 = 100;
            summary.limit4 = 50;
            summary.limit5 = 40;
            summary.limit6 = 40;
            summary.limit7 = 40;
        } else if ( stat2 >= 65 && stat29 >= 15 && stat30 >= 15 && stat31 >= 10 && stat32 >= 7 && stat33 >= 5 && stat34 >= 5 ) {
            summary.title = context.getResources().getString(R.string.level_managed);
            summary.level = 7;
            summary.limit1 = 150;
            summary.limit2 = 40;
            summary.limit3 = 40;
            summary.limit4 = 20;
            summary.limit5 = 15;
            summary.limit6 = 10;
            summary.limit7 = 10;
        } else if ( stat2 >= 34 && stat29 >= 8 && stat30 >= 8 && stat31 >= 3 && stat32 >= 2 && stat33 > 0 && stat34 > 0 ) {
            summary.title = context.getResources().getString(R.string.level_captain);
            summary.level = 6;
            summary.limit1 = 65;
            summary.limit2 = 15;
            summary.limit3 = 15;
            summary.limit4 = 10;
            summary.limit5 = 7;
            summary.limit6 = 5;
            summary.limit7 = 5;
        } else if ( stat2 >= 18 && stat29 >= 4 && stat30 >= 4 && stat31 >= 2 && stat32 > 0 && stat33 >= 0 && stat34 >= 0 ) {
            summary.title = context.getResources().getString(R.string.level_team_player);
            summary.level = 5;
            summary.limit1 = 34;
            summary.limit2 = 8;
            summary.limit3 = 8;
            summary.limit4 = 3;
            summary.limit5 = 2;
            summary.limit6 = 1;
            summary.limit7 = 1;
        } else if ( stat2 >= 10 && stat29 >= 2 && stat30 >= 2 && stat31 >= 2 && stat32 >= 0 && stat33 >= 0 && stat34 >= 0 ) {
            summary.title = context.getResources().getString(R.string.level_leader);
            summary.level = 4;
            summary.limit1 = 18;
            summary.limit2 = 4;
            summary.limit3 = 4;
            summary.limit4 = 2;
            summary.limit5 = 1;
            summary.limit6 = 0;
            summary.limit7 = 0;
        } else if ( stat2 >= 4 && stat29 > 0 && stat30 > 0 && stat31 > 0 && stat32 >= 0 && stat33 >= 0 && stat34 >= 0 ) {
            summary.title = context.getResources().getString(R.string.level_student);
            summary.level = 3;
            summary.limit1 = 10;
            summary.limit2 = 2;
            summary.limit3 = 2;
            summary.limit4 = 2;
            summary.limit5 = 0;
            summary.limit6 = 0;
            summary.limit7 = 0;
        } else if ( stat2 >= 2 && stat29 > 0 && stat30 > 0 && stat31 >= 0 && stat32 >= 0 && stat33 >= 0 && stat34 >= 0 ) {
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
        final float s1 = summary.limit1 == 0 ? 0 : (float) stat2 / summary.limit1;
        final float s2 = summary.limit2 == 0 ? 0 : (float) stat29 / summary.limit2;
        final float s3 = summary.limit3 == 0 ? 0 : (float) stat30 / summary.limit3;
        final float s4 = summary.limit4 == 0 ? 0 : (float) stat31 / summary.limit4;
        final float s5 = summary.limit5 == 0 ? 0 : (float) stat32 / summary.limit5;
        final float s6 = summary.limit6 == 0 ? 0 : (float) stat33 / summary.limit6;
        final float s7 = summary.limit7 == 0 ? 0 : (float) stat34 / summary.limit7;

        float percentSum = 0;

        // Capping at 1 stops a surplus in one stat from making up for a shortfall in another.
        // Negative ratios are not raised.
        final float normalizedS1 = (s1 > 1 ? 1 : s1 );
        final float normalizedS2 = (s2 > 1 ? 1 : s2 );
        final float normalizedS3 = (s3 > 1 ? 1 : s3 );
        final float normalizedS4 = (s4 > 1 ? 1 : s4 );
        final float normalizedS5 = (s5 > 1 ? 1 : s5 );
        final float normalizedS6 = (s6 > 1 ? 1 : s6 );
        final float normalizedS7 = (s7 > 1 ? 1 : s7 );

        percentSum += normalizedS1;
        percentSum += normalizedS2;
        percentSum += normalizedS3;
        percentSum += normalizedS4;
        percentSum += normalizedS5;
        percentSum += normalizedS6;
        percentSum += normalizedS7;

        // Only criteria with a nonzero limit count towards the average
        int divider = 1;

        // divider starts at 1 to count limit1, which gets no check of its own.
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

        // Take level 1 with stat2 at 0, stat29 at 1 and stat30 at 0. Limits 2, 1 and 1 give a
        // divider of 3 and a sum of 1, so percent is round(33.3) = 33.
        percentSum /= divider;

        // Since each capped ratio is at most 1 and only nonzero limits add to the divider, percent
        // never exceeds 100.
        summary.percent = Math.round(percentSum * 100);

        return summary;
    }

    public final int getGamesWon() {
        return stat2;
    }

    public final int getProphetTotal() {
        return stat3;
    }

    public final int getProphetWins() {
        return stat4;
    }

    public final int getFamilyTotal() {
        return stat5;
    }

    public final int getFamilyWins() {
        return stat6;
    }

    public final int getBuilderTotal() {
        return stat7;
    }

    public final int getBuilderWins() {
        return stat8;
    }

    public final int getMagoTotal() {
        return stat9;
    }

    public final int getMagoWins() {
        return stat10;
    }

    public final int getTotal1() {
        return stat11;
    }

    public final int getWins1() {
        return stat12;
    }

    public final int getTotal2() {
        return stat13;
    }

    public final int getWins2() {
        return stat14;
    }

    public final int getTotal3() {
        return stat15;
    }

    public final int getWins3() {
        return stat16;
    }

    public final int getTotal4() {
        return stat17;
    }

    public final int getWins4() {
        return stat18;
    }

    public final int getTotal5() {
        return stat19;
    }

    public final int getWins5() {
        return stat20;
    }

    public final int getTotal6() {
        return stat21;
    }

    public final int getWins6() {
        return stat22;
    }

    public final int getTotal7() {
        return stat23;
    }

    public final int getWins7() {
        return stat24;
    }

    public final int getTotal8() {
        return stat25;
    }

    public final int getWins8() {
        return stat26;
    }
}
