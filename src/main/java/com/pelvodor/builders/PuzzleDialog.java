/*
 * Runs a timed word puzzle of ten levels inside a dialog fragment. Each level lays a WordGrid over
 * 28 ImageView panels named panelf<row>l<col>, blinks the first open cell and binds either a digit
 * pad or a letter pad to the flexkeys container. advanceLevel starts the countdown, rebuilds the
 * board and keyboard, and updates the level badge. submitWord and undoLetter move puzzle.pos
 * forward or back between open cells. A matching word stops the timer, locks the keys and plays a
 * celebration, while a wrong one shakes the panels. The fields level, puzzle, typedLetters and
 * coinsUsed are shared with the listener objects built here, and finishLevel or onDismiss report
 * level and coinsUsed to the host TableroActivity.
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
import com.dalvirio.model.StarQuestionSet;

import java.util.ArrayList;
import java.util.Random;

/**
 * Ten-level word puzzle on a board of 2 by 14 panels. Each level builds a WordGrid whose cells are
 * blank (' '), shown (state 1) or open for typing (state 0). The player fills the open cells in
 * order under a countdown, with model.coins minus coinsUsed shown as the remaining count. The host
 * activity must be a TableroActivity.
 */
final class PuzzleDialog extends android.support.v4.app.DialogFragment {

    /**
     * Set by startTimer to the running TurnCountdownTimer. cancelTimer and onDismiss cancel it,
     * and both skip the call while it is still null, which is the case before the first
     * advanceLevel because onCreateView starts no timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Rebuilt by setupPuzzle on every showLevel. Its pos field indexes the cell that waits for
     * input, and loops here bound their scans of cells by puzzle.length.
     */
    WordGrid puzzle;
    /**
     * The digit pad. It is inflated once in onCreateView with no parent and re-added to flexkeys
     * by buildKeyboard whenever the level's numeric flag is set.
     */
    private RelativeLayout keyboardLarge;
    /**
     * The letter pad. It is inflated once like keyboardLarge and shown by buildKeyboard when the
     * level's numeric flag is false.
     */
    private RelativeLayout keyboardSmall;
    /**
     * The inflated dialog layout through which every panel, keyboard key, label and badge is
     * looked up. The static helpers reach it as dialog.rootView, and several methods use this
     * field even when they are handed a rootView parameter.
     */
    View rootView;
    /**
     * Application preferences from BuildersApplication. Only the "prefSound" key is read here,
     * with true as its default, to switch sound effects on or off for each key that gets bound or
     * unbound.
     */
    private SharedPreferences prefs ;
    /**
     * The current level, starting at 1. Values 1 to 10 select the answerN, lettersN, questionN and
     * numericN fields of model, nextLevel increments it, and advanceLevel hands control to
     * finishLevel once it passes 10.
     */
    int level = 1;

    /**
     * Letters entered for the open cells, in board order. submitWord compares entry k with the
     * k-th open cell, and undoLetter removes the last entry. advanceLevel and resetPuzzle empty it
     * so that a new attempt starts again at index 0.
     */
    ArrayList<Character> typedLetters = new ArrayList<Character>();
    /**
     * submitWord sets this to 0 just before it starts the celebration animations, each of which
     * gets its own CounterAnimationListener holding this dialog.
     */
    int animationsRunning = 0;
    /**
     * The question set read from the "pregModel" argument in onCreateView. revealHints replaces
     * its lettersN arrays with longer ones, so revealed cells stay revealed whenever showLevel
     * rebuilds the same level.
     */
    StarQuestionSet model;

    /**
     * A boxed flag that starts false. finishLevel sets it to true so that onDismiss knows the
     * result has already been reported.
     */
    private Boolean finished = false;

    // Time limit for each level (in milliseconds)
    private int levelLimit1 = 21000;
    private int levelLimit2 = 21000;
    private int levelLimit3 = 21000;
    private int levelLimit4 = 21000;
    private int levelLimit5 = 21000;
    /**
     * From level 6 on, the limit drops by one second, from 21000 to 20000 ms. advanceLevel picks
     * one of these by level, and a level below 1 would leave its limit at 0.
     */
    private int levelLimit6 = 20000;
    private int levelLimit7 = 20000;
    private int levelLimit8 = 20000;
    private int levelLimit9 = 20000;
    private int levelLimit10 = 20000;
    
    /**
     * Left unchanged during play. refreshCounter replaces its text with exam_failed_message once
     * no coins remain.
     */
    private TextView statusText;
    /**
     * startTimer stores the full limit here in milliseconds, for example 21000 at level 1, at the
     * moment it starts a countdown.
     */
    long timeLeft;
    private TextView remainingText;
    /**
     * startTimer resets the drawable of this bar to gray with an SRC_IN color filter before each
     * countdown, and resets timerLabel to black.
     */
    ProgressBar progressBar;
    TextView timerLabel;
    
    /**
     * Three hint views whose backgrounds refreshCounter removes once the remaining coin count
     * reaches zero or goes below it.
     */
    private View hintOne;
    private View hintTwo;
    private View hintThree;
    
    /**
     * refreshCounter shows it subtracted from model.coins. It is reported to the host on finish or
     * dismiss.
     */
    public int coinsUsed = 0;

    /**
     * Touch targets. onCreateView binds ExtraTimeTouchListener to the left one and
     * RevealHintsTouchListener to the right one. refreshCounter swaps both for no-op listeners and
     * hides them when the remaining coins drop to zero or lower.
     */
    RelativeLayout leftArrow ;
    RelativeLayout rightArrow ;

    /**
     * The framework re-creates fragments through a public no-argument constructor. For that reason
     * the model travels in the arguments Bundle set by newInstance and not through this
     * constructor.
     */
    public PuzzleDialog() {
    }
    
    /**
     * The model travels in the arguments under "pregModel", which onCreateView reads. StarQuestionSet
     * has to be Serializable for putSerializable.
     */
    static PuzzleDialog newInstance(StarQuestionSet preg) {
        PuzzleDialog puzzleDialog = new PuzzleDialog();

        Bundle args = new Bundle();
        args.putSerializable("pregModel", preg);
        puzzleDialog.setArguments(args);

        return puzzleDialog;
    }
    
    /**
     * Redraws the board for one level. It clears all 28 panels, rebuilds puzzle from that level's
     * answer and highlight list, blinks the first open cell and writes the question into
     * titleText. It neither rebinds the keyboard nor touches the timer, so advanceLevel follows it
     * with buildKeyboard.
     */
    private void showLevel(int level){
    	
    	clearPanels(this.rootView);

        // Level n takes its word from answerN and its highlights and question from lettersN and
        // questionN. For example, level 3 uses answer3 with letters3. Outside 1 to 10 the board is
        // only cleared and puzzle stays as it was.
        if (level == 1) {
        	this.setupPuzzle(this.model.answer1, this.rootView, this.model.letters1);
        	// This must follow setupPuzzle, because it scans the grid just built and moves its pos
        	// to the first cell with state 0.
        	this.highlightNextSlot(this.rootView);
        	TextView titleText = (TextView) this.rootView.findViewById(R.id.titleText);
        	titleText.setText(this.model.question1);
        } else if(level == 2){
        	this.setupPuzzle(this.model.answer2, this.rootView, this.model.letters2);
        	this.highlightNextSlot(this.rootView);
        	TextView titleText = (TextView) this.rootView.findViewById(R.id.titleText);
        	titleText.setText(this.model.question2);
        } else if(level == 3){
        	this.setupPuzzle(this.model.answer3, this.rootView, this.model.letters3);
        	this.highlightNextSlot(this.rootView);
        	TextView titleText = (TextView) this.rootView.findViewById(R.id.titleText);
        	titleText.setText(this.model.question3);
        } else if(level == 4){
        	this.setupPuzzle(this.model.answer4, this.rootView, this.model.letters4);
        	this.highlightNextSlot(this.rootView);
        	TextView titleText = (TextView) this.rootView.findViewById(R.id.titleText);
        	titleText.setText(this.model.question4);
        } else if(level == 5){
        	this.setupPuzzle(this.model.answer5, this.rootView, this.model.letters5);
        	this.highlightNextSlot(this.rootView);
        	TextView titleText = (TextView) this.rootView.findViewById(R.id.titleText);
        	titleText.setText(this.model.question5);
        } else if(level == 6){
        	this.setupPuzzle(this.model.answer6, this.rootView, this.model.letters6);
        	this.highlightNextSlot(this.rootView);
        	TextView titleText = (TextView) this.rootView.findViewById(R.id.titleText);
        	titleText.setText(this.model.question6);
        } else if(level == 7){
        	this.setupPuzzle(this.model.answer7, this.rootView, this.model.letters7);
        	this.highlightNextSlot(this.rootView);
        	TextView titleText = (TextView) this.rootView.findViewById(R.id.titleText);
        	titleText.setText(this.model.question7);
        } else if(level == 8){
        	this.setupPuzzle(this.model.answer8, this.rootView, this.model.letters8);
        	this.highlightNextSlot(this.rootView);
        	TextView titleText = (TextView) this.rootView.findViewById(R.id.titleText);
        	titleText.setText(this.model.question8);
        } else if(level == 9){
        	this.setupPuzzle(this.model.answer9, this.rootView, this.model.letters9);
        	this.highlightNextSlot(this.rootView);
        	TextView titleText = (TextView) this.rootView.findViewById(R.id.titleText);
        	titleText.setText(this.model.question9);
        } else if(level == 10){
        	this.setupPuzzle(this.model.answer10, this.rootView, this.model.letters10);
        	this.highlightNextSlot(this.rootView);
        	TextView titleText = (TextView) this.rootView.findViewById(R.id.titleText);
        	titleText.setText(this.model.question10);
        }
        
    }

    // Blink rotate
    private void blinkPanel(int row, int col, View layout){
        // Panel object for the letter
        String panelNameString = "panelf" + row + "l" + col;
        // Panel ids follow the pattern panelf<row>l<col>, so row 2 with column 5 resolves to
        // panelf2l5. An unknown name makes getIdentifier return 0 and no panel is found, so the
        // cell's row and column must name one of the 28 panels.
        int imageResource = getResources().getIdentifier(panelNameString, "id", getActivity().getPackageName());
        ImageView panel = (ImageView) layout.findViewById(imageResource);

        // Rotate and infinite blink
        RotateAnimation animation = new RotateAnimation(0, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new DecelerateInterpolator());
        // The 300 ms cycle repeats until clearAnimation is called on the panel, as undoLetter and
        // revealHints do.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(300);
        animation.setFillAfter(false);
        panel.startAnimation(animation);
        
        // Each blinking panel gets its own listener, and the listener holds that panel in its
        // imageView field.
        BlinkAnimationListener listener = new BlinkAnimationListener(PuzzleDialog.this);
        listener.imageView = panel;
        animation.setAnimationListener(listener);
    }

