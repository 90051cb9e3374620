package android.support.v4.view.a;

import android.os.Build;

import java.util.List;

public final class i {
    private static h a;
    private final Object b;

    static {
        // Checked from the highest SDK level down, so each device takes the first branch it
        // qualifies for.
        if (Build.VERSION.SDK_INT >= 19) {
            a = new k();
        } else if (Build.VERSION.SDK_INT >= 16) {
            a = new j();
        } else {
            a = new h();
        }
    }

    public i() {
        this.b = a.a(this);
    }

    public i(Object b) {
        this.b = b;
    }

    public final Object a() {
        return this.b;
    }

    /**
     * Always false, so m and o report every action as not handled.
     */
    public static boolean c() {
        return false;
    }

    public static a_2 b() {
        return null;
    }

    public static List<a_2> d() {
        return null;
    }

    public static a_2 e() {
        return null;
    }
}
