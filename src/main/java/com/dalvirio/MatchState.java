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
     * Accessors are not declared in number order, so find each one by its number. Every one of the
     * 32 ints and 10 texts has exactly one getter and one setter.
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

    public final int getValue1() {
        return value1;
    }

    /**
     * Setters store the argument as given, with no range check.
     */
    public final void setValue13(int value13) {
        this.value13 = value13;
    }

    public final int getValue2() {
        return value2;
    }

    public final void setValue14(int value14) {
        this.value14 = value14;
    }

    public final int getValue3() {
        return value3;
    }

    public final void setValue9(int value9) {
        this.value9 = value9;
    }

    public final int getValue4() {
        return value4;
    }

    public final void setValue10(int value10) {
        this.value10 = value10;
    }

    public final int getValue5() {
        return value5;
    }

    public final void setValue11(int value11) {
        this.value11 = value11;
    }

    public final int getValue6() {
        return value6;
    }

    public final void setValue12(int value12) {
        this.value12 = value12;
    }

    public final int getValue7() {
        return value7;
    }

    public final int getValue8() {
        return value8;
    }

    public final int getValue13() {
        return this.value13;
    }

    public final int getValue14() {
        return this.value14;
    }

    public final int getValue9() {
        return this.value9;
    }

    public final int getValue10() {
        return this.value10;
    }

    public final int getValue11() {
        return this.value11;
    }

    public final int getValue12() {
        return this.value12;
    }

    public final String getText1() {
        return this.text1;
    }

    public final String getText2() {
        return this.text2;
    }

    public final int getValue15() {
        return this.value15;
    }

    public final void setValue15(final int value15) {
        this.value15 = value15;
    }

    /**
     * Null is accepted here and later returned by the getter.
     */
    public final void setText3(final String text3) {
        this.text3 = text3;
    }

    public final String getText3() {
        return this.text3;
    }

    public final void setValue16(final int value16) {
        this.value16 = value16;
    }

    public final void setText4(final String text4) {
        this.text4 = text4;
    }

    public final String getText4() {
        return this.text4;
    }

    public final void setValue17(final int value17) {
        this.value17 = value17;
    }

    public final void setText5(final String text5) {
        this.text5 = text5;
    }

    public final String getText5() {
        return this.text5;
    }

    public final void setValue18(final int value18) {
        this.value18 = value18;
    }

    public final void setText6(final String text6) {
        this.text6 = text6;
    }

    public final String getText6() {
        return this.text6;
    }

    public final void setValue19(final int value19) {
        this.value19 = value19;
    }

    public final void setText7(final String text7) {
        this.text7 = text7;
    }

    public final String getText7() {
        return this.text7;
    }

    public final void setValue20(final int value20) {
        this.value20 = value20;
    }

    public final void setText8(final String text8) {
        this.text8 = text8;
    }

    public final String getText8() {
        return this.text8;
    }

    public final void setValue21(final int value21) {
        this.value21 = value21;
    }

    public final void setText9(final String text9) {
        this.text9 = text9;
    }

    public final String getText9() {
        return this.text9;
    }

    public final void setValue22(final int value22) {
        this.value22 = value22;
    }

    public final void setText10(final String text10) {
        this.text10 = text10;
    }

    public final String getText10() {
        return this.text10;
    }

    public final void setValue23(final int value23) {
        this.value23 = value23;
    }

    /**
     * No getter pairs with this setter, and calling it leaves the whole state unchanged.
     */
    public final void setIgnoredText(final String ignoredText) {
        // The value is intentionally discarded
    }

    public final int getValue16() {
        return this.value16;
    }

    public final void setValue24(final int value24) {
        this.value24 = value24;
    }

    public final void setText1(final String text1) {
        this.text1   = text1;
    }

    public final void setText2(final String text2) {
        this.text2 = text2;
    }

    public final int getValue17() {
        return this.value17;
    }

    public final void setValue25(final int value25) {
        this.value25 = value25;
    }

    public final int getValue18() {
        return this.value18;
    }

    public final void setValue26(final int value26) {
        this.value26 = value26;
    }

    public final int getValue19() {
        return this.value19;
    }

    public final void setValue27(final int value27) {
        this.value27 = value27;
    }

    public final int getValue20() {
        return this.value20;
    }

    public final void setValue28(final int value28) {
        this.value28 = value28;
    }

    public final int getValue21() {
        return this.value21;
    }

    public final void setValue29(final int value29) {
        this.value29 = value29;
    }

    public final int getValue22() {
        return this.value22;
    }

    public final void setValue30(final int value30) {
        this.value30 = value30;
    }

    public final int getValue23() {
        return this.value23;
    }

    public final void setValue31(final int value31) {
        this.value31 = value31;
    }

    public final int getValue24() {
        return this.value24;
    }

    public final void setValue32(final int value32) {
        this.value32 = value32;
    }

    public final int getValue25() {
        return this.value25;
    }

    public final void setValue1(final int value1) {
        this.value1 = value1;
    }

    public final int getValue26() {
        return this.value26;
    }

    public final void setValue2(final int value2) {
        this.value2 = value2;
    }

    public final int getValue27() {
        return this.value27;
    }

    public final void setValue3(final int value3) {
        this.value3 = value3;
    }

    public final int getValue28() {
        return this.value28;
    }

    public final void setValue4(final int value4) {
        this.value4 = value4;
    }

    public final int getValue29() {
        return this.value29;
    }

    public final void setValue5(final int value5) {
        this.value5 = value5;
    }

    public final int getValue30() {
        return this.value30;
    }

    public final void setValue6(final int value6) {
        this.value6 = value6;
    }

    public final int getValue31() {
        return this.value31;
    }

    public final void setValue7(final int value7) {
        this.value7 = value7;
    }

    public final int getValue32() {
        return this.value32;
    }

    public final void setValue8(final int value8) {
        this.value8 = value8;
    }

}
