package android.support.v4.view.a;

/**
 * Node provider implementation for Jelly Bean.
 */
class j extends h {
}
