package android.support.v4.view.accessibility;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class AccessibilityNodeProviderKitKatBridge {
    final AccessibilityNodeProviderCompat compat;

    AccessibilityNodeProviderKitKatBridge(AccessibilityNodeProviderKitKatImpl impl, AccessibilityNodeProviderCompat compat) {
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
        int size = nodes == null ? 0 : nodes.size();
        for (int index = 0; index < size; index++) {
            list.add(nodes.get(index).getImpl());
        }
        return list;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // Passes performAction() straight through, which is always false.
        return this.compat.performAction();
    }

    /**
     * The result of findFocus() is discarded, and null is always returned whatever focus is.
     */
    public Object findFocus(int focus) {
        this.compat.findFocus();
        return null;
    }
}
