/*
 * Removing an entry only marks its value slot with DELETED and raises garbage, so its key stays in
 * the sorted keys and nothing shifts. gc squeezes the marked slots out later. size, keyAt and
 * valueAt run it first, so their indexes count only live entries, while put runs it only when the
 * arrays are full. get searches without compacting and treats a marked slot as absent.
 * ContainerHelpers.idealIntArraySize returns its argument, so the arrays start at ten slots and
 * each growth adds exactly one.
 */
package android.support.v4.util;

/**
 * Sparse map from int keys to values. Keys are kept sorted, values sit in the same slot of
 * values, and only the first size slots are in use.
 */
public final class SparseArrayCompat<E> implements Cloneable {
    // Marker for a removed slot that has not been compacted yet.
    private static final Object DELETED = new Object();
    /**
     * Set by delete and cleared only by gc or clear; put can overwrite a marked slot without
     * clearing it, so it may stay true with no marker left.
     */
    private boolean garbage = false;
    private int[] keys;
    private int size;
    private Object[] values;

    public SparseArrayCompat() {
        this(10);
    }

    private SparseArrayCompat(int size) {
        // The size argument is ignored; the starting capacity always comes from
        // ContainerHelpers.idealIntArraySize(10).
        size = ContainerHelpers.idealIntArraySize(10);
        this.keys = new int[size];
        this.values = new Object[size];
        this.size = 0;
    }

    private SparseArrayCompat<E> copy() {
        SparseArrayCompat<E> sparseArray = null;
        try {
            // super.clone copies fields shallowly, so both arrays are cloned to let the copy
            // change its slots on its own; the values themselves stay shared.
            sparseArray = (SparseArrayCompat<E>) super.clone();
            sparseArray.keys = this.keys.clone();
            sparseArray.values = this.values.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return sparseArray;
    }

    // Compacts the arrays, dropping slots marked as removed.
    private void gc() {
        // i2 walks every slot while i is the next free place for a live entry, so live entries
        // keep their order and keys stay sorted; values {a, DELETED, c} end as {a, c, null} with
        // size 2.
        int n = this.size;
        int i = 0;
        int[] keys = this.keys;
        Object[] values = this.values;
        for (int i2 = 0; i2 < n; i2++) {
            Object obj = values[i2];
            if (obj != DELETED) {
                if (i2 != i) {
                    keys[i] = keys[i2];
                    values[i] = obj;
                    values[i2] = null;
                }
                i++;
            }
        }
        this.garbage = false;
        this.size = i;
    }

    public final int size() {
        if (this.garbage) {
            gc();
        }
        return this.size;
    }

    public final E get(int key) {
        int i = ContainerHelpers.binarySearch(this.keys, this.size, key);
        return (i < 0 || this.values[i] == DELETED) ? null : (E) this.values[i];
    }

    public final void put(int key, E value) {
        int i = ContainerHelpers.binarySearch(this.keys, this.size, key);
        // An exact key match, marked or not, is overwritten in place, which brings a marked slot
        // back to life.
        if (i >= 0) {
            this.values[i] = value;
            return;
        }
        // Turns a negative search result into the insertion point, so -3 becomes 2.
        i = ~i;
        // A marked slot at the insertion point can take the new key directly: the search placed
        // key between keys[i-1] and keys[i], so writing it into slot i keeps the order.
        if (i >= this.size || this.values[i] != DELETED) {
            if (this.garbage && this.size >= this.keys.length) {
                gc();
                // Compaction moved entries, so the insertion point found earlier is stale and is
                // searched again.
                i = ~ContainerHelpers.binarySearch(this.keys, this.size, key);
            }
            if (this.size >= this.keys.length) {
                int n = ContainerHelpers.idealIntArraySize(this.size + 1);
                int[] newKeys = new int[n];
                Object[] newValues = new Object[n];
                System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, newValues, 0, this.values.length);
                this.keys = newKeys;
                this.values = newValues;
            }
            // Entries from i on move one place right to open slot i; when i equals size nothing
            // moves.
            if (this.size - i != 0) {
                System.arraycopy(this.keys, i, this.keys, i + 1, this.size - i);
                System.arraycopy(this.values, i, this.values, i + 1, this.size - i);
            }
            this.keys[i] = key;
            this.values[i] = value;
            this.size++;
            return;
        }
        this.keys[i] = key;
        this.values[i] = value;
    }

    public final void clear() {
        int n = this.size;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            // Values are nulled so they can be collected. Keys are left in place because size bounds
            // every search.
            values[i] = null;
        }
        this.size = 0;
        this.garbage = false;
    }

    public final void delete(int key) {
        int i = ContainerHelpers.binarySearch(this.keys, this.size, key);
        if (i >= 0 && this.values[i] != DELETED) {
            this.values[i] = DELETED;
            this.garbage = true;
        }
    }

    public final int keyAt(int index) {
        if (this.garbage) {
            gc();
        }
        // index is expected to be below size(); beyond it this reads stale or unused slots, and
        // past the array length it throws.
        return this.keys[index];
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public final E valueAt(int index) {
        if (this.garbage) {
            gc();
        }
        return (E) this.values[index];
    }

    @Override
    public final String toString() {
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder stringBuilder = new StringBuilder(this.size * 28);
        stringBuilder.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(keyAt(i));
            stringBuilder.append('=');
            E value = valueAt(i);
            // A value that is this map itself prints as a marker, so toString does not recurse
            // without end.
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
