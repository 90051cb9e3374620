package android.support.v4.d;

/**
 * Array helpers for l: the capacity to allocate and a binary search over the sorted keys.
 */
final class c {
    static int a(int need) {
        return need;
    }

    /**
     * Searches the first size entries; returns the index of value, or ~insertionPoint when absent.
     */
    static int a(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (array[mid] < value) {
                lo = mid + 1;
            } else if (array[mid] > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
