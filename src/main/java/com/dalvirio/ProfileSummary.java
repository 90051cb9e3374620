package com.dalvirio;

import java.io.Serializable;

/**
 * Serializable summary with four sections: the main one, alt, extra and last. Each has an enabled
 * flag, a title, a subtitle (last has none) and a score array.
 */
public final class ProfileSummary implements Serializable {
    public String lastTitle;
    public String extraSubtitle;
    public String extraTitle;
    public Boolean extraEnabled;
    public String altSubtitle;
    public String altTitle;
    public Boolean altEnabled;
    public String subtitle;
    public String title;
    public int[] scores;
    public String name;
    public int count;
    /**
     * Boolean flags are null until set, and unboxing one then throws NullPointerException.
     */
    public Boolean enabled;
    public int[] lastScores;
    public int[] extraScores;
    public int[] altScores;
    public Boolean lastEnabled;
    public int rank;

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * The array is stored as given, not copied.
     */
    public final void setScores(int[] scores) {
        this.scores = scores;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setAltEnabled(Boolean altEnabled) {
        this.altEnabled = altEnabled;
    }

    public final void setAltTitle(String altTitle) {
        this.altTitle = altTitle;
    }

    public final void setAltScores(int[] altScores) {
        this.altScores = altScores;
    }

    public final void setAltSubtitle(String altSubtitle) {
        this.altSubtitle = altSubtitle;
    }

    public final void setExtraEnabled(Boolean extraEnabled) {
        this.extraEnabled = extraEnabled;
    }

    public final void setExtraTitle(String extraTitle) {
        this.extraTitle = extraTitle;
    }

    public final void setExtraScores(int[] extraScores) {
        this.extraScores = extraScores;
    }

    public final void setExtraSubtitle(String extraSubtitle) {
        this.extraSubtitle = extraSubtitle;
    }

    public final void setLastEnabled(Boolean lastEnabled) {
        this.lastEnabled = lastEnabled;
    }

    public final void setLastTitle(String lastTitle) {
        this.lastTitle = lastTitle;
    }

    public final void setLastScores(int[] lastScores) {
        this.lastScores = lastScores;
    }
}
