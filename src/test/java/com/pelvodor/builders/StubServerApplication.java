package com.pelvodor.builders;

import gameserver.GameServer;

import java.io.IOException;

/**
 * The app as the tests run it: the game server stand-in is started on a free loopback port and
 * GameApi is pointed at it before any of the app's code runs.
 */
public class StubServerApplication extends BuildersApplication {
    @Override
    public void onCreate() {
        try {
            GameServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
