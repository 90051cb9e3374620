package android.support.v4.view.accessibility;

/**
 * Node provider implementation before Jelly Bean: there is no platform provider to create.
 */
class AccessibilityNodeProviderStubImpl {
    Object newAccessibilityNodeProviderBridge(AccessibilityNodeProviderCompat provider) {
        return null;
    }
}
