/*
 * Drives a four-stage word puzzle inside a dialog fragment hosted by TableroActivity, from drawing
 * each stage's board to reporting the result. newInstance packs the QuestionSet into the
 * arguments, and onCreateView reads it back, draws stage 1 and attaches a keyboard with no key
 * listeners; advanceStage later starts the stage timer, redraws the board and binds the keys. The
 * methods share mutable state: board with its token index board.pos, the typedLetters list, the
 * stage counter, and the letters arrays of question, which addHints enlarges. The board must be
 * drawn before keys are bound, because bindKeys reads the cell at board.pos that placeToken sets.
 * finishGame and onDismiss report stage, question type and coinsUsed to the activity, and the
 * finished flag stops a game ended through finishGame from being reported again on dismissal.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvirio.GridCell;
import com.dalvirio.WordGrid;
import com.dalvirio.model.QuestionSet;

import java.util.ArrayList;
import java.util.Random;

/**
 * Four-stage word puzzle shown as a dialog. Each stage loads one word of the QuestionSet onto 2
 * x 14 panels, runs a countdown and shows either a digit or a letter keyboard. Typed letters fill
 * the hidden cells in order, and checkWord judges the word once the last one is filled.
 */
final class PuzzleDialog2
extends
android.support.v4.app.DialogFragment {
    /**
     * Per-stage countdown limits in milliseconds, chosen by advanceStage from the stage number.
     * Stage 1 gets 29000 ms (29 seconds), and each later stage gets less, down to 18000 ms for
     * stage 4.
     */
    private int limitStage1 = 29000,
            limitStage2 = 26000, limitStage3 = 21000, limitStage4 = 18000;
    /**
     * Subtracted from question.coins to give the remaining attempts, and reported to the activity
     * when the game ends or the dialog is dismissed.
     */
    public int coinsUsed = 0;
    /**
     * Read from the fragment arguments in onCreateView. addHints replaces the letters arrays of
     * this object, so hints given in a stage stay recorded here and every later showStage of that
     * stage draws them as revealed.
     */
    QuestionSet question;
    /**
     * Rebuilt by loadWord for every stage. Its pos field is the index of the cell holding the
     * token: placeToken, checkWord and undoLetter move it, and bindKeys reads the letter of that
     * cell.
     */
    WordGrid board;
    /**
     * One-based stage counter. Values 1 to 4 select the word, keyboard type and time limit, and a
     * value above 4 makes advanceStage call finishGame instead of starting a stage.
     */
    int stage = 1;
    /**
     * Letters typed in the current round, in typing order. checkWord matches entry n against the
     * n-th hidden cell counted from the left, so the list must stay in step with the filled hidden
     * cells. restartRound and advanceStage clear it, and undoLetter drops its last entry.
     */
    ArrayList<Character> typedLetters = new ArrayList<Character>();
    /**
     * Set back to 0 by checkWord just before it starts one win animation per non-space panel, each
     * with a PanelCounterAnimationListener that holds this dialog.
     */
    int animationsRunning = 0;
    /**
     * Read only by onDismiss, and set to true only in finishGame.
     */
    private Boolean finished = false;

    /**
     * default constructor
     */
    public PuzzleDialog2() {
    }

    /**
     * Creates a new dialog for the given question.
     * 
     * @return new instance of this
     */
    static PuzzleDialog2 newInstance(QuestionSet question) {
        // The question travels in the arguments bundle, which the framework keeps with the
        // fragment when it recreates it. onCreateView reads it back under the same "pregModel"
        // key, so the two keys must match.
        PuzzleDialog2 theGameDialog = new PuzzleDialog2();
        Bundle theBundle = new Bundle();
        theBundle.putSerializable("pregModel", question);
        theGameDialog.setArguments(theBundle);
        return theGameDialog;
    }

    /**
     * Root of the inflated dialog layout. Panel, key and badge lookups go through it, so any
     * method that uses it needs onCreateView to have run first.
     */
    View rootView;
    /**
     * Application preferences. Only the "prefSound" flag is read, with true as its default, to
     * turn each key's click sound on or off whenever keys are bound or disabled.
     */
    private SharedPreferences prefs;
    ProgressBar progressBar;
    TextView timerText;
    /**
     * Stays null until startTimer first runs, which is why cancelTimer and onDismiss check it
     * before cancelling.
     */
    private CountDownTimer timer;
    /**
     * Set to the full stage limit by startTimer. This class never decrements it.
     */
    long timeLeft;
    /**
     * Inflated once in onCreateView with no parent and moved in and out of the keyboards area by
     * bindKeys. It is the one shown when the stage's numeric flag is true, and letterKeyboard
     * below is shown otherwise.
     */
    private RelativeLayout digitKeyboard;
    private RelativeLayout letterKeyboard;

    /**
     * Show the word of the given stage in the root view.
     * 
     * @param no
     *            number of the stage to display
     */
    private void showStage(int no) {
        // Stages 1 to 3 use their own word, letters and question; stage 4 and any other value use the
        // last set.
        resetPanels(rootView);
        if (no == 1) {
            loadWord(question.answer1, rootView, question.letters1);
            // placeToken must run after loadWord, because it scans the board that loadWord has
            // just built and sets board.pos to that board's first hidden cell.
            placeToken(rootView);
            ((TextView) rootView.findViewById(R.id.category)).setText(question.question1);
        } else if (no == 2) {
            loadWord(question.answer2, rootView, question.letters2);
            placeToken(rootView);
            ((TextView) rootView.findViewById(R.id.category)).setText(question.question2);
        } else if (no == 3) {
            loadWord(question.answer3, rootView, question.letters3);
            placeToken(rootView);
            ((TextView) rootView.findViewById(R.id.category)).setText(question.question3);
        } else {
            loadWord(question.answer4, rootView, question.letters4);
            placeToken(rootView);
            ((TextView) rootView.findViewById(R.id.category)).setText(question.question4);
        }
    }

    /**
     * Mark the given panel as the current slot.
     * 
     * @param row
     *            number of row of the panel to mark
     * @param column
     *            number of column of the panel to mark
     * @param view
     *            view where the panel is located
     */
    private void spinPanel(int row, int column, View view) {
        // Panel ids follow the pattern "panelf" + row + "l" + column, so the cell in row 1, column
        // 3 maps to panelf1l3. getIdentifier resolves that name among the id resources of this
        // package.
        ImageView panel = null;
        String resourceName = "panelf" + row + "l" + column;
        panel = (ImageView) view.findViewById(getResources().getIdentifier(resourceName, "id",
                getActivity().getPackageName()));
        // The rotation goes from 0 to 0 degrees, so the panel itself is never turned. The
        // animation repeats in 300 ms cycles with no end until something clears it, as undoLetter
        // does for the old token panel and addHints does for all panels.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(false);
        panel.startAnimation(rotateAnimation);
        // The listener is given this dialog and, through its imageView field, the panel that
        // carries the token.
        BlinkImageListener blinkListener = new BlinkImageListener(this);
        blinkListener.imageView = panel;
        rotateAnimation.setAnimationListener(blinkListener);
    }

    /**
     * Build the board for the given word and show the already revealed letters
     * 
     * @param word
     *            the word to show
     * @param view
     *            view where the panels are located
     * @param letters
     *            positions of the revealed letters
     */
    private void loadWord(String word, View view, int[] letters) {
        // The board is rebuilt from scratch on each call, and letters decide which cells start
        // revealed.
        resetPanels(view);
        // WordGrid receives the word and the revealed positions and lays the word out into cells
        // with row, column, letter and state. In this class state 1 is drawn as revealed and state
        // 0 is treated as hidden.
        board = new WordGrid(word, letters);
        GridCell[] cellsTemp = board.cells;
        for (int i = 0; i < board.length; i++) {
            // Cells holding a space are skipped, so they keep the transparent background and empty
            // image that resetPanels gave them, and they show as gaps between words.
            if (cellsTemp[i].letter != ' ') {
                int row = cellsTemp[i].row;
                int column = cellsTemp[i].column;
                char letter = cellsTemp[i].letter;
                int state = cellsTemp[i].state;
                Character lowerLetter = Character.toLowerCase(letter);
                String resourceName = "panelf" + row + "l" + column;
                ImageView panel = (ImageView) view.findViewById(getResources().getIdentifier(
                        resourceName, "id", getActivity().getPackageName()));
                // A panel that cannot be found for a row and column is skipped rather than drawn.
                if (panel != null) {
                    // Only revealed cells get their letter drawable. Hidden cells show just the
                    // slot background until a letter is typed into them.
                    if (state == 1) {
                        panel.setImageResource(letterDrawableId(lowerLetter));
                    }
                    panel.setBackgroundResource(R.drawable.board_slot);
                }
            }
        }
    }

    /**
     * Start the timer to limit the response of the user
     */
    private void startTimer(long timeInMillis) {
        // Color the progress color
        progressBar.getProgressDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        // Color the timer text
        timerText.setTextColor(Color.BLACK);
        // Time in millis
        timeLeft = timeInMillis;
        // Launch the timer
        timer = new GameCountDownTimer(this, timeInMillis, 1000).start();
    }

    /**
     * Bind the keys to the keyboard and allow to toggle between a alpha
     * numerical keyboard and an only numerical one
     */
    private void bindKeys(View view, Boolean bindListeners) {
        // The token cell is read before any view work, so board.pos must already point into the
        // current board, which showStage sets through placeToken. The letter of this cell is
        // handed to every key listener bound below.
        GridCell cell = board.cells[board.pos];
        RelativeLayout keysLayout = (RelativeLayout) view.findViewById(R.id.keyboards);
        // digitKeyboard and letterKeyboard are inflated once and reused on every call. A view can
        // have only one parent, so the keyboard area is emptied before one of them is added again.
        keysLayout.removeAllViews();
        // Whichever keyboard is attached is centered both horizontally and vertically in the
        // keyboards area.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // A stage outside 1 to 4 keeps the default of true and gets the digit keyboard.
        Boolean hasDigits = true;
        if (stage == 1) {
            hasDigits = question.numeric1;
        } else if (stage == 2) {
            hasDigits = question.numeric2;
        } else if (stage == 3) {
            hasDigits = question.numeric3;
        } else if (stage == 4) {
            hasDigits = question.numeric4;
        }
        if (hasDigits) {
            // The key lookups below go through rootView, so they can only find keys of the
            // keyboard that was just attached. The detached keyboard is not part of the view tree
            // at that point.
            keysLayout.addView(digitKeyboard, lParams);
            // With bindListeners false, as in onCreateView, the keyboard is shown but none of its
            // keys gets a listener here.
            if (bindListeners) {
                // Captured once per bind, so every listener holds the letter of the token cell as
                // it was when the keys were bound.
                final String letter = Character.toString(cell.letter);
                final ImageView key0 = (ImageView) rootView.findViewById(R.id.key0);
                // The sound setting is read again for every key on every bind, so a change of the
                // preference takes effect the next time the keys are bound.
                if (!prefs.getBoolean("prefSound", true)) {
                    key0.setSoundEffectsEnabled(false);
                } else {
                    key0.setSoundEffectsEnabled(true);
                }
                // Each digit key gets its own listener carrying the token letter and the key's
                // character as a string, from "0" to "9".
                key0.setOnClickListener(new LetterClickListener2(this, letter, "0"));
                final ImageView key1 = (ImageView) rootView.findViewById(R.id.key1);
                if (!prefs.getBoolean("prefSound", true)) {
                    key1.setSoundEffectsEnabled(false);
                } else {
                    key1.setSoundEffectsEnabled(true);
                }
                key1.setOnClickListener(new LetterClickListener2(this, letter, "1"));
                final ImageView key2 = (ImageView) rootView.findViewById(R.id.key2);
                if (!prefs.getBoolean("prefSound", true)) {
                    key2.setSoundEffectsEnabled(false);
                } else {
                    key2.setSoundEffectsEnabled(true);
                }
                key2.setOnClickListener(new LetterClickListener2(this, letter, "2"));
                final ImageView key3 = (ImageView) rootView.findViewById(R.id.key3);
                if (!prefs.getBoolean("prefSound", true)) {
                    key3.setSoundEffectsEnabled(false);
                } else {
                    key3.setSoundEffectsEnabled(true);
                }
                key3.setOnClickListener(new LetterClickListener2(this, letter, "3"));
                final ImageView key4 = (ImageView) rootView.findViewById(R.id.key4);
                if (!prefs.getBoolean("prefSound", true)) {
                    key4.setSoundEffectsEnabled(false);
                } else {
                    key4.setSoundEffectsEnabled(true);
                }
                key4.setOnClickListener(new LetterClickListener2(this, letter, "4"));
                final ImageView key5 = (ImageView) rootView.findViewById(R.id.key5);
                if (!prefs.getBoolean("prefSound", true)) {
                    key5.setSoundEffectsEnabled(false);
                } else {
                    key5.setSoundEffectsEnabled(true);
                }
                key5.setOnClickListener(new LetterClickListener2(this, letter, "5"));
                final ImageView key6 = (ImageView) rootView.findViewById(R.id.key6);
                if (!prefs.getBoolean("prefSound", true)) {
                    key6.setSoundEffectsEnabled(false);
                } else {
                    key6.setSoundEffectsEnabled(true);
                }
                key6.setOnClickListener(new LetterClickListener2(this, letter, "6"));
                final ImageView key7 = (ImageView) rootView.findViewById(R.id.key7);
                if (!prefs.getBoolean("prefSound", true)) {
                    key7.setSoundEffectsEnabled(false);
                } else {
                    key7.setSoundEffectsEnabled(true);
                }
                key7.setOnClickListener(new LetterClickListener2(this, letter, "7"));
                final ImageView key8 = (ImageView) rootView.findViewById(R.id.key8);
                if (!prefs.getBoolean("prefSound", true)) {
                    key8.setSoundEffectsEnabled(false);
                } else {
                    key8.setSoundEffectsEnabled(true);
                }
                key8.setOnClickListener(new LetterClickListener2(this, letter, "8"));
                final ImageView key9 = (ImageView) rootView.findViewById(R.id.key9);
                if (!prefs.getBoolean("prefSound", true)) {
                    key9.setSoundEffectsEnabled(false);
                } else {
                    key9.setSoundEffectsEnabled(true);
                }
                key9.setOnClickListener(new LetterClickListener2(this, letter, "9"));
                final ImageView keyAll = (ImageView) rootView.findViewById(R.id.keyAll);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyAll.setSoundEffectsEnabled(false);
                } else {
                    keyAll.setSoundEffectsEnabled(true);
                }
                // On the digit keyboard keyAll gets DigitUndoClickListener2, while keyAll on the
                // letter keyboard gets UndoClickListener2 further below.
                keyAll.setOnClickListener(new DigitUndoClickListener2(this));
            }
        } else {
            // The letter keyboard is used when the numeric flag of the stage is false.
            keysLayout.addView(letterKeyboard, lParams);
            if (bindListeners) {
                final String letter = Character.toString(cell.letter);
                final ImageView keyA = (ImageView) rootView.findViewById(R.id.keyA);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyA.setSoundEffectsEnabled(false);
                } else {
                    keyA.setSoundEffectsEnabled(true);
                }
                // Letter keys pass uppercase strings, "A" to "Z", plus "Ñ" from keyNN.
                keyA.setOnClickListener(new LetterClickListener2(this, letter, "A"));
                final ImageView keyB = (ImageView) rootView.findViewById(R.id.keyB);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyB.setSoundEffectsEnabled(false);
                } else {
                    keyB.setSoundEffectsEnabled(true);
                }
                keyB.setOnClickListener(new LetterClickListener2(this, letter, "B"));
                final ImageView keyC = (ImageView) rootView.findViewById(R.id.keyC);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyC.setSoundEffectsEnabled(false);
                } else {
                    keyC.setSoundEffectsEnabled(true);
                }
                keyC.setOnClickListener(new LetterClickListener2(this, letter, "C"));
                final ImageView keyD = (ImageView) rootView.findViewById(R.id.keyD);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyD.setSoundEffectsEnabled(false);
                } else {
                    keyD.setSoundEffectsEnabled(true);
                }
                keyD.setOnClickListener(new LetterClickListener2(this, letter, "D"));
                final ImageView keyE = (ImageView) rootView.findViewById(R.id.keyE);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyE.setSoundEffectsEnabled(false);
                } else {
                    keyE.setSoundEffectsEnabled(true);
                }
                keyE.setOnClickListener(new LetterClickListener2(this, letter, "E"));
                final ImageView keyF = (ImageView) rootView.findViewById(R.id.keyF);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyF.setSoundEffectsEnabled(false);
                } else {
                    keyF.setSoundEffectsEnabled(true);
                }
                keyF.setOnClickListener(new LetterClickListener2(this, letter, "F"));
                final ImageView keyG = (ImageView) rootView.findViewById(R.id.keyG);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyG.setSoundEffectsEnabled(false);
                } else {
                    keyG.setSoundEffectsEnabled(true);
                }
                keyG.setOnClickListener(new LetterClickListener2(this, letter, "G"));
                final ImageView keyH = (ImageView) rootView.findViewById(R.id.keyH);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyH.setSoundEffectsEnabled(false);
                } else {
                    keyH.setSoundEffectsEnabled(true);
                }
                keyH.setOnClickListener(new LetterClickListener2(this, letter, "H"));
                final ImageView keyI = (ImageView) rootView.findViewById(R.id.keyI);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyI.setSoundEffectsEnabled(false);
                } else {
                    keyI.setSoundEffectsEnabled(true);
                }
                keyI.setOnClickListener(new LetterClickListener2(this, letter, "I"));
                final ImageView keyJ = (ImageView) rootView.findViewById(R.id.keyJ);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyJ.setSoundEffectsEnabled(false);
                } else {
                    keyJ.setSoundEffectsEnabled(true);
                }
                keyJ.setOnClickListener(new LetterClickListener2(this, letter, "J"));
                final ImageView keyK = (ImageView) rootView.findViewById(R.id.keyK);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyK.setSoundEffectsEnabled(false);
                } else {
                    keyK.setSoundEffectsEnabled(true);
                }
                keyK.setOnClickListener(new LetterClickListener2(this, letter, "K"));
                final ImageView keyL = (ImageView) rootView.findViewById(R.id.keyL);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyL.setSoundEffectsEnabled(false);
                } else {
                    keyL.setSoundEffectsEnabled(true);
                }
                keyL.setOnClickListener(new LetterClickListener2(this, letter, "L"));
                final ImageView keyM = (ImageView) rootView.findViewById(R.id.keyM);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyM.setSoundEffectsEnabled(false);
                } else {
                    keyM.setSoundEffectsEnabled(true);
                }
                keyM.setOnClickListener(new LetterClickListener2(this, letter, "M"));
                final ImageView keyN = (ImageView) rootView.findViewById(R.id.keyN);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyN.setSoundEffectsEnabled(false);
                } else {
                    keyN.setSoundEffectsEnabled(true);
                }
                keyN.setOnClickListener(new LetterClickListener2(this, letter, "N"));
                final ImageView keyNN = (ImageView) rootView.findViewById(R.id.keyNN);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyNN.setSoundEffectsEnabled(false);
                } else {
                    keyNN.setSoundEffectsEnabled(true);
                }
                // letterDrawableId has a branch of its own for the lowercase form of this
                // character.
                keyNN.setOnClickListener(new LetterClickListener2(this, letter, "Ñ"));
                final ImageView keyO = (ImageView) rootView.findViewById(R.id.keyO);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyO.setSoundEffectsEnabled(false);
                } else {
                    keyO.setSoundEffectsEnabled(true);
                }
                keyO.setOnClickListener(new LetterClickListener2(this, letter, "O"));
                final ImageView keyP = (ImageView) rootView.findViewById(R.id.keyP);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyP.setSoundEffectsEnabled(false);
                } else {
                    keyP.setSoundEffectsEnabled(true);
                }
                keyP.setOnClickListener(new LetterClickListener2(this, letter, "P"));
                final ImageView keyQ = (ImageView) rootView.findViewById(R.id.keyQ);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyQ.setSoundEffectsEnabled(false);
                } else {
                    keyQ.setSoundEffectsEnabled(true);
                }
                keyQ.setOnClickListener(new LetterClickListener2(this, letter, "Q"));
                final ImageView keyR = (ImageView) rootView.findViewById(R.id.keyR);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyR.setSoundEffectsEnabled(false);
                } else {
                    keyR.setSoundEffectsEnabled(true);
                }
                keyR.setOnClickListener(new LetterClickListener2(this, letter, "R"));
                final ImageView keyS = (ImageView) rootView.findViewById(R.id.keyS);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyS.setSoundEffectsEnabled(false);
                } else {
                    keyS.setSoundEffectsEnabled(true);
                }
                keyS.setOnClickListener(new LetterClickListener2(this, letter, "S"));
                final ImageView keyT = (ImageView) rootView.findViewById(R.id.keyT);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyT.setSoundEffectsEnabled(false);
                } else {
                    keyT.setSoundEffectsEnabled(true);
                }
                keyT.setOnClickListener(new LetterClickListener2(this, letter, "T"));
                final ImageView keyU = (ImageView) rootView.findViewById(R.id.keyU);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyU.setSoundEffectsEnabled(false);
                } else {
                    keyU.setSoundEffectsEnabled(true);
                }
                keyU.setOnClickListener(new LetterClickListener2(this, letter, "U"));
                final ImageView keyV = (ImageView) rootView.findViewById(R.id.keyV);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyV.setSoundEffectsEnabled(false);
                } else {
                    keyV.setSoundEffectsEnabled(true);
                }
                keyV.setOnClickListener(new LetterClickListener2(this, letter, "V"));
                final ImageView keyW = (ImageView) rootView.findViewById(R.id.keyW);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyW.setSoundEffectsEnabled(false);
                } else {
                    keyW.setSoundEffectsEnabled(true);
                }
                keyW.setOnClickListener(new LetterClickListener2(this, letter, "W"));
                final ImageView keyX = (ImageView) rootView.findViewById(R.id.keyX);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyX.setSoundEffectsEnabled(false);
                } else {
                    keyX.setSoundEffectsEnabled(true);
                }
                keyX.setOnClickListener(new LetterClickListener2(this, letter, "X"));
                final ImageView keyY = (ImageView) rootView.findViewById(R.id.keyY);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyY.setSoundEffectsEnabled(false);
                } else {
                    keyY.setSoundEffectsEnabled(true);
                }
                keyY.setOnClickListener(new LetterClickListener2(this, letter, "Y"));
                final ImageView keyZ = (ImageView) rootView.findViewById(R.id.keyZ);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyZ.setSoundEffectsEnabled(false);
                } else {
                    keyZ.setSoundEffectsEnabled(true);
                }
                keyZ.setOnClickListener(new LetterClickListener2(this, letter, "Z"));
                // Both keyboards use the id keyAll. Because only one keyboard is attached, the
                // lookup through rootView finds the one inside the keyboard shown now.
                final ImageView keyAll2 = (ImageView) rootView.findViewById(R.id.keyAll);
                if (!prefs.getBoolean("prefSound", true)) {
                    keyAll2.setSoundEffectsEnabled(false);
                } else {
                    keyAll2.setSoundEffectsEnabled(true);
                }
                keyAll2.setOnClickListener(new UndoClickListener2(this));
            }
        }
    }

    /**
     * Maps a character to a drawable id by resource name. Letters are lowercased and looked up
     * under their own name, so 'A' and 'a' both give the drawable named "a"; 'ñ' and the ten
     * digits use fixed names of their own. getIdentifier returns 0 when no drawable has the name.
     */
    public final int letterDrawableId(Character letter) {
        int result = 0;
        // Lowercasing happens before the comparisons, so 'Ñ' also reaches the 'ñ' branch; digits
        // are left unchanged.
        Character c = Character.toLowerCase(letter.charValue());
        if (c == 'ñ') {
            result = getResources().getIdentifier("enie", "drawable",
                    getActivity().getPackageName());
        } else if (c == '0') {
            result = getResources().getIdentifier("ceropanel", "drawable",
                    getActivity().getPackageName());
        } else if (c == '1') {
            result = getResources().getIdentifier("unopanel", "drawable",
                    getActivity().getPackageName());
        } else if (c == '2') {
            result = getResources().getIdentifier("dospanel", "drawable",
                    getActivity().getPackageName());
        } else if (c == '3') {
            result = getResources().getIdentifier("trespanel", "drawable",
                    getActivity().getPackageName());
        } else if (c == '4') {
            result = getResources().getIdentifier("cuatropanel", "drawable",
                    getActivity().getPackageName());
        } else if (c == '5') {
            result = getResources().getIdentifier("cincopanel", "drawable",
                    getActivity().getPackageName());
        } else if (c == '6') {
            result = getResources().getIdentifier("seispanel", "drawable",
                    getActivity().getPackageName());
        } else if (c == '7') {
            result = getResources().getIdentifier("sietepanel", "drawable",
                    getActivity().getPackageName());
        } else if (c == '8') {
            result = getResources().getIdentifier("ochopanel", "drawable",
                    getActivity().getPackageName());
        } else if (c == '9') {
            result = getResources().getIdentifier("nuevepanel", "drawable",
                    getActivity().getPackageName());
        } else {
            // Any other character, including punctuation, is looked up under its own one-character
            // name.
            result = getResources().getIdentifier(Character.toString(c), "drawable",
                    getActivity().getPackageName());
        }
        return result;
    }

    /**
     * Blink the given layout to draw the attention of the user to it
     * 
     * @param layout
     *            layout to blink
     */
    private void shakeLayout(RelativeLayout layout) {
        // As in spinPanel, the rotation is 0 to 0 degrees, so the layout is not turned. A repeat
        // count of 8 gives nine 150 ms cycles, about 1350 ms in all, after which the animation
        // ends, unlike the endless one in spinPanel.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setRepeatCount(8);
        rotateAnimation.setDuration(150);
        rotateAnimation.setFillAfter(false);
        layout.startAnimation(rotateAnimation);
        // The listener gets this dialog and the layout being animated.
        BlinkLayoutListener blinkListener = new BlinkLayoutListener(this);
        blinkListener.layout = layout;
        rotateAnimation.setAnimationListener(blinkListener);
    }

    /**
     * Show the badge announcing the current stage in the middle of the board
     */
    static void showStageBadge(PuzzleDialog2 dialog) {
        // Takes the dialog as a parameter and reads its stage, question and rootView directly. The
        // badge is 200 by 150 dp, converted to pixels for the current device by
        // BuildersApplication.dpToPx.
        int stage = dialog.stage;
        int rank = dialog.question.type;
        int width = (int) BuildersApplication.dpToPx(200, dialog.getActivity());
        int height = (int) BuildersApplication.dpToPx(150, dialog.getActivity());
        RelativeLayout mainLayout = (RelativeLayout) dialog.rootView.findViewById(R.id.mainLayout);
        RelativeLayout stageBadgeLayout = (RelativeLayout) dialog.getActivity().getLayoutInflater().inflate(
                R.layout.stage_badge, null);
        TextView stageText = (TextView) stageBadgeLayout.findViewById(R.id.stageName);
        ImageView stageIcon = (ImageView) stageBadgeLayout.findViewById(R.id.stageRankIcon);
        ImageView stageMarker = (ImageView) stageBadgeLayout.findViewById(R.id.stageMarker);
        Boolean lastStage = false;
        Boolean firstStage = false;
        // Stage 1 shows no stage name and the active variant of the rank icon. Stage 4 and any
        // higher value count as the last stage and get the selected marker.
        if (stage == 1) {
            firstStage = true;
            stageText.setText("");
        } else if (stage == 2) {
            stageText.setText(dialog.getResources().getString(R.string.stage_two));
        } else if (stage == 3) {
            stageText.setText(dialog.getResources().getString(R.string.stage_three));
        } else {
            lastStage = true;
            stageText.setText(dialog.getResources().getString(R.string.stage_four));
        }
        // A rank outside 1 to 4 leaves the icon that the badge layout provides.
        if (rank == 1) {
            stageIcon.setImageResource(R.drawable.first_rank_icon);
        } else if (rank == 2) {
            stageIcon.setImageResource(R.drawable.second_rank_icon);
        } else if (rank == 3) {
            stageIcon.setImageResource(R.drawable.third_rank_icon);
        } else if (rank == 4) {
            stageIcon.setImageResource(R.drawable.fourth_rank_icon);
        }
        if (firstStage) {
            if (rank == 1) {
                stageIcon.setImageResource(R.drawable.first_rank_icon_active);
            } else if (rank == 2) {
                stageIcon.setImageResource(R.drawable.second_rank_icon_active);
            } else if (rank == 3) {
                stageIcon.setImageResource(R.drawable.third_rank_icon_active);
            } else if (rank == 4) {
                stageIcon.setImageResource(R.drawable.fourth_rank_icon_active);
            }
        }
        if (lastStage) {
            stageMarker.setImageResource(R.drawable.board_markerpoint_selected);
        } else {
            // For every stage before the last, the marker image is removed.
            stageMarker.setImageResource(0);
        }
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, height);
        lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainLayout.addView(stageBadgeLayout, lParams);
        // Timeline of the badge: a grow step from 0 to 500 ms, a shrink step from 500 to 800 ms, a
        // second grow step from 800 to 1100 ms and a hold from 1100 to 1500 ms. Every step scales
        // about the center of the badge.
        ScaleAnimation scaleAnimGrow = new ScaleAnimation(0.1f, 1.1f, 0.1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimGrow.setDuration(500);
        scaleAnimGrow.setStartOffset(0);
        ScaleAnimation scaleAnimShrink = new ScaleAnimation(1.1f, 0.7f, 1.1f, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimShrink.setDuration(300);
        scaleAnimShrink.setStartOffset(500);
        ScaleAnimation scaleAnimGrow2 = new ScaleAnimation(0.7f, 1.1f, 0.7f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimGrow2.setDuration(300);
        scaleAnimGrow2.setStartOffset(800);
        ScaleAnimation scaleAnimHold = new ScaleAnimation(1f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimHold.setDuration(400);
        scaleAnimHold.setStartOffset(1100);
        // The listener is given the dialog and, through attachLayout, the badge it acts on when
        // the set finishes or repeats.
        EndAnimationListener animListener = new EndAnimationListener(dialog);
        animListener.attachLayout(stageBadgeLayout);
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(scaleAnimGrow);
        animSet.addAnimation(scaleAnimShrink);
        animSet.addAnimation(scaleAnimGrow2);
        animSet.addAnimation(scaleAnimHold);
        // fillAfter keeps the last frame of the whole set on screen after 1500 ms, instead of
        // letting the badge jump back to its unscaled size.
        animSet.setFillAfter(true);
        animSet.setAnimationListener(animListener);
        stageBadgeLayout.setAnimation(animSet);
        stageBadgeLayout.startAnimation(animSet);
    }

    /**
     * Delegates to startTimer, which resets the progress colors and replaces the timer field with
     * a new, started timer.
     */
    static void launchTimer(PuzzleDialog2 dialog, long time, View view) {
        dialog.startTimer(time);
    }

    /**
     * Move to the next stage; past the last one the game is finished
     */
    static void nextStage(PuzzleDialog2 dialog, View view) {
        // For new values of 2 to 4 this only moves the counter, and the board, timer and keys stay
        // as they are. Past 4, advanceStage is called and finds stage above 4, so it calls
        // finishGame; for example, stage 4 becomes 5, and 5 is the stage reported to the activity.
        dialog.stage++;
        if (dialog.stage > 4) {
            dialog.advanceStage(dialog.rootView);
        }
    }

    /**
     * Disable the keys and slide a notice badge across the board
     */
    static void showNoticeBadge(PuzzleDialog2 dialog) {
        // Keys are disabled first, so no key acts while the notice slides across the board.
        dialog.disableKeys();
        int width = (int) BuildersApplication.dpToPx(200, dialog.getActivity());
        int height = (int) BuildersApplication.dpToPx(70, dialog.getActivity());
        RelativeLayout mainLayout = (RelativeLayout) dialog.rootView.findViewById(R.id.mainLayout);
        // The card is the anchor: the badge is placed to its left and centered vertically in
        // mainLayout.
        LinearLayout card = (LinearLayout) dialog.rootView.findViewById(R.id.card);
        RelativeLayout noticeBadgeLayout = (RelativeLayout) dialog.getActivity().getLayoutInflater().inflate(
                R.layout.notice_badge, null);
        // The badge starts invisible and is added before its animation starts.
        noticeBadgeLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, height);
        lParams.addRule(RelativeLayout.LEFT_OF, card.getId());
        lParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainLayout.addView(noticeBadgeLayout, lParams);
        // The first translation starts one parent width to the left and ends at the layout
        // position over 500 ms. The second starts at 2000 ms and moves from 0.2 to 1 parent width
        // to the right over 500 ms, so the set ends at 2500 ms.
        TranslateAnimation homeToMain = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        homeToMain.setDuration(500);
        homeToMain.setStartOffset(0);
        TranslateAnimation mainToHome = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.2f,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        mainToHome.setDuration(500);
        mainToHome.setStartOffset(2000);
        // The listener is given the dialog and, through attachLayout, the notice badge.
        NoticeBadgeAnimationListener animListener = new NoticeBadgeAnimationListener(dialog);
        animListener.attachLayout(noticeBadgeLayout);
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(homeToMain);
        animSet.addAnimation(mainToHome);
        animSet.setFillAfter(true);
        animSet.setAnimationListener(animListener);
        noticeBadgeLayout.setAnimation(animSet);
        noticeBadgeLayout.startAnimation(animSet);
        // runOnUiThread runs the runnable at once when called on the UI thread and posts it to
        // that thread otherwise.
        dialog.getActivity().runOnUiThread(new ShowMessageRunnable(dialog));
    }

    /**
     * Delegates to cancelTimer, which does nothing while no timer has been started.
     */
    static void stopTimer(PuzzleDialog2 dialog, View view) {
        dialog.cancelTimer();
    }

    /**
     * Check if the user entered a winner combination
     */
    public final void checkWord(View view) {
        // pos is the token index when checkWord is called, that is, the hidden cell that has just
        // been filled.
        int pos = board.pos;
        int typedIndex = 0;
        GridCell[] cells = board.cells;
        Boolean areWinners = true;
        // Only cells after the token are examined: any hidden cell there means the word is still
        // incomplete. When none is found, every hidden cell has a typed letter and the whole word
        // is judged.
        for (int i = pos + 1; i < board.length; i++) {
            if (cells[i].state == 0) {
                areWinners = false;
                break;
            }
        }
        if (areWinners) {
            cells = board.cells;
            areWinners = true;
            // Each hidden cell consumes the next typed letter, and the stored Character is
            // unboxed, so values are compared. For the word "CASA" with cells 1 and 3 hidden and
            // typed letters 'A' and 'A', entry 0 is checked against cell 1 and entry 1 against
            // cell 3. typedLetters must hold at least as many entries as there are hidden cells,
            // or get throws IndexOutOfBoundsException.
            for (int i = 0; i < board.length; i++) {
                if (cells[i].state == 0) {
                    if (typedLetters.get(typedIndex) != cells[i].letter) {
                        areWinners = false;
                        break;
                    } else {
                        typedIndex++;
                    }
                }
            }
            if (areWinners) {
                // On a win the timer is stopped and the keys disabled before any animation starts,
                // so neither a timeout nor another key press can act during it.
                cancelTimer();
                disableKeys();
                GridCell[] cellsTemp = board.cells;
                animationsRunning = 0;
                // Each panel starts 30 ms after the previous one; the fifth panel, for example,
                // starts at 120 ms. Within each panel the four 300 ms steps start at 0, 310, 620
                // and 940 ms past that stagger, so the last step ends at 1240 ms plus the stagger.
                int waitingTime = 0;
                for (int i = 0; i < board.length; i++) {
                    if (cellsTemp[i].letter != ' ') {
                        ImageView panel = null;
                        String resourceName = "panelf" + cellsTemp[i].row + "l"
                                + cellsTemp[i].column;
                        panel = (ImageView) view.findViewById(getResources().getIdentifier(
                                resourceName, "id", getActivity().getPackageName()));
                        AnimationSet animateSet = new AnimationSet(true);
                        // The first step stretches the panel more in height (1.4) than in width
                        // (1.3); the later steps scale both axes by the same factor.
                        ScaleAnimation scaleAnimBig = new ScaleAnimation(1f, 1.3f, 1f, 1.4f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimBig.setDuration(300);
                        scaleAnimBig.setStartOffset(waitingTime + 0);
                        scaleAnimBig.setFillAfter(true);
                        ScaleAnimation scaleAnimSmall = new ScaleAnimation(1f, 0.75f, 1f, 0.75f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimSmall.setDuration(300);
                        scaleAnimSmall.setFillAfter(true);
                        scaleAnimSmall.setStartOffset(waitingTime + 310);
                        ScaleAnimation scaleAnimBig2 = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimBig2.setDuration(300);
                        scaleAnimBig2.setStartOffset(waitingTime + 620);
                        scaleAnimBig2.setFillAfter(true);
                        ScaleAnimation scaleAnimSmall2 = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimSmall2.setDuration(300);
                        scaleAnimSmall2.setStartOffset(waitingTime + 940);
                        scaleAnimSmall2.setFillAfter(true);
                        animateSet.setInterpolator(new DecelerateInterpolator());
                        animateSet.setFillAfter(true);
                        PanelCounterAnimationListener panelAnimationListener = new PanelCounterAnimationListener(
                                this);
                        panelAnimationListener.imageView = panel;
                        animateSet.setAnimationListener(panelAnimationListener);
                        animateSet.addAnimation(scaleAnimBig);
                        animateSet.addAnimation(scaleAnimSmall);
                        animateSet.addAnimation(scaleAnimBig2);
                        animateSet.addAnimation(scaleAnimSmall2);
                        panel.setAnimation(animateSet);
                        panel.startAnimation(animateSet);
                        waitingTime += 30;
                    }
                }
                // The bonus badge appears only after stages 1 to 3, and it receives the stage just
                // solved: solving stage 1 shows "2x", stage 2 "4x" and stage 3 "8x". A stage 4 win
                // shows no badge here.
                if (stage < 4) {
                    showBonusBadge(stage, question.type);
                }
            } else {
                // Show wrong panels
                shakeWrongPanels(rootView);
            }
        } else {
            // When the word is incomplete, the token moves to the first hidden cell after pos,
            // which starts that panel's spin and updates board.pos.
            for (int i = pos + 1; i < board.length; i++) {
                GridCell cellTemp = board.cells[i];
                if (cellTemp.state == 0) {
                    spinPanel(cellTemp.row, cellTemp.column, view);
                    board.pos = i;
                    break;
                }
            }
        }
    }

    /**
     * Undo the last letter tapped by the user
     */
    public final void undoLetter(View view) {
        // The current token cell is remembered before pos moves, so its spin can be stopped once
        // the token has moved back.
        GridCell[] cellsTemp = board.cells;
        int posTemp = board.pos;
        GridCell initialCell = cellsTemp[posTemp];
        Boolean success = false;
        // Walks back from the cell before the token to the nearest earlier hidden cell, skipping
        // revealed ones. If the token already sits on the first hidden cell, the loop finds
        // nothing and the board stays as it is.
        for (int i = posTemp - 1; i >= 0; i--) {
            if (cellsTemp[i].state == 0) {
                ImageView panel = null;
                String resourceName = "panelf" + cellsTemp[i].row + "l" + cellsTemp[i].column;
                panel = (ImageView) view.findViewById(getResources().getIdentifier(resourceName,
                        "id", getActivity().getPackageName()));
                // Passing 0 removes the typed letter image from that earlier cell, which then
                // takes the token.
                panel.setImageResource(0);
                spinPanel(cellsTemp[i].row, cellsTemp[i].column, view);
                // Drops the last typed letter so that the list again holds one entry per filled
                // hidden cell before the token. The list must not be empty here, since remove(-1)
                // throws IndexOutOfBoundsException.
                typedLetters.remove(typedLetters.size() - 1);
                board.pos = i;
                success = true;
                break;
            }
        }
        // The old token panel loses its spin and gets its slot background back only when the token
        // has actually moved.
        if (success) {
            String resourceName = "panelf" + initialCell.row + "l" + initialCell.column;
            int resource = getResources().getIdentifier(resourceName, "id",
                    getActivity().getPackageName());
            ImageView initialPanel = (ImageView) rootView.findViewById(resource);
            initialPanel.clearAnimation();
            initialPanel.setBackgroundResource(R.drawable.board_slot);
        }
    }

    /**
     * Reveal some hidden letters of the current word as hints and restart the
     * round
     */
    public final void addHints() {
        // Counts the hidden cells of the current board to decide how many letters to reveal.
        int hiddenCount = 0;
        GridCell[] cellsTemp = board.cells;
        for (int i = 0; i < board.length; i++) {
            if (cellsTemp[i].state == 0) {
                hiddenCount++;
            }
        }
        int hintCount;
        // 0 or 1 hidden cells give no hint, 2 or 3 give 1, 4 or 5 give 2, and 6 or more give 3.
        // For example, 5 hidden cells give 2 hints.
        if (hiddenCount <= 1) {
            hintCount = 0;
        } else if (hiddenCount <= 2) {
            hintCount = 1;
        } else if (hiddenCount <= 3) {
            hintCount = 1;
        } else if (hiddenCount <= 5) {
            hintCount = 2;
        } else {
            hintCount = 3;
        }
        int[] positions = new int[hintCount];
        int i = 0;
        // Draws random indexes over all cells and keeps one only if the cell holds a letter, is
        // hidden and has not already been chosen; the loop runs until hintCount indexes are
        // stored.
        while (i < positions.length) {
            // A new Random is created for each draw, and its range is the full cell array, spaces
            // included, which the check below then rejects.
            int rand = new Random().nextInt(board.cells.length);
            Boolean validated = true;
            // Only the positions already chosen are compared
            for (int k = 0; k < i; k++) {
                // A match with any earlier choice rejects the draw, so no position is revealed
                // twice in one call.
                if (positions[k] == rand) {
                    validated = false;
                }
            }
            if (cellsTemp[rand].letter != ' ' && cellsTemp[rand].state == 0 && validated) {
                positions[i] = rand;
                i++;
            }
        }
        int k = 0;
        int[] arreglo = null;
        if (stage == 1) {
            // The array is sized for the old positions plus the new ones; for example, 2 stored
            // positions and 2 hints give 4 entries.
            arreglo = new int[question.letters1.length + positions.length];
            for (k = 0; k < arreglo.length; k++) {
                if (k < question.letters1.length) {
                    arreglo[k] = question.letters1[k];
                } else {
                    // Each chosen index is appended to the current stage's letters as index + 1, so
                    // cell index 4 is stored as 5. The earlier entries are copied first and kept
                    // in front.
                    arreglo[k] = (positions[k - question.letters1.length] + 1);
                }
            }
            // Replacing the field on the shared question makes the next showStage of this stage
            // draw the hinted cells as revealed.
            question.letters1 = arreglo;
        } else if (stage == 2) {
            arreglo = new int[question.letters2.length + positions.length];
            for (k = 0; k < arreglo.length; k++) {
                if (k < question.letters2.length) {
                    arreglo[k] = question.letters2[k];
                } else {
                    arreglo[k] = (positions[k - question.letters2.length] + 1);
                }
            }
            question.letters2 = arreglo;
        } else if (stage == 3) {
            arreglo = new int[question.letters3.length + positions.length];
            for (k = 0; k < arreglo.length; k++) {
                if (k < question.letters3.length) {
                    arreglo[k] = question.letters3[k];
                } else {
                    arreglo[k] = (positions[k - question.letters3.length] + 1);
                }
            }
            question.letters3 = arreglo;
        } else if (stage == 4) {
            arreglo = new int[question.letters4.length + positions.length];
            for (k = 0; k < arreglo.length; k++) {
                if (k < question.letters4.length) {
                    arreglo[k] = question.letters4[k];
                } else {
                    arreglo[k] = (positions[k - question.letters4.length] + 1);
                }
            }
            question.letters4 = arreglo;
        }
        // restartRound clears the typed letters and rebinds the keys on the current board. The
        // panel animations are cleared next, and showStage then rebuilds the board from the
        // enlarged letters, so the hinted cells come up revealed and the token is placed again.
        restartRound(rootView);
        // All 28 panels, rows 1 and 2 with columns 1 to 14, lose their animations. This includes
        // the spin that restartRound's placeToken has just started on the old first hidden cell,
        // which may now be one of the hinted cells.
        ImageView panel = null;
        panel = (ImageView) rootView.findViewById(R.id.panelf1l1);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf1l2);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf1l3);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf1l4);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf1l5);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf1l6);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf1l7);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf1l8);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf1l9);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf1l10);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf1l11);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf1l12);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf1l13);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf1l14);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf2l1);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf2l2);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf2l3);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf2l4);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf2l5);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf2l6);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf2l7);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf2l8);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf2l9);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf2l10);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf2l11);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf2l12);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf2l13);
        panel.clearAnimation();
        panel = (ImageView) rootView.findViewById(R.id.panelf2l14);
        panel.clearAnimation();
        showStage(stage);
    }

    /**
     * Update the remaining attempts of the user
     */
    public final void updateCounter() {
        // Remaining attempts are question.coins - coinsUsed. The subtraction is evaluated before the
        // string concatenation, so 3 coins with 1 used shows "2".
        attemptsText.setText(question.coins - coinsUsed + "");
        // The buttons are locked when no attempts remain: with 3 coins and 3 used the difference
        // is 0, and a negative difference locks them too. The touch listeners are replaced before
        // the buttons are hidden, the no-opportunities message is shown, and the backgrounds of
        // the three hint views are removed.
        if (question.coins - coinsUsed <= 0) {
            leftButton.setOnTouchListener(new IgnoreTouchListener(this));
            rightButton.setOnTouchListener(new NoOpTouchListener(this));
            leftButton.setVisibility(RelativeLayout.INVISIBLE);
            rightButton.setVisibility(RelativeLayout.INVISIBLE);
            messageText.setText(getActivity().getResources().getString(R.string.no_opportunities));
            hintOne.setBackgroundResource(0);
            hintTwo.setBackgroundResource(0);
            hintThree.setBackgroundResource(0);
        }

    }

    /**
     * Empties all 28 panels of the two 14-column rows by giving each a transparent background and
     * no image. Every listed id must exist in the given view, or findViewById returns null and the
     * next call throws NullPointerException.
     */
    private static void resetPanels(View view) {
        ImageView panel = null;
        panel = (ImageView) view.findViewById(R.id.panelf1l1);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf1l2);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf1l3);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf1l4);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf1l5);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf1l6);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf1l7);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf1l8);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf1l9);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf1l10);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf1l11);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf1l12);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf1l13);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf1l14);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf2l1);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf2l2);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf2l3);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf2l4);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf2l5);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf2l6);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf2l7);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf2l8);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf2l9);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf2l10);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf2l11);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf2l12);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf2l13);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
        panel = (ImageView) view.findViewById(R.id.panelf2l14);
        panel.setBackgroundColor(Color.TRANSPARENT);
        panel.setImageResource(0);
    }

    /**
     * Cancel the counter timer
     */
    final void cancelTimer() {
        // timer stays null until startTimer has run at least once, so cancelling is skipped in
        // that case.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Reset the current word state to be used again
     * 
     * @param view
     *            view where the word is located
     */
    final void restartRound(View view) {
        // Typed letters are cleared first, so the list matches the hidden cells that are emptied
        // below.
        typedLetters.clear();
        // The token goes back to the first hidden cell and board.pos is reset to it before the
        // keys are rebound.
        placeToken(view);
        ImageView panel = null;
        GridCell[] cellsTemp = board.cells;
        String resourceName = null;
        for (int i = 0; i < board.length; i++) {
            // Only hidden cells lose their images; revealed letters stay on the board.
            if (cellsTemp[i].state == 0) {
                resourceName = "panelf" + cellsTemp[i].row + "l" + cellsTemp[i].column;
                panel = (ImageView) view.findViewById(getResources().getIdentifier(resourceName,
                        "id", getActivity().getPackageName()));
                panel.setImageResource(0);
            }
        }
        // Keys are rebound last, after board.pos has been reset, so every listener carries the
        // letter of the first hidden cell.
        bindKeys(view, true);
    }

    /**
     * Disable the keys from touching actions
     */
    final void disableKeys() {
        // The keyboard type is chosen exactly as in bindKeys, so the lookups through rootView
        // reach the keyboard that is attached. A stage outside 1 to 4 again defaults to the digit
        // keyboard.
        Boolean hasDigits = true;
        if (stage == 1) {
            hasDigits = question.numeric1;
        } else if (stage == 2) {
            hasDigits = question.numeric2;
        } else if (stage == 3) {
            hasDigits = question.numeric3;
        } else if (stage == 4) {
            hasDigits = question.numeric4;
        }
        // Every key of the attached keyboard loses its click listener, while the sound preference
        // is still applied to it.
        if (hasDigits) {
            // disable keys
            ImageView key = (ImageView) rootView.findViewById(R.id.key0);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.key1);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.key2);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.key3);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.key4);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.key5);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.key6);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.key7);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.key8);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.key9);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyAll);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            // keyAll is not left without a listener; on the digit keyboard it gets
            // LockedDigitUndoClickListener2.
            key.setOnClickListener(new LockedDigitUndoClickListener2(this));
        } else {
            // Same pass over the letter keyboard, keyA to keyZ plus keyNN.
            ImageView key = (ImageView) rootView.findViewById(R.id.keyA);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyB);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyC);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyD);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyE);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyF);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyG);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyH);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyI);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyJ);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyK);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyL);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyM);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyN);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyNN);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyO);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyP);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyQ);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyR);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyS);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyT);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyU);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyV);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyW);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyX);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyY);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyZ);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            key.setOnClickListener(null);
            key = (ImageView) rootView.findViewById(R.id.keyAll);
            if (!prefs.getBoolean("prefSound", true)) {
                key.setSoundEffectsEnabled(false);
            } else {
                key.setSoundEffectsEnabled(true);
            }
            // On the letter keyboard keyAll gets NoOpClickListener2 instead of losing its
            // listener.
            key.setOnClickListener(new NoOpClickListener2(this));
        }
    }

    /**
     * Start the current stage of the game, or finish it after the last stage
     */
    final void advanceStage(View view) {
        // Past the last stage the game is finished instead of starting another stage.
        if (stage > 4) {
            finishGame();
        } else {
            // Restart the timer based on the new stage
            long time = 0;
            // A stage of 0 or below matches no branch and starts a timer of 0 ms.
            if (stage == 1) {
                time = limitStage1;
            } else if (stage == 2) {
                time = limitStage2;
            } else if (stage == 3) {
                time = limitStage3;
            } else if (stage == 4) {
                time = limitStage4;
            }
            // The timer starts first; then the typed letters are cleared, showStage builds the
            // board and sets board.pos, and bindKeys reads that position. Binding before showStage
            // would hand the listeners a cell of the previous board.
            startTimer(time);
            typedLetters.clear();
            showStage(stage);
            bindKeys(view, true);
            ImageView marker = (ImageView) view.findViewById(R.id.markerLine);
            // Stage 1 changes nothing here. Stages 2 and 3 select their arrow, uncover their
            // challenge layout and shake it; stage 4 also selects a second arrow and the marker
            // line.
            if (stage == 2) {
                ImageView flecha = (ImageView) view.findViewById(R.id.flecha02);
                flecha.setImageResource(R.drawable.board_arrow_selected);
                RelativeLayout lay = (RelativeLayout) view.findViewById(R.id.challenge2);
                lay.setVisibility(RelativeLayout.VISIBLE);
                shakeLayout(lay);
            } else if (stage == 3) {
                ImageView flecha = (ImageView) view.findViewById(R.id.flecha03);
                flecha.setImageResource(R.drawable.board_arrow_selected);
                RelativeLayout lay = (RelativeLayout) view.findViewById(R.id.challenge3);
                lay.setVisibility(RelativeLayout.VISIBLE);
                shakeLayout(lay);
            } else if (stage == 4) {
                ImageView flecha = (ImageView) view.findViewById(R.id.flecha04);
                flecha.setImageResource(R.drawable.board_arrow_selected);
                ImageView flecha2 = (ImageView) view.findViewById(R.id.flecha14);
                flecha2.setImageResource(R.drawable.board_arrow_selected);
                RelativeLayout lay = (RelativeLayout) view.findViewById(R.id.challenge4);
                lay.setVisibility(RelativeLayout.VISIBLE);
                marker.setImageResource(R.drawable.board_markerpoint_selected);
                shakeLayout(lay);
            }
        }
    }

    /**
     * Assigned in onCreateView just before updateCounter is called, which reads them.
     */
    private TextView attemptsText;
    private TextView messageText;
    RelativeLayout leftButton;
    private View hintOne;
    RelativeLayout rightButton;
    private View hintTwo;
    private View hintThree;

    /**
     * Place the token that identifies the actual empty slot for the user to
     * write on it
     * 
     * @param view
     *            view where to place the token on
     */
    private void placeToken(View view) {
        // Places the token on the first hidden cell from the left. On a board with no hidden cell
        // nothing spins and board.pos keeps its old value.
        GridCell[] cellsTemp = board.cells;
        for (int i = 0; i < board.length; i++) {
            if (cellsTemp[i].state == 0) {
                spinPanel(cellsTemp[i].row, cellsTemp[i].column, view);
                board.pos = i;
                break;
            }
        }
    }

    /**
     * stage is the number of stages already solved: onCreateView passes stage - 1, which is 0 on
     * the first stage and shows "1x", while checkWord passes the solved stage. Values of 3 and
     * above all show "8x".
     */
    private void showBonusBadge(int stage, int rank) {
        // Create the layout and add it
        int width = (int) BuildersApplication.dpToPx(200, getActivity());
        int height = (int) BuildersApplication.dpToPx(70, getActivity());
        RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
        LinearLayout card = (LinearLayout) rootView.findViewById(R.id.card);
        RelativeLayout mainBadgeLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(
                R.layout.points_badge, null);
        // The badge starts invisible and is added to mainLayout before its animation starts.
        mainBadgeLayout.setVisibility(View.INVISIBLE);
        // Add the bitmap informing about the rank
        TextView bonusText = (TextView) mainBadgeLayout.findViewById(R.id.bonusText);
        ImageView bonusIcon = (ImageView) mainBadgeLayout.findViewById(R.id.bonusIcon);
        ImageView rankIcon = (ImageView) mainBadgeLayout.findViewById(R.id.rankIcon);
        if (stage <= 0) {
            bonusText.setText("1x");
            bonusIcon.setImageResource(R.drawable.zero_rank_icon);
        } else if (stage == 1) {
            bonusText.setText("2x");
            bonusIcon.setImageResource(R.drawable.double_points_icon);
        } else if (stage == 2) {
            bonusText.setText("4x");
            bonusIcon.setImageResource(R.drawable.quad_points_icon);
        } else {
            bonusText.setText("8x");
            bonusIcon.setImageResource(R.drawable.coliseum_bonus_image);
        }
        // A rank outside 1 to 4 keeps the rank icon from the layout.
        if (rank == 1) {
            rankIcon.setImageResource(R.drawable.first_rank_icon);
        } else if (rank == 2) {
            rankIcon.setImageResource(R.drawable.second_rank_icon);
        } else if (rank == 3) {
            rankIcon.setImageResource(R.drawable.third_rank_icon);
        } else if (rank == 4) {
            rankIcon.setImageResource(R.drawable.fourth_rank_icon);
        }
        // Prepare the animation and add it to the badge
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(width, height);
        lParams.addRule(RelativeLayout.LEFT_OF, card.getId());
        lParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainLayout.addView(mainBadgeLayout, lParams);
        // The same two-part slide as in showNoticeBadge: in over 500 ms, then out from 2000 to
        // 2500 ms, with fillAfter keeping the last frame.
        TranslateAnimation homeToMain = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        homeToMain.setDuration(500);
        homeToMain.setStartOffset(0);
        TranslateAnimation mainToHome = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.2f,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        mainToHome.setDuration(500);
        mainToHome.setStartOffset(2000);
        // The listener is given the dialog and, through attachLayout, the bonus badge.
        ShowBoardAnimationListener animListener = new ShowBoardAnimationListener(this);
        animListener.attachLayout(mainBadgeLayout);
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(homeToMain);
        animSet.addAnimation(mainToHome);
        animSet.setFillAfter(true);
        animSet.setAnimationListener(animListener);
        mainBadgeLayout.setAnimation(animSet);
        mainBadgeLayout.startAnimation(animSet);
    }

    /**
     * Report the result to the activity and close the dialog
     */
    final void finishGame() {
        // The host activity must be a TableroActivity, or the cast throws ClassCastException. The
        // stage reported is the current counter, which is 5 when the game ends through nextStage.
        TableroActivity main = (TableroActivity) getActivity();
        main.applyCategoryAnswer(stage,question.type,coinsUsed);
        // Set before dismiss() so that a later onDismiss, which reports the result itself while this
        // flag is false, does not apply the answer a second time.
        finished = true;
        // Dismissing the dialog leads to onDismiss, which sees finished as true and skips a second
        // report.
        dismiss();
    }

    private void shakeWrongPanels(View view) {
        // Keys are disabled before the shake, so nothing can be typed while the panels move.
        disableKeys();
        GridCell[] cellsTemp = board.cells;
        for (int i = 0; i < board.length; i++) {
            if (cellsTemp[i].letter != ' ') {
                ImageView panel = null;
                String resourceName = "panelf" + cellsTemp[i].row + "l" + cellsTemp[i].column;
                panel = (ImageView) view.findViewById(getResources().getIdentifier(resourceName,
                        "id", getActivity().getPackageName()));
                AnimationSet animateSet = new AnimationSet(true);
                // Timeline of each panel: +45 degrees over 0 to 200 ms, -90 over 210 to 510 ms,
                // +90 over 520 to 820 ms and -45 over 840 to 1040 ms. The angles add up, so after
                // each step the panel stands at 45, -45, 45 and finally 0 degrees.
                RotateAnimation rotateAnimInit = new RotateAnimation(0, 45,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f);
                rotateAnimInit.setDuration(200);
                rotateAnimInit.setFillAfter(true);
                RotateAnimation rotateAnimRight = new RotateAnimation(0, -90,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f);
                rotateAnimRight.setDuration(300);
                rotateAnimRight.setFillAfter(true);
                rotateAnimRight.setStartOffset(210);
                RotateAnimation rotateAnimLeft = new RotateAnimation(0, 90,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f);
                rotateAnimLeft.setDuration(300);
                rotateAnimLeft.setStartOffset(520);
                rotateAnimLeft.setFillAfter(true);
                RotateAnimation rotateAnimEnd = new RotateAnimation(0, -45,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f);
                rotateAnimEnd.setDuration(200);
                rotateAnimEnd.setStartOffset(840);
                rotateAnimEnd.setFillAfter(true);
                animateSet.setInterpolator(new DecelerateInterpolator());
                animateSet.setFillAfter(true);
                // The listener is given this dialog and, through its imageView field, the panel
                // being shaken.
                ImageBackgroundAnimationListener imgBackgroundListener = new ImageBackgroundAnimationListener(
                        this);
                imgBackgroundListener.imageView = panel;
                animateSet.setAnimationListener(imgBackgroundListener);
                animateSet.addAnimation(rotateAnimInit);
                animateSet.addAnimation(rotateAnimRight);
                animateSet.addAnimation(rotateAnimLeft);
                animateSet.addAnimation(rotateAnimEnd);
                panel.setAnimation(animateSet);
                panel.startAnimation(animateSet);
            }
        }
    }

    /**
     * This is the method to load the appropriate layout and place it directly
     * on the dialog
     * */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set first, since every lookup below and every helper goes through it.
        rootView = inflater.inflate(R.layout.rompecabezas2, container);
        Bundle args = getArguments();
        // The key must match the one used in newInstance.
        question = (QuestionSet) args.getSerializable("pregModel");
        // requestFeature has to run before the dialog's content is set, which DialogFragment does
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        timerText = (TextView) rootView.findViewById(R.id.timerText);
        // Both keyboards are inflated without a parent so that bindKeys can attach either one to
        // the keyboards area later.
        digitKeyboard = (RelativeLayout) getActivity().getLayoutInflater().inflate(
                R.layout.keyboard_win, null);
        letterKeyboard = (RelativeLayout) getActivity().getLayoutInflater().inflate(
                R.layout.keyboard_lose, null);
        prefs = ((BuildersApplication) getActivity().getApplication()).getPreferences();
        // showStage builds the board and sets board.pos before bindKeys reads the token cell.
        // digitKeyboard and letterKeyboard must already be inflated by this point.
        showStage(stage);
        // Called with false, so the keyboard is visible but no key acts; nothing in onCreateView
        // starts a timer either. Keys become active once advanceStage or restartRound binds them
        // with true.
        bindKeys(rootView, false);
        ImageView flecha = null;
        flecha = (ImageView) rootView.findViewById(R.id.stageRank1);
        ImageView flecha2 = (ImageView) rootView.findViewById(R.id.stageRank2);
        ImageView flecha3 = (ImageView) rootView.findViewById(R.id.stageRank3);
        ImageView flecha4 = (ImageView) rootView.findViewById(R.id.stageRank4);
        // All four stage markers get the rank icon of question.type. Any other type keeps the
        // icons from the layout.
        if (question.type == 1) {
            flecha.setImageResource(R.drawable.first_rank_icon);
            flecha2.setImageResource(R.drawable.first_rank_icon);
            flecha3.setImageResource(R.drawable.first_rank_icon);
            flecha4.setImageResource(R.drawable.first_rank_icon);
        } else if (question.type == 2) {
            flecha.setImageResource(R.drawable.second_rank_icon);
            flecha2.setImageResource(R.drawable.second_rank_icon);
            flecha3.setImageResource(R.drawable.second_rank_icon);
            flecha4.setImageResource(R.drawable.second_rank_icon);
        } else if (question.type == 3) {
            flecha.setImageResource(R.drawable.third_rank_icon);
            flecha2.setImageResource(R.drawable.third_rank_icon);
            flecha3.setImageResource(R.drawable.third_rank_icon);
            flecha4.setImageResource(R.drawable.third_rank_icon);
        } else if (question.type == 4) {
            flecha.setImageResource(R.drawable.fourth_rank_icon);
            flecha2.setImageResource(R.drawable.fourth_rank_icon);
            flecha3.setImageResource(R.drawable.fourth_rank_icon);
            flecha4.setImageResource(R.drawable.fourth_rank_icon);
        }
        RelativeLayout lay = (RelativeLayout) rootView.findViewById(R.id.challenge2);
        RelativeLayout lay3 = (RelativeLayout) rootView.findViewById(R.id.challenge3);
        RelativeLayout lay4 = (RelativeLayout) rootView.findViewById(R.id.challenge4);
        ImageView marker = (ImageView) rootView.findViewById(R.id.markerLine);
        // The challenge layouts for stages 2 to 4 and the marker line start hidden; advanceStage
        // uncovers them one stage at a time.
        lay.setVisibility(RelativeLayout.INVISIBLE);
        lay3.setVisibility(RelativeLayout.INVISIBLE);
        lay4.setVisibility(RelativeLayout.INVISIBLE);
        marker.setImageResource(0);
        RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainContainer);
        // Shakes the main container for about 1350 ms, as computed in shakeLayout.
        shakeLayout(mainLayout);
        // stage is still 1 here, so the badge shows "1x".
        showBonusBadge(stage - 1, question.type);
        attemptsText = (TextView) rootView.findViewById(R.id.attemptCount);
        // The full coin count is shown first; updateCounter then overwrites it with coins minus
        // coinsUsed.
        attemptsText.setText(question.coins + "");
        leftButton = (RelativeLayout) rootView.findViewById(R.id.buttonLeft);
        rightButton = (RelativeLayout) rootView.findViewById(R.id.hintsSection);
        messageText = (TextView) rootView.findViewById(R.id.messageText);
        hintOne = rootView.findViewById(R.id.imageHint1);
        hintTwo = rootView.findViewById(R.id.imageHint2);
        hintThree = rootView.findViewById(R.id.imageHint3);
        // These listeners stay until updateCounter replaces them once the attempts run out.
        leftButton.setOnTouchListener(new GameTouchListener(this));
        rightButton.setOnTouchListener(new HintTouchListener(this));
        // Must come after the view fields above are assigned, because updateCounter reads them.
        updateCounter();
        return rootView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The countdown is cancelled before anything is reported, so it cannot act on a dialog
        // that is going away.
        if (timer != null) {
            timer.cancel();
        }
        super.onDismiss(dialog);
        // As in finishGame, the host activity must be a TableroActivity.
        TableroActivity main = (TableroActivity) getActivity();
        // A dialog dismissed before finishGame still reports the stage reached and the coins used.
        // After finishGame, the flag prevents a second report.
        if (!finished) {
            main.applyCategoryAnswer(stage,question.type,coinsUsed);
        }
        // processAnswerResult runs on every dismissal, whether or not the result was reported here.
        main.processAnswerResult();
    }

    @Override
    public final void onResume() {
        // Set the size of the dialog based on the device
        int width = getResources().getDimensionPixelSize(R.dimen.pregunta_width);
        // Both sizes come from dimension resources, so each device configuration can supply its
        // own values.
        int height = getResources().getDimensionPixelSize(R.dimen.pregunta_height);
        getDialog().getWindow().setLayout(width, height);
        // Again, rewrite window attributes
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // FILL_PARENT has the same value as MATCH_PARENT, so the final window is as wide as
        // allowed while its height stays at pregunta_height.
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }
}