    /**
     * Starts a new countdown of millisInFuture. It first puts the bar back to gray and the label
     * back to black, then stores the limit in timeLeft and starts a TurnCountdownTimer that ticks
     * every 1000 ms. For example, advanceLevel at level 7 passes 20000, which gives a countdown of
     * about twenty one-second ticks. restartTimer reaches this method from outside.
     */
    private void startTimer(long millisInFuture){
    	// Set timer attributes before starting it
		this.progressBar.getProgressDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
		this.timerLabel.setTextColor(Color.BLACK);

    	this.timeLeft = millisInFuture;
        this.countDownTimer = new TurnCountdownTimer(this,millisInFuture, 1000).start();
    }
    
    // Redraw the keyboard for the current state
    private void buildKeyboard(View rootView, Boolean bindListeners){

    	// Current cell
    	GridCell target = this.puzzle.cells[this.puzzle.pos];

    	// Find the container to empty and set current keyboard
    	RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.flexkeys);
    	// A view can have only one parent, so the pad that is shown now has to be detached before
    	// either pad is added again. Otherwise addView would throw IllegalStateException on the
    	// next level.
    	container.removeAllViews();

    	// Configure its layout
    	RelativeLayout.LayoutParams flexLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	flexLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        flexLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    	
    	// The default of true means that a level outside 1 to 10 gets the digit pad. unbindKeys
    	// uses the same mapping, so it always clears the pad that this method shows.
    	Boolean hasDigits = true;
    	
    	if(this.level == 1){
    		hasDigits = this.model.numeric1;
    	} else if(this.level == 2){
    		hasDigits = this.model.numeric2;
    	} else if(this.level == 3){
    		hasDigits = this.model.numeric3;
    	} else if(this.level == 4){
    		hasDigits = this.model.numeric4;
    	} else if(this.level == 5){
    		hasDigits = this.model.numeric5;
    	} else if(this.level == 6){
    		hasDigits = this.model.numeric6;
    	} else if(this.level == 7){
    		hasDigits = this.model.numeric7;
    	} else if(this.level == 8){
    		hasDigits = this.model.numeric8;
    	} else if(this.level == 9){
    		hasDigits = this.model.numeric9;
    	} else if(this.level == 10){
    		hasDigits = this.model.numeric10;
    	}
        
        if(hasDigits){
            container.addView(this.keyboardLarge, flexLayoutParams);
            if(bindListeners){
                // The expected character of the current cell as a one-character string, such as
                // "7" for a numeric answer. Every key listener on this pad receives the same
                // value.
                String target_letter = Character.toString(target.letter);
                
                // Bind buttons click listeners
                ImageView imgGreenButton0 = (ImageView) this.rootView.findViewById(R.id.green0);
               	// The preference is read again for each key. It gives the same answer every time,
               	// so all keys on the pad share one sound setting.
               	if(!prefs.getBoolean("prefSound", true)){
            		imgGreenButton0.setSoundEffectsEnabled(false);
            	} else {
            		imgGreenButton0.setSoundEffectsEnabled(true);
            	}
                // Each digit key carries its own label, "0" to "9", next to the shared target
                // letter. The listener receives both the key that was pressed and the letter that
                // was expected.
                imgGreenButton0.setOnClickListener(new LetterClickListener(this, target_letter, "0"));
                ImageView imgGreenButton1 = (ImageView) this.rootView.findViewById(R.id.green1);
                if(!prefs.getBoolean("prefSound", true)){
                	imgGreenButton1.setSoundEffectsEnabled(false);
            	} else {
            		imgGreenButton1.setSoundEffectsEnabled(true);
            	}
            	imgGreenButton1.setOnClickListener(new LetterClickListener(this, target_letter, "1"));
                ImageView imgGreenButton2 = (ImageView) this.rootView.findViewById(R.id.green2);
                if(!prefs.getBoolean("prefSound", true)){
                	imgGreenButton2.setSoundEffectsEnabled(false);
            	} else {
            		imgGreenButton2.setSoundEffectsEnabled(true);
            	}
            	imgGreenButton2.setOnClickListener(new LetterClickListener(this, target_letter, "2"));
            	ImageView imgGreenButton3 = (ImageView) this.rootView.findViewById(R.id.green3);
            	if(!prefs.getBoolean("prefSound", true)){
            		imgGreenButton3.setSoundEffectsEnabled(false);
            	} else {
            		imgGreenButton3.setSoundEffectsEnabled(true);
            	}
            	imgGreenButton3.setOnClickListener(new LetterClickListener(this, target_letter, "3"));
            	ImageView imgGreenButton4 = (ImageView) this.rootView.findViewById(R.id.green4);
            	if(!prefs.getBoolean("prefSound", true)){
            		imgGreenButton4.setSoundEffectsEnabled(false);
            	} else {
            		imgGreenButton4.setSoundEffectsEnabled(true);
            	}
            	imgGreenButton4.setOnClickListener(new LetterClickListener(this, target_letter, "4"));
            	ImageView imgGreenButton5 = (ImageView) this.rootView.findViewById(R.id.green5);
            	if(!prefs.getBoolean("prefSound", true)){
            		imgGreenButton5.setSoundEffectsEnabled(false);
            	} else {
            		imgGreenButton5.setSoundEffectsEnabled(true);
            	}
            	imgGreenButton5.setOnClickListener(new LetterClickListener(this, target_letter, "5"));
            	ImageView imgGreenButton6 = (ImageView) this.rootView.findViewById(R.id.green6);
            	if(!prefs.getBoolean("prefSound", true)){
            		imgGreenButton6.setSoundEffectsEnabled(false);
            	} else {
            		imgGreenButton6.setSoundEffectsEnabled(true);
            	}
            	imgGreenButton6.setOnClickListener(new LetterClickListener(this, target_letter, "6"));
            	ImageView imgGreenButton7 = (ImageView) this.rootView.findViewById(R.id.green7);
            	if(!prefs.getBoolean("prefSound", true)){
            		imgGreenButton7.setSoundEffectsEnabled(false);
            	} else {
            		imgGreenButton7.setSoundEffectsEnabled(true);
            	}
            	imgGreenButton7.setOnClickListener(new LetterClickListener(this, target_letter, "7"));
            	ImageView imgGreenButton8 = (ImageView) this.rootView.findViewById(R.id.green8);
            	if(!prefs.getBoolean("prefSound", true)){
            		imgGreenButton8.setSoundEffectsEnabled(false);
            	} else {
            		imgGreenButton8.setSoundEffectsEnabled(true);
            	}
            	imgGreenButton8.setOnClickListener(new LetterClickListener(this, target_letter, "8"));
            	ImageView imgGreenButton9 = (ImageView) this.rootView.findViewById(R.id.green9);
            	if(!prefs.getBoolean("prefSound", true)){
            		imgGreenButton9.setSoundEffectsEnabled(false);
            	} else {
            		imgGreenButton9.setSoundEffectsEnabled(true);
            	}
            	imgGreenButton9.setOnClickListener(new LetterClickListener(this, target_letter, "9"));
                
                // The delete key gets a different listener per pad: DigitUndoClickListener here,
                // UndoClickListener on the letter pad.
                ImageView imgBlueButton = (ImageView) this.rootView.findViewById(R.id.borra_bt);
                if(!prefs.getBoolean("prefSound", true)){
                	imgBlueButton.setSoundEffectsEnabled(false);
            	} else {
            		imgBlueButton.setSoundEffectsEnabled(true);
            	}
                imgBlueButton.setOnClickListener(new DigitUndoClickListener(this));
            }
        } else {
            container.addView(this.keyboardSmall, flexLayoutParams);
            if(bindListeners){
                String target_letter = Character.toString(target.letter);
                
                // Bind buttons click listeners
                ImageView imgButtonLetterA = (ImageView) this.rootView.findViewById(R.id.letra_a);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterA.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterA.setSoundEffectsEnabled(true);
            	}
                // The letter pad uses the same pattern as the digit pad, with upper-case labels.
                // For example, the key letra_a passes "A" together with the target letter.
                imgButtonLetterA.setOnClickListener(new LetterClickListener(this, target_letter, "A"));
                ImageView imgButtonLetterB = (ImageView) this.rootView.findViewById(R.id.letra_b);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterB.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterB.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterB.setOnClickListener(new LetterClickListener(this, target_letter, "B"));
                ImageView imgButtonLetterC = (ImageView) this.rootView.findViewById(R.id.letra_c);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterC.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterC.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterC.setOnClickListener(new LetterClickListener(this, target_letter, "C"));
                ImageView imgButtonLetterD = (ImageView) this.rootView.findViewById(R.id.letra_d);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterD.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterD.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterD.setOnClickListener(new LetterClickListener(this, target_letter, "D"));
                ImageView imgButtonLetterE = (ImageView) this.rootView.findViewById(R.id.letra_e);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterE.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterE.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterE.setOnClickListener(new LetterClickListener(this, target_letter, "E"));
                ImageView imgButtonLetterF = (ImageView) this.rootView.findViewById(R.id.letra_f);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterF.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterF.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterF.setOnClickListener(new LetterClickListener(this, target_letter, "F"));
                ImageView imgButtonLetterG = (ImageView) this.rootView.findViewById(R.id.letra_g);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterG.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterG.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterG.setOnClickListener(new LetterClickListener(this, target_letter, "G"));
                ImageView imgButtonLetterH = (ImageView) this.rootView.findViewById(R.id.letra_h);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterH.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterH.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterH.setOnClickListener(new LetterClickListener(this, target_letter, "H"));
                ImageView imgButtonLetterI = (ImageView) this.rootView.findViewById(R.id.letra_i);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterI.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterI.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterI.setOnClickListener(new LetterClickListener(this, target_letter, "I"));
                
                ImageView imgButtonLetterJ = (ImageView) this.rootView.findViewById(R.id.letra_j);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterJ.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterJ.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterJ.setOnClickListener(new LetterClickListener(this, target_letter, "J"));
                ImageView imgButtonLetterK = (ImageView) this.rootView.findViewById(R.id.letra_k);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterK.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterK.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterK.setOnClickListener(new LetterClickListener(this, target_letter, "K"));
                ImageView imgButtonLetterL = (ImageView) this.rootView.findViewById(R.id.letra_l);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterL.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterL.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterL.setOnClickListener(new LetterClickListener(this, target_letter, "L"));
                ImageView imgButtonLetterM = (ImageView) this.rootView.findViewById(R.id.letra_m);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterM.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterM.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterM.setOnClickListener(new LetterClickListener(this, target_letter, "M"));
                ImageView imgButtonLetterN = (ImageView) this.rootView.findViewById(R.id.letra_n);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterN.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterN.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterN.setOnClickListener(new LetterClickListener(this, target_letter, "N"));
                ImageView imgButtonLetterNi = (ImageView) this.rootView.findViewById(R.id.letra_ni);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterNi.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterNi.setSoundEffectsEnabled(true);
            	}
                // The letter pad includes Ñ, which has its own key, letra_ni. letterDrawableId
                // maps its lower-case form to the enie drawable.
                imgButtonLetterNi.setOnClickListener(new LetterClickListener(this, target_letter, "Ñ"));
                
