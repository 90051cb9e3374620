/*
 * Holds the state of one match between two players as a flat, mutable set of 32 ints and 10
 * strings that other code fills through setters and reads through getters. No method checks,
 * converts or derives anything. Each setter stores its argument as given and each getter returns
 * the field unchanged, so the meaning and range of every value are up to the callers. Fields never
 * set read back as 0 or null. Because the class is Serializable and no field is transient, the
 * whole set, names and times included, is written and restored together.
 */
package com.dalvirio;

import java.io.Serializable;

/**
 * Default Java serialization writes every field below. No serial version is declared, so the
 * runtime computes one from the class shape, and adding, removing or retyping a member makes forms
 * written before the change fail to read back.
 */
public final class MatchState implements Serializable {
    /**
     * Accessors are named after what they hold and are not declared in field order. Every one of
     * the 32 ints and 10 texts has exactly one getter and one setter.
     */
    private int id, state, turnState, tokenSquare1, tokenSquare2, player1Category1,
                player1Category2, player1Category3, player1Category4, player2Category1,
                player2Category2, player2Category3, player2Category4, category1Goal, category2Goal,
                category3Goal, category4Goal, card1Owner, card2Owner, card3Owner, card4Owner,
                starScore1, starScore2, starScore3, starScore4, mode, player1WinReward,
                player2WinReward, player1LossReward, player2LossReward, finisherSide, winnerSide;

    /**
     * Strings are immutable, so a caller cannot change a stored value after passing it. The two
     * times are plain text that nothing here parses, compares or refreshes, so their format is
     * whatever the writer chose.
     */
    private String player1Id, player2Id, playerOneName, playerTwoName, player1FacebookId,
                   player2FacebookId, player1FacebookName, player2FacebookName, lastMoveTime,
                   currentTime;

    /**
     * Returns 0 until setId runs, so an unset id cannot be told apart from an id that was set to
     * 0.
     */
    public final int getId() {
        return id;
    }

    /**
     * Stores the value with no range check, as every setter in this class does, so a negative or
     * oversized count is kept and handed back later unchanged.
     */
    public final void setPlayer2Category4(int player2Category4) {
        this.player2Category4 = player2Category4;
    }

    public final int getState() {
        return state;
    }

    public final void setCategory1Goal(int category1Goal) {
        this.category1Goal = category1Goal;
    }

    /**
     * Returns the raw int. This class gives its values no meaning and keeps no link between it and
     * state, so the two can be set to any combination.
     */
    public final int getTurnState() {
        return turnState;
    }

    public final void setPlayer1Category4(int player1Category4) {
        this.player1Category4 = player1Category4;
    }

    public final int getTokenSquare1() {
        return tokenSquare1;
    }

    public final void setPlayer2Category1(int player2Category1) {
        this.player2Category1 = player2Category1;
    }

    public final int getTokenSquare2() {
        return tokenSquare2;
    }

    public final void setPlayer2Category2(int player2Category2) {
        this.player2Category2 = player2Category2;
    }

    public final int getPlayer1Category1() {
        return player1Category1;
    }

    public final void setPlayer2Category3(int player2Category3) {
        this.player2Category3 = player2Category3;
    }

    public final int getPlayer1Category2() {
        return player1Category2;
    }

    public final int getPlayer1Category3() {
        return player1Category3;
    }

    public final int getPlayer2Category4() {
        return this.player2Category4;
    }

    public final int getCategory1Goal() {
        return this.category1Goal;
    }

    public final int getPlayer1Category4() {
        return this.player1Category4;
    }

    public final int getPlayer2Category1() {
        return this.player2Category1;
    }

    public final int getPlayer2Category2() {
        return this.player2Category2;
    }

    public final int getPlayer2Category3() {
        return this.player2Category3;
    }

    /**
     * Returns null until setPlayer1Id runs, so code that compares player ids has to allow for a
     * missing one.
     */
    public final String getPlayer1Id() {
        return this.player1Id;
    }

    public final String getPlayer2Id() {
        return this.player2Id;
    }

    public final int getCategory2Goal() {
        return this.category2Goal;
    }

    public final void setCategory2Goal(final int category2Goal) {
        this.category2Goal = category2Goal;
    }

    public final void setPlayerOneName(final String playerOneName) {
        this.playerOneName = playerOneName;
    }

    public final String getPlayerOneName() {
        return this.playerOneName;
    }

    public final void setCategory3Goal(final int category3Goal) {
        this.category3Goal = category3Goal;
    }

    public final void setPlayerTwoName(final String playerTwoName) {
        this.playerTwoName = playerTwoName;
    }

    public final String getPlayerTwoName() {
        return this.playerTwoName;
    }

    public final void setCategory4Goal(final int category4Goal) {
        this.category4Goal = category4Goal;
    }

    public final void setPlayer1FacebookId(final String player1FacebookId) {
        this.player1FacebookId = player1FacebookId;
    }

    public final String getPlayer1FacebookId() {
        return this.player1FacebookId;
    }

    /**
     * The four card owners are independent ints, and nothing here limits them to particular values
     * or keeps them distinct.
     */
    public final void setCard1Owner(final int card1Owner) {
        this.card1Owner = card1Owner;
    }

    public final void setPlayer2FacebookId(final String player2FacebookId) {
        this.player2FacebookId = player2FacebookId;
    }

