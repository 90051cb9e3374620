/*
 * A plain serializable holder for ten numbered question groups, suffixes 1 to 10, each with
 * question, answer, numeric flag and letters array. Every public field has a setter that only
 * assigns, with no checks. column alone is private, so it is set and read only through its
 * accessors. Serialization keeps column too, as it is not transient.
 */
package com.dalvirio.model;

import java.io.Serializable;

/**
 * The ten questions of a star puzzle. Each has its answer, the 1-based positions of the letters
 * shown from the start, a flag for a numeric answer and the question text; type is the cell type,
 * column the star column (1 to 4) and coins the coins the player can spend. Fields are public, so
 * callers may skip the setters.
 */
public final class StarQuestionSet implements Serializable {
    /**
     * Each lettersN array is stored by reference by its setter, so the caller and this set share
     * it.
     */
    public int[] letters10;
    public int[] letters9;
    public int[] letters8;
    public int[] letters7;
    public int[] letters6;
    public int[] letters5;
    public int[] letters4;
    public int[] letters3;
    public int[] letters2;
    public int[] letters1;
    /**
     * Each question field holds only the text; its answer and flags sit in the fields with the
     * same number.
     */
    public String question10;
    /**
     * The numeric flags are boxed, so each stays null until set; reading one as boolean before
     * then throws NullPointerException.
     */
    public Boolean numeric10;
    public String answer10;
    public String question9;
    public Boolean numeric9;
    public String answer9;
    public String question8;
    public Boolean numeric8;
    public String answer8;
    public String question7;
    public Boolean numeric7;
    public String answer7;
    public String question6;
    public Boolean numeric6;
    public String answer6;
    public String question5;
    public Boolean numeric5;
    public String answer5;
    public String question4;
    public Boolean numeric4;
    public String answer4;
    public String question3;
    public Boolean numeric3;
    public String answer3;
    public String question2;
    public Boolean numeric2;
    public String answer2;
    public String question1;
    /**
     * coins and type default to 0 when never set.
     */
    public int coins;
    public Boolean numeric1;
    public String answer1;
    public int type;
    /**
     * column is the only private field and the only one with a getter; every other field is read
     * directly.
     */
    private int column;

    /**
     * Returns 0 until setColumn runs, a value outside the 1 to 4 range of star columns.
     */
    public final int getColumn() {
        return this.column;
    }

    /**
     * A null argument is stored as is and makes the flag unset again.
     */
    public final void setNumeric1(Boolean numeric1) {
        this.numeric1 = numeric1;
    }

    public final void setNumeric2(Boolean numeric2) {
        this.numeric2 = numeric2;
    }

    public final void setNumeric3(Boolean numeric3) {
        this.numeric3 = numeric3;
    }

    public final void setNumeric4(Boolean numeric4) {
        this.numeric4 = numeric4;
    }

    public final void setNumeric5(Boolean numeric5) {
        this.numeric5 = numeric5;
    }

    public final void setNumeric6(Boolean numeric6) {
        this.numeric6 = numeric6;
    }

    /**
     * Nothing checks that the positions lie within the answer's length or are 1-based.
     */
    public final void setLetters1(int[] letters1) {
        this.letters1 = letters1;
    }

    public final void setLetters2(int[] letters2) {
        this.letters2 = letters2;
    }

    public final void setLetters3(int[] letters3) {
        this.letters3 = letters3;
    }

    public final void setLetters4(int[] letters4) {
        this.letters4 = letters4;
    }

    /**
     * Answers and questions are kept as given, null and empty strings included.
     */
    public final void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    /**
     * Any int is accepted; keeping the column within 1 to 4 is up to the caller.
     */
    public final void setColumn(int column) {
        this.column = column;
    }

    /**
     * A negative count is stored as given; coins has no lower bound here.
     */
    public final void setCoins(int coins) {
        this.coins = coins;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setNumeric7(Boolean numeric7) {
        this.numeric7 = numeric7;
    }

    public final void setLetters5(int[] letters5) {
        this.letters5 = letters5;
    }

    public final void setLetters6(int[] letters6) {
        this.letters6 = letters6;
    }

    public final void setQuestion1(String question1) {
        this.question1 = question1;
    }

    public final void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public final void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public final void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    public final void setQuestion3(String question3) {
        this.question3 = question3;
    }

    public final void setAnswer4(String answer4) {
        this.answer4 = answer4;
    }

    public final void setQuestion4(String question4) {
        this.question4 = question4;
    }

    public final void setAnswer5(String answer5) {
        this.answer5 = answer5;
    }

    public final void setQuestion5(String question5) {
        this.question5 = question5;
    }

    public final void setLetters7(int[] letters7) {
        this.letters7 = letters7;
    }

    public final void setNumeric8(Boolean numeric8) {
        this.numeric8 = numeric8;
    }

    public final void setAnswer6(String answer6) {
        this.answer6 = answer6;
    }

    public final void setQuestion6(String question6) {
        this.question6 = question6;
    }

    public final void setAnswer7(String answer7) {
        this.answer7 = answer7;
    }

    public final void setQuestion7(String question7) {
        this.question7 = question7;
    }

    public final void setAnswer8(String answer8) {
        this.answer8 = answer8;
    }

    public final void setQuestion8(String question8) {
        this.question8 = question8;
    }

    public final void setNumeric9(Boolean numeric9) {
        this.numeric9 = numeric9;
    }

    public final void setAnswer9(String answer9) {
        this.answer9 = answer9;
    }

    public final void setQuestion9(String question9) {
        this.question9 = question9;
    }

    public final void setAnswer10(String answer10) {
        this.answer10 = answer10;
    }

    /**
     * A flag set for question 10 says nothing about the letters of the same group; each field is
     * set on its own.
     */
    public final void setNumeric10(Boolean numeric10) {
        this.numeric10 = numeric10;
    }

    public final void setQuestion10(String question10) {
        this.question10 = question10;
    }

    /**
     * letters10 closes the ten groups; with setLetters8 and setLetters9 below, all ten arrays have
     * setters.
     */
    public final void setLetters10(int[] letters10) {
        this.letters10 = letters10;
    }

    public final void setLetters8(int[] letters8) {
        this.letters8 = letters8;
    }

    /**
     * As with every setter here, a later call replaces the stored array, and the old one is
     * dropped.
     */
    public final void setLetters9(int[] letters9) {
        this.letters9 = letters9;
    }
}
