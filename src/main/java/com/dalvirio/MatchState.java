package com.dalvirio;

import java.io.Serializable;

/**
 * A mutable holder with only the implicit no-arg constructor. Every int starts at 0 and every text
 * at null until its setter runs. With no declared serialVersionUID, the default one is computed
 * from the class's members. Adding, removing or renaming any of them makes earlier serialized
 * instances unreadable.
 */
public final class MatchState implements Serializable {
    /**
     * Accessors are named after what they hold and are not declared in field order. Every one of
     * the 32 ints and 10 texts has exactly one getter and one setter.
     */
    private int     value1,  value2,  value3,  value4,  value5,
                    value6,  value7,  value8,  value9,  value10,
                    value11, value12, value13, value14, value15,
                    value16, value17, value18, value19, value20,
                    value21, value22, value23, value24, value25,
                    value26, value27, value28, value29, value30,
                    value31, value32;

    /**
     * Getters return null for any text never set, so callers have to handle null.
     */
    private String text1,   text2,   text3,   text4,   text5,
                   text6,   text7,   text8,   text9,   text10;

    public final int getId() {
        return value1;
    }

    /**
     * Setters store the argument as given, with no range check.
     */
    public final void setPlayer2Category4(int value13) {
        this.value13 = value13;
    }

    public final int getState() {
        return value2;
    }

    public final void setCategory1Goal(int value14) {
        this.value14 = value14;
    }

    public final int getTurnState() {
        return value3;
    }

    public final void setPlayer1Category4(int value9) {
        this.value9 = value9;
    }

    public final int getTokenSquare1() {
        return value4;
    }

    public final void setPlayer2Category1(int value10) {
        this.value10 = value10;
    }

    public final int getTokenSquare2() {
        return value5;
    }

    public final void setPlayer2Category2(int value11) {
        this.value11 = value11;
    }

    public final int getPlayer1Category1() {
        return value6;
    }

    public final void setPlayer2Category3(int value12) {
        this.value12 = value12;
    }

    public final int getPlayer1Category2() {
        return value7;
    }

    public final int getPlayer1Category3() {
        return value8;
    }

    public final int getPlayer2Category4() {
        return this.value13;
    }

    public final int getCategory1Goal() {
        return this.value14;
    }

    public final int getPlayer1Category4() {
        return this.value9;
    }

    public final int getPlayer2Category1() {
        return this.value10;
    }

    public final int getPlayer2Category2() {
        return this.value11;
    }

    public final int getPlayer2Category3() {
        return this.value12;
    }

    public final String getPlayer1Id() {
        return this.text1;
    }

    public final String getPlayer2Id() {
        return this.text2;
    }

    public final int getCategory2Goal() {
        return this.value15;
    }

    public final void setCategory2Goal(final int value15) {
        this.value15 = value15;
    }

    /**
     * Null is accepted here and later returned by the getter.
     */
    public final void setPlayerOneName(final String text3) {
        this.text3 = text3;
    }

    public final String getPlayerOneName() {
        return this.text3;
    }

    public final void setCategory3Goal(final int value16) {
        this.value16 = value16;
    }

    public final void setPlayerTwoName(final String text4) {
        this.text4 = text4;
    }

    public final String getPlayerTwoName() {
        return this.text4;
    }

    public final void setCategory4Goal(final int value17) {
        this.value17 = value17;
    }

    public final void setPlayer1FacebookId(final String text5) {
        this.text5 = text5;
    }

    public final String getPlayer1FacebookId() {
        return this.text5;
    }

    public final void setCard1Owner(final int value18) {
        this.value18 = value18;
    }

    public final void setPlayer2FacebookId(final String text6) {
        this.text6 = text6;
    }

    public final String getPlayer2FacebookId() {
        return this.text6;
    }

    public final void setCard2Owner(final int value19) {
        this.value19 = value19;
    }

    public final void setPlayer1FacebookName(final String text7) {
        this.text7 = text7;
    }

    public final String getPlayer1FacebookName() {
        return this.text7;
    }

    public final void setCard3Owner(final int value20) {
        this.value20 = value20;
    }

    public final void setPlayer2FacebookName(final String text8) {
        this.text8 = text8;
    }

    public final String getPlayer2FacebookName() {
        return this.text8;
    }

    public final void setCard4Owner(final int value21) {
        this.value21 = value21;
    }

    public final void setLastMoveTime(final String text9) {
        this.text9 = text9;
    }

    public final String getLastMoveTime() {
        return this.text9;
    }

    public final void setStarScore1(final int value22) {
        this.value22 = value22;
    }

    public final void setCurrentTime(final String text10) {
        this.text10 = text10;
    }

    public final String getCurrentTime() {
        return this.text10;
    }

    public final void setStarScore2(final int value23) {
        this.value23 = value23;
    }

    /**
     * No getter pairs with this setter, and calling it leaves the whole state unchanged.
     */
    public final void setIgnoredText(final String ignoredText) {
        // The value is intentionally discarded
    }

    public final int getCategory3Goal() {
        return this.value16;
    }

    public final void setStarScore3(final int value24) {
        this.value24 = value24;
    }

    public final void setPlayer1Id(final String text1) {
        this.text1   = text1;
    }

    public final void setPlayer2Id(final String text2) {
        this.text2 = text2;
    }

    public final int getCategory4Goal() {
        return this.value17;
    }

    public final void setStarScore4(final int value25) {
        this.value25 = value25;
    }

    public final int getCard1Owner() {
        return this.value18;
    }

    public final void setMode(final int value26) {
        this.value26 = value26;
    }

    public final int getCard2Owner() {
        return this.value19;
    }

    public final void setPlayer1WinReward(final int value27) {
        this.value27 = value27;
    }

    public final int getCard3Owner() {
        return this.value20;
    }

    public final void setPlayer2WinReward(final int value28) {
        this.value28 = value28;
    }

    public final int getCard4Owner() {
        return this.value21;
    }

    public final void setPlayer1LossReward(final int value29) {
        this.value29 = value29;
    }

    public final int getStarScore1() {
        return this.value22;
    }

    public final void setPlayer2LossReward(final int value30) {
        this.value30 = value30;
    }

    public final int getStarScore2() {
        return this.value23;
    }

    public final void setFinisherSide(final int value31) {
        this.value31 = value31;
    }

    public final int getStarScore3() {
        return this.value24;
    }

    public final void setWinnerSide(final int value32) {
        this.value32 = value32;
    }

    public final int getStarScore4() {
        return this.value25;
    }

    public final void setId(final int value1) {
        this.value1 = value1;
    }

    public final int getMode() {
        return this.value26;
    }

    public final void setState(final int value2) {
        this.value2 = value2;
    }

    public final int getPlayer1WinReward() {
        return this.value27;
    }

    public final void setTurnState(final int value3) {
        this.value3 = value3;
    }

    public final int getPlayer2WinReward() {
        return this.value28;
    }

    public final void setTokenSquare1(final int value4) {
        this.value4 = value4;
    }

    public final int getPlayer1LossReward() {
        return this.value29;
    }

    public final void setTokenSquare2(final int value5) {
        this.value5 = value5;
    }

    public final int getPlayer2LossReward() {
        return this.value30;
    }

    public final void setPlayer1Category1(final int value6) {
        this.value6 = value6;
    }

    public final int getFinisherSide() {
        return this.value31;
    }

    public final void setPlayer1Category2(final int value7) {
        this.value7 = value7;
    }

    public final int getWinnerSide() {
        return this.value32;
    }

    public final void setPlayer1Category3(final int value8) {
        this.value8 = value8;
    }

}
