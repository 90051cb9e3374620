/*
 * Reloads the Facebook friends on every session status change, whatever the new state or any
 * exception passed in.
 */
package com.pelvodor.builders;

import com.facebook.Session;
import com.facebook.SessionState;

final class RegisterSessionCallback2 implements Session.StatusCallback {
    private RegisterAnonimousActivity activity;

    RegisterSessionCallback2(RegisterAnonimousActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Session session, SessionState state,
                           Exception exception) {
        this.activity.loadFacebookFriends();
    }

}
