package com.dalvirio.model;

/**
 * The result of one answered cell: the category (kind 1-4, or 5 for a star column), the stars the
 * category earns (outcome), whether the player keeps the turn (finished) and, for a star column,
 * the column and the number of words solved (value).
 */
public final class MoveResult {
    public int kind;
    public int outcome;
    public boolean finished;
    public int column;
    public boolean starPlaced;
    public int value;

    /** The stars that the answer adds to its category counter. */
    public int getStarsEarned() {
        return outcome;
    }
}