                ImageView imgButtonLetterO = (ImageView) this.rootView.findViewById(R.id.letra_o);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterO.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterO.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterO.setOnClickListener(new LetterClickListener(this, target_letter, "O"));
                ImageView imgButtonLetterP = (ImageView) this.rootView.findViewById(R.id.letra_p);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterP.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterP.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterP.setOnClickListener(new LetterClickListener(this, target_letter, "P"));
                ImageView imgButtonLetterQ = (ImageView) this.rootView.findViewById(R.id.letra_q);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterQ.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterQ.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterQ.setOnClickListener(new LetterClickListener(this, target_letter, "Q"));
                ImageView imgButtonLetterR = (ImageView) this.rootView.findViewById(R.id.letra_r);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterR.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterR.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterR.setOnClickListener(new LetterClickListener(this, target_letter, "R"));
                ImageView imgButtonLetterS = (ImageView) this.rootView.findViewById(R.id.letra_s);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterS.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterS.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterS.setOnClickListener(new LetterClickListener(this, target_letter, "S"));
                ImageView imgButtonLetterT = (ImageView) this.rootView.findViewById(R.id.letra_t);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterT.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterT.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterT.setOnClickListener(new LetterClickListener(this, target_letter, "T"));
                ImageView imgButtonLetterU = (ImageView) this.rootView.findViewById(R.id.letra_u);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterU.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterU.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterU.setOnClickListener(new LetterClickListener(this, target_letter, "U"));
                
                ImageView imgButtonLetterV = (ImageView) this.rootView.findViewById(R.id.letra_v);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterV.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterV.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterV.setOnClickListener(new LetterClickListener(this, target_letter, "V"));
                ImageView imgButtonLetterW = (ImageView) this.rootView.findViewById(R.id.letra_w);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterW.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterW.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterW.setOnClickListener(new LetterClickListener(this, target_letter, "W"));
                ImageView imgButtonLetterX = (ImageView) this.rootView.findViewById(R.id.letra_x);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterX.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterX.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterX.setOnClickListener(new LetterClickListener(this, target_letter, "X"));
                ImageView imgButtonLetterY = (ImageView) this.rootView.findViewById(R.id.letra_y);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterY.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterY.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterY.setOnClickListener(new LetterClickListener(this, target_letter, "Y"));
                ImageView imgButtonLetterZ = (ImageView) this.rootView.findViewById(R.id.letra_z);
                if(!prefs.getBoolean("prefSound", true)){
                	imgButtonLetterZ.setSoundEffectsEnabled(false);
            	} else {
            		imgButtonLetterZ.setSoundEffectsEnabled(true);
            	}
                imgButtonLetterZ.setOnClickListener(new LetterClickListener(this, target_letter, "Z"));
            	
