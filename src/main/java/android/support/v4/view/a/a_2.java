package android.support.v4.view.a;

/**
 * Wraps a platform accessibility node info object.
 */
public class a_2 {
    private final Object b;

    public a_2(Object info) {
        this.b = info;
    }

    public Object a() {
        return this.b;
    }
}
