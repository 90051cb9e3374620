/*
 * A plain serializable ranking record with public fields, where active starts null, selected
 * starts false, and only rank has a getter.
 */
package com.dalvirio;

import java.io.Serializable;

public final class RankEntry implements Serializable {

    public int id,
                        extra = 0,
                         rank,
                        score;

    public Boolean    active,
                        selected = false;

    public final int getRank() {
        return this.rank;
    }

}
