package com.dalvirio;

public final class WordGrid {
    public int pos;
    public String text;
    private char[] chars;
    public Integer length;
    private int[] types;
    private int[] positions;
    private int[] flags;
    public GridCell[] cells;
    private int leftWords;
    private int rightWords;

    public WordGrid(String str, int[] csPos) {
        this.pos = 0;
        this.text = str.replace("  ", " ").toUpperCase();
        this.chars = this.text.toCharArray();
        this.length = this.chars.length;
        this.types = new int[this.length];
        this.positions = new int[this.length];
        this.flags = new int[this.length];
        this.cells = new GridCell[this.length];
        this.leftWords = 0;
        this.rightWords = 0;
        for (int k = 0; k < this.length; k++) {
            if (this.chars[k] == ' ') {
                if (k <= 14) {
                    this.leftWords++;
                } else {
                    this.rightWords++;
                }
            }
        }
        // The final word has no space after it, so it counts for line one only when the whole text
        // fits in 14 characters. Example: "HOLA MUNDO" has one early space and length 10, so
        // leftWords is 2 and both words stay on line one.
        if (this.length > 14) {
            this.rightWords++;
        } else {
            this.leftWords++;
        }
        int pos = 0;
        boolean canBreak = false;
        int words = 1;
        for (int i = 0; i < this.length; i++) {
            pos++;
            if (this.chars[i] == ' ') {
                words++;
            }
            if (words <= this.leftWords) {
                this.types[i] = 1;
                this.positions[i] = pos;
            } else {
                // The space that starts line two restarts columns at 1, so its first letter lands
                // at 2 until the shift below.
                if (!canBreak) {
                    pos = 1;
                }
                canBreak = true;
                this.types[i] = 2;
                this.positions[i] = pos;
            }
            if (this.chars[i] == ' ') {
                this.flags[i] = 2;
            } else {
                this.flags[i] = 0;
                for (int j = 0; j < csPos.length; j++) {
                    if (csPos[j] == i + 1) {
                        this.flags[i] = 1;
                    }
                }
            }
        }
        // pos now holds the last line's column count, including line two's leading space;
        // centering runs only when it is under 14.
        if (pos < 14) {
            // Line two moves left by one, so its leading space takes column 0 and its first letter
            // column 1.
            for (int k = 0; k < this.length; k++) {
                if (this.types[k] > 1) {
                    this.positions[k] = this.positions[k] - 1;
                }
            }
            int maxOne = 14;
            int maxTwo = 14;
            for (int k = 0; k < this.length; k++) {
                if (this.types[k] == 1 && this.chars[k] != ' ') {
                    maxOne = this.positions[k];
                }
                if (this.types[k] == 2 && this.chars[k] != ' ') {
                    maxTwo = this.positions[k];
                }
            }
            // For "HOLA MUNDO" the last letter is at 10, so push1 is (14 - 10) / 2 = 2 and columns
            // 1 to 10 become 3 to 12; an empty line two keeps its max at 14 and its push at 0.
            int push1 = (14 - maxOne) / 2;
            int push2 = (14 - maxTwo) / 2;
            for (int k = 0; k < this.length; k++) {
                if (this.types[k] == 1) {
                    this.positions[k] = this.positions[k] + push1;
                } else {
                    this.positions[k] = this.positions[k] + push2;
                }
            }
        }
        for (int i = 0; i < this.length; i++) {
            this.cells[i] = new GridCell(this.chars[i], this.types[i], this.positions[i], this.flags[i]);
        }
    }
}
