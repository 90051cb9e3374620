package com.dalvirio;

import java.io.Serializable;

/**
 * Serializable holder for up to ten parts. Each part has an enabled flag, a title, a subtitle
 * (part 10 has none) and an int array of values. Part 1 also carries a label and an index. Fields
 * are public, so callers may skip the setters.
 */
public final class ProfileData implements Serializable {
    /**
     * Setters store the caller's array itself, so later edits to that array show up here.
     */
    public int[] part10Values;
    public int[] part9Values;
    public int[] part8Values;
    public int[] part7Values;
    public int[] part6Values;
    public int[] part5Values;
    public int[] part4Values;
    public int[] part3Values;
    public int[] part2Values;
    public int[] part1Values;
    /**
     * Part 10 has a title but no subtitle field.
     */
    public String part10Title;
    /**
     * The enabled flags are Boolean, so they stay null until set. Unboxing an unset flag throws
     * NullPointerException.
     */
    public Boolean part10Enabled;
    public String part9Subtitle;
    public String part9Title;
    public Boolean part9Enabled;
    public String part8Subtitle;
    public String part8Title;
    public Boolean part8Enabled;
    public String part7Subtitle;
    public String part7Title;
    public Boolean part7Enabled;
    public String part6Subtitle;
    public String part6Title;
    public Boolean part6Enabled;
    public String part5Subtitle;
    public String part5Title;
    public Boolean part5Enabled;
    public String part4Subtitle;
    public String part4Title;
    public Boolean part4Enabled;
    public String part3Subtitle;
    public String part3Title;
    public Boolean part3Enabled;
    public String part2Subtitle;
    public String part2Title;
    public Boolean part2Enabled;
    public String part1Subtitle;
    public String part1Title;
    /**
     * score and part1Index default to 0 when never set.
     */
    public int score;
    public Boolean part1Enabled;
    public String part1Label;
    public int part1Index;
    /**
     * mode is the only private field and the only one with a getter; every other field is read
     * directly.
     */
    private int mode;

    public final int getMode() {
        return this.mode;
    }

    public final void setPart1Enabled(Boolean part1Enabled) {
        this.part1Enabled = part1Enabled;
    }

    public final void setPart2Enabled(Boolean part2Enabled) {
        this.part2Enabled = part2Enabled;
    }

    public final void setPart3Enabled(Boolean part3Enabled) {
        this.part3Enabled = part3Enabled;
    }

    public final void setPart4Enabled(Boolean part4Enabled) {
        this.part4Enabled = part4Enabled;
    }

    public final void setPart5Enabled(Boolean part5Enabled) {
        this.part5Enabled = part5Enabled;
    }

    public final void setPart6Enabled(Boolean part6Enabled) {
        this.part6Enabled = part6Enabled;
    }

    public final void setPart1Values(int[] part1Values) {
        this.part1Values = part1Values;
    }

    public final void setPart2Values(int[] part2Values) {
        this.part2Values = part2Values;
    }

    public final void setPart3Values(int[] part3Values) {
        this.part3Values = part3Values;
    }

    public final void setPart4Values(int[] part4Values) {
        this.part4Values = part4Values;
    }

    public final void setPart1Label(String part1Label) {
        this.part1Label = part1Label;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final void setPart1Index(int part1Index) {
        this.part1Index = part1Index;
    }

    public final void setPart7Enabled(Boolean part7Enabled) {
        this.part7Enabled = part7Enabled;
    }

    public final void setPart5Values(int[] part5Values) {
        this.part5Values = part5Values;
    }

    public final void setPart6Values(int[] part6Values) {
        this.part6Values = part6Values;
    }

    public final void setPart1Title(String part1Title) {
        this.part1Title = part1Title;
    }

    public final void setPart1Subtitle(String part1Subtitle) {
        this.part1Subtitle = part1Subtitle;
    }

    public final void setPart2Title(String part2Title) {
        this.part2Title = part2Title;
    }

    public final void setPart2Subtitle(String part2Subtitle) {
        this.part2Subtitle = part2Subtitle;
    }

    public final void setPart3Title(String part3Title) {
        this.part3Title = part3Title;
    }

    public final void setPart3Subtitle(String part3Subtitle) {
        this.part3Subtitle = part3Subtitle;
    }

    public final void setPart4Title(String part4Title) {
        this.part4Title = part4Title;
    }

    public final void setPart4Subtitle(String part4Subtitle) {
        this.part4Subtitle = part4Subtitle;
    }

    public final void setPart5Title(String part5Title) {
        this.part5Title = part5Title;
    }

    public final void setPart7Values(int[] part7Values) {
        this.part7Values = part7Values;
    }

    public final void setPart8Enabled(Boolean part8Enabled) {
        this.part8Enabled = part8Enabled;
    }

    public final void setPart5Subtitle(String part5Subtitle) {
        this.part5Subtitle = part5Subtitle;
    }

    public final void setPart6Title(String part6Title) {
        this.part6Title = part6Title;
    }

    public final void setPart6Subtitle(String part6Subtitle) {
        this.part6Subtitle = part6Subtitle;
    }

    public final void setPart7Title(String part7Title) {
        this.part7Title = part7Title;
    }

    public final void setPart7Subtitle(String part7Subtitle) {
        this.part7Subtitle = part7Subtitle;
    }

    public final void setPart8Title(String part8Title) {
        this.part8Title = part8Title;
    }

    public final void setPart9Enabled(Boolean part9Enabled) {
        this.part9Enabled = part9Enabled;
    }

    public final void setPart8Subtitle(String part8Subtitle) {
        this.part8Subtitle = part8Subtitle;
    }

    public final void setPart9Title(String part9Title) {
        this.part9Title = part9Title;
    }

    public final void setPart9Subtitle(String part9Subtitle) {
        this.part9Subtitle = part9Subtitle;
    }

    public final void setPart10Enabled(Boolean part10Enabled) {
        this.part10Enabled = part10Enabled;
    }

    public final void setPart10Title(String part10Title) {
        this.part10Title = part10Title;
    }

    public final void setPart10Values(int[] part10Values) {
        this.part10Values = part10Values;
    }

    public final void setPart8Values(int[] part8Values) {
        this.part8Values = part8Values;
    }

    public final void setPart9Values(int[] part9Values) {
        this.part9Values = part9Values;
    }
}
