package android.support.v4.view.a;

/**
 * Node provider implementation for KitKat.
 */
class k extends h {
}
