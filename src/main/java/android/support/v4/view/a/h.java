package android.support.v4.view.a;

/**
 * Node provider implementation before Jelly Bean: there is no platform provider to create.
 */
class h {
    Object a(i provider) {
        return null;
    }
}
