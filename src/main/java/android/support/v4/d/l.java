package android.support.v4.d;

/**
 * Sparse map from int keys to values. Keys in c_2 are kept sorted, values sit in the same slot of
 * d, and only the first e slots are in use.
 */
public final class l<E> implements Cloneable {
    // Marker for a removed slot that has not been compacted yet.
    private static final Object a = new Object();
    /**
     * True while some slot holds the removed marker. Methods that work by position compact first,
     * so positions never count removed entries.
     */
    private boolean b = false;
    private int[] c_2;
    private int e;
    private Object[] d;

    public l() {
        this(10);
    }

    private l(int size) {
        // The size argument is ignored; the starting capacity always comes from c.a(10).
        size = c.a(10);
        this.c_2 = new int[size];
        this.d = new Object[size];
        this.e = 0;
    }

    private l<E> c() {
        l<E> sparseArray = null;
        try {
            // Both arrays are copied, so changes to the clone do not reach this map, but the
            // values themselves are shared. Because the class implements Cloneable, the catch is
            // never reached.
            sparseArray = (l<E>) super.clone();
            sparseArray.c_2 = (int[]) this.c_2.clone();
            sparseArray.d = (Object[]) this.d.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return sparseArray;
    }

    // Compacts the arrays, dropping slots marked as removed.
    private void d() {
        int n = this.e;
        int i = 0;
        int[] keys = this.c_2;
        Object[] values = this.d;
        for (int i2 = 0; i2 < n; i2++) {
            Object obj = values[i2];
            if (obj != a) {
                if (i2 != i) {
                    keys[i] = keys[i2];
                    values[i] = obj;
                    // Clearing the old slot means a moved value is referenced from one slot only.
                    values[i2] = null;
                }
                i++;
            }
        }
        this.b = false;
        this.e = i;
    }

    public final int a() {
        if (this.b) {
            d();
        }
        return this.e;
    }

    public final E a(int key) {
        int i = c.a(this.c_2, this.e, key);
        return (i < 0 || this.d[i] == a) ? null : (E) this.d[i];
    }

    public final void a(int key, E value) {
        int i = c.a(this.c_2, this.e, key);
        if (i >= 0) {
            this.d[i] = value;
            return;
        }
        // Same as i = ~i. It turns a negative search result into the insertion point, so -3
        // becomes 2.
        i ^= -1;
        // If the insertion point holds a removed marker, the entry reuses that slot without
        // shifting.
        if (i >= this.e || this.d[i] != a) {
            // Compacting is tried before growing, because it may free room. The search runs again
            // since compacting moves keys.
            if (this.b && this.e >= this.c_2.length) {
                d();
                i = c.a(this.c_2, this.e, key) ^ -1;
            }
            if (this.e >= this.c_2.length) {
                int n = c.a(this.e + 1);
                int[] newKeys = new int[n];
                Object[] newValues = new Object[n];
                System.arraycopy(this.c_2, 0, newKeys, 0, this.c_2.length);
                System.arraycopy(this.d, 0, newValues, 0, this.d.length);
                this.c_2 = newKeys;
                this.d = newValues;
            }
            if (this.e - i != 0) {
                System.arraycopy(this.c_2, i, this.c_2, i + 1, this.e - i);
                System.arraycopy(this.d, i, this.d, i + 1, this.e - i);
            }
            this.c_2[i] = key;
            this.d[i] = value;
            this.e++;
            return;
        }
        this.c_2[i] = key;
        this.d[i] = value;
    }

    public final void b() {
        int n = this.e;
        Object[] values = this.d;
        for (int i = 0; i < n; i++) {
            // Values are nulled so they can be collected. Keys are left in place because e bounds
            // every search.
            values[i] = null;
        }
        this.e = 0;
        this.b = false;
    }

    public final void b(int key) {
        int i = c.a(this.c_2, this.e, key);
        if (i >= 0 && this.d[i] != a) {
            // Removal only marks the slot. Compacting waits for the next positional access or an
            // insert into full arrays.
            this.d[i] = a;
            this.b = true;
        }
    }

    public final int c(int index) {
        if (this.b) {
            d();
        }
        return this.c_2[index];
    }

    @Override
    public final Object clone() {
        return c();
    }

    public final E d(int index) {
        if (this.b) {
            d();
        }
        return (E) this.d[index];
    }

    @Override
    public final String toString() {
        if (a() <= 0) {
            return "{}";
        }
        StringBuilder stringBuilder = new StringBuilder(this.e * 28);
        stringBuilder.append('{');
        for (int i = 0; i < this.e; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(c(i));
            stringBuilder.append('=');
            E value = d(i);
            // A map that holds itself prints a placeholder instead of recursing without end.
            if (value != this) {
                stringBuilder.append(value);
            } else {
                stringBuilder.append("(this Map)");
            }
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