    public final String getPlayer2FacebookId() {
        return this.player2FacebookId;
    }

    public final void setCard2Owner(final int card2Owner) {
        this.card2Owner = card2Owner;
    }

    public final void setPlayer1FacebookName(final String player1FacebookName) {
        this.player1FacebookName = player1FacebookName;
    }

    public final String getPlayer1FacebookName() {
        return this.player1FacebookName;
    }

    public final void setCard3Owner(final int card3Owner) {
        this.card3Owner = card3Owner;
    }

    public final void setPlayer2FacebookName(final String player2FacebookName) {
        this.player2FacebookName = player2FacebookName;
    }

    public final String getPlayer2FacebookName() {
        return this.player2FacebookName;
    }

    public final void setCard4Owner(final int card4Owner) {
        this.card4Owner = card4Owner;
    }

    public final void setLastMoveTime(final String lastMoveTime) {
        this.lastMoveTime = lastMoveTime;
    }

    public final String getLastMoveTime() {
        return this.lastMoveTime;
    }

    /**
     * The four star scores are kept as separate ints with no total, so a caller has to sum them
     * from the four getters.
     */
    public final void setStarScore1(final int starScore1) {
        this.starScore1 = starScore1;
    }

    public final void setCurrentTime(final String currentTime) {
        this.currentTime = currentTime;
    }

    public final String getCurrentTime() {
        return this.currentTime;
    }

    public final void setStarScore2(final int starScore2) {
        this.starScore2 = starScore2;
    }

    /**
     * Returns without touching any field, so a call leaves all 42 fields, and what every getter
     * reports, exactly as before.
     */
    public final void setIgnoredText(final String ignoredText) {
        // The value is intentionally discarded
    }

    public final int getCategory3Goal() {
        return this.category3Goal;
    }

    public final void setStarScore3(final int starScore3) {
        this.starScore3 = starScore3;
    }

    public final void setPlayer1Id(final String player1Id) {
        this.player1Id = player1Id;
    }

    public final void setPlayer2Id(final String player2Id) {
        this.player2Id = player2Id;
    }

    public final int getCategory4Goal() {
        return this.category4Goal;
    }

    public final void setStarScore4(final int starScore4) {
        this.starScore4 = starScore4;
    }

    public final int getCard1Owner() {
        return this.card1Owner;
    }

    public final void setMode(final int mode) {
        this.mode = mode;
    }

    public final int getCard2Owner() {
        return this.card2Owner;
    }

    /**
     * The four reward fields are independent, and nothing here relates one player's win reward to
     * the other's loss reward or to winnerSide.
     */
    public final void setPlayer1WinReward(final int player1WinReward) {
        this.player1WinReward = player1WinReward;
    }

    public final int getCard3Owner() {
        return this.card3Owner;
    }

    public final void setPlayer2WinReward(final int player2WinReward) {
        this.player2WinReward = player2WinReward;
    }

    public final int getCard4Owner() {
        return this.card4Owner;
    }

    public final void setPlayer1LossReward(final int player1LossReward) {
        this.player1LossReward = player1LossReward;
    }

    public final int getStarScore1() {
        return this.starScore1;
    }

    public final void setPlayer2LossReward(final int player2LossReward) {
        this.player2LossReward = player2LossReward;
    }

    public final int getStarScore2() {
        return this.starScore2;
    }

    /**
     * finisherSide and winnerSide are set separately and apart from state, so nothing here stops a
     * winner being stored while state is unchanged.
     */
    public final void setFinisherSide(final int finisherSide) {
        this.finisherSide = finisherSide;
    }

    public final int getStarScore3() {
        return this.starScore3;
    }

    public final void setWinnerSide(final int winnerSide) {
        this.winnerSide = winnerSide;
    }

    public final int getStarScore4() {
        return this.starScore4;
    }

    public final void setId(final int id) {
        this.id = id;
    }

    /**
     * Returns the stored mode unchanged, and the only default is 0.
     */
    public final int getMode() {
        return this.mode;
    }

    public final void setState(final int state) {
        this.state = state;
    }

    public final int getPlayer1WinReward() {
        return this.player1WinReward;
    }

    public final void setTurnState(final int turnState) {
        this.turnState = turnState;
    }

    public final int getPlayer2WinReward() {
        return this.player2WinReward;
    }

    public final void setTokenSquare1(final int tokenSquare1) {
        this.tokenSquare1 = tokenSquare1;
    }

    public final int getPlayer1LossReward() {
        return this.player1LossReward;
    }

    public final void setTokenSquare2(final int tokenSquare2) {
        this.tokenSquare2 = tokenSquare2;
    }

    public final int getPlayer2LossReward() {
        return this.player2LossReward;
    }

    public final void setPlayer1Category1(final int player1Category1) {
        this.player1Category1 = player1Category1;
    }

    public final int getFinisherSide() {
        return this.finisherSide;
    }

    public final void setPlayer1Category2(final int player1Category2) {
        this.player1Category2 = player1Category2;
    }

    public final int getWinnerSide() {
        return this.winnerSide;
    }

    /**
     * Category values sit in separate fields rather than an array, so code that walks all
     * categories has to name each of the eight player accessors and four goal accessors by hand.
     */
    public final void setPlayer1Category3(final int player1Category3) {
        this.player1Category3 = player1Category3;
    }

}
