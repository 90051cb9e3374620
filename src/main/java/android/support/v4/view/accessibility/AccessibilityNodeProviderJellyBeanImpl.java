package android.support.v4.view.accessibility;

/**
 * Node provider implementation for Jelly Bean.
 */
class AccessibilityNodeProviderJellyBeanImpl extends AccessibilityNodeProviderStubImpl {
}
