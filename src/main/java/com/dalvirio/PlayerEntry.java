package com.dalvirio;

/**
 * One row of the world ranking: the player's id, points, position, name and Facebook identity.
 * The badge title that RankingLoadTask passes is not shown by the list, so it is not kept.
 */
public final class PlayerEntry {
    private final String uid;
    private final int score;
    private final int position;
    private final String name;
    private final String facebookId;
    private final String facebookUser;

    public PlayerEntry(String uid, int score, int position, String name, String facebookId, String title, String facebookUser) {
        this.uid = uid;
        this.score = score;
        this.position = position;
        this.name = name;
        this.facebookId = facebookId;
        this.facebookUser = facebookUser;
    }

    public final String getUid() {
        return this.uid;
    }

    public final int getScore() {
        return this.score;
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getName() {
        return this.name;
    }

    public final String getFacebookId() {
        return this.facebookId;
    }

    public final String getFacebookUser() {
        return this.facebookUser;
    }
}
