/*
 * Forwards the platform provider's Jelly Bean callbacks to the static methods of the
 * AccessibilityNodeProviderCompat kept in compat, ignoring the ids, text and arguments the
 * platform passes in, and turns each result into what the platform expects: null, a list of
 * unwrapped nodes or a boolean.
 */
package android.support.v4.view.accessibility;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class AccessibilityNodeProviderJellyBeanBridge {
    final AccessibilityNodeProviderCompat compat;

    AccessibilityNodeProviderJellyBeanBridge(AccessibilityNodeProviderJellyBeanImpl impl, AccessibilityNodeProviderCompat compat) {
        this.compat = compat;
    }

    /**
     * The result of createAccessibilityNodeInfo() is discarded, and null is always returned.
     */
    public Object createAccessibilityNodeInfo(int nodeId) {
        this.compat.createAccessibilityNodeInfo();
        return null;
    }

    public List<Object> findAccessibilityNodeInfosByText(String searchedViewName, int rootViewId) {
        List<AccessibilityNodeInfoCompat> nodes = this.compat.findAccessibilityNodeInfosByText();
        List<Object> list = new ArrayList<>();
        // A null result counts as zero nodes, so an empty list is returned rather than null;
        // otherwise each node is unwrapped through getImpl in its original order.
        int size = nodes == null ? 0 : nodes.size();
        for (int index = 0; index < size; index++) {
            list.add(nodes.get(index).getImpl());
        }
        return list;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // Returns true only when performAction() does, which is always false.
        if (this.compat.performAction()) {
            return true;
        }
        return false;
    }
}
