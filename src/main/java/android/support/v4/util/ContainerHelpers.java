package android.support.v4.util;

/**
 * Array helpers for SparseArrayCompat: the capacity to allocate and a binary search over the sorted keys.
 */
final class ContainerHelpers {
    static int idealIntArraySize(int need) {
        return need;
    }

    /**
     * Searches the first size entries; returns the index of value, or ~insertionPoint when absent.
     */
    static int binarySearch(int[] array, int size, int value) {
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
