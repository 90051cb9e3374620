package android.support.v4.view.accessibility;

/**
 * Node provider implementation for KitKat.
 */
class AccessibilityNodeProviderKitKatImpl extends AccessibilityNodeProviderStubImpl {
}
