package com.dalvirio;

/**
 * One character of a WordGrid: its line (1 or 2), its 1-based column and its state (0 a slot to
 * type, 1 a letter shown, 2 a space).
 */
public final class GridCell {
    public char letter;
    public int row;
    public int column;
    public int state;

    public GridCell(char letter, int row, int column, int state) {
        this.letter = letter;
        this.row = row;
        this.column = column;
        this.state = state;
    }
}
