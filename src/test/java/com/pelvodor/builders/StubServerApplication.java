package com.pelvodor.builders;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import gameserver.GameServer;

import java.io.IOException;

/**
 * The app as the tests run it: the game server stand-in is started on a free loopback port and
 * GameApi is pointed at it before any of the app's code runs. Like an installed app, the package
 * has a signing certificate (the registration screen logs its hash).
 */
public class StubServerApplication extends BuildersApplication {
    @Override
    public void onCreate() {
        try {
            GameServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1})};
        super.onCreate();
    }
}
