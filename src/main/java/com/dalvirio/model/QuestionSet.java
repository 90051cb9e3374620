/*
 * A plain serializable holder whose setters only assign, one field each, with no checks; the
 * fields are public, so they can also be written directly. The four questions share the suffixes 1
 * to 4, though the fields are declared out of that order.
 */
package com.dalvirio.model;

import java.io.Serializable;

/**
 * The four questions of a category puzzle. Each has its answer, the 1-based positions of the
 * letters shown from the start, a flag for a numeric answer and the question text; type is the
 * category (1 to 4) and coins the coins the player can spend.
 */
public final class QuestionSet implements Serializable {
    public String question4;
    public String answer4;
    public String question3;
    /**
     * Boxed Boolean, so each numeric flag is null until set, and unboxing it then throws
     * NullPointerException.
     */
    public Boolean numeric3;
    public String answer3;
    public String question2;
    public Boolean numeric2;
    public String answer2;
    public String question1;
    /**
     * Arrays are kept by reference, so later changes to the caller's array show here.
     */
    public int[] letters1;
    public String answer1;
    /**
     * coins and type are primitives and read 0 until set.
     */
    public int coins;
    public Boolean numeric1;
    public int[] letters4;
    public int[] letters3;
    public int[] letters2;
    public Boolean numeric4;
    public int type;

    /**
     * type is stored as given; nothing limits it to 1 to 4.
     */
    public final void setType(int type) {
        this.type = type;
    }

    public final void setNumeric1(Boolean numeric1) {
        this.numeric1 = numeric1;
    }

    public final void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    /**
     * No check that the positions fall inside the answer's length.
     */
    public final void setLetters1(int[] letters1) {
        this.letters1 = letters1;
    }

    public final void setCoins(int coins) {
        this.coins = coins;
    }

    public final void setQuestion1(String question1) {
        this.question1 = question1;
    }

    public final void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public final void setNumeric2(Boolean numeric2) {
        this.numeric2 = numeric2;
    }

    public final void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public final void setLetters2(int[] letters2) {
        this.letters2 = letters2;
    }

    public final void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    public final void setNumeric3(Boolean numeric3) {
        this.numeric3 = numeric3;
    }

    public final void setQuestion3(String question3) {
        this.question3 = question3;
    }

    public final void setLetters3(int[] letters3) {
        this.letters3 = letters3;
    }

    public final void setAnswer4(String answer4) {
        this.answer4 = answer4;
    }

    public final void setNumeric4(Boolean numeric4) {
        this.numeric4 = numeric4;
    }

    public final void setQuestion4(String question4) {
        this.question4 = question4;
    }

    public final void setLetters4(int[] letters4) {
        this.letters4 = letters4;
    }
}
