/*
 * Picks an implementation once, by SDK level, when the class is initialised, and the no-argument
 * constructor asks it for the platform provider object. The Jelly Bean and KitKat classes inherit
 * the stub's method, which returns null, so that constructor stores null. The static query methods
 * give null or false, which the KitKat bridge passes on or turns into an empty list.
 */
package android.support.v4.view.accessibility;

import android.os.Build;

import java.util.List;

public final class AccessibilityNodeProviderCompat {
    private static AccessibilityNodeProviderStubImpl IMPL;
    private final Object provider;

    static {
        if (Build.VERSION.SDK_INT >= 19) {
            IMPL = new AccessibilityNodeProviderKitKatImpl();
        } else if (Build.VERSION.SDK_INT >= 16) {
            IMPL = new AccessibilityNodeProviderJellyBeanImpl();
        } else {
            IMPL = new AccessibilityNodeProviderStubImpl();
        }
    }

    public AccessibilityNodeProviderCompat() {
        this.provider = IMPL.newAccessibilityNodeProviderBridge(this);
    }

    public AccessibilityNodeProviderCompat(Object provider) {
        this.provider = provider;
    }

    public final Object getProvider() {
        return this.provider;
    }

    /**
     * Always false, so the Jelly Bean and KitKat bridges report every action as not handled.
     */
    public static boolean performAction() {
        return false;
    }

    public static AccessibilityNodeInfoCompat createAccessibilityNodeInfo() {
        return null;
    }

    public static List<AccessibilityNodeInfoCompat> findAccessibilityNodeInfosByText() {
        return null;
    }

    public static AccessibilityNodeInfoCompat findFocus() {
        return null;
    }
}
