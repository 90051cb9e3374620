/*
 * Carries the state of one match as 54 int values in one Serializable object: a caller builds it
 * through the constructor, which copies each argument into the public field of the same name, and
 * Java serialization writes and reads those fields. Adding, removing or renaming a field changes
 * the default serialVersionUID, so snapshots stored before such a change fail to load with
 * InvalidClassException.
 */
package com.pelvodor.builders;

import java.io.Serializable;

/**
 * The local state of one match on the board, saved by GameStateStore so that a board left half way
 * (dice rolled, a move or a match end still to send) opens again where it was.
 */
final class GameStateSnapshot implements Serializable {

    /**
     * Every field is a public int and defaults to 0; on deserialization these fields are filled
     * from the stream and the constructor below does not run, so nothing done there happens again
     * on load.
     */
    public int gameId, nextState, turnState, dice1, dice2, starsA, starsB, starsC, starsD, starsE,
            starsF, starsG, starsH, starsNeededA, starsNeededB, starsNeededC, starsNeededD, ownerA, ownerB,
            ownerC, ownerD, scoreA, scoreB, scoreC, scoreD, roundCount, countb, countc, countd, counte,
            countf, countg, counth, tallyOne, tallyOneRight, tallyTwo, tallyTwoRight, tallyThree,
            tallyThreeRight, tallyFour, tallyFourRight, tallyFive, tallyFiveRight, tallySix, tallySixRight,
            tallySeven, tallySevenRight, tallyEight, tallyEightRight, answersGiven, pointsTotal,
            pendingIndexA, pendingIndexB, bonusCount;

    /**
     * All 54 values are positional and share one type, so the compiler does not catch swapped
     * arguments: passing dice2 before dice1, for example, stores the dice the wrong way round with
     * no error, and the parameter order must keep matching the field list.
     */
    GameStateSnapshot(
            int gameId, int nextState, int turnState, int dice1, int dice2, int starsA, int starsB,
            int starsC, int starsD, int starsE, int starsF, int starsG, int starsH,
            int starsNeededA, int starsNeededB, int starsNeededC, int starsNeededD, int ownerA,
            int ownerB, int ownerC, int ownerD, int scoreA, int scoreB, int scoreC, int scoreD,
            int roundCount, int countb, int countc, int countd, int counte, int countf, int countg,
            int counth, int tallyOne, int tallyOneRight, int tallyTwo, int tallyTwoRight,
            int tallyThree, int tallyThreeRight, int tallyFour, int tallyFourRight, int tallyFive,
            int tallyFiveRight, int tallySix, int tallySixRight, int tallySeven,
            int tallySevenRight, int tallyEight, int tallyEightRight, int answersGiven,
            int pointsTotal, int pendingIndexA, int pendingIndexB, int bonusCount) {
        // Each value is stored unchecked, so negative or out-of-range numbers go into the snapshot
        // as given, and a parameter left out of these assignments would leave its field at 0.
        this.gameId = gameId; this.nextState = nextState; this.turnState = turnState;
        this.dice1 = dice1; this.dice2 = dice2; this.starsA = starsA; this.starsB = starsB;
        this.starsC = starsC; this.starsD = starsD; this.starsE = starsE; this.starsF = starsF;
        this.starsG = starsG; this.starsH = starsH; this.starsNeededA = starsNeededA;
        this.starsNeededB = starsNeededB; this.starsNeededC = starsNeededC;
        this.starsNeededD = starsNeededD; this.ownerA = ownerA; this.ownerB = ownerB;
        this.ownerC = ownerC; this.ownerD = ownerD; this.scoreA = scoreA; this.scoreB = scoreB;
        this.scoreC = scoreC; this.scoreD = scoreD; this.roundCount = roundCount;
        this.countb = countb; this.countc = countc; this.countd = countd; this.counte = counte;
        this.countf = countf; this.countg = countg; this.counth = counth; this.tallyOne = tallyOne;
        this.tallyOneRight = tallyOneRight; this.tallyTwo = tallyTwo;
        this.tallyTwoRight = tallyTwoRight; this.tallyThree = tallyThree;
        this.tallyThreeRight = tallyThreeRight; this.tallyFour = tallyFour;
        this.tallyFourRight = tallyFourRight; this.tallyFive = tallyFive;
        this.tallyFiveRight = tallyFiveRight; this.tallySix = tallySix;
        this.tallySixRight = tallySixRight; this.tallySeven = tallySeven;
        this.tallySevenRight = tallySevenRight; this.tallyEight = tallyEight;
        this.tallyEightRight = tallyEightRight; this.answersGiven = answersGiven;
        this.pointsTotal = pointsTotal; this.pendingIndexA = pendingIndexA;
        this.pendingIndexB = pendingIndexB; this.bonusCount = bonusCount;
    }
}
