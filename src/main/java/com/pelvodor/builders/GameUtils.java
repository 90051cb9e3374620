package com.pelvodor.builders;

import android.content.Context;

import java.util.Random;

/**
 * Helpers for the dice: a random number in a range and a drawable looked up by its name.
 */
public final class GameUtils {

    private static final Random random = new Random();

    /** A uniform random int from min to max, both included. */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /** The id of the drawable with the given name, or 0 when there is none. */
    public static int drawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
