package com.pelvodor.builders;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Passes every Facebook session change, including its state and any error, to PerfilActivity
 * unchanged.
 */
final class ProfileSessionCallback implements Session.StatusCallback {
    private PerfilActivity activity;

    /**
     * Creates the callback object.
     * @param activity The activity owning this callback.
     */
    ProfileSessionCallback(PerfilActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception) {
        activity.onSessionStateChange(session, state, exception);
    }
}