                ImageView imgBlueButton = (ImageView) this.rootView.findViewById(R.id.borra_bt);
                if(!prefs.getBoolean("prefSound", true)){
                	imgBlueButton.setSoundEffectsEnabled(false);
            	} else {
            		imgBlueButton.setSoundEffectsEnabled(true);
            	}
                // This is the delete key of the letter pad. unbindKeys later replaces this
                // listener with TurnNoopClickListener, not with null.
                imgBlueButton.setOnClickListener(new UndoClickListener(this));
            }
        }
    }
    
    /**
     * Run a short repeated animation on the container
     * @param container RelativeLayout to animate
     */
    private void wobbleLayout(RelativeLayout container){
        RotateAnimation layoutAnimation = new RotateAnimation(0, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        layoutAnimation.setInterpolator(new DecelerateInterpolator());
        // A repeat count of 8 plays the 150 ms cycle nine times, which comes to about 1350 ms in
        // all. Like blinkPanel, it rotates from 0 to 0 degrees, so the container itself does not
        // turn.
        layoutAnimation.setRepeatCount(8);
        layoutAnimation.setDuration(150);
        layoutAnimation.setFillAfter(false);
        container.startAnimation(layoutAnimation);
        
        // The listener is handed the container so that its callbacks can reach the layout being
        // animated.
        LayoutBlinkAnimationListener layoutListener = new LayoutBlinkAnimationListener(PuzzleDialog.this);
        layoutListener.layout = container;
        layoutAnimation.setAnimationListener(layoutListener);
    }

    // Pop up the stamp of the reached level in the middle of the board
    static void showLevelStamp(PuzzleDialog dialog){
    	// The stamp stands for dialog.level minus one. A local value of n shows stamp_r(n-1), so
    	// dialog.level 4 gives 3 and shows stamp_r2. Local 0 shows stamp_start and local 1 shows
    	// stamp_0. Values outside 0 to 10 keep the image from the layout.
    	int level = dialog.level - 1;
    	// dpToPx turns 200 by 150 dp into pixels for the screen's density, and the cast drops any
    	// fraction.
    	int stampWidth = (int) BuildersApplication.dpToPx(200.0F, dialog.getActivity());
    	int stampHeight = (int) BuildersApplication.dpToPx(150.0F, dialog.getActivity());

		RelativeLayout layout = (RelativeLayout) dialog.rootView.findViewById(R.id.letterboard);
		// The stamp is inflated without a parent, so its size and centering come only from the
		// layout params passed to addView below.
		RelativeLayout stamp_layout = (RelativeLayout) dialog.getActivity().getLayoutInflater().inflate(R.layout.level_stamp, null);

		ImageView levelStamp = (ImageView) stamp_layout.findViewById(R.id.level_stamp_image);
		if(level == 0){
			levelStamp.setImageResource(R.drawable.stamp_start);
		} else if(level == 1){
			levelStamp.setImageResource(R.drawable.stamp_0);
		} else if(level == 2){
			levelStamp.setImageResource(R.drawable.stamp_r1);
		} else if(level == 3){
			levelStamp.setImageResource(R.drawable.stamp_r2);
		} else if(level == 4){
			levelStamp.setImageResource(R.drawable.stamp_r3);
		} else if(level == 5){
			levelStamp.setImageResource(R.drawable.stamp_r4);
		} else if(level == 6){
			levelStamp.setImageResource(R.drawable.stamp_r5);
		} else if(level == 7){
			levelStamp.setImageResource(R.drawable.stamp_r6);
		} else if(level == 8){
			levelStamp.setImageResource(R.drawable.stamp_r7);
		} else if(level == 9){
			levelStamp.setImageResource(R.drawable.stamp_r8);
		} else if(level == 10){
			levelStamp.setImageResource(R.drawable.stamp_r9);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(stampWidth, stampHeight);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		layout.addView(stamp_layout, layoutParams);

		// Start offsets chain the four scales into one sequence of 1500 ms: 0 to 500, 500 to 800,
		// 800 to 1100 and 1100 to 1500 ms. All four share the center pivot of the stamp.
		ScaleAnimation stampGrow = new ScaleAnimation(0.1f, 1.1f, 0.1f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		stampGrow.setDuration(500);
		stampGrow.setStartOffset(0);

		ScaleAnimation stampShrink = new ScaleAnimation(1.1f, 0.7f, 1.1f, 0.7f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		stampShrink.setDuration(300);
		stampShrink.setStartOffset(500);

		ScaleAnimation stampRegrow = new ScaleAnimation(0.7f, 1.1f, 0.7f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		stampRegrow.setDuration(300);
		stampRegrow.setStartOffset(800);

		ScaleAnimation stampHold = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		stampHold.setDuration(400);
		stampHold.setStartOffset(1100);

		StopAnimationListener listener = new StopAnimationListener(dialog);
		listener.onLayout(stamp_layout);

		AnimationSet stampAnimation = new AnimationSet(true);
		stampAnimation.addAnimation(stampGrow);
		stampAnimation.addAnimation(stampShrink);
		stampAnimation.addAnimation(stampRegrow);
		stampAnimation.addAnimation(stampHold);
		// Fill-after keeps the final transform on screen once the 1500 ms are over, and the stamp
		// stays on the letterboard.
		stampAnimation.setFillAfter(true);
		stampAnimation.setAnimationListener(listener);

		stamp_layout.setAnimation(stampAnimation);

		stamp_layout.startAnimation(stampAnimation);
    }

    /**
     * A static entry that starts a fresh countdown through startTimer, which also resets the
     * colors of the bar and the label.
     */
    static void restartTimer(PuzzleDialog dialog, long millisInFuture, View view){
    	dialog.startTimer(millisInFuture);
    }
    
    /**
     * Builds the grid for word with highlightedCells, then paints it. Every cell that is not blank
     * gets the yellow background, and only cells with state 1 also get their letter image. Open
     * cells with state 0 stay as empty yellow panels, and blank cells keep the transparent look
     * that clearPanels gave them.
     */
    private void setupPuzzle(String word, View rootView, int[] highlightedCells){

    	// First, clear them
    	clearPanels(rootView);

        // Set the base panels and high the indicated ones
        this.puzzle = new WordGrid(word, highlightedCells);
        
        // Display them
        GridCell[] cells = this.puzzle.cells;
        for (int i = 0; i < this.puzzle.length; i++) {
            if(cells[i].letter!=' '){
                int row = cells[i].row;
                int col = cells[i].column;
                char letter = cells[i].letter;
                int state = cells[i].state;
                // Drawable names are lower case. letterDrawableId lowercases its argument again,
                // so the result is the same either way.
                Character letterChar = Character.toLowerCase(letter);

                String panelNameString = "panelf" + row + "l" + col;
                int imageResource = getResources().getIdentifier(panelNameString, "id", getActivity().getPackageName());
                ImageView panel = (ImageView) rootView.findViewById(imageResource);

                // A cell whose row or column names no panel is skipped here rather than failing.
                if (panel!=null){

                    if (state == 1){
                        int drawable = letterDrawableId(letterChar);
                        panel.setImageResource(drawable);
                    }
                    panel.setBackgroundResource(R.drawable.amarillo);
                }
            }
        }
    }
    
    /**
     * Slides a 200 by 70 dp tile in from the left, to the left of the scoreboard, and later slides
     * it out to the right. The stamp mapping is: level 0 or below shows stamp_0, level n from 1 to
     * 9 shows stamp_rn, and a higher level keeps the image from the layout. onCreateView passes 0,
     * and submitWord passes the level just solved.
     */
    private void showLevelTile(int level){
    	int tileWidth = (int) BuildersApplication.dpToPx(200.0F, getActivity());
    	int tileHeight = (int) BuildersApplication.dpToPx(70.0F, getActivity());
    	
		RelativeLayout layout = (RelativeLayout) this.rootView.findViewById(R.id.letterboard);
		LinearLayout scorellayout= (LinearLayout) this.rootView.findViewById(R.id.scoreboard);
		
		RelativeLayout tile_layout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.tile, null);
		// The tile is added invisible. The StartAnimationListener below receives this layout
		// through onLayout before the set starts.
		tile_layout.setVisibility(View.INVISIBLE);
		
		ImageView tileStamp = (ImageView) tile_layout.findViewById(R.id.stamp);
		if(level <= 0){
			tileStamp.setImageResource(R.drawable.stamp_0);
		} else if(level == 1){
			tileStamp.setImageResource(R.drawable.stamp_r1);
		} else if (level == 2){
			tileStamp.setImageResource(R.drawable.stamp_r2);
		} else if (level == 3){
			tileStamp.setImageResource(R.drawable.stamp_r3);
		} else if (level == 4){
			tileStamp.setImageResource(R.drawable.stamp_r4);
		} else if (level == 5){
			tileStamp.setImageResource(R.drawable.stamp_r5);
		} else if (level == 6){
			tileStamp.setImageResource(R.drawable.stamp_r6);
		} else if (level == 7){
			tileStamp.setImageResource(R.drawable.stamp_r7);
		} else if (level == 8){
			tileStamp.setImageResource(R.drawable.stamp_r8);
		} else if (level == 9){
			tileStamp.setImageResource(R.drawable.stamp_r9);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
		layoutParams.addRule(RelativeLayout.LEFT_OF, scorellayout.getId());
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		layout.addView(tile_layout, layoutParams);

		// Offsets are fractions of the parent's width. The entry moves from one full width to the
		// left into place over 500 ms. The exit starts at 2000 ms and moves from 0.2 to 1.0 width
		// to the right over 500 ms, so the set lasts 2500 ms in all.
		TranslateAnimation tileEntry = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		
		tileEntry.setDuration(500);
		tileEntry.setStartOffset(0);
		
		
		TranslateAnimation tileExit = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.2f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		
		tileExit.setDuration(500);
		tileExit.setStartOffset(2000);

		StartAnimationListener listener = new StartAnimationListener(PuzzleDialog.this);
		listener.onLayout(tile_layout);
		
		AnimationSet tileAnimation = new AnimationSet(true);
		tileAnimation.addAnimation(tileEntry);
		tileAnimation.addAnimation(tileExit);
		tileAnimation.setFillAfter(true);
		tileAnimation.setAnimationListener(listener);
		
		tile_layout.setAnimation(tileAnimation);
		
		tile_layout.startAnimation(tileAnimation);
    }

    // Move to the next level; past the last one the dialog is finished
    static void nextLevel(PuzzleDialog dialog, View view){
    	dialog.level++;
    	// Only the step past 10 acts here: with level at 11, advanceLevel goes straight to
    	// finishLevel. For the steps from 2 to 10 this call only raises the counter and leaves the
    	// board as it is.
    	if(dialog.level > 10){
    		dialog.advanceLevel(dialog.rootView);
    	}
    }

    // Search for the next selectable panel and turn into flashing state
    private void highlightNextSlot(View rootView){
        GridCell[] cells = this.puzzle.cells;

        for (int i = 0; i < this.puzzle.length; i++) {
            if (cells[i].state == 0){

                // Call the blink rotate
                blinkPanel(cells[i].row, cells[i].column, rootView);
                // Set current position
                this.puzzle.pos = i;
                break;
            }
        }
    }

    // Disable the keys and slide a blank tile over the board
    static void showBlankTile(PuzzleDialog dialog){
    	// Keys are unbound before the tile appears, so input stops at once and not at the end of
    	// the 2500 ms animation.
    	dialog.unbindKeys();
    	int tileWidth = (int) BuildersApplication.dpToPx(200.0F, dialog.getActivity());
    	int tileHeight = (int) BuildersApplication.dpToPx(70.0F, dialog.getActivity());

		RelativeLayout layout = (RelativeLayout) dialog.rootView.findViewById(R.id.letterboard);
		LinearLayout scorellayout = (LinearLayout) dialog.rootView.findViewById(R.id.scoreboard);

		// The tile uses the same size, position and entry and exit timings as showLevelTile, but
		// with the blank_tile layout, no stamp, and an AnimationEndListener in place of a
		// StartAnimationListener.
		RelativeLayout tile_layout = (RelativeLayout) dialog.getActivity().getLayoutInflater().inflate(R.layout.blank_tile, null);
		tile_layout.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
		layoutParams.addRule(RelativeLayout.LEFT_OF, scorellayout.getId());
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		layout.addView(tile_layout, layoutParams);

		TranslateAnimation tileEntry = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);

		tileEntry.setDuration(500);
		tileEntry.setStartOffset(0);

		TranslateAnimation tileExit = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.2f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);

		tileExit.setDuration(500);
		tileExit.setStartOffset(2000);

		AnimationEndListener listener = new AnimationEndListener(dialog);
		listener.onLayout(tile_layout);

		AnimationSet tileAnimation = new AnimationSet(true);
		tileAnimation.addAnimation(tileEntry);
		tileAnimation.addAnimation(tileExit);
		tileAnimation.setFillAfter(true);
		tileAnimation.setAnimationListener(listener);

		tile_layout.setAnimation(tileAnimation);

		tile_layout.startAnimation(tileAnimation);
		// When this is already on the UI thread, runOnUiThread runs the task at once.
		// TurnToastRunnable therefore runs before the tile animation is drawn, not after it ends.
		dialog.getActivity().runOnUiThread(new TurnToastRunnable(dialog));
    }
    
    // Clear all panels
    private static void clearPanels(View rootView){
        // All 28 panels from panelf1l1 to panelf2l14 get a transparent background and no image.
        // Running animations are left alone; revealHints clears those separately.
        ImageView pl00 = (ImageView) rootView.findViewById(R.id.panelf1l1);
        pl00.setBackgroundColor(Color.TRANSPARENT);
        pl00.setImageResource(0);
        ImageView pl01 = (ImageView) rootView.findViewById(R.id.panelf1l2);
        pl01.setBackgroundColor(Color.TRANSPARENT);
        pl01.setImageResource(0);
        ImageView pl02 = (ImageView) rootView.findViewById(R.id.panelf1l3);
        pl02.setBackgroundColor(Color.TRANSPARENT);
        pl02.setImageResource(0);
        ImageView pl03 = (ImageView) rootView.findViewById(R.id.panelf1l4);
        pl03.setBackgroundColor(Color.TRANSPARENT);
        pl03.setImageResource(0);
        ImageView pl04 = (ImageView) rootView.findViewById(R.id.panelf1l5);
        pl04.setBackgroundColor(Color.TRANSPARENT);
        pl04.setImageResource(0);
        ImageView pl05 = (ImageView) rootView.findViewById(R.id.panelf1l6);
        pl05.setBackgroundColor(Color.TRANSPARENT);
        pl05.setImageResource(0);
        ImageView pl06 = (ImageView) rootView.findViewById(R.id.panelf1l7);
        pl06.setBackgroundColor(Color.TRANSPARENT);
        pl06.setImageResource(0);
        ImageView pl07 = (ImageView) rootView.findViewById(R.id.panelf1l8);
        pl07.setBackgroundColor(Color.TRANSPARENT);
        pl07.setImageResource(0);
        ImageView pl08 = (ImageView) rootView.findViewById(R.id.panelf1l9);
        pl08.setBackgroundColor(Color.TRANSPARENT);
        pl08.setImageResource(0);
        ImageView pl09 = (ImageView) rootView.findViewById(R.id.panelf1l10);
        pl09.setBackgroundColor(Color.TRANSPARENT);
        pl09.setImageResource(0);
        ImageView pl010 = (ImageView) rootView.findViewById(R.id.panelf1l11);
        pl010.setBackgroundColor(Color.TRANSPARENT);
        pl010.setImageResource(0);
        ImageView pl011 = (ImageView) rootView.findViewById(R.id.panelf1l12);
        pl011.setBackgroundColor(Color.TRANSPARENT);
        pl011.setImageResource(0);
        ImageView pl012 = (ImageView) rootView.findViewById(R.id.panelf1l13);
        pl012.setBackgroundColor(Color.TRANSPARENT);
        pl012.setImageResource(0);
        ImageView pl013 = (ImageView) rootView.findViewById(R.id.panelf1l14);
        pl013.setBackgroundColor(Color.TRANSPARENT);
        pl013.setImageResource(0);
        ImageView pl10 = (ImageView) rootView.findViewById(R.id.panelf2l1);
        pl10.setBackgroundColor(Color.TRANSPARENT);
        pl10.setImageResource(0);
        ImageView pl11 = (ImageView) rootView.findViewById(R.id.panelf2l2);
        pl11.setBackgroundColor(Color.TRANSPARENT);
        pl11.setImageResource(0);
        ImageView pl12 = (ImageView) rootView.findViewById(R.id.panelf2l3);
        pl12.setBackgroundColor(Color.TRANSPARENT);
        pl12.setImageResource(0);
        ImageView pl13 = (ImageView) rootView.findViewById(R.id.panelf2l4);
        pl13.setBackgroundColor(Color.TRANSPARENT);
        pl13.setImageResource(0);
        ImageView pl14 = (ImageView) rootView.findViewById(R.id.panelf2l5);
        pl14.setBackgroundColor(Color.TRANSPARENT);
        pl14.setImageResource(0);
        ImageView pl15 = (ImageView) rootView.findViewById(R.id.panelf2l6);
        pl15.setBackgroundColor(Color.TRANSPARENT);
        pl15.setImageResource(0);
        ImageView pl16 = (ImageView) rootView.findViewById(R.id.panelf2l7);
        pl16.setBackgroundColor(Color.TRANSPARENT);
        pl16.setImageResource(0);
        ImageView pl17 = (ImageView) rootView.findViewById(R.id.panelf2l8);
        pl17.setBackgroundColor(Color.TRANSPARENT);
        pl17.setImageResource(0);
        ImageView pl18 = (ImageView) rootView.findViewById(R.id.panelf2l9);
        pl18.setBackgroundColor(Color.TRANSPARENT);
        pl18.setImageResource(0);
        ImageView pl19 = (ImageView) rootView.findViewById(R.id.panelf2l10);
        pl19.setBackgroundColor(Color.TRANSPARENT);
        pl19.setImageResource(0);
        ImageView pl110 = (ImageView) rootView.findViewById(R.id.panelf2l11);
        pl110.setBackgroundColor(Color.TRANSPARENT);
        pl110.setImageResource(0);
        ImageView pl111 = (ImageView) rootView.findViewById(R.id.panelf2l12);
        pl111.setBackgroundColor(Color.TRANSPARENT);
        pl111.setImageResource(0);
        ImageView pl112 = (ImageView) rootView.findViewById(R.id.panelf2l13);
        pl112.setBackgroundColor(Color.TRANSPARENT);
        pl112.setImageResource(0);
        ImageView pl113 = (ImageView) rootView.findViewById(R.id.panelf2l14);
        pl113.setBackgroundColor(Color.TRANSPARENT);
        pl113.setImageResource(0);

    }

    /**
     * A static wrapper around cancelTimer.
     */
    static void stopTimer(PuzzleDialog dialog, View view){
    	dialog.cancelTimer();
    }
    
    // Cancel countdown timer
    final void cancelTimer(){
    	// Before advanceLevel has run once, no timer exists yet.
    	if(this.countDownTimer != null){
	    	this.countDownTimer.cancel();
	    }
    }
    
    /**
     * Starts the current level over without rebuilding the grid. It empties typedLetters, blinks
     * the first open cell and moves pos there, blanks the image on every open panel, and binds the
     * keyboard again. highlightNextSlot runs before buildKeyboard so that the keys capture the
     * letter of the first open cell.
     */
    final void resetPuzzle(View rootView){
    	// Clear typed letters and blank the open panels
        this.typedLetters.clear();
    	this.highlightNextSlot(rootView);
    	GridCell[] cells = this.puzzle.cells;
        for (int i = 0; i < this.puzzle.length; i++) {
            if(cells[i].state==0){
            	// Clear this letter
            	String panelNameString = "panelf" + cells[i].row + "l" + cells[i].column;
    	        int imageResource = getResources().getIdentifier(panelNameString, "id", getActivity().getPackageName());
    	        ImageView btn = (ImageView) rootView.findViewById(imageResource);
    	        // Only the typed letter image is removed. The yellow background set by setupPuzzle
    	        // stays.
    	        btn.setImageResource(0);
            }
        }
        this.buildKeyboard(rootView, true);
    }

    /**
     * Cuts input from the keys of the current pad. The delete key is never left without a
     * listener: it gets LockedDigitUndoClickListener on the digit pad and TurnNoopClickListener on
     * the letter pad.
     */
    final void unbindKeys(){
        
        // The numericN mapping matches buildKeyboard, including the default of true. The key
        // lookups below go through the rootView field.
        Boolean hasDigits = true;
        
    	if(this.level == 1){
    		hasDigits = this.model.numeric1;
    	} else if(this.level == 2){
    		hasDigits = this.model.numeric2;
    	} else if(this.level == 3){
    		hasDigits = this.model.numeric3;
    	} else if(this.level == 4){
    		hasDigits = this.model.numeric4;
    	} else if(this.level == 5){
    		hasDigits = this.model.numeric5;
    	} else if(this.level == 6){
    		hasDigits = this.model.numeric6;
    	} else if(this.level == 7){
    		hasDigits = this.model.numeric7;
    	} else if(this.level == 8){
    		hasDigits = this.model.numeric8;
    	} else if(this.level == 9){
    		hasDigits = this.model.numeric9;
    	} else if(this.level == 10){
    		hasDigits = this.model.numeric10;
    	}
    	
    	if(hasDigits){
    		 // Remove buttons click listeners
            ImageView imgGreenButton0 = (ImageView) rootView.findViewById(R.id.green0);
            if(!prefs.getBoolean("prefSound", true)){
            	imgGreenButton0.setSoundEffectsEnabled(false);
        	} else {
        		imgGreenButton0.setSoundEffectsEnabled(true);
        	}
            // A null listener takes away the key's click action. The sound flag is still applied
            // to the key.
            imgGreenButton0.setOnClickListener(null);
            ImageView imgGreenButton1 = (ImageView) rootView.findViewById(R.id.green1);
            if(!prefs.getBoolean("prefSound", true)){
            	imgGreenButton1.setSoundEffectsEnabled(false);
        	} else {
        		imgGreenButton1.setSoundEffectsEnabled(true);
        	}
        	imgGreenButton1.setOnClickListener(null);
            ImageView imgGreenButton2 = (ImageView) rootView.findViewById(R.id.green2);
            if(!prefs.getBoolean("prefSound", true)){
            	imgGreenButton2.setSoundEffectsEnabled(false);
        	} else {
        		imgGreenButton2.setSoundEffectsEnabled(true);
        	}
        	imgGreenButton2.setOnClickListener(null);
        	ImageView imgGreenButton3 = (ImageView) rootView.findViewById(R.id.green3);
        	if(!prefs.getBoolean("prefSound", true)){
        		imgGreenButton3.setSoundEffectsEnabled(false);
        	} else {
        		imgGreenButton3.setSoundEffectsEnabled(true);
        	}
        	imgGreenButton3.setOnClickListener(null);
        	ImageView imgGreenButton4 = (ImageView) rootView.findViewById(R.id.green4);
        	if(!prefs.getBoolean("prefSound", true)){
        		imgGreenButton4.setSoundEffectsEnabled(false);
        	} else {
        		imgGreenButton4.setSoundEffectsEnabled(true);
        	}
        	imgGreenButton4.setOnClickListener(null);
        	ImageView imgGreenButton5 = (ImageView) rootView.findViewById(R.id.green5);
        	if(!prefs.getBoolean("prefSound", true)){
        		imgGreenButton5.setSoundEffectsEnabled(false);
        	} else {
        		imgGreenButton5.setSoundEffectsEnabled(true);
        	}
        	imgGreenButton5.setOnClickListener(null);
        	ImageView imgGreenButton6 = (ImageView) rootView.findViewById(R.id.green6);
        	if(!prefs.getBoolean("prefSound", true)){
        		imgGreenButton6.setSoundEffectsEnabled(false);
        	} else {
        		imgGreenButton6.setSoundEffectsEnabled(true);
        	}
        	imgGreenButton6.setOnClickListener(null);
        	ImageView imgGreenButton7 = (ImageView) rootView.findViewById(R.id.green7);
        	if(!prefs.getBoolean("prefSound", true)){
        		imgGreenButton7.setSoundEffectsEnabled(false);
        	} else {
        		imgGreenButton7.setSoundEffectsEnabled(true);
        	}
        	imgGreenButton7.setOnClickListener(null);
        	ImageView imgGreenButton8 = (ImageView) rootView.findViewById(R.id.green8);
        	if(!prefs.getBoolean("prefSound", true)){
        		imgGreenButton8.setSoundEffectsEnabled(false);
        	} else {
        		imgGreenButton8.setSoundEffectsEnabled(true);
        	}
        	imgGreenButton8.setOnClickListener(null);
        	ImageView imgGreenButton9 = (ImageView) rootView.findViewById(R.id.green9);
        	if(!prefs.getBoolean("prefSound", true)){
        		imgGreenButton9.setSoundEffectsEnabled(false);
        	} else {
        		imgGreenButton9.setSoundEffectsEnabled(true);
        	}
        	imgGreenButton9.setOnClickListener(null);
            
            ImageView imgBlueButton = (ImageView) rootView.findViewById(R.id.borra_bt);
            if(!prefs.getBoolean("prefSound", true)){
            	imgBlueButton.setSoundEffectsEnabled(false);
        	} else {
        		imgBlueButton.setSoundEffectsEnabled(true);
        	}
            imgBlueButton.setOnClickListener(new LockedDigitUndoClickListener(this));
    	} else {
			// Remove buttons click listeners
            ImageView imgButtonLetterA = (ImageView) rootView.findViewById(R.id.letra_a);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterA.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterA.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterA.setOnClickListener(null);
            ImageView imgButtonLetterB = (ImageView) rootView.findViewById(R.id.letra_b);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterB.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterB.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterB.setOnClickListener(null);
            ImageView imgButtonLetterC = (ImageView) rootView.findViewById(R.id.letra_c);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterC.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterC.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterC.setOnClickListener(null);
            ImageView imgButtonLetterD = (ImageView) rootView.findViewById(R.id.letra_d);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterD.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterD.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterD.setOnClickListener(null);
            ImageView imgButtonLetterE = (ImageView) rootView.findViewById(R.id.letra_e);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterE.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterE.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterE.setOnClickListener(null);
            ImageView imgButtonLetterF = (ImageView) rootView.findViewById(R.id.letra_f);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterF.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterF.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterF.setOnClickListener(null);
            ImageView imgButtonLetterG = (ImageView) rootView.findViewById(R.id.letra_g);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterG.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterG.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterG.setOnClickListener(null);
            ImageView imgButtonLetterH = (ImageView) rootView.findViewById(R.id.letra_h);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterH.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterH.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterH.setOnClickListener(null);
            ImageView imgButtonLetterI = (ImageView) rootView.findViewById(R.id.letra_i);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterI.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterI.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterI.setOnClickListener(null);
            
            ImageView imgButtonLetterJ = (ImageView) rootView.findViewById(R.id.letra_j);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterJ.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterJ.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterJ.setOnClickListener(null);
            ImageView imgButtonLetterK = (ImageView) rootView.findViewById(R.id.letra_k);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterK.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterK.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterK.setOnClickListener(null);
            ImageView imgButtonLetterL = (ImageView) rootView.findViewById(R.id.letra_l);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterL.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterL.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterL.setOnClickListener(null);
            ImageView imgButtonLetterM = (ImageView) rootView.findViewById(R.id.letra_m);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterM.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterM.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterM.setOnClickListener(null);
            ImageView imgButtonLetterN = (ImageView) rootView.findViewById(R.id.letra_n);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterN.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterN.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterN.setOnClickListener(null);
            ImageView imgButtonLetterNi = (ImageView) rootView.findViewById(R.id.letra_ni);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterNi.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterNi.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterNi.setOnClickListener(null);
            
            ImageView imgButtonLetterO = (ImageView) rootView.findViewById(R.id.letra_o);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterO.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterO.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterO.setOnClickListener(null);
            ImageView imgButtonLetterP = (ImageView) rootView.findViewById(R.id.letra_p);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterP.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterP.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterP.setOnClickListener(null);
            ImageView imgButtonLetterQ = (ImageView) rootView.findViewById(R.id.letra_q);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterQ.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterQ.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterQ.setOnClickListener(null);
            ImageView imgButtonLetterR = (ImageView) rootView.findViewById(R.id.letra_r);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterR.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterR.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterR.setOnClickListener(null);
            ImageView imgButtonLetterS = (ImageView) rootView.findViewById(R.id.letra_s);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterS.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterS.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterS.setOnClickListener(null);
            ImageView imgButtonLetterT = (ImageView) rootView.findViewById(R.id.letra_t);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterT.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterT.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterT.setOnClickListener(null);
            ImageView imgButtonLetterU = (ImageView) rootView.findViewById(R.id.letra_u);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterU.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterU.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterU.setOnClickListener(null);
            
            ImageView imgButtonLetterV = (ImageView) rootView.findViewById(R.id.letra_v);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterV.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterV.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterV.setOnClickListener(null);
            ImageView imgButtonLetterW = (ImageView) rootView.findViewById(R.id.letra_w);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterW.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterW.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterW.setOnClickListener(null);
            ImageView imgButtonLetterX = (ImageView) rootView.findViewById(R.id.letra_x);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterX.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterX.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterX.setOnClickListener(null);
            ImageView imgButtonLetterY = (ImageView) rootView.findViewById(R.id.letra_y);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterY.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterY.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterY.setOnClickListener(null);
            ImageView imgButtonLetterZ = (ImageView) rootView.findViewById(R.id.letra_z);
            if(!prefs.getBoolean("prefSound", true)){
            	imgButtonLetterZ.setSoundEffectsEnabled(false);
        	} else {
        		imgButtonLetterZ.setSoundEffectsEnabled(true);
        	}
            imgButtonLetterZ.setOnClickListener(null);
        	
            ImageView imgBlueButton = (ImageView) rootView.findViewById(R.id.borra_bt);
            if(!prefs.getBoolean("prefSound", true)){
            	imgBlueButton.setSoundEffectsEnabled(false);
        	} else {
        		imgBlueButton.setSoundEffectsEnabled(true);
        	}
            imgBlueButton.setOnClickListener(new TurnNoopClickListener(this));
    	}
    }
    
    /**
     * Starts the level held in the level field. A level above 10 ends the game through
     * finishLevel. Otherwise it picks the time limit, starts the countdown, clears typedLetters,
     * builds the board and keyboard, sets the badge image and wobbles the badge. For example,
     * level 6 gives a limit of 20000 ms and the badge stamp_r5. Level 1 keeps the layout's badge
     * image.
     */
    final void advanceLevel(View rootView){
    	if(level > 10){
    		finishLevel();
    	} else {
    		int limit = 0;
	    	if(level == 1){
	    		limit = this.levelLimit1;
	    	} else if(level == 2){
	    		limit = this.levelLimit2;
	    	} else if(level == 3){
	    		limit = this.levelLimit3;
	    	} else if(level == 4){
	    		limit = this.levelLimit4;
	    	} else if(level == 5){
	    		limit = this.levelLimit5;
	    	} else if(level == 6){
	    		limit = this.levelLimit6;
	    	} else if(level == 7){
	    		limit = this.levelLimit7;
	    	} else if(level == 8){
	    		limit = this.levelLimit8;
	    	} else if(level == 9){
	    		limit = this.levelLimit9;
	    	} else if(level == 10){
	    		limit = this.levelLimit10;
	    	}
	    	// Start timer and build containers
	        this.startTimer(limit);
	        // Emptied before the new board appears, so that submitWord's comparison starts at the
	        // first open cell of the new grid.
	        this.typedLetters.clear();
	        this.showLevel(this.level);
	        // This must follow showLevel, because buildKeyboard reads the numeric flag of this
	        // level and the cell at the pos that highlightNextSlot has just set.
	        this.buildKeyboard(rootView, true);
	    	
	        RelativeLayout arrowLayout = (RelativeLayout) rootView.findViewById(R.id.levelStar);
	    	ImageView arrowImage = (ImageView) rootView.findViewById(R.id.arrowImage);
	    	
	        if(this.level==2){
	        	arrowImage.setImageResource(R.drawable.stamp_r1);
	        } else if (this.level==3){
	        	arrowImage.setImageResource(R.drawable.stamp_r2);
	        } else if (this.level==4){
	        	arrowImage.setImageResource(R.drawable.stamp_r3);
	        } else if (this.level==5){
	        	arrowImage.setImageResource(R.drawable.stamp_r4);
	        } else if (this.level==6){
	        	arrowImage.setImageResource(R.drawable.stamp_r5);
	        } else if (this.level==7){
	        	arrowImage.setImageResource(R.drawable.stamp_r6);
	        } else if (this.level==8){
	        	arrowImage.setImageResource(R.drawable.stamp_r7);
	        } else if (this.level==9){
	        	arrowImage.setImageResource(R.drawable.stamp_r8);
	        } else if (this.level==10){
	        	arrowImage.setImageResource(R.drawable.stamp_r9);
	        }
	        
	        this.wobbleLayout(arrowLayout);
    	}
    }
    
    final void finishLevel(){
    	
    	// The cast requires the host to be a TableroActivity. On the path through advanceLevel the
    	// reported level is already past 10, for example 11.
    	TableroActivity callingActivity = (TableroActivity) getActivity();
        callingActivity.applyStarAnswer(this.level, this.model.getColumn(), this.coinsUsed);
        // finished is set before dismiss() so that onDismiss, if it follows, skips a second report.
        this.finished = true;
        dismiss();
    }
    
    /**
     * Locks the keys, then gives every panel that is not blank four rotations in sequence: 45
     * degrees over 200 ms, -90 from 210 ms, 90 from 520 ms and -45 from 840 ms, ending around 1040
     * ms. Rotations about the same center add up, and 45 - 90 + 90 - 45 = 0, so with fill-after
     * each panel ends upright.
     */
    private void shakeWrongPanels(View rootView){
    	unbindKeys();
    	GridCell[] cells = this.puzzle.cells;
        for (int i = 0; i < this.puzzle.length; i++) {
            
        	if(cells[i].letter != ' '){
        	
	        	String panelNameString = "panelf" + cells[i].row + "l" + cells[i].column;
		        int imageResource = getResources().getIdentifier(panelNameString, "id", getActivity().getPackageName());
		        ImageView panel = (ImageView) rootView.findViewById(imageResource);
		        
		        AnimationSet panelAnimation = new AnimationSet(true);
		        
		        RotateAnimation esquiAnimation = new RotateAnimation(0, 45,
		                Animation.RELATIVE_TO_SELF, 0.5f,
		                Animation.RELATIVE_TO_SELF, 0.5f);
		        esquiAnimation.setDuration(200);
		        esquiAnimation.setFillAfter(true);
		        
		        RotateAnimation esquiAnimation2 = new RotateAnimation(0, -90,
		                Animation.RELATIVE_TO_SELF, 0.5f,
		                Animation.RELATIVE_TO_SELF, 0.5f);
		        esquiAnimation2.setDuration(300);
		        esquiAnimation2.setFillAfter(true);
		        esquiAnimation2.setStartOffset(210);
		        
		        RotateAnimation esquiAnimation3 = new RotateAnimation(0, 90,
		                Animation.RELATIVE_TO_SELF, 0.5f,
		                Animation.RELATIVE_TO_SELF, 0.5f);
		        esquiAnimation3.setDuration(300);
		        esquiAnimation3.setStartOffset(520);
		        esquiAnimation3.setFillAfter(true);
		        
		        RotateAnimation esquiAnimation4 = new RotateAnimation(0, -45,
		                Animation.RELATIVE_TO_SELF, 0.5f,
		                Animation.RELATIVE_TO_SELF, 0.5f);
		        esquiAnimation4.setDuration(200);
		        esquiAnimation4.setStartOffset(840);
		        esquiAnimation4.setFillAfter(true);
		        
		        panelAnimation.setInterpolator(new DecelerateInterpolator());
		        panelAnimation.setFillAfter(true);
		        
		        // Each shaken panel gets its own PanelAnimationListener, which holds that panel.
		        PanelAnimationListener panelListener = new PanelAnimationListener(this);
		        panelListener.imageView = panel;
		        panelAnimation.setAnimationListener(panelListener);
		        
		        panelAnimation.addAnimation(esquiAnimation);
		        panelAnimation.addAnimation(esquiAnimation2);
		        panelAnimation.addAnimation(esquiAnimation3);
		        panelAnimation.addAnimation(esquiAnimation4);
		        
		        panel.setAnimation(panelAnimation);
		        
		        panel.startAnimation(panelAnimation);
        	}
        }
    }

    // Convert letter to drawable id
    public final int letterDrawableId(Character letter){
    	 
        // Lowercasing first means 'Ñ' and 'ñ' both reach the enie case. Comparing the boxed
        // Character with a char literal unboxes it, so these are value comparisons.
        Character letterChar = Character.toLowerCase(letter);
        if (letterChar == 'ñ') {
            return getResources().getIdentifier("enie", "drawable", getActivity().getPackageName());
        } else if(letterChar=='0'){
            return getResources().getIdentifier("ceropanel", "drawable", getActivity().getPackageName());
        } else if(letterChar=='1'){
            return getResources().getIdentifier("unopanel", "drawable", getActivity().getPackageName());
        } else if(letterChar=='2'){
            return getResources().getIdentifier("dospanel", "drawable", getActivity().getPackageName());
        } else if(letterChar=='3'){
            return getResources().getIdentifier("trespanel", "drawable", getActivity().getPackageName());
        } else if(letterChar=='4'){
            return getResources().getIdentifier("cuatropanel", "drawable", getActivity().getPackageName());
        } else if(letterChar=='5'){
            return getResources().getIdentifier("cincopanel", "drawable", getActivity().getPackageName());
        } else if(letterChar=='6'){
            return getResources().getIdentifier("seispanel", "drawable", getActivity().getPackageName());
        } else if(letterChar=='7'){
            return getResources().getIdentifier("sietepanel", "drawable", getActivity().getPackageName());
        } else if(letterChar=='8'){
            return getResources().getIdentifier("ochopanel", "drawable", getActivity().getPackageName());
        } else if(letterChar=='9'){
            // Digits map to fixed drawable names. Any other character becomes a drawable named
            // after itself, so 'B' looks up "b". A name with no drawable makes getIdentifier
            // return 0.
            return getResources().getIdentifier("nuevepanel", "drawable", getActivity().getPackageName());
        } else {
            String letterString = Character.toString(letterChar);
            return getResources().getIdentifier(letterString, "drawable", getActivity().getPackageName());
        }
    }
    
    /**
     * Called once the cell at pos has been filled. If an open cell remains after pos, it moves pos
     * there and blinks it. Otherwise the word is complete and typedLetters is checked against
     * every open cell. For example, with open cells 2 and 5 and pos at 2, pos moves to 5. At pos 5
     * nothing remains, so typed[0] is compared with cell 2 and typed[1] with cell 5.
     */
    public final void submitWord(View rootView){
    	
        int pos = this.puzzle.pos;
        GridCell[] cells = this.puzzle.cells;
        Boolean allFilled = true;
  	  	
	  	// Let's check all remaining cells are filled
        for (int i = pos + 1; i < this.puzzle.length; i++) {
            if(cells[i].state==0){
            	allFilled = false;
                break;
            }
        }
        
        // All cells are filled
        if(allFilled){
        	// Compare with expected word in cells
        	int typedIndex = 0;
        	cells = this.puzzle.cells;
        	boolean match = true;
            for (int i = 0; i < this.puzzle.length; i++) {
                if(cells[i].state==0){
                    // typedLetters must hold at least one entry per open cell by now, or get
                    // throws. The Character is unboxed, so this compares letters by value.
                    if(typedLetters.get(typedIndex) != cells[i].letter){
                        match = false;
                        break;
                    }
                    typedIndex++;
                }
            }
            
            if(match){
            	// A correct word stops the countdown first, so that the timer cannot act while the
            	// celebration plays. The keys are then locked.
            	cancelTimer();
            	
              	unbindKeys();

                // Celebrate!
                // The counter to animate each letter 30 ms sequentially
                int counter = 0;
	            this.animationsRunning = 0;
	        	cells = this.puzzle.cells;
                for (int i = 0; i < this.puzzle.length; i++) {
                	if(cells[i].letter!=' '){
		                String panelNameString = "panelf" + cells[i].row + "l" + cells[i].column;
		    	        int imageResource = getResources().getIdentifier(panelNameString, "id", getActivity().getPackageName());
		    	        ImageView panel = (ImageView) rootView.findViewById(imageResource);
		    	        
		    	        AnimationSet panelAnimation = new AnimationSet(true);
		    	        
		    	        // The four scales compose about the center of each panel. x ends at 1.3 ×
		    	        // 0.75 × 1.3 × 0.8 ≈ 1.014 and y at 1.4 × 0.75 × 1.3 × 0.8 ≈ 1.092, and
		    	        // fill-after keeps that size.
		    	        ScaleAnimation esquiAnimation = new ScaleAnimation(1, 1.3f,
		    	                                                        1, 1.4f,
		                Animation.RELATIVE_TO_SELF, 0.5f,
		                Animation.RELATIVE_TO_SELF, 0.5f);
		    	        esquiAnimation.setDuration(300);
		    	        esquiAnimation.setStartOffset(counter+0);
		    	        esquiAnimation.setFillAfter(true);
		    	        
		    	        ScaleAnimation esquiAnimation2 = new ScaleAnimation(1, 0.75f,
		    	        													1, 0.75f,
		                Animation.RELATIVE_TO_SELF, 0.5f,
		                Animation.RELATIVE_TO_SELF, 0.5f);
		    	        esquiAnimation2.setDuration(300);
		    	        esquiAnimation2.setFillAfter(true);
		    	        esquiAnimation2.setStartOffset(counter+310);
		    	        
		    	        ScaleAnimation esquiAnimation3 = new ScaleAnimation(1, 1.3f,
		    	        													1, 1.3f,
		                Animation.RELATIVE_TO_SELF, 0.5f,
		                Animation.RELATIVE_TO_SELF, 0.5f);
		    	        esquiAnimation3.setDuration(300);
		    	        esquiAnimation3.setStartOffset(counter+620);
		    	        esquiAnimation3.setFillAfter(true);
		    	        
		    	        ScaleAnimation esquiAnimation4 = new ScaleAnimation(1, 0.8f,
		    	        													1, 0.8f,
		                Animation.RELATIVE_TO_SELF, 0.5f,
		                Animation.RELATIVE_TO_SELF, 0.5f);
		    	        esquiAnimation4.setDuration(300);
		    	        esquiAnimation4.setStartOffset(counter+940);
		    	        esquiAnimation4.setFillAfter(true);
		    	        
		    	        
		    	        panelAnimation.setInterpolator(new DecelerateInterpolator());
		    	        panelAnimation.setFillAfter(true);
		    	        
		    	        CounterAnimationListener panelListener = new CounterAnimationListener(this);
		    	        panelListener.imageView = panel;
		    	        panelAnimation.setAnimationListener(panelListener);
		    	        
		    	        panelAnimation.addAnimation(esquiAnimation);
		    	        panelAnimation.addAnimation(esquiAnimation2);
		    	        panelAnimation.addAnimation(esquiAnimation3);
		    	        panelAnimation.addAnimation(esquiAnimation4);
		    	        
		    	        panel.setAnimation(panelAnimation);
		    	        
		    	        panel.startAnimation(panelAnimation);
		    	        
		    	        // Each panel starts 30 ms after the one before. The tenth panel that is
		    	        // not blank starts at 270 ms and finishes at 270 + 940 + 300 = 1510 ms.
		    	        counter += 30;
                	}
                }
                
                // Solving levels 1 to 9 slides in the tile for the level just solved, so level 3
                // shows stamp_r3. Level 10 shows no tile.
                if(this.level < 10){
                	// Draw the sticker
            		this.showLevelTile(this.level);
                }
            } else {
            	// Wrong word: shake the panels
            	this.shakeWrongPanels(this.rootView);
            }
        } else {
	        // Search for next empty cell
	        for (int i = pos + 1; i < this.puzzle.length; i++) {
	            GridCell cell = this.puzzle.cells[i];
	            if(cell.state==0){
	                // Call the blink rotate
	                blinkPanel(cell.row, cell.column, rootView);
	                // Set current position
	                this.puzzle.pos = i;
	                break;
	            }
	        }
        }
    }
    
    /**
     * Steps back to the previous open cell before pos. It clears that cell's image, blinks it,
     * drops the last typed letter and moves pos there. It then stops the blink on the cell it left
     * and puts back that cell's yellow background. For example, with open cells 1, 3 and 4 and pos
     * at 4, pos becomes 3. If no open cell lies before pos, nothing changes.
     */
    public final void undoLetter(View rootView){
    	
    	GridCell[] cells = this.puzzle.cells;
    	int pos = this.puzzle.pos;
		GridCell orig = cells[pos];
		Boolean popped = false;
		
		for (int i = pos-1; i >= 0; i--) {
		    if(cells[i].state==0){

		    	String panelNameString = "panelf" + cells[i].row + "l" + cells[i].column;
	        	int imageResource = getResources().getIdentifier(panelNameString, "id", getActivity().getPackageName());    
	            ImageView img = (ImageView) rootView.findViewById(imageResource);
	            img.setImageResource(0);
	            
	            blinkPanel(cells[i].row, cells[i].column, rootView);
	            // typedLetters must be non-empty whenever an earlier open cell exists, or
	            // remove(-1) throws.
	            this.typedLetters.remove(this.typedLetters.size() - 1); // Remove last letter
		        this.puzzle.pos = i;
		        popped = true;
		        break;
		    }
		}
		
		if(popped){
	        String panelNameString = "panelf" + orig.row + "l" + orig.column;
        	int imageResource = getResources().getIdentifier(panelNameString, "id", getActivity().getPackageName());
            
            ImageView img = (ImageView) this.rootView.findViewById(imageResource);
            img.clearAnimation();
            img.setBackgroundResource(R.drawable.amarillo);
		}
    }
    
    /**
     * Reveals a few open cells at random and redraws the level. The number of picks depends on how
     * many cells are still open: 0 or 1 open gives 0, 2 or 3 gives 1, 4 or 5 gives 2, and 6 or
     * more gives 3. The picks are added to the level's highlight list in the model, then the board
     * is reset and rebuilt so that those cells appear as shown letters.
     */
    public final void revealHints(){
    	GridCell[] cells = this.puzzle.cells;
    	
    	int availables = 0;
    	for (int i = 0; i < this.puzzle.length; i++) {
            if(cells[i].state == 0){
            	availables++;
            }
        }
    	
    	int quantity = 0;
    	if(availables <= 1){
    		quantity = 0;
    	} else if(availables <=2){
    		quantity = 1;
    	} else if(availables <=3){
    		quantity = 1;
    	} else if(availables <=5){
    		quantity = 2;
    	} else {
    		quantity = 3;
    	}
    	int[] newHighlights = new int[quantity];
    	int counter = 0;
    	// The number of picks is always smaller than the number of open cells, so enough distinct
    	// open cells exist for the loop to end.
    	while(counter < quantity){
    		Random rand = new Random();
    		
    		// Any index of the cells array can be drawn. A pick that lands on a blank or already
    		// shown cell is drawn again.
    		int randomInt = rand.nextInt(this.puzzle.cells.length);
    		
    		// Despite its name, found stays true only when randomInt is not already among the
    		// earlier picks. A repeat sets it to false, and the draw is then discarded.
    		Boolean found = true;
    		for (int j = 0; j < counter; j++) {
    			
    			if(newHighlights[j] == randomInt){
    				found = false;	    				
    			}
			}
    		
    		if(cells[randomInt].letter != ' ' && cells[randomInt].state == 0 && found){
    			newHighlights[counter] = randomInt;
        		counter++;
    		}
    	}
    	
    	if(this.level == 1){
    		int[] oldHighlights = model.letters1;
	    	int[] combined = new int[oldHighlights.length + newHighlights.length];
	
	    	for (int i = 0; i < combined.length; i++) {
	    	    if (i < oldHighlights.length) {
	    	        combined[i] = oldHighlights[i];
	    	    } else {
	    	        // New picks are stored as the cell index plus one. With picks 3 and 7 and an
	    	        // old list {1, 2}, the combined list is {1, 2, 4, 8}.
	    	        combined[i] = newHighlights[i - oldHighlights.length] + 1;
	    	    }
	    	}
	    	model.letters1 = combined;
    	} else if(this.level == 2){
    		int[] oldHighlights = model.letters2;
	    	int[] combined = new int[oldHighlights.length + newHighlights.length];
	
	    	for (int i = 0; i < combined.length; i++) {
	    	    if (i < oldHighlights.length) {
	    	        combined[i] = oldHighlights[i];
	    	    } else {
	    	        combined[i] = newHighlights[i - oldHighlights.length] + 1;
	    	    }
	    	}
	    	model.letters2 = combined;
    	} else if(this.level == 3){
    		int[] oldHighlights = model.letters3;
	    	int[] combined = new int[oldHighlights.length + newHighlights.length];
	
	    	for (int i = 0; i < combined.length; i++) {
	    	    if (i < oldHighlights.length) {
	    	        combined[i] = oldHighlights[i];
	    	    } else {
	    	        combined[i] = newHighlights[i - oldHighlights.length] + 1;
	    	    }
	    	}
	    	model.letters3 = combined;
    	} else if(this.level == 4){
    		int[] oldHighlights = model.letters4;
	    	int[] combined = new int[oldHighlights.length + newHighlights.length];
	
	    	for (int i = 0; i < combined.length; i++) {
	    	    if (i < oldHighlights.length) {
	    	        combined[i] = oldHighlights[i];
	    	    } else {
	    	        combined[i] = newHighlights[i - oldHighlights.length] + 1;
	    	    }
	    	}
	    	model.letters4 = combined;
    	} else if(this.level == 5){
    		int[] oldHighlights = model.letters5;
	    	int[] combined = new int[oldHighlights.length + newHighlights.length];
	
	    	for (int i = 0; i < combined.length; i++) {
	    	    if (i < oldHighlights.length) {
	    	        combined[i] = oldHighlights[i];
	    	    } else {
	    	        combined[i] = newHighlights[i - oldHighlights.length] + 1;
	    	    }
	    	}
	    	model.letters5 = combined;
    	} else if(this.level == 6){
    		int[] oldHighlights = model.letters6;
	    	int[] combined = new int[oldHighlights.length + newHighlights.length];
	
	    	for (int i = 0; i < combined.length; i++) {
	    	    if (i < oldHighlights.length) {
	    	        combined[i] = oldHighlights[i];
	    	    } else {
	    	        combined[i] = newHighlights[i - oldHighlights.length] + 1;
	    	    }
	    	}
	    	model.letters6 = combined;
    	} else if(this.level == 7){
    		int[] oldHighlights = model.letters7;
	    	int[] combined = new int[oldHighlights.length + newHighlights.length];
	
	    	for (int i = 0; i < combined.length; i++) {
	    	    if (i < oldHighlights.length) {
	    	        combined[i] = oldHighlights[i];
	    	    } else {
	    	        combined[i] = newHighlights[i - oldHighlights.length] + 1;
	    	    }
	    	}
	    	model.letters7 = combined;
    	} else if(this.level == 8){
    		int[] oldHighlights = model.letters8;
	    	int[] combined = new int[oldHighlights.length + newHighlights.length];
	
	    	for (int i = 0; i < combined.length; i++) {
	    	    if (i < oldHighlights.length) {
	    	        combined[i] = oldHighlights[i];
	    	    } else {
	    	        combined[i] = newHighlights[i - oldHighlights.length] + 1;
	    	    }
	    	}
	    	model.letters8 = combined;
    	} else if(this.level == 9){
    		int[] oldHighlights = model.letters9;
	    	int[] combined = new int[oldHighlights.length + newHighlights.length];
	
	    	for (int i = 0; i < combined.length; i++) {
	    	    if (i < oldHighlights.length) {
	    	        combined[i] = oldHighlights[i];
	    	    } else {
	    	        combined[i] = newHighlights[i - oldHighlights.length] + 1;
	    	    }
	    	}
	    	model.letters9 = combined;
    	} else if(this.level == 10){
    		int[] oldHighlights = model.letters10;
	    	int[] combined = new int[oldHighlights.length + newHighlights.length];
	
	    	for (int i = 0; i < combined.length; i++) {
	    	    if (i < oldHighlights.length) {
	    	        combined[i] = oldHighlights[i];
	    	    } else {
	    	        combined[i] = newHighlights[i - oldHighlights.length] + 1;
	    	    }
	    	}
	    	model.letters10 = combined;
    	}
    	
    	int pos = this.puzzle.pos;
		GridCell orig = cells[pos];
        String panelNameString = "panelf" + orig.row + "l" + orig.column;
    	int imageResource = getResources().getIdentifier(panelNameString, "id", getActivity().getPackageName());
        
        ImageView img = (ImageView) this.rootView.findViewById(imageResource);
        // The blink on the cell at pos is stopped before the reset. The loop further down clears
        // every panel's animation as well.
        img.clearAnimation();
        
        // resetPuzzle empties typedLetters, blanks the open panels and binds the keyboard again.
        // After the animations are cleared, showLevel rebuilds puzzle from the extended highlight
        // list.
        this.resetPuzzle(this.rootView);
        
        // Clear panel animations
        ((ImageView) this.rootView.findViewById(R.id.panelf1l1)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf1l2)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf1l3)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf1l4)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf1l5)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf1l6)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf1l7)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf1l8)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf1l9)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf1l10)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf1l11)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf1l12)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf1l13)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf1l14)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf2l1)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf2l2)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf2l3)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf2l4)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf2l5)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf2l6)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf2l7)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf2l8)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf2l9)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf2l10)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf2l11)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf2l12)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf2l13)).clearAnimation();
        ((ImageView) this.rootView.findViewById(R.id.panelf2l14)).clearAnimation();
        // End clear animation
        
        // Redraw to reflect new status
        this.showLevel(this.level);
    }
    
    public final void refreshCounter(){
    	// Remaining is coins minus coinsUsed; for example, 5 coins with 2 used shows 3, and the
    	// display can go below zero.
    	this.remainingText.setText(""+(this.model.coins - this.coinsUsed));
    	
    	// With 4 coins and 4 used, the remaining count is 0, which triggers the lockout below.
    	// Both arrows get no-op touch listeners and are hidden, the status shows the failure text
    	// and the hint backgrounds are cleared.
    	if( (this.model.coins - this.coinsUsed) <= 0 ){
    		this.leftArrow.setOnTouchListener(new TurnNoopTouchListener(this));
    		this.rightArrow.setOnTouchListener(new TurnTouchNoopListener(this));
    		this.leftArrow.setVisibility(View.INVISIBLE);
    		this.rightArrow.setVisibility(View.INVISIBLE);
    		this.statusText.setText(getActivity().getResources().getString(R.string.exam_failed_message));
    		this.hintOne.setBackgroundResource(0);
    		this.hintTwo.setBackgroundResource(0);
    		this.hintThree.setBackgroundResource(0);
    	}
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView  = inflater.inflate(R.layout.activity_framed_content, container);
        
        // The model is read first, because showLevel and buildKeyboard below both depend on it.
        this.model = (StarQuestionSet) getArguments().getSerializable("pregModel");
        
        // A window feature has to be requested before the dialog's content is set, which happens
        // after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        this.timerLabel  = (TextView) rootView.findViewById(R.id.timerLabel);
        
        // Load the two different types of keyboard
        this.keyboardLarge = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.keyboard_large, null);
        this.keyboardSmall = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.keyboard_small, null);
        
        // buildKeyboard and unbindKeys read prefs each time they bind or unbind keys.
        this.prefs = ((BuildersApplication) getActivity().getApplication()).getPreferences();

        // Start first level
        showLevel(this.level);
        // false shows the pad for level 1 without binding any key listener here.
        this.buildKeyboard(rootView, false);
        
        RelativeLayout arrowLayout = (RelativeLayout) rootView.findViewById(R.id.levelStar);
        this.wobbleLayout(arrowLayout);
        
        // Display the first level tile
		// With level at 1 this passes 0, so the opening tile shows stamp_0.
		this.showLevelTile(this.level - 1);
        
        // Display the coins remaining
        this.remainingText = (TextView) rootView.findViewById(R.id.remainingText);
        // Before any coin is used the counter shows all the coins. refreshCounter below rewrites it
        // as coins minus coinsUsed.
        this.remainingText.setText(""+this.model.coins);
        // These views are looked up before refreshCounter, which writes to the remaining count,
        // the arrows, the status text and the hint views.
        this.leftArrow  = (RelativeLayout) rootView.findViewById(R.id.leftButton);
        this.rightArrow = (RelativeLayout) rootView.findViewById(R.id.rightButton);
        this.statusText = (TextView) rootView.findViewById(R.id.statusText);
        this.hintOne 	= rootView.findViewById(R.id.hintOne);
        this.hintTwo 	= rootView.findViewById(R.id.hintTwo);
        this.hintThree 	= rootView.findViewById(R.id.hintThree);
        this.leftArrow.setOnTouchListener(new ExtraTimeTouchListener(this));
        this.rightArrow.setOnTouchListener(new RevealHintsTouchListener(this));
        // If the model starts with zero coins or fewer, this locks and hides both arrows before
        // the dialog is shown.
        this.refreshCounter();
  
        return rootView;
    }
    
    @Override 
    public final void onDismiss(DialogInterface dialog) {
    	// The countdown is cancelled first, so no tick runs after the dialog is gone.
    	if(this.countDownTimer != null){
    		this.countDownTimer.cancel();
    	}
    	
    	super.onDismiss(dialog); 
    	
    	// A dismiss without finishLevel still reports the current level and coinsUsed. After
    	// finishLevel, finished is true and only processStarResult is called. The host must be a
    	// TableroActivity.
    	if(!this.finished){
	    	TableroActivity callingActivity = (TableroActivity) getActivity();
	        callingActivity.applyStarAnswer(this.level, this.model.getColumn(), this.coinsUsed);
    	}
    	
        // processStarResult runs on every dismiss, whether or not finishLevel has already
        // reported. The cast again requires a TableroActivity host.
        TableroActivity callingActivity = (TableroActivity) getActivity();
        callingActivity.processStarResult();
    }
    
    @Override public final void onResume() {
        // Both dimensions are read in pixels from resources and applied to the dialog window.
        // Window size is set here on every resume, before super.onResume runs.
        int width = getResources().getDimensionPixelSize(R.dimen.popup_width);
        int height = getResources().getDimensionPixelSize(R.dimen.popup_height);
        getDialog().getWindow().setLayout(width, height);

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // This overrides the width set from popup_width: FILL_PARENT makes the window as wide as
        // allowed, so only popup_height still applies.
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }
}
