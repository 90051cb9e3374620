/*
 * Checks how WordGrid lays out an answer: the text is upper-cased with runs of spaces collapsed,
 * each cell gets a row, a column and a state, and the given positions are shown. layout() flattens
 * the cells into one string so a whole grid can be compared at once.
 */
package com.dalvirio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WordGridTest {

    /** Each cell as letter, row, column and state (0 to type, 1 shown, 2 space). */
    static String layout(WordGrid grid) {
        StringBuilder sb = new StringBuilder();
        for (GridCell cell : grid.cells) {
            sb.append(cell.letter).append(cell.row).append(':').append(cell.column).append(':').append(cell.state).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void aShortAnswerIsUpperCasedCentredOnOneLineWithTheGivenLettersShown() {
        WordGrid grid = new WordGrid("hola  mundo", new int[] {1, 7});
        assertEquals("HOLA MUNDO", grid.text);
        // The given positions count from 1: 1 shows H and 7 shows U. The ten cells run from column
        // 3 to column 12 on row 1, and the space is a state-2 cell.
        assertEquals("H1:3:1 O1:4:0 L1:5:0 A1:6:0  1:7:2 M1:8:0 U1:9:1 N1:10:0 D1:11:0 O1:12:0", layout(grid));
    }

    @Test
    public void aLongAnswerBreaksAtItsLastSpaceOnTheFirstLine() {
        // The break keeps the second space as a state-2 cell at the start of row 2, ahead of the
        // last word.
        assertEquals("L1:3:0 A1:4:0  1:5:2 F1:6:0 A1:7:0 B1:8:0 A1:9:0 D1:10:0 A1:11:0  2:2:2 A2:3:0 S2:4:0 T2:5:0 U2:6:0 R2:7:0 I2:8:0 A2:9:0 N2:10:0 A2:11:0",
                layout(new WordGrid("LA FABADA ASTURIANA", new int[0])));
    }
}
