package android.support.v4.a;

import android.content.Context;

import java.util.Random;

/**
 * The app's own helper under this package name: a random number in a range and a drawable looked
 * up by its name.
 */
public final class e {

    private static final Random random = new Random();

    /** A uniform random int from min to max, both included. */
    public static int a(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /** The id of the drawable with the given name, or 0 when there is none. */
    public static int a(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
