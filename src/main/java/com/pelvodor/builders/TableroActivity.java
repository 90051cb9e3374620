/*
 * Runs one two-player board match on a loop of cells 1 to 32. It first restores the match from a
 * local snapshot in GameStateStore, or from the MatchState passed in the intent. It then cycles
 * through roll, pick one of two reachable cells, answer questions, apply the result and send it.
 * nextState is the shared state machine: 1 waits for a roll, 2 has rolled and offers two cells, 3
 * waits for the rival, 7 has a move to send and 8 has a finished match to send.
 * applyCategoryAnswer and applyStarAnswer store a MoveResult in currentAnswer. processAnswerResult
 * or processStarResult apply it, and handleAnswerEvent or finishStarAnimation animate it and send
 * it. starsA to starsD always hold this device's player and starsE to starsH the rival, whichever
 * server slot the player has; loadFromRequest and toMatchState do the swap.
 */
package com.pelvodor.builders;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvirio.MatchState;
import com.dalvirio.model.MoveResult;
import com.dalvirio.model.QuestionSet;
import com.dalvirio.model.StarQuestionSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The Class TableroActivity.
 */
public class TableroActivity extends FragmentActivity {

	/** The Constant SUCCESS_KEY. */
	static String SUCCESS_KEY = "success";

	/** The Constant PREGUNTAS1_KEY. */
	static String PREGUNTAS1_KEY = "preguntas1";

	/** The Constant PREGUNTAS2_KEY. */
	static String PREGUNTAS2_KEY = "preguntas2";

	/** The Constant PREGUNTAS3_KEY. */
	static String PREGUNTAS3_KEY = "preguntas3";

	/** The Constant PREGUNTAS4_KEY. */
	static String PREGUNTAS4_KEY = "preguntas4";

	/** The Constant TEXTO_KEY. */
	static String TEXTO_KEY = "texto";

	/** The Constant RESPUESTA_KEY. */
	static String RESPUESTA_KEY = "respuesta";

	/** The Constant LETRAS_A_MOSTRAR_KEY. */
	static String LETRAS_A_MOSTRAR_KEY = "letrasAMostrar";

	/** The Constant CATEGORIA_KEY. */
	static String CATEGORIA_KEY = "categoria";

	/** The Constant NUMERICA_KEY. */
	static String NUMERICA_KEY = "numerica";

	/** The Constant DEFAULT_LIMIT. */
	static Integer DEFAULT_LIMIT = 20;

	// Letters to reveal for each question, as a ";" separated list
	String letters1;
	/**
	 * letters1 to letters10 pair with question1 to question10. showQuestionDialog passes each one
	 * through parseLetters, which calls length() on it, so each must be set before a question
	 * dialog opens.
	 */
	String letters2;
	String letters3;
	String letters4;
	String letters5;
	String letters6;
	String letters7;
	String letters8;
	String letters9;
	String letters10;

	/** The current answer. */
	MoveResult currentAnswer;

	/** The progress dialog. */
	ProgressDialog progressDialog;

	/** The screen width. */
	float screenWidthDp;

	/** The dice roll animation. */
	private AnimationDrawable rollDiceAnimation;

	/** The question loading task. */
	TableroPartialLoadTask questionLoadTask;

	/** The star question loading task. */
	TableroFullLoadTask starQuestionLoadTask;

	/** The finished match ids. */
	ArrayList<Integer> finishedIds;

	/** The answer dialog. */
	private AlertDialog answerDialog;

	/** The prefs. */
	private SharedPreferences prefs;

	/** The board layout. */
	BoardLayout boardLayout;

	/** The coins spent. */
	public int coinsSpent = 0;

	/** The turn state. */
	private int turnState = 0;

	// Position of each player
	/** The piece positions. */
	int[] piecePositions = { 0, 1, 1 };

	/** The last star code. */
	private String lastStarCode = "7";

	/** The answer1. */
	String answer1 = "A";

	/** The numeric1. */
	Boolean numeric1 = false;

	/** The category1. */
	String category1 = "";

	/** The question1. */
	String question1 = "¿Cuál es la fiesta del cristianismo que  conmemora el nacimiento de Jesucristo?";

	/** The answer2. */
	String answer2 = "A";

	/** The numeric2. */
	Boolean numeric2 = false;

	/** The category2. */
	String category2 = "";

	/** The question2. */
	String question2 = "¿Grandísimo videojuego del oeste para Xbox?";

	/** The answer3. */
	String answer3 = "54";

	/** The numeric3. */
	Boolean numeric3 = true;

	/** The category3. */
	String category3 = "";

	/** The question3. */
	String question3 = "¿Cuántos países están en África?";

	/** The answer4. */
	String answer4 = "A";

	/** The numeric4. */
	Boolean numeric4 = false;

	/** The category4. */
	String category4 = "";

	/** The question4. */
	String question4 = "PLATO TÍPICO DE ASTURIAS";

	/** The answer5. */
	String answer5 = "VENDIMIA";

	/** The numeric5. */
	Boolean numeric5 = false;

	/** The question5. */
	String question5 = "¿Cómo se llama la recolección de la uva?";

	/** The answer6. */
	String answer6 = "LA FABADA ASTURIANA";

	/** The numeric6. */
	Boolean numeric6 = false;

	/** The question6. */
	String question6 = "PLATO TÍPICO DE ASTURIAS";

	/** The answer7. */
	String answer7 = "LA FABADA ASTURIANA";

	/** The numeric7. */
	Boolean numeric7 = false;

	/** The question7. */
	String question7 = "PLATO TÍPICO DE ASTURIAS";

	/** The answer8. */
	String answer8 = "LA FABADA ASTURIANA";

	/** The numeric8. */
	Boolean numeric8 = false;

	/** The question8. */
	String question8 = "PLATO TÍPICO DE ASTURIAS";

	/** The answer9. */
	String answer9 = "LA FABADA ASTURIANA";

	/** The numeric9. */
	Boolean numeric9 = false;

	/** The question9. */
	String question9 = "PLATO TÍPICO DE ASTURIAS";

	/** The answer10. */
	String answer10 = "LA FABADA ASTURIANA";

	/** The numeric10. */
	Boolean numeric10 = false;

	/** The question10. */
	String question10 = "PLATO TÍPICO DE ASTURIAS";

	/** The star count before the last answer. */
	int previousStars = 0;

	/** The stars a. */
	private int starsA = 0;

	/** The stars b. */
	private int starsB = 0;

	/** The stars c. */
	private int starsC = 0;

	/** The stars d. */
	private int starsD = 0;

	/** The stars e. */
	private int starsE = 0;

	/** The stars f. */
	private int starsF = 0;

	/** The stars g. */
	private int starsG = 0;

	/** The stars h. */
	private int starsH = 0;

	/** The stars needed a. */
	private int starsNeededA = 2;

	/** The stars needed b. */
	private int starsNeededB = 2;

	/** The stars needed c. */
	private int starsNeededC = 2;

	/** The stars needed d. */
	private int starsNeededD = 2;

	/** The owner a. */
	private int ownerA = 0;

	/** The owner b. */
	private int ownerB = 0;

	/** The owner c. */
	private int ownerC = 0;

	/** The owner d. */
	private int ownerD = 0;

	/** The score a. */
	private int scoreA = 0;

	/** The score b. */
	private int scoreB = 0;

	/** The score c. */
	private int scoreC = 0;

	/** The score d. */
	private int scoreD = 0;

	/** The level1Asked. */
	int level1Asked = 0;

	/** The level1Right. */
	int level1Right = 0;

	/** The level2Asked. */
	int level2Asked = 0;

	/** The level2Right. */
	int level2Right = 0;

	/** The level3Asked. */
	int level3Asked = 0;

	/** The level3Right. */
	int level3Right = 0;

	/** The level4Asked. */
	int level4Asked = 0;

	/** The level4Right. */
	int level4Right = 0;

	/** The tally one. */
	int tallyOne = 0;

	/** The tally one right. */
	int tallyOneRight = 0;

	/** The tally two. */
	int tallyTwo = 0;

	/** The tally two right. */
	int tallyTwoRight = 0;

	/** The tally three. */
	int tallyThree = 0;

	/** The tally three right. */
	int tallyThreeRight = 0;

	/** The tally four. */
	int tallyFour = 0;

	/** The tally four right. */
	int tallyFourRight = 0;

	/** The tally five. */
	int tallyFive = 0;

	/** The tally five right. */
	int tallyFiveRight = 0;

	/** The tally six. */
	int tallySix = 0;

	/** The tally six right. */
	int tallySixRight = 0;

	/** The tally seven. */
	int tallySeven = 0;

	/** The tally seven right. */
	int tallySevenRight = 0;

	/** The tally eight. */
	int tallyEight = 0;

	/** The tally eight right. */
	int tallyEightRight = 0;

	/** The answers given. */
	int answersGiven = 0;

	/** The points total. */
	int pointsTotal = 0;

	// The next state to set after current rolling gets finished
	/** The next state. */
	int nextState = 1;

	// The position to place currentMatch moving piece
	/** The pending index a. */
	int pendingIndexA = 0;

	/** The pending index b. */
	int pendingIndexB = 0;

	/** The current match. */
	MatchState currentMatch = new MatchState();

	/** The user id. */
	String userId = "";

	/** The my turn. */
	private int myTurn = 0;

	/** The coins. */
	int coins = 0;

	/** The my player slot. */
	int myPlayerSlot = 0;

	/** The facebook id. */
	private String facebookId = "";

	/** The facebook name. */
	private String facebookName = "";

	/** The submit move task. */
	private SubmitMoveTask submitMoveTask = new SubmitMoveTask(this);

	/** The submit game end task. */
	private SubmitGameEndTask submitGameEndTask = new SubmitGameEndTask(this);

	/** The game store. */
	private GameStateStore gameStore = new GameStateStore(this);

	/** The game id. */
	int gameId = 0;

	/**
	 * Instantiates a new tablero activity.
	 */
	public TableroActivity() {
	}

	/**
	 * Update star images.
	 */
	private void updateStarImages() {
		// Redraws both players' category stars and the "parda" images that show held columns. A
		// category star shows R.drawable.estrella once its count reaches the shared goal, and
		// resource 0 clears the image.
		ImageView imagenestrella1 = (ImageView) this
				.findViewById(R.id.imagenestrella1);
		ImageView imagenestrella2 = (ImageView) this
				.findViewById(R.id.imagenestrella2);
		ImageView imagenestrella3 = (ImageView) this
				.findViewById(R.id.imagenestrella3);
		ImageView imagenestrella4 = (ImageView) this
				.findViewById(R.id.imagenestrella4);
		ImageView imagenestrella5 = (ImageView) this
				.findViewById(R.id.imagenestrella5);
		ImageView imagenestrella6 = (ImageView) this
				.findViewById(R.id.imagenestrella6);
		ImageView imagenestrella7 = (ImageView) this
				.findViewById(R.id.imagenestrella7);
		ImageView imagenestrella8 = (ImageView) this
				.findViewById(R.id.imagenestrella8);
		ImageView imagenestrella3pardda = (ImageView) this
				.findViewById(R.id.imagenestrella3pardda);
		ImageView imagenestrella4parda = (ImageView) this
				.findViewById(R.id.imagenestrella4parda);
		ImageView imagenestrella5parda = (ImageView) this
				.findViewById(R.id.imagenestrella5parda);
		ImageView imagenestrella6parda = (ImageView) this
				.findViewById(R.id.imagenestrella6parda);

		// If any one of the twelve views is missing, the method returns before changing any image,
		// so a layout without the star row is left as it is.
		if (imagenestrella1 == null || imagenestrella2 == null
				|| imagenestrella3 == null || imagenestrella4 == null
				|| imagenestrella6 == null || imagenestrella5 == null
				|| imagenestrella7 == null || imagenestrella8 == null
				|| imagenestrella3pardda == null || imagenestrella4parda == null
				|| imagenestrella5parda == null || imagenestrella6parda == null) {
			return;
		}

		// First let's process player one
		if (starsA >= starsNeededA) {
			// starsA drives imagenestrella2 and starsB drives imagenestrella1, the reverse of the
			// numbering; handleAnswerEvent uses the same pairing when it animates categories 1 and
			// 2.
			imagenestrella2.setImageResource(R.drawable.estrella);
		} else {
			imagenestrella2.setImageResource(0);
		}

		if (starsB >= starsNeededB) {
			imagenestrella1.setImageResource(R.drawable.estrella);
		} else {
			imagenestrella1.setImageResource(0);
		}

		if (starsC >= starsNeededC) {
			imagenestrella3.setImageResource(R.drawable.estrella);
		} else {
			imagenestrella3.setImageResource(0);
		}

		if (starsD >= starsNeededD) {
			imagenestrella4.setImageResource(R.drawable.estrella);
		} else {
			imagenestrella4.setImageResource(0);
		}

		// Owner codes are absolute server slots: 1 or 2 for one player, 3 for a shared column, 0
		// for none. A shared column counts for both players, so the local count tests the local
		// slot and 3.
		int ownedColumns = 0;

		if (myPlayerSlot == 1) {
			if (ownerA == 1 || ownerA == 3) {
				// The first match assigns 1 instead of incrementing, which gives the same value
				// because the count starts at 0.
				ownedColumns = 1;
			}
			if (ownerB == 1 || ownerB == 3) {
				ownedColumns++;
			}
			if (ownerC == 1 || ownerC == 3) {
				ownedColumns++;
			}
			if (ownerD == 1 || ownerD == 3) {
				ownedColumns++;
			}
		} else {
			if (ownerA == 2 || ownerA == 3) {
				ownedColumns = 1;
			}
			if (ownerB == 2 || ownerB == 3) {
				ownedColumns++;
			}
			if (ownerC == 2 || ownerC == 3) {
				ownedColumns++;
			}
			if (ownerD == 2 || ownerD == 3) {
				ownedColumns++;
			}
		}

		// At most two held columns are shown. For example, slot 1 with ownerA 1 and ownerC 3
		// counts 2, so both images get the star, and 3 or 4 columns look the same as 2.
		if (ownedColumns == 0) {
			imagenestrella3pardda.setImageResource(0);
			imagenestrella4parda.setImageResource(0);
		}

		if (ownedColumns == 1) {
			imagenestrella3pardda.setImageResource(R.drawable.estrella);
			imagenestrella4parda.setImageResource(0);
		}

		if (ownedColumns >= 2) {
			imagenestrella3pardda.setImageResource(R.drawable.estrella);
			imagenestrella4parda.setImageResource(R.drawable.estrella);
		}

		// Second let's process player two
		if (starsE >= starsNeededA) {
			// The rival's counts starsE to starsH are compared with the same goals as the local
			// ones, because the match has one goal per category.
			imagenestrella6.setImageResource(R.drawable.estrella);
		} else {
			imagenestrella6.setImageResource(0);
		}

		if (starsF >= starsNeededB) {
			imagenestrella5.setImageResource(R.drawable.estrella);
		} else {
			imagenestrella5.setImageResource(0);
		}

		if (starsG >= starsNeededC) {
			imagenestrella7.setImageResource(R.drawable.estrella);
		} else {
			imagenestrella7.setImageResource(0);
		}

		if (starsH >= starsNeededD) {
			imagenestrella8.setImageResource(R.drawable.estrella);
		} else {
			imagenestrella8.setImageResource(0);
		}

		// The count is reset and repeated for the rival, whose slot is whichever of 1 and 2 is not
		// myPlayerSlot; shared columns (3) again count for them too.
		ownedColumns = 0;

		if (myPlayerSlot == 1) {
			if (ownerA == 2 || ownerA == 3) {
				ownedColumns = 1;
			}
			if (ownerB == 2 || ownerB == 3) {
				ownedColumns++;
			}
			if (ownerC == 2 || ownerC == 3) {
				ownedColumns++;
			}
			if (ownerD == 2 || ownerD == 3) {
				ownedColumns++;
			}
		} else {
			if (ownerA == 1 || ownerA == 3) {
				ownedColumns = 1;
			}
			if (ownerB == 1 || ownerB == 3) {
				ownedColumns++;
			}
			if (ownerC == 1 || ownerC == 3) {
				ownedColumns++;
			}
			if (ownerD == 1 || ownerD == 3) {
				ownedColumns++;
			}
		}

		// The rival's two held-column images use the same 0, 1 and 2-or-more rule as the local
		// player's.
		if (ownedColumns == 0) {
			imagenestrella5parda.setImageResource(0);
			imagenestrella6parda.setImageResource(0);
		}

		if (ownedColumns == 1) {
			imagenestrella5parda.setImageResource(R.drawable.estrella);
			imagenestrella6parda.setImageResource(0);
		}

		if (ownedColumns >= 2) {
			imagenestrella5parda.setImageResource(R.drawable.estrella);
			imagenestrella6parda.setImageResource(R.drawable.estrella);
		}

	}

	/**
	 * Update category icon.
	 */
	private void updateCategoryIcon() {
		// Shows the match mode's name and picture in the header. If the icon or text view is
		// missing, nothing changes.
		ImageView imagenestrella10 = (ImageView) this
				.findViewById(R.id.imagenestrella10);
		TextView categoryText = (TextView) findViewById(R.id.TextView10);

		if (imagenestrella10 == null || categoryText == null) {
			return;
		}

		// Modes 1, 3, 4, 5 and 6 each have their own text and icon. Any other mode, including 2,
		// falls to the Cultura text and icon.
		if (currentMatch.getMode() == 1) {
			categoryText
					.setText(getResources().getString(R.string.Ubicacion));
			imagenestrella10.setImageResource(R.drawable.diez1);
		} else if (currentMatch.getMode() == 4) {
			categoryText.setText(getResources()
					.getString(R.string.Presente));
			imagenestrella10.setImageResource(R.drawable.sean6);
		} else if (currentMatch.getMode() == 5) {
			categoryText.setText(getResources().getString(R.string.Accion));
			imagenestrella10.setImageResource(R.drawable.imagenfabulasfondo2);
		} else if (currentMatch.getMode() == 6) {
			categoryText.setText(getResources().getString(R.string.Fabula));
			imagenestrella10.setImageResource(R.drawable.imagenfabulas2);
		} else if (currentMatch.getMode() == 3) {
			categoryText.setText(getResources().getString(R.string.Objeto));
			imagenestrella10.setImageResource(R.drawable.imagenobjeto3);
		} else {

			categoryText.setText(getResources().getString(R.string.Cultura));
			imagenestrella10.setImageResource(R.drawable.cultura_icon);

		}

	}

	/**
	 * Update score texts.
	 */
	private void updateScoreTexts() {

		// These lookups have no null checks, so this method needs the tablero layout with all
		// eight score views.
		TextView puntuacion10 = (TextView) this.findViewById(R.id.puntuacion10);
		TextView puntuacion9 = (TextView) this.findViewById(R.id.puntuacion9);
		TextView puntuacion11 = (TextView) this.findViewById(R.id.puntuacion11);
		TextView puntuacion12 = (TextView) this.findViewById(R.id.puntuacion12);

		TextView puntuacion14 = (TextView) this.findViewById(R.id.puntuacion14);
		TextView puntuacion15 = (TextView) this.findViewById(R.id.puntuacion15);
		TextView puntuacion16 = (TextView) this.findViewById(R.id.puntuacion16);
		TextView puntuacion17 = (TextView) this.findViewById(R.id.puntuacion17);
		// Each text reads "count/goal". For example, starsA 1 with starsNeededA 2 shows "1/2".
		puntuacion10.setText(starsA + "/" + starsNeededA);
		puntuacion9.setText(starsB + "/" + starsNeededB);
		puntuacion11.setText(starsC + "/" + starsNeededC);
		puntuacion12.setText(starsD + "/" + starsNeededD);

		// The rival's texts divide by the same goals as the local ones.
		puntuacion14.setText(starsE + "/" + starsNeededA);
		puntuacion15.setText(starsF + "/" + starsNeededB);
		puntuacion16.setText(starsG + "/" + starsNeededC);
		puntuacion17.setText(starsH + "/" + starsNeededD);

	}

	/**
	 * Place token views.
	 */
	private void placeTokenViews() {
		// Four layout params, each one tile wide and high, one per column pin.
		RelativeLayout.LayoutParams llp5 = new RelativeLayout.LayoutParams(
				boardLayout.tileWidth, boardLayout.tileHeight);
		RelativeLayout.LayoutParams llp6 = new RelativeLayout.LayoutParams(
				boardLayout.tileWidth, boardLayout.tileHeight);
		RelativeLayout.LayoutParams llp7 = new RelativeLayout.LayoutParams(
				boardLayout.tileWidth, boardLayout.tileHeight);
		RelativeLayout.LayoutParams llp8 = new RelativeLayout.LayoutParams(
				boardLayout.tileWidth, boardLayout.tileHeight);

		// The pins are added to this board container; the cells' x and y are used as margins
		// inside it.
		RelativeLayout relativeboard = (RelativeLayout) this
				.findViewById(R.id.relativeboard);

		// The pin views
		RelativeLayout pin1 = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.texto_de_user, null);

		// Each pin comes from its own layout, and each layout's text view has a different id,
		// which handleAnswerEvent later uses to find and update the pins.
		RelativeLayout pin2 = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.texto_de_user2, null);

		RelativeLayout pin3 = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.texto_de_user3, null);

		RelativeLayout pin4 = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.texto_de_user4, null);

		TextView pinText1 = (TextView) pin1
				.findViewById(R.id.nuevotexto);
		TextView pinText2 = (TextView) pin2
				.findViewById(R.id.nuevotexto1);
		TextView pinText3 = (TextView) pin3
				.findViewById(R.id.nuevotexto2);
		TextView pinText4 = (TextView) pin4
				.findViewById(R.id.nuevotexto3);

		// An unowned pin is blank with no background. Otherwise the background shows who holds it:
		// bienvenido for the local slot, bienvenidomismo for shared (3), bienvenidocontra for the
		// rival. The text is the column's best score. myPlayerSlot is 1 or 2, so the local test
		// never catches 3.
		if (ownerA == 0) {
			pinText1.setText("");
			pinText1.setBackgroundResource(0);
		} else {
			if (ownerA == myPlayerSlot) {
				pinText1.setBackgroundResource(R.drawable.bienvenido);
			} else if (ownerA == 3) {
				pinText1.setBackgroundResource(R.drawable.bienvenidomismo);
			} else {
				pinText1.setBackgroundResource(R.drawable.bienvenidocontra);
			}
			pinText1.setText("" + scoreA);
		}

		if (ownerB == 0) {
			pinText2.setText("");
			pinText2.setBackgroundResource(0);
		} else {
			if (ownerB == myPlayerSlot) {
				pinText2.setBackgroundResource(R.drawable.bienvenido);
			} else if (ownerB == 3) {
				pinText2.setBackgroundResource(R.drawable.bienvenidomismo);
			} else {
				pinText2.setBackgroundResource(R.drawable.bienvenidocontra);
			}
			pinText2.setText("" + scoreB);
		}

		if (ownerC == 0) {
			pinText3.setText("");
			pinText3.setBackgroundResource(0);
		} else {
			if (ownerC == myPlayerSlot) {
				pinText3.setBackgroundResource(R.drawable.bienvenido);
			} else if (ownerC == 3) {
				pinText3.setBackgroundResource(R.drawable.bienvenidomismo);
			} else {
				pinText3.setBackgroundResource(R.drawable.bienvenidocontra);
			}
			pinText3.setText("" + scoreC);
		}

		if (ownerD == 0) {
			pinText4.setText("");
			pinText4.setBackgroundResource(0);
		} else {
			if (ownerD == myPlayerSlot) {
				pinText4.setBackgroundResource(R.drawable.bienvenido);
			} else if (ownerD == 3) {
				pinText4.setBackgroundResource(R.drawable.bienvenidomismo);
			} else {
				pinText4.setBackgroundResource(R.drawable.bienvenidocontra);
			}
			pinText4.setText("" + scoreD);
		}

		// place the first pin
		BoardCell gotoCell = boardLayout.cells[5];
		// Pins sit beside cells 5, 13, 21 and 29, eight cells apart. Each is pushed one spacing
		// away from its cell in a different direction: down, left, up and right.
		llp5.leftMargin = gotoCell.x;
		llp5.topMargin = gotoCell.y + boardLayout.spacing;
		relativeboard.addView(pin1, llp5);

		// place the second pin
		gotoCell = boardLayout.cells[13];
		llp6.leftMargin = gotoCell.x - boardLayout.spacing;
		llp6.topMargin = gotoCell.y;
		relativeboard.addView(pin2, llp6);

		// place the third pin
		gotoCell = boardLayout.cells[21];
		llp7.leftMargin = gotoCell.x;
		llp7.topMargin = gotoCell.y - boardLayout.spacing;
		relativeboard.addView(pin3, llp7);

		// place the fourth pin
		gotoCell = boardLayout.cells[29];
		llp8.leftMargin = gotoCell.x + boardLayout.spacing;
		llp8.topMargin = gotoCell.y;
		relativeboard.addView(pin4, llp8);

	}

	/**
	 * Save snapshot.
	 *
	 * @return the game state snapshot
	 */
	// Save the state of the match to the database
	final GameStateSnapshot saveSnapshot() {
		// Collects every turn field into a snapshot. piecePositions[1] and [2] are stored by
		// absolute slot, and the argument order must match the field names that onCreate reads
		// back.
		GameStateSnapshot snapshot = new GameStateSnapshot(gameId, nextState,
				turnState, piecePositions[1], piecePositions[2], starsA, starsB, starsC,
				starsD, starsE, starsF, starsG, starsH, starsNeededA,
				starsNeededB, starsNeededC, starsNeededD, ownerA, ownerB,
				ownerC, ownerD, scoreA, scoreB, scoreC, scoreD, level1Asked,
				level1Right, level2Asked, level2Right, level3Asked, level3Right, level4Asked, level4Right,
				tallyOne, tallyOneRight, tallyTwo, tallyTwoRight, tallyThree,
				tallyThreeRight, tallyFour, tallyFourRight, tallyFive,
				tallyFiveRight, tallySix, tallySixRight, tallySeven,
				tallySevenRight, tallyEight, tallyEightRight, answersGiven,
				pointsTotal, pendingIndexA, pendingIndexB, coinsSpent);

		// Writes by gameId, updating an existing row or saving a new one, so each match keeps a
		// single stored snapshot.
		if (gameStore.contains(gameId)) {
			gameStore.update(snapshot);
		} else {
			gameStore.save(snapshot);
		}

		// The snapshot is returned so sendMove and sendGameEnd can turn it into a server request
		// right after storing it.
		return snapshot;

	}

	/**
	 * Checks if is network available.
	 *
	 * @return true, if is network available
	 */
	final boolean isNetworkAvailable() {
		// getActiveNetworkInfo returns null when no network is active; the null test makes that
		// case report false.
		final NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();

		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Category icon.
	 *
	 * @param category
	 *            the category
	 * @return the int
	 */
	private static int categoryIcon(int category) {

		// Maps a cell's material code to its option background: codes 1 to 4 have their own
		// drawable, and any other code, including the star code 5, gets categoria_misterio.
		if (category == 1) {
			return R.drawable.categoria_monumento;
		} else if (category == 2) {
			return R.drawable.categoria_fabula;
		} else if (category == 3) {
			return R.drawable.categoria_objeto;
		} else if (category == 4) {
			return R.drawable.categoria_sean_4;
		} else {
			return R.drawable.categoria_misterio;
		}
	}

	/**
	 * Builds the request to send to the server from a snapshot.
	 *
	 * @param snapshot
	 *            the snapshot
	 * @return the match state
	 */
	private MatchState toMatchState(GameStateSnapshot snapshot) {
		// Builds the MatchState that is sent to the server. Its ids, names and state come from
		// currentMatch, and its board values come from the snapshot.
		MatchState request = new MatchState();
		if (myPlayerSlot == 1) {
			request.setTurnState(2);
		} else {
			request.setTurnState(1);
		}
		request.setId(currentMatch.getId());
		request.setState(currentMatch.getState());
		// A match in state 1 whose turn state is 2 is sent as state 2; any other state is sent
		// unchanged.
		if (currentMatch.getState() == 1 && currentMatch.getTurnState() == 2) {
			request.setState(2);
		}
		request.setPlayerOneName(currentMatch.getPlayerOneName());
		request.setPlayerTwoName(currentMatch.getPlayerTwoName());
		// This assignment replaces the slot-based one above, so the sent turn state is the reverse
		// of currentMatch's: 1 becomes 2, and anything else becomes 1.
		if (currentMatch.getTurnState() == 1) {
			request.setTurnState(2);
		} else {
			request.setTurnState(1);
		}
		// Undoes the local-first order of the stars. If this user is player 1, starsA to starsD go
		// to the player 1 fields. Otherwise they go to player 2 and starsE to starsH fill player
		// 1.
		int playerToSave = currentMatch.getPlayer1Id().equals(userId) ? 1 : 2;
		// Piece positions, owners and scores are already stored by absolute slot, so they are
		// copied without a swap.
		request.setTokenSquare1(snapshot.dice1);
		request.setTokenSquare2(snapshot.dice2);
		if (playerToSave == 1) {
			request.setPlayer1Category1(snapshot.starsA);
			request.setPlayer1Category2(snapshot.starsB);
			request.setPlayer1Category4(snapshot.starsD);
			request.setPlayer1Category3(snapshot.starsC);
			request.setPlayer2Category1(snapshot.starsE);
			request.setPlayer2Category2(snapshot.starsF);
			request.setPlayer2Category4(snapshot.starsH);
			request.setPlayer2Category3(snapshot.starsG);
		} else {
			request.setPlayer1Category1(snapshot.starsE);
			request.setPlayer1Category2(snapshot.starsF);
			request.setPlayer1Category4(snapshot.starsH);
			request.setPlayer1Category3(snapshot.starsG);
			request.setPlayer2Category1(snapshot.starsA);
			request.setPlayer2Category2(snapshot.starsB);
			request.setPlayer2Category4(snapshot.starsD);
			request.setPlayer2Category3(snapshot.starsC);
		}
		request.setCard1Owner(snapshot.ownerA);
		request.setCard2Owner(snapshot.ownerB);
		request.setCard3Owner(snapshot.ownerC);
		request.setCard4Owner(snapshot.ownerD);
		request.setStarScore1(snapshot.scoreA);
		request.setStarScore2(snapshot.scoreB);
		request.setStarScore3(snapshot.scoreC);
		request.setStarScore4(snapshot.scoreD);
		return request;
	}

	/**
	 * Parses an int, falling back to 1.
	 *
	 * @param txt
	 *            the txt
	 * @param unusedFlag
	 *            not used
	 * @return the integer
	 */
	private static Integer parseIntOrOne(String txt, int unusedFlag) {
		// Falls back to 1 when parsing fails. For example, "3" gives 3, while "x", "" or null give
		// 1.
		Integer value = 1;
		try {
			value = Integer.parseInt(txt);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Load int list.
	 *
	 * @param context
	 *            the context
	 * @param key
	 *            the key
	 * @return the array list
	 */
	private static ArrayList<Integer> loadIntList(Context context, String key) {
		// Reads a JSON array of ints from the default preferences. A missing key gives an empty
		// list, and a malformed string prints the trace and also gives an empty list, because the
		// constructor throws before the loop adds anything.
		String json = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(key, null);
		ArrayList<Integer> values = new ArrayList<Integer>();
		if (json != null) {
			try {
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					// optInt turns an entry that is not a number into 0 instead of throwing.
					values.add(Integer.valueOf(array.optInt(i)));
				}
				return values;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return values;
	}

	/**
	 * animateScoreChange.
	 *
	 * @param remaining
	 *            the remaining
	 * @param imagenestrella
	 *            the imagenestrella
	 * @param puntuacion
	 *            the puntuacion
	 * @param target
	 *            the target
	 */
	final void animateScoreChange(int remaining, ImageView imagenestrella,
			TextView puntuacion, int target) {
		// The amount each scale increase time
		float scaleAmount = 1.3f;
		int timerAnim;

		// previousStars is the category's count before the answer. If it was already at or above
		// the target, the pulse is flat (scale 1.0) and lasts 10 ms. Otherwise the star grows to
		// 1.3 over 300 ms and shrinks back over the next 300 ms.
		if (previousStars >= target) {
			scaleAmount = 1.0f;
			timerAnim = 10;
		} else {
			timerAnim = 300;
		}

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scaleAmount, 1.0f,
				scaleAmount, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		scaleAnimation.setDuration(timerAnim);
		scaleAnimation.setStartOffset(0);
		scaleAnimation.setFillAfter(false);

		ScaleAnimation scaleAnimation2 = new ScaleAnimation(scaleAmount, 1.0f, scaleAmount,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		scaleAnimation2.setDuration(timerAnim);
		// The shrink starts when the grow ends, because its start offset equals the duration.
		scaleAnimation2.setStartOffset(timerAnim);

		// The counter listener is bound to the score text and the target and listens only to the
		// grow half. TableroBlinkListener is given remaining, the views and the target, and
		// listens to the whole set.
		CounterAnimationListener2 scoreListener = new CounterAnimationListener2(
				this);
		scoreListener.bind(puntuacion, target);

		AnimationSet anims = new AnimationSet(true);
		anims.addAnimation(scaleAnimation);
		anims.addAnimation(scaleAnimation2);
		anims.setFillAfter(false);
		scaleAnimation.setAnimationListener(scoreListener);

		TableroBlinkListener tableroBlinkListener = new TableroBlinkListener(
				this, remaining, puntuacion, imagenestrella, target);

		anims.setAnimationListener(tableroBlinkListener);

		// The set is attached and started on the star image, so the scaling is about the image's
		// centre.
		imagenestrella.setAnimation(anims);
		imagenestrella.startAnimation(anims);
	}

	/**
	 * Save int list.
	 *
	 * @param context
	 *            the context
	 * @param key
	 *            the key
	 * @param values
	 *            the values
	 */
	public static void saveIntList(Context context, String key,
			ArrayList<Integer> values) {
		// Stores the list as a JSON array string under key, the format loadIntList reads back.
		final SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();

		final JSONArray json = new JSONArray();
		for (int i = 0; i < values.size(); i++) {
			json.put(values.get(i));
		}

		// An empty list stores null, which the preferences editor treats as removing the key, so
		// loadIntList then returns an empty list.
		if (!values.isEmpty()) {
			editor.putString(key, json.toString());
		} else {
			editor.putString(key, null);
		}
		// commit writes at once and blocks until the write is done.
		editor.commit();

	}

	/**
	 * animateStarBurst.
	 *
	 * @param view
	 *            the view
	 */
	private void animateStarBurst(View view) {
		// Timeline: 0 to 500 ms grows from 0.1 to full size, 500 to 800 ms shrinks to 0.7, and 800
		// to 1100 ms grows by 1.4. The set combines the steps, and fillAfter keeps the end scale,
		// about 0.7 × 1.4 = 0.98.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		scaleAnimation.setDuration(500);
		scaleAnimation.setStartOffset(0);

		ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 0.7f, 1.0f,
				0.7f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		scaleAnimation2.setDuration(300);
		scaleAnimation2.setStartOffset(500);

		ScaleAnimation scaleAnimation3 = new ScaleAnimation(1.0f, 1.4f, 1.0f,
				1.4f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		scaleAnimation3.setDuration(300);
		scaleAnimation3.setStartOffset(800);

		// EmptyAnimationListener receives the set's callbacks.
		EmptyAnimationListener emptyListener = new EmptyAnimationListener(this);

		// Initialize animation list
		AnimationSet anims = new AnimationSet(true);
		anims.addAnimation(scaleAnimation);
		anims.addAnimation(scaleAnimation2);
		anims.addAnimation(scaleAnimation3);
		anims.setFillAfter(true);
		anims.setAnimationListener(emptyListener);

		view.setAnimation(anims);
		view.startAnimation(anims);
	}

	/**
	 * spinImage.
	 *
	 * @param image
	 *            the current host image view
	 * @param direction
	 *            the direction
	 */
	private void spinImage(ImageView image, String direction) {
		// ImageView.setAlpha takes 0 to 255, so 100 makes the die about 40% opaque.
		image.setAlpha(100);
		// A 0 to 0 degree rotation makes no visible turn. It repeats forever every 300 ms, so its
		// repeat callbacks reach the listener on a steady beat until the animation is cleared.
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 0.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		rotateAnimation.setInterpolator(new DecelerateInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(300);

		rotateAnimation.setFillAfter(false);

		image.startAnimation(rotateAnimation);

		// The listener is given the image and the cell's direction through its fields, not its
		// constructor.
		ImageBlinkListener blinkListener = new ImageBlinkListener(this);

		blinkListener.imageView = image;
		blinkListener.direction = direction;

		rotateAnimation.setAnimationListener(blinkListener);

	}

	/**
	 * Show facebook name.
	 *
	 * @param nameView
	 *            the nameView
	 */
	private void showFacebookName(TextView nameView) {

		// Shows the stored facebookName; callers check hasFacebookName first.
		nameView.setText(facebookName);

	}

	/**
	 * Load from request.
	 *
	 * @param request
	 *            the request
	 */
	private void loadFromRequest(MatchState request) {
		// Load everything
		turnState = request.getTurnState();
		// Turn and positions come straight from the request. Square 0 becomes 1 below, so a piece
		// always sits on a real cell.
		piecePositions[1] = request.getTokenSquare1();
		piecePositions[2] = request.getTokenSquare2();

		// Validate
		piecePositions[1] = piecePositions[1] == 0 ? 1 : piecePositions[1];
		piecePositions[2] = piecePositions[2] == 0 ? 1 : piecePositions[2];

		// Empty
		level1Asked = 0;
		// The request carries no level counters, tallies or totals here, so loading from it
		// restarts them all at 0; only a stored snapshot keeps them.
		level1Right = 0;
		level2Asked = 0;
		level2Right = 0;
		level3Asked = 0;
		level3Right = 0;
		level4Asked = 0;
		level4Right = 0;

		// Tallies
		tallyOne = tallyOneRight = 0;
		tallyTwo = tallyTwoRight = 0;
		tallyThree = tallyThreeRight = 0;
		tallyFour = tallyFourRight = 0;
		tallyFive = tallyFiveRight = 0;
		tallySix = tallySixRight = 0;
		tallySeven = tallySevenRight = 0;
		tallyEight = tallyEightRight = 0;
		answersGiven = 0;
		pointsTotal = 0;

		// Pending cells are cleared; nextState 2 is never set on this path, so they are not read
		// before the next roll.
		pendingIndexA = 0;
		pendingIndexB = 0;

		ownerA = request.getCard1Owner();
		ownerB = request.getCard2Owner();
		ownerC = request.getCard3Owner();
		ownerD = request.getCard4Owner();

		scoreA = request.getStarScore1();
		scoreB = request.getStarScore2();
		scoreC = request.getStarScore3();
		scoreD = request.getStarScore4();

		// The four category goals come from the server; the board shows them in the "count/goal"
		// texts and uses them for the star and win checks.
		starsNeededA = request.getCategory1Goal();
		starsNeededB = request.getCategory2Goal();
		starsNeededC = request.getCategory3Goal();
		starsNeededD = request.getCategory4Goal();

		// myPlayerSlot is not yet set when onCreate calls this, so the player is found by
		// comparing ids. The local player's categories go to starsA to starsD and the rival's to
		// starsE to starsH.
		int playerToLoad = (currentMatch.getPlayer1Id().equals(userId)) ? 1 : 2;

		if (playerToLoad == 1) {
			starsA = request.getPlayer1Category1();
			starsB = request.getPlayer1Category2();
			starsC = request.getPlayer1Category3();
			starsD = request.getPlayer1Category4();
			starsE = request.getPlayer2Category1();
			starsF = request.getPlayer2Category2();
			starsG = request.getPlayer2Category3();
			starsH = request.getPlayer2Category4();
		} else {
			starsA = request.getPlayer2Category1();
			starsB = request.getPlayer2Category2();
			starsC = request.getPlayer2Category3();
			starsD = request.getPlayer2Category4();
			starsE = request.getPlayer1Category1();
			starsF = request.getPlayer1Category2();
			starsG = request.getPlayer1Category3();
			starsH = request.getPlayer1Category4();

		}

		// coinsSpent counts coins spent this turn and starts again at 0 for a state loaded from
		// the server.
		coinsSpent = 0;
	}

	/**
	 * Opens the question dialog for the chosen category.
	 *
	 * @param activity
	 *            the activity
	 * @param type
	 *            the category type
	 * @param cell
	 *            the chosen cell
	 */
	static void showQuestionDialog(TableroActivity activity, int type, BoardCell cell) {
		// A fresh MoveResult is made before the dialog opens. applyCategoryAnswer and
		// applyStarAnswer each replace it with their own result.
		activity.currentAnswer = new MoveResult();
		// Every category except 5 uses a four-question set. Category 5 (star cells) uses ten
		// questions plus the cell's column, so the star result knows which pin it competes for.
		if (type != 5) {
			QuestionSet questions = new QuestionSet();
			questions.setType(type);
			questions.setAnswer1(activity.answer1);
			questions.setLetters1(activity.parseLetters(activity.letters1));
			questions.setNumeric1(activity.numeric1);
			questions.setQuestion1(activity.question1);
			questions.setAnswer2(activity.answer2);
			questions.setLetters2(activity.parseLetters(activity.letters2));
			questions.setNumeric2(activity.numeric2);
			questions.setQuestion2(activity.question2);
			questions.setAnswer3(activity.answer3);
			questions.setLetters3(activity.parseLetters(activity.letters3));
			questions.setNumeric3(activity.numeric3);
			questions.setQuestion3(activity.question3);
			questions.setAnswer4(activity.answer4);
			questions.setLetters4(activity.parseLetters(activity.letters4));
			questions.setNumeric4(activity.numeric4);
			questions.setQuestion4(activity.question4);
			// The dialog receives the coins still available. For example, 50 coins with a
			// coinsSpent of 12 gives 38.
			questions.setCoins(activity.coins - activity.coinsSpent);
			PuzzleDialog2 dialog = PuzzleDialog2.newInstance(questions);
			// On screens 335 dp wide or narrower, the dialog uses the full platform theme instead
			// of the default dialog style.
			if (activity.screenWidthDp <= 335.0F) {
				dialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
			}
			dialog.show(activity.getSupportFragmentManager(), "contenedorPreguntas");
		} else {
			// The column tells applyStarAnswer and processStarResult which of the four pins the
			// star answer is measured against.
			int column = cell.column;
			StarQuestionSet questions = new StarQuestionSet();
			questions.setType(type);
			questions.setColumn(column);
			questions.setAnswer1(activity.answer1);
			questions.setLetters1(activity.parseLetters(activity.letters1));
			questions.setNumeric1(activity.numeric1);
			questions.setQuestion1(activity.question1);
			questions.setAnswer2(activity.answer2);
			questions.setLetters2(activity.parseLetters(activity.letters2));
			questions.setNumeric2(activity.numeric2);
			questions.setQuestion2(activity.question2);
			questions.setAnswer3(activity.answer3);
			questions.setLetters3(activity.parseLetters(activity.letters3));
			questions.setNumeric3(activity.numeric3);
			questions.setQuestion3(activity.question3);
			questions.setAnswer4(activity.answer4);
			questions.setLetters4(activity.parseLetters(activity.letters4));
			questions.setNumeric4(activity.numeric4);
			questions.setQuestion4(activity.question4);
			questions.setAnswer5(activity.answer5);
			questions.setLetters5(activity.parseLetters(activity.letters5));
			questions.setNumeric5(activity.numeric5);
			questions.setQuestion5(activity.question5);
			questions.setAnswer6(activity.answer6);
			questions.setLetters6(activity.parseLetters(activity.letters6));
			questions.setNumeric6(activity.numeric6);
			questions.setQuestion6(activity.question6);
			questions.setAnswer7(activity.answer7);
			questions.setLetters7(activity.parseLetters(activity.letters7));
			questions.setNumeric7(activity.numeric7);
			questions.setQuestion7(activity.question7);
			questions.setAnswer8(activity.answer8);
			questions.setLetters8(activity.parseLetters(activity.letters8));
			questions.setNumeric8(activity.numeric8);
			questions.setQuestion8(activity.question8);
			questions.setAnswer9(activity.answer9);
			questions.setLetters9(activity.parseLetters(activity.letters9));
			questions.setNumeric9(activity.numeric9);
			questions.setQuestion9(activity.question9);
			questions.setAnswer10(activity.answer10);
			questions.setLetters10(activity.parseLetters(activity.letters10));
			questions.setNumeric10(activity.numeric10);
			questions.setQuestion10(activity.question10);
			questions.setCoins(activity.coins - activity.coinsSpent);
			PuzzleDialog dialog = PuzzleDialog.newInstance(questions);
			if (activity.screenWidthDp <= 335.0F) {
				dialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
			}
			dialog.show(activity.getSupportFragmentManager(), "contenedorPreguntas");
		}
	}

	/**
	 * Animate cell number.
	 *
	 * @param activity
	 *            the activity
	 * @param answer
	 *            the answer
	 * @param remaining
	 *            the remaining
	 * @param imagenestrella
	 *            the imagenestrella
	 * @param puntuacion
	 *            the puntuacion
	 * @param target
	 *            the target
	 */
	static void animateCellNumber(TableroActivity activity, MoveResult answer, int remaining,
			ImageView imagenestrella, TextView puntuacion, int target) {
		// Static entry point that runs animateScoreChange on the given activity with the same
		// views and target.
		activity.animateScoreChange(remaining, imagenestrella, puntuacion, target);
	}

	/**
	 * Moves the player to the chosen cell and loads its questions.
	 *
	 * @param activity
	 *            the activity
	 * @param cell
	 *            the chosen cell
	 */
	static void moveToCell(TableroActivity activity, BoardCell cell) {
		// piecePositions is indexed by absolute slot (1 or 2), and index 0 is not used. Piece 1 on the
		// board is always this device's piece, so the local slot's position goes to piece 1.
		activity.piecePositions[activity.myPlayerSlot] = cell.index;
		// Piece 1 is redrawn on the chosen cell, after the absolute slot's position has been
		// updated so a later snapshot stores the move.
		activity.boardLayout.placePiece(1, cell.index, activity);
		// The versus panel and both dice added by showVersusPanelNow are removed. findViewById
		// returns one view, so the die lookup runs again after the first removal to reach the
		// second die.
		RelativeLayout versusDialog = (RelativeLayout) activity.findViewById(R.id.versus_panel);
		((RelativeLayout) versusDialog.getParent()).removeView(versusDialog);
		RelativeLayout firstDice = (RelativeLayout) activity.findViewById(R.id.dado_layout);
		((RelativeLayout) firstDice.getParent()).removeView(firstDice);
		RelativeLayout secondDice = (RelativeLayout) activity.findViewById(R.id.dado_layout);
		if (firstDice != null) {
			((RelativeLayout) secondDice.getParent()).removeView(firstDice);
		}
		if (secondDice != null) {
			((RelativeLayout) secondDice.getParent()).removeView(secondDice);
		}
		// The cell's material picks the question set. Code 5 loads the ten-question star set, and
		// every other code loads the four-question set.
		int category = BoardCell.materialCode(cell.material);
		// Both checks must pass: at least one of the first two listed networks is connected, and
		// there is an active, connected network.
		if (isAnyNetworkConnected(activity.getApplicationContext()) && activity.isNetworkAvailable()) {
			if (category != 5) {
				activity.questionLoadTask = new TableroPartialLoadTask(activity, category, cell);
				// A TaskTimeoutRunnable2 holding the task is posted to run 15 seconds after the
				// load starts.
				Handler handler = new Handler();
				activity.questionLoadTask.execute(new String[0]);
				handler.postDelayed(new TaskTimeoutRunnable2(activity, activity.questionLoadTask), 15000L);
			} else {
				activity.starQuestionLoadTask = new TableroFullLoadTask(activity, category, cell);
				Handler handler = new Handler();
				activity.starQuestionLoadTask.execute(new String[0]);
				handler.postDelayed(new TaskTimeoutRunnable2(activity, activity.starQuestionLoadTask), 15000L);
			}
		} else {
			// Without a connection, only a message is shown. The versus panel is already gone and
			// no load starts.
			activity.showMessage(activity.getResources().getString(R.string.no_conection));
		}
	}

	/**
	 * Show versus panel.
	 *
	 * @param activity
	 *            the activity
	 * @param cellA
	 *            the cell a
	 * @param cellB
	 *            the cell b
	 */
	static void showVersusPanel(TableroActivity activity, BoardCell cellA, BoardCell cellB) {
		// Static entry point for code outside the activity; it shows the panel for the two
		// reachable cells.
		activity.showVersusPanelNow(cellA, cellB);
	}

	/**
	 * Display message.
	 *
	 * @param activity
	 *            the activity
	 * @param message
	 *            the message
	 */
	static void displayMessage(TableroActivity activity, String message) {
		// Static entry point that shows an OK-only message through showMessage.
		activity.showMessage(message);
	}

	/**
	 * Show versus panel now.
	 *
	 * @param cellA
	 *            the cell a
	 * @param cellB
	 *            the cell b
	 */
	private void showVersusPanelNow(BoardCell cellA, BoardCell cellB) {

		// The versus panel is 200 × 100 dp, converted to pixels for the current screen and centred
		// on the board.
		int targetWidth = (int) BuildersApplication.dpToPx(200.0F, this);
		int targetHeight = (int) BuildersApplication.dpToPx(100.0F, this);

		// Create the versus dialog view
		RelativeLayout versusdialogview = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.versusdialog, null);

		// Add token A and B
		RelativeLayout dado1 = (RelativeLayout) this.getLayoutInflater()
				.inflate(R.layout.dado, null);
		RelativeLayout dado2 = (RelativeLayout) this.getLayoutInflater()
				.inflate(R.layout.dado, null);

		RelativeLayout categoria = (RelativeLayout) versusdialogview
				.findViewById(R.id.categoria);
		TextView materialText1 = (TextView) versusdialogview
				.findViewById(R.id.TextView1);
		RelativeLayout categoria2 = (RelativeLayout) versusdialogview
				.findViewById(R.id.categoria2);
		TextView materialText2 = (TextView) versusdialogview
				.findViewById(R.id.TextView2);

		// Each option shows its cell's material in upper case and carries its BoardCell as a tag,
		// for the click listeners set at the end.
		materialText1.setText(cellA.material.toUpperCase());
		categoria.setTag(cellA);
		materialText2.setText(cellB.material.toUpperCase());
		categoria2.setTag(cellB);
		// Each option's background is chosen from its material code by categoryIcon.
		categoria.setBackgroundResource(categoryIcon(BoardCell
				.materialCode(cellA.material)));
		categoria2.setBackgroundResource(categoryIcon(BoardCell
				.materialCode(cellB.material)));

		RelativeLayout relativeboard = (RelativeLayout) this.findViewById(R.id.relativeboard);

		// Place the versus dialog now
		RelativeLayout.LayoutParams llfront = new RelativeLayout.LayoutParams(
				targetWidth, targetHeight);

		llfront.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llfront.addRule(RelativeLayout.CENTER_VERTICAL);

		relativeboard.addView(versusdialogview, llfront);

		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				boardLayout.tileWidth, boardLayout.tileHeight);
		// The two dice sit on the two reachable cells, one tile in size, placed by the cells'
		// pixel coordinates.
		llp.leftMargin = cellA.x;
		llp.topMargin = cellA.y;

		RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams(
				boardLayout.tileWidth, boardLayout.tileHeight);
		llp2.leftMargin = cellB.x;
		llp2.topMargin = cellB.y;

		relativeboard.addView(dado1, llp);
		relativeboard.addView(dado2, llp2);

		ImageView immagine_dado = (ImageView) dado1.findViewById(R.id.dado_imagen);
		ImageView immagine_dado2 = (ImageView) dado2.findViewById(R.id.dado_imagen);

		// Both options play the grow, shrink and grow burst at the same time.
		animateStarBurst(categoria);
		animateStarBurst(categoria2);

		// Each die runs the repeating rotation and is given its cell's direction.
		spinImage(immagine_dado, cellA.direction);

		spinImage(immagine_dado2, cellB.direction);

		((RelativeLayout) findViewById(R.id.categoria))
				.setOnClickListener(new TileClickListener(this));

		((RelativeLayout) findViewById(R.id.categoria2))
				.setOnClickListener(new TileTagClickListener(this));

	}

	/**
	 * Shows the result of a move, either as the final dialog or as an alert.
	 *
	 * @param message
	 *            the message
	 * @param tag
	 *            the tag of the result
	 * @param finished
	 *            whether the match is won
	 */
	private void showResultDialog(String message, String tag, Boolean finished) {
		// A won match shows the final dialog with the winner's reward. The reward is chosen by
		// slot: player 1's reward for slot 1, player 2's otherwise.
		if (finished) {
			String points = myPlayerSlot == 1
					? currentMatch.getPlayer1WinReward() + " " + getResources().getString(R.string.sabiduria_magnifica)
					: currentMatch.getPlayer2WinReward() + " " + getResources().getString(R.string.sabiduria_magnifica);
			int title;
			int icon;
			// The title and icon follow the match mode 1 to 6. Any other mode passes 0 for both.
			if (currentMatch.getMode() == 1) {
				title = R.string.apostar_partida_sismo;
				icon = R.drawable.diez1;
			} else if (currentMatch.getMode() == 2) {
				title = R.string.apostar_partida_vecinos;
				icon = R.drawable.cultura_icon;
			} else if (currentMatch.getMode() == 3) {
				title = R.string.apostar_partida_vacio;
				icon = R.drawable.imagenobjeto3;
			} else if (currentMatch.getMode() == 4) {
				title = R.string.apostar_partida_urbanizacion;
				icon = R.drawable.sean6;
			} else if (currentMatch.getMode() == 5) {
				title = R.string.apostar_partida_app;
				icon = R.drawable.imagenfabulasfondo2;
			} else if (currentMatch.getMode() == 6) {
				title = R.string.apostar_partida_mancha;
				icon = R.drawable.imagenfabulas2;
			} else {
				title = 0;
				icon = 0;
			}
			// Inside this branch finished is true, so nextState is set to 8 before the dialog
			// opens.
			if (finished) {
				nextState = 8;
			} else {
				nextState = 7;
			}
			ResultDialogFragment.newInstance(R.string.congratulations, icon, 0, 0, points, R.drawable.creditos, title,
					tag, finished, "TABLERO").show(getSupportFragmentManager(), "contenedorPreguntas");
		} else if (getApplicationContext() != null) {
			answerDialog = new AlertDialog.Builder(this).create();
			answerDialog.setMessage(message);
			answerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
					new BoardDialogClickListener(this, tag, finished));
			answerDialog.setOnCancelListener(new BoardDialogCancelListener(this, tag, finished));
			answerDialog.show();
			Button button = answerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			// The sound preference defaults to on; when it is off, the OK button's click sound is
			// disabled.
			if (!prefs.getBoolean("prefSound", true)) {
				button.setSoundEffectsEnabled(false);
			}
			// If the answer lets the player roll again, nextState keeps the 1 that the process
			// method set. Otherwise, since finished is false here, nextState becomes 7, the state
			// that onCreate sends again on restart.
			if (!currentAnswer.finished) {
				if (finished) {
					nextState = 8;
				} else {
					nextState = 7;
				}
			}
		}
	}

	/**
	 * Checks whether one of the first two networks is connected.
	 *
	 * @param context
	 *            the context
	 * @return true, if connected
	 */
	private static boolean isAnyNetworkConnected(Context context) {
		// Only the first two entries of getAllNetworkInfo are checked. For example, with three
		// networks where only the third is connected, the result is false; with an empty array, it
		// is also false.
		NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
		int count = allNetworkInfo.length < 2 ? allNetworkInfo.length : 2;
		boolean connected = false;
		for (int i = 0; i < count; i++) {
			if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
				connected = true;
			}
		}
		return connected;
	}

	/**
	 * Counts the stars columns owned (alone or shared) by a player.
	 *
	 * @param player
	 *            the player
	 * @return the count
	 */
	private int countOwnedStars(int player) {
		// Counts the pins held by slot player, where a shared pin (3) counts for both. Any player
		// other than 1 or 2 gets 0.
		int owned = 0;
		if (player == 1) {
			if (ownerA == 1 || ownerA == 3) {
				owned = 1;
			}
			if (ownerB == 1 || ownerB == 3) {
				owned++;
			}
			if (ownerC == 1 || ownerC == 3) {
				owned++;
			}
			if (ownerD == 1 || ownerD == 3) {
				owned++;
			}
		}
		if (player == 2) {
			if (ownerA == 2 || ownerA == 3) {
				owned++;
			}
			if (ownerB == 2 || ownerB == 3) {
				owned++;
			}
			if (ownerC == 2 || ownerC == 3) {
				owned++;
			}
			if (ownerD == 2 || ownerD == 3) {
				owned++;
			}
		}
		return owned;
	}

	/**
	 * Parses the int safe.
	 *
	 * @param txt
	 *            the txt
	 * @return the int
	 */
	public static int parseIntSafe(String txt) {
		// Falls back to 0 for text that is not a number, unlike parseIntOrOne, which falls back to
		// 1.
		int value = 0;
		try {
			value = Integer.parseInt(txt);
		} catch (Exception e) {

		}

		return value;
	}

	/**
	 * Sends the finished match to the server.
	 *
	 * @param snapshot
	 *            the snapshot
	 */
	private void sendGameEnd(GameStateSnapshot snapshot) {
		// The request is built from the snapshot only when connected; otherwise only the
		// no-connection message is shown and nothing is sent.
		if (isAnyNetworkConnected(getApplicationContext()) && isNetworkAvailable()) {
			MatchState request = toMatchState(snapshot);
			// A new task is made for each send and kept in the field, so onStop can cancel the one
			// in progress. The 15-second TaskTimeoutRunnable2 is given the same task.
			submitGameEndTask = new SubmitGameEndTask(this);
			submitGameEndTask.execute(new MatchState[] { request });
			new Handler().postDelayed(new TaskTimeoutRunnable2(this, submitGameEndTask), 15000L);
		} else {
			showMessage(getResources().getString(R.string.no_conection));
		}
	}

	/**
	 * Sends the move to the server.
	 *
	 * @param snapshot
	 *            the snapshot
	 */
	private void sendMove(GameStateSnapshot snapshot) {
		// Same path as sendGameEnd, but with SubmitMoveTask, for a move that does not end the
		// match.
		if (isAnyNetworkConnected(getApplicationContext()) && isNetworkAvailable()) {
			MatchState request = toMatchState(snapshot);
			submitMoveTask = new SubmitMoveTask(this);
			submitMoveTask.execute(new MatchState[] { request });
			new Handler().postDelayed(new TaskTimeoutRunnable2(this, submitMoveTask), 15000L);
		} else {
			showMessage(getResources().getString(R.string.no_conection));
		}
	}

	/**
	 * Show message.
	 *
	 * @param message
	 *            the what buffer message
	 */
	void showMessage(String message) {

		// The dialog is built only while an application context is available. Its OK button closes
		// it with no further action.
		if (getApplicationContext() != null) {

			AlertDialog messageDialog = new AlertDialog.Builder(this).create();
			messageDialog.setMessage(message);

			messageDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
					new NoOpDialogClickListener3(this));

			messageDialog.show();

		}

	}

	/**
	 * addSymbolToTally.
	 *
	 * @param category
	 *            the category
	 * @param correct
	 *            the correct
	 */
	private void tallyAnswer(String category, Boolean correct) {
		// Category codes "1" to "8" each have a count of questions asked and a count answered
		// right. Any other code, including the default "" of category1 to category4, changes
		// nothing.
		if (category.equals("1")) {
			tallyOne++;

			tallyOneRight = correct ? tallyOneRight + 1 : tallyOneRight;
		} else if (category.equals("2")) {
			tallyTwo++;

			tallyTwoRight = correct ? tallyTwoRight + 1 : tallyTwoRight;
		} else if (category.equals("3")) {
			tallyThree++;

			tallyThreeRight = correct ? tallyThreeRight + 1 : tallyThreeRight;
		} else if (category.equals("4")) {
			tallyFour++;

			tallyFourRight = correct ? tallyFourRight + 1 : tallyFourRight;
		} else if (category.equals("5")) {
			tallyFive++;

			tallyFiveRight = correct ? tallyFiveRight + 1 : tallyFiveRight;
		} else if (category.equals("6")) {
			tallySix++;

			tallySixRight = correct ? tallySixRight + 1 : tallySixRight;
		} else if (category.equals("7")) {
			tallySeven++;

			tallySevenRight = correct ? tallySevenRight + 1 : tallySevenRight;
		} else if (category.equals("8")) {
			tallyEight++;

			tallyEightRight = correct ? tallyEightRight + 1 : tallyEightRight;
		}
	}

	/**
	 * Parses a ";" separated list of letter positions.
	 *
	 * @param text
	 *            the text
	 * @return the positions
	 */
	final int[] parseLetters(String text) {
		// Splits on ";" and parses each part with a fallback of 1. For example, "2;5" gives [2,
		// 5], "2;x" gives [2, 1], ";3" gives [1, 3], and "" gives an empty array. split drops
		// trailing empty parts, so "2;" gives [2].
		int i = 0;
		int[] positions;
		if (text.length() != 0) {
			String[] parts = text.split(";");
			positions = new int[parts.length];
			for (; i < parts.length; i++) {
				positions[i] = parseIntOrOne(parts[i], 1);
			}
			return positions;
		}
		positions = new int[0];
		return positions;
	}

	/**
	 * Checks whether a facebook id and name are stored.
	 *
	 * @return true, if both are present
	 */
	private boolean hasFacebookName() {
		// A stored name counts only with a non-empty name and an id that is neither "" nor "0".
		return facebookId != null && !facebookId.equals("") && !facebookId.equals("0")
				&& facebookName != null && facebookName.length() != 0;
	}

	/**
	 * Works out how close the current player is to winning.
	 *
	 * @return the win state code
	 */
	private String checkWinState() {
		// The result is "NADA" unless all four local categories have reached their goals. Then the
		// local player's held pins decide: 0 gives "FALTAN2ESTRELLAS", 1 gives "FALTA1ESTRELLA",
		// and 2 or more gives "HAGANADO".
		String state = "NADA";
		if (myPlayerSlot == 1) {
			if (starsA >= starsNeededA && starsB >= starsNeededB && starsC >= starsNeededC
					&& starsD >= starsNeededD) {
				int owned = countOwnedStars(1);
				if (owned == 0) {
					state = "FALTAN2ESTRELLAS";
				} else if (owned == 1) {
					state = "FALTA1ESTRELLA";
				} else if (owned >= 2) {
					state = "HAGANADO";
				}
			}
		} else if (myPlayerSlot == 2 && starsA >= starsNeededA && starsB >= starsNeededB
				&& starsC >= starsNeededC && starsD >= starsNeededD) {
			int owned = countOwnedStars(2);
			if (owned == 0) {
				state = "FALTAN2ESTRELLAS";
			} else if (owned == 1) {
				state = "FALTA1ESTRELLA";
			} else if (owned >= 2) {
				state = "HAGANADO";
			}
		}
		return state;
	}

	/**
	 * Stores the result of a category question.
	 *
	 * @param resultCode
	 *            the result code
	 * @param category
	 *            the category
	 * @param spent
	 *            the coins spent
	 */
	public final void applyCategoryAnswer(int resultCode, int category,
			int spent) {

		// The coins spent on this answer are added to the turn's total, so the next question
		// dialog offers coins minus coinsSpent.
		coinsSpent += spent;

		currentAnswer = new MoveResult();
		currentAnswer.kind = category;

		// Result codes map to an outcome: 1 gives 0, 2 gives 1, 3 gives 2, 4 gives 4, and anything
		// above 4 gives 8. Only codes 4 and up set finished, which lets the player roll again. A
		// code of 0 or less leaves outcome and finished as MoveResult creates them.
		if (resultCode == 1) {
			currentAnswer.outcome = 0;
			currentAnswer.finished = false;
		} else if (resultCode == 2) {
			currentAnswer.outcome = 1;
			currentAnswer.finished = false;
		} else if (resultCode == 3) {
			currentAnswer.outcome = 2;
			currentAnswer.finished = false;
		} else if (resultCode == 4) {
			currentAnswer.outcome = 4;
			currentAnswer.finished = true;
		} else if (resultCode >= 4) {
			currentAnswer.outcome = 8;
			currentAnswer.finished = true;
		}

	}

	/**
	 * Handles the end of a result dialog.
	 *
	 * @param tag
	 *            the tag
	 * @param matchWon
	 *            the matchWon
	 */
	public final void handleAnswerEvent(String tag, Boolean matchWon) {

		// For a won match, the snapshot is saved and the finished match is sent. No board
		// animation runs.
		if (matchWon) {
			sendGameEnd(saveSnapshot());
		} else {

			// For a category result with outcome above 0, the category's counter and star are
			// animated while the board container gets its own repeating listener. Kinds other than
			// 1, 2 and 3 use category D's views and goal.
			if (tag.equals("RESULTADO")) {
				int outcome = this.currentAnswer.outcome;
				if (outcome > 0) {
					int target;
					ImageView imagenestrella;
					TextView counter;
					if (currentAnswer.kind == 1) {
						counter = (TextView) findViewById(R.id.puntuacion10);
						imagenestrella = (ImageView) findViewById(R.id.imagenestrella2);
						target = starsNeededA;
					} else if (currentAnswer.kind == 2) {
						counter = (TextView) findViewById(R.id.puntuacion9);
						imagenestrella = (ImageView) findViewById(R.id.imagenestrella1);
						target = starsNeededB;
					} else if (currentAnswer.kind == 3) {
						counter = (TextView) findViewById(R.id.puntuacion11);
						imagenestrella = (ImageView) findViewById(R.id.imagenestrella3);
						target = starsNeededC;
					} else {
						counter = (TextView) findViewById(R.id.puntuacion12);
						imagenestrella = (ImageView) findViewById(R.id.imagenestrella4);
						target = starsNeededD;
					}

					// The 0 to 0 degree rotation repeats every 300 ms with no visible turn, so it
					// acts as a beat for LayoutBlinkListener on the board container.
					LinearLayout container = (LinearLayout) this
							.findViewById(R.id.BoardLayout);

					RotateAnimation rotateAnimation = new RotateAnimation(0.0f,
							0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);

					rotateAnimation.setInterpolator(new DecelerateInterpolator());
					rotateAnimation.setRepeatCount(Animation.INFINITE);
					rotateAnimation.setDuration(300);

					rotateAnimation.setFillAfter(true);

					container.startAnimation(rotateAnimation);

					LayoutBlinkListener boardListener = new LayoutBlinkListener(
							this);
					boardListener.layout = container;

					rotateAnimation.setAnimationListener(boardListener);

					// outcome is passed as remaining, and the target is the category's goal.
					animateScoreChange(outcome, imagenestrella, counter, target);

				}

			} else if (tag.equals("ESTRELLA")) {

				// The status of the four stars
				TextView pinText1 = (TextView) this
						.findViewById(R.id.nuevotexto);
				// The four pins added by placeTokenViews are found by their text ids and redrawn
				// with the owners and scores that processStarResult just changed. If any pin is
				// missing, this redraw is skipped.
				TextView pinText2 = (TextView) this
						.findViewById(R.id.nuevotexto1);
				TextView pinText3 = (TextView) this
						.findViewById(R.id.nuevotexto2);
				TextView pinText4 = (TextView) this
						.findViewById(R.id.nuevotexto3);

				if (pinText1 != null && pinText2 != null
						&& pinText3 != null && pinText4 != null) {

					// First star check
					if (ownerA == 0) {
						pinText1.setText("");
						pinText1.setBackgroundResource(0);
					} else {
						if (ownerA == myPlayerSlot) {
							pinText1.setBackgroundResource(R.drawable.bienvenido);
						} else if (ownerA == 3) {
							pinText1
									.setBackgroundResource(R.drawable.bienvenidomismo);
						} else {
							pinText1
									.setBackgroundResource(R.drawable.bienvenidocontra);
						}

						pinText1.setText("" + scoreA);
					}

					// Second star check
					if (ownerB == 0) {
						pinText2.setText("");
						pinText2.setBackgroundResource(0);
					} else {
						if (ownerB == myPlayerSlot) {
							pinText2.setBackgroundResource(R.drawable.bienvenido);
						} else if (ownerB == 3) {
							pinText2
									.setBackgroundResource(R.drawable.bienvenidomismo);
						} else {
							pinText2
									.setBackgroundResource(R.drawable.bienvenidocontra);
						}
						pinText2.setText("" + scoreB);
					}

					if (ownerC == 0) {
						pinText3.setText("");
						pinText3.setBackgroundResource(0);
					} else {
						if (ownerC == myPlayerSlot) {
							pinText3.setBackgroundResource(R.drawable.bienvenido);
						} else if (ownerC == 3) {
							pinText3
									.setBackgroundResource(R.drawable.bienvenidomismo);
						} else {
							pinText3
									.setBackgroundResource(R.drawable.bienvenidocontra);
						}
						pinText3.setText("" + scoreC);
					}

					if (ownerD == 0) {
						pinText4.setText("");
						pinText4.setBackgroundResource(0);
					} else {
						if (ownerD == myPlayerSlot) {
							pinText4.setBackgroundResource(R.drawable.bienvenido);
						} else if (ownerD == 3) {
							pinText4
									.setBackgroundResource(R.drawable.bienvenidomismo);
						} else {
							pinText4
									.setBackgroundResource(R.drawable.bienvenidocontra);
						}
						pinText4.setText("" + scoreD);
					}
				}

				// lastStarCode is the column code from processStarResult. Only codes "1", "6" and
				// "9" show the large star overlay.
				if (lastStarCode.equals("1") || lastStarCode.equals("6")
						|| lastStarCode.equals("9")) {

					// The overlay is 200 × 200 dp, centred on the main layout.
					int targetWidth = (int) BuildersApplication.dpToPx(200.0F, this);
					int targetHeight = (int) BuildersApplication.dpToPx(200.0F, this);

					RelativeLayout mainlayout = (RelativeLayout) this
							.findViewById(R.id.mainlayout);

					RelativeLayout estrella_de_club = (RelativeLayout) getLayoutInflater()
							.inflate(R.layout.estrella_de_club, null);

					RelativeLayout.LayoutParams llfront = new RelativeLayout.LayoutParams(
							targetWidth, targetHeight);

					llfront.addRule(RelativeLayout.CENTER_HORIZONTAL);
					llfront.addRule(RelativeLayout.CENTER_VERTICAL);

					mainlayout.addView(estrella_de_club, llfront);

					RelativeLayout animationlayout = (RelativeLayout) this
							.findViewById(R.id.animationlayout);

					// The animation star must rotate and grow simultaneously
					if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
							|| Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						// On API levels 14 and 15, the animated layout is drawn in a software
						// layer before the animation runs.
						animationlayout.setLayerType(View.LAYER_TYPE_SOFTWARE,
								null);
					}

					if (animationlayout != null) {

						// Four 500 ms steps from 0 to 2000 ms alternate between stretching to 0.83
						// width and 1.2 height and the reverse. With fillAfter, the steps
						// multiply, so the width ends near 0.83 × 1.2 × 0.83 × 1.2 ≈ 0.99.
						ScaleAnimation scaleMax1 = new ScaleAnimation(1.0f, 0.83f, 1.0f, 1.2f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						scaleMax1.setDuration(500);
						scaleMax1.setStartOffset(0);
						scaleMax1.setFillAfter(true);

						ScaleAnimation scaleMin2 = new ScaleAnimation(1.0f, 1.2f, 1.0f, 0.83f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						scaleMin2.setDuration(500);
						scaleMin2.setStartOffset(500);
						scaleMin2.setFillAfter(true);

						ScaleAnimation scaleMax2 = new ScaleAnimation(1.0f, 0.83f, 1.0f, 1.2f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						scaleMax2.setDuration(500);
						scaleMax2.setStartOffset(1000);
						scaleMax2.setFillAfter(true);

						ScaleAnimation scaleMin = new ScaleAnimation(1.0f, 1.2f, 1.0f, 0.83f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						scaleMin.setDuration(500);
						scaleMin.setStartOffset(1500);
						scaleMin.setFillAfter(true);

						// Rotate animation away
						RotateAnimation rotateAnimation = new RotateAnimation(
								-15.0f, 15.0f,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f);
						rotateAnimation
								.setInterpolator(new DecelerateInterpolator());
						rotateAnimation.setDuration(300);
						rotateAnimation.setStartOffset(0);
						rotateAnimation.setFillAfter(true);

						// Rotate animation towards
						RotateAnimation rotateAnimation2 = new RotateAnimation(
								15.0f, -15.0f,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f);
						rotateAnimation2
								.setInterpolator(new DecelerateInterpolator());
						rotateAnimation2.setDuration(300);
						rotateAnimation2.setStartOffset(300);
						rotateAnimation2.setFillAfter(true);

						// Rotate animation away
						RotateAnimation rotateAnimation3 = new RotateAnimation(
								-15.0f, 15.0f,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f);
						rotateAnimation3
								.setInterpolator(new DecelerateInterpolator());
						rotateAnimation3.setDuration(300);
						rotateAnimation3.setStartOffset(600);
						rotateAnimation3.setFillAfter(true);

						// Rotate animation towards
						RotateAnimation rotateAnimation4 = new RotateAnimation(
								15.0f, -15.0f,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f);
						rotateAnimation4
								.setInterpolator(new DecelerateInterpolator());
						rotateAnimation4.setDuration(300);
						rotateAnimation4.setStartOffset(900);
						rotateAnimation4.setFillAfter(true);

						// Rotate back to the rest position
						RotateAnimation rotateAnimation5 = new RotateAnimation(
								-15.0f, 0.0f,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f);
						rotateAnimation5
								.setInterpolator(new DecelerateInterpolator());
						rotateAnimation5.setDuration(300);
						rotateAnimation5.setStartOffset(1200);
						rotateAnimation5.setFillAfter(true);

						// RemoveOverlayAnimationListener receives the end of the whole set.
						RemoveOverlayAnimationListener animationEndListener = new RemoveOverlayAnimationListener(
								this);

						// Initialize animation list
						AnimationSet aniset = new AnimationSet(true);
						aniset.addAnimation(scaleMax1);
						aniset.addAnimation(scaleMin2);
						aniset.addAnimation(scaleMax2);
						aniset.addAnimation(scaleMin);

						aniset.addAnimation(rotateAnimation);
						aniset.addAnimation(rotateAnimation2);

						aniset.addAnimation(rotateAnimation3);
						aniset.addAnimation(rotateAnimation4);
						aniset.addAnimation(rotateAnimation5);

						aniset.setFillAfter(true);
						aniset.setAnimationListener(animationEndListener);

						animationlayout.setAnimation(aniset);
						animationlayout.startAnimation(aniset);

					}

				}

				// The star images are redrawn after the pins, since ownership may have changed the
				// held-column count.
				updateStarImages();
			}

			// For either tag, when the outcome is 0 the turn ends here: the move is stored and
			// sent unless the player rolls again, and the die is shown, animated and made
			// clickable.
			if (this.currentAnswer.outcome == 0) {

				// If the match was not finished, the move is sent
				if (!this.currentAnswer.finished) {
					sendMove(saveSnapshot());
				}

				showDice();

				startDiceAnimation();

				enableDiceClick();

			}
		}

	}

	/**
	 * Stores the result of a star question.
	 *
	 * @param pointsEarned
	 *            the points earned
	 * @param column
	 *            the column
	 * @param spent
	 *            the coins spent
	 */
	public final void applyStarAnswer(int pointsEarned, int column, int spent) {

		// coinsSpent accumulates the coins spent on every answer in the turn. showQuestionDialog
		// subtracts it from coins, so the next dialog shows what is left.
		coinsSpent += spent;

		// value is pointsEarned minus 1. For example, 4 points gives a column value of 3.
		currentAnswer = new MoveResult();
		currentAnswer.kind = 5;
		currentAnswer.column = column;
		currentAnswer.starPlaced = true;
		currentAnswer.value = pointsEarned - 1;

		currentAnswer.finished = false;

		// The player rolls again when the value is at least the column's current best and not 0.
		// For example, scoreB 3 with value 3 sets finished, but value 0 never does. Columns
		// outside 1 to 4 never set it.
		if (currentAnswer.column == 1) {
			if (currentAnswer.value >= scoreA && currentAnswer.value != 0) {
				currentAnswer.finished = true;
			}
		} else if (currentAnswer.column == 2) {
			if (currentAnswer.value >= scoreB && currentAnswer.value != 0) {
				currentAnswer.finished = true;
			}
		} else if (currentAnswer.column == 3) {
			if (currentAnswer.value >= scoreC && currentAnswer.value != 0) {
				currentAnswer.finished = true;
			}
		} else if (currentAnswer.column == 4 && currentAnswer.value >= scoreD
				&& currentAnswer.value != 0) {
			currentAnswer.finished = true;
		}

	}

	/**
	 * Handles the closing of the final dialog.
	 *
	 * @param tag
	 *            the tag
	 * @param matchWon
	 *            the matchWon
	 */
	public final void handleResultDialogClosed(String tag, Boolean matchWon) {
		// The won flag picks the state first: 8 after a won match, 7 otherwise. The shared
		// handler then runs with it.
		if (matchWon) {
			this.nextState = 8;
		} else {
			this.nextState = 7;
		}

		handleAnswerEvent(tag, matchWon);
	}

	/**
	 * Applies a category answer to the board and shows its result.
	 */
	public final void processAnswerResult() {
		((ImageView) findViewById(R.id.immagine_dado2)).setImageResource(0);
		// The die image is cleared while the result is shown.
		if (currentAnswer.kind == 1) {
			// previousStars keeps the category's stars before the answer. animateScoreChange
			// compares it with the target, so a category that was already full gets only a short,
			// flat animation.
			previousStars = starsA;
			// Stars earned are added and capped at the goal. For example, starsA 1 with goal 2 and
			// 3 earned gives 2. Kinds other than 1, 2 and 3 add to category D.
			starsA += currentAnswer.getStarsEarned();
			starsA = starsA > starsNeededA ? starsNeededA : starsA;
		} else if (currentAnswer.kind == 2) {
			previousStars = starsB;
			starsB += currentAnswer.getStarsEarned();
			starsB = starsB > starsNeededB ? starsNeededB : starsB;
		} else if (currentAnswer.kind == 3) {
			previousStars = starsC;
			starsC += currentAnswer.getStarsEarned();
			starsC = starsC > starsNeededC ? starsNeededC : starsC;
		} else {
			previousStars = starsD;
			starsD += currentAnswer.getStarsEarned();
			starsD = starsD > starsNeededD ? starsNeededD : starsD;
		}
		int outcome = currentAnswer.outcome;
		// The outcome is cumulative. 0 means the first question was missed. 1 means the first was
		// right and the second missed. 2 means two right. 4 means three right. 8 means all four
		// right. Each level adds one more correct tally and two more of level1Right to
		// level4Right, and level1Asked grows by one per answer.
		if (outcome <= 0) {
			level1Asked++;
			tallyAnswer(category1, false);
		} else if (outcome <= 1) {
			level1Asked++;
			level1Right++;
			level2Asked++;
			tallyAnswer(category1, true);
			tallyAnswer(category2, false);
		} else if (outcome <= 2) {
			level1Asked++;
			level1Right++;
			level2Asked++;
			level2Right++;
			level3Asked++;
			tallyAnswer(category1, true);
			tallyAnswer(category2, true);
			tallyAnswer(category3, false);
		} else if (outcome <= 4) {
			level1Asked++;
			level1Right++;
			level2Asked++;
			level2Right++;
			level3Asked++;
			level3Right++;
			level4Asked++;
			tallyAnswer(category1, true);
			tallyAnswer(category2, true);
			tallyAnswer(category3, true);
			tallyAnswer(category4, false);
		} else if (outcome <= 8) {
			level1Asked++;
			level1Right++;
			level2Asked++;
			level2Right++;
			level3Asked++;
			level3Right++;
			level4Asked++;
			level4Right++;
			tallyAnswer(category1, true);
			tallyAnswer(category2, true);
			tallyAnswer(category3, true);
			tallyAnswer(category4, true);
		}
		// If the answer lets the player roll again, nextState returns to 1. Otherwise it becomes 3
		// until showResultDialog sets 7 or 8.
		if (currentAnswer.finished) {
			nextState = 1;
		} else {
			nextState = 3;
		}
		// The win check runs after the stars were added, so the answer that fills the last goal
		// can already win.
		String winState = checkWinState();
		String starsMessage = "";
		Boolean finished = false;
		String turnMessage;
		String text;
		if (winState.equals("HAGANADO")) {
			text = getResources().getString(R.string.has_ganado);
			finished = true;
			turnMessage = "";
			starsMessage = "";
		} else {
			if (winState.equals("FALTAN2ESTRELLAS")) {
				starsMessage = getResources().getString(R.string.faltan_dos_estrellas);
			} else if (winState.equals("FALTA1ESTRELLA")) {
				starsMessage = getResources().getString(R.string.falta_una_estrella);
			}
			int kind = currentAnswer.kind;
			int earned = currentAnswer.getStarsEarned();
			String categoryText = "";
			// Exactly one star uses the singular material name. Zero or two and more use the
			// plural. A kind outside 1 to 4 leaves the name empty.
			if (earned <= 1 && earned > 0) {
				if (earned == 1) {
					if (kind == 1) {
						categoryText = getResources().getString(R.string.cristal);
					} else if (kind == 2) {
						categoryText = getResources().getString(R.string.madera);
					} else if (kind == 3) {
						categoryText = getResources().getString(R.string.piedra);
					} else if (kind == 4) {
						categoryText = getResources().getString(R.string.ladrillo);
					}
				}
			} else if (kind == 1) {
				categoryText = getResources().getString(R.string.cristales);
			} else if (kind == 2) {
				categoryText = getResources().getString(R.string.maderas);
			} else if (kind == 3) {
				categoryText = getResources().getString(R.string.piedras);
			} else if (kind == 4) {
				categoryText = getResources().getString(R.string.ladrillos);
			}
			// The result line lists the stars earned, or a no-stars line when none were earned,
			// followed by the material name.
			if (currentAnswer.getStarsEarned() > 0) {
				text = getResources().getString(R.string.has_conseguido) + " "
						+ currentAnswer.getStarsEarned() + " " + categoryText;
			} else {
				text = getResources().getString(R.string.no_has_conseguido) + " " + categoryText;
			}
			if (currentAnswer.finished) {
				turnMessage = getResources().getString(R.string.vuelves_a_tirar);
			} else {
				turnMessage = getResources().getString(R.string.pasa_el_turno);
			}
		}
		// The parts are joined with ".\n". A won match shows only the win text, with no stars or
		// turn line.
		if (!starsMessage.equals("")) {
			text = text + ".\n" + starsMessage;
		}
		// The RESULTADO tag makes handleAnswerEvent take the category branch once the dialog is
		// closed.
		showResultDialog(!turnMessage.equals("") ? text + ".\n" + turnMessage : text,
				"RESULTADO", finished);
	}

	/**
	 * Applies a star answer to the board and shows its result.
	 */
	public final void processStarResult() {
		// Message codes "1" to "9" select the column result text and become lastStarCode. The code
		// starts at "7", so a shared column that is neither beaten nor tied keeps "7".
		String tieCode = "";
		String code = "7";
		String newCode = "9";
		Boolean wasRival = false;
		Boolean wasMine = false;
		Boolean wasShared = false;
		Boolean wasEmpty = false;
		// The column's previous holder is sorted into empty (0), shared (3), mine (local slot) or
		// rival (the other slot). An owner value outside 0 to 3 leaves all four flags false.
		if (currentAnswer.column == 1) {
			if (ownerA == 0) {
				wasEmpty = true;
			} else if (ownerA == 3) {
				wasShared = true;
			} else if (ownerA != 1 && ownerA != 2 || ownerA == myPlayerSlot) {
				if ((ownerA == 1 || ownerA == 2) && ownerA == myPlayerSlot) {
					wasMine = true;
				}
			} else {
				wasRival = true;
			}
			// A value above the best takes the column, and the code records what it took from. For
			// example, slot 1 with ownerA 2, scoreA 3 and value 4 gives code "1", ownerA 1 and
			// scoreA 4.
			if (currentAnswer.value > scoreA) {
				code = wasEmpty.booleanValue() ? "9"
						: wasShared.booleanValue() ? "6"
								: wasRival.booleanValue() ? "1" : wasMine.booleanValue() ? "4" : "";
				ownerA = myPlayerSlot;
				scoreA = currentAnswer.value;
			} else if (myPlayerSlot != ownerA && currentAnswer.value == scoreA && scoreA != 0 && ownerA != 0) {
				if (wasShared) {
					tieCode = "7";
				} else if (wasRival) {
					tieCode = "2";
				} else if (wasMine) {
					tieCode = "5";
				}
				ownerA = 3;
				scoreA = currentAnswer.value;
				code = tieCode;
			} else if (!wasShared) {
				if (wasRival) {
					code = "3";
				} else if (wasMine) {
					code = "5";
				} else {
					code = "";
				}
			}
		} else if (currentAnswer.column == 2) {
			// Columns 2 to 4 follow the same rules as column 1. newCode starts at "9", and that
			// value is kept only when the column was empty and is taken.
			if (ownerB == 0) {
				wasEmpty = true;
			} else if (ownerB == 3) {
				wasShared = true;
			} else if (ownerB != 1 && ownerB != 2 || ownerB == myPlayerSlot) {
				if ((ownerB == 1 || ownerB == 2) && ownerB == myPlayerSlot) {
					wasMine = true;
				}
			} else {
				wasRival = true;
			}
			if (currentAnswer.value > scoreB) {
				if (!wasEmpty) {
					if (wasShared) {
						newCode = "6";
					} else if (wasRival) {
						newCode = "1";
					} else if (wasMine) {
						newCode = "4";
					} else {
						newCode = "";
					}
				}
				ownerB = myPlayerSlot;
				scoreB = currentAnswer.value;
				code = newCode;
			} else if (myPlayerSlot != ownerB && currentAnswer.value == scoreB && scoreB != 0 && ownerB != 0) {
				// A tie on a shared column keeps code "7"; the column stays shared and the score
				// is rewritten with the same value.
				if (!wasShared) {
					if (wasRival) {
						code = "2";
					} else if (wasMine) {
						code = "5";
					} else {
						code = "";
					}
				}
				ownerB = 3;
				scoreB = currentAnswer.value;
			} else if (!wasShared) {
				if (wasRival) {
					code = "3";
				} else if (wasMine) {
					code = "5";
				} else {
					code = "";
				}
			}
		} else if (currentAnswer.column == 3) {
			// Column 3 repeats the rules for ownerC and scoreC.
			if (ownerC == 0) {
				wasEmpty = true;
			} else if (ownerC == 3) {
				wasShared = true;
			} else if (ownerC != 1 && ownerC != 2 || ownerC == myPlayerSlot) {
				if ((ownerC == 1 || ownerC == 2) && ownerC == myPlayerSlot) {
					wasMine = true;
				}
			} else {
				wasRival = true;
			}
			if (currentAnswer.value > scoreC) {
				if (!wasEmpty) {
					if (wasShared) {
						newCode = "6";
					} else if (wasRival) {
						newCode = "1";
					} else if (wasMine) {
						newCode = "4";
					} else {
						newCode = "";
					}
				}
				ownerC = myPlayerSlot;
				scoreC = currentAnswer.value;
				code = newCode;
			} else if (myPlayerSlot != ownerC && currentAnswer.value == scoreC && scoreC != 0 && ownerC != 0) {
				if (!wasShared) {
					if (wasRival) {
						code = "2";
					} else if (wasMine) {
						code = "5";
					} else {
						code = "";
					}
				}
				ownerC = 3;
				scoreC = currentAnswer.value;
			} else if (!wasShared) {
				if (wasRival) {
					code = "3";
				} else if (wasMine) {
					code = "5";
				} else {
					code = "";
				}
			}
		} else if (currentAnswer.column == 4) {
			// Column 4 repeats the rules for ownerD and scoreD.
			if (ownerD == 0) {
				wasEmpty = true;
			} else if (ownerD == 3) {
				wasShared = true;
			} else if (ownerD != 1 && ownerD != 2 || ownerD == myPlayerSlot) {
				if ((ownerD == 1 || ownerD == 2) && ownerD == myPlayerSlot) {
					wasMine = true;
				}
			} else {
				wasRival = true;
			}
			if (currentAnswer.value > scoreD) {
				if (!wasEmpty) {
					if (wasShared) {
						newCode = "6";
					} else if (wasRival) {
						newCode = "1";
					} else if (wasMine) {
						newCode = "4";
					} else {
						newCode = "";
					}
				}
				ownerD = myPlayerSlot;
				scoreD = currentAnswer.value;
				code = newCode;
			} else if (myPlayerSlot != ownerD && currentAnswer.value == scoreD && scoreD != 0 && ownerD != 0) {
				if (!wasShared) {
					if (wasRival) {
						code = "2";
					} else if (wasMine) {
						code = "5";
					} else {
						code = "";
					}
				}
				ownerD = 3;
				scoreD = currentAnswer.value;
			} else if (!wasShared) {
				if (wasRival) {
					code = "3";
				} else if (wasMine) {
					code = "5";
				} else {
					code = "";
				}
			}
		} else {
			// Any other column leaves the pins alone and gives no code.
			code = "";
		}
		// Each code adds its column text to the result message; an empty code adds nothing.
		String codeText = "";
		if (code.equals("1")) {
			codeText = getResources().getString(R.string.columna_quitada);
		} else if (code.equals("2")) {
			codeText = getResources().getString(R.string.columna_empatada);
		} else if (code.equals("3")) {
			codeText = getResources().getString(R.string.columna_no_superada);
		} else if (code.equals("4")) {
			codeText = getResources().getString(R.string.columna_mejorada);
		} else if (code.equals("5")) {
			codeText = getResources().getString(R.string.columna_igual);
		} else if (code.equals("6")) {
			codeText = getResources().getString(R.string.columna_compartida_ganada);
		} else if (code.equals("7")) {
			codeText = getResources().getString(R.string.columna_sigue_compartida);
		} else if (code.equals("8")) {
			codeText = getResources().getString(R.string.columna_sin_cambios);
		} else if (code.equals("9")) {
			codeText = getResources().getString(R.string.columna_conseguida);
		}
		// lastStarCode drives the star overlay in handleAnswerEvent: codes "1", "6" and "9" play
		// it, and other codes do not.
		lastStarCode = code;
		// answersGiven and pointsTotal count only star answers and are kept in the snapshot.
		answersGiven++;
		pointsTotal += currentAnswer.value;
		// As with category answers, rolling again sets 1, and otherwise 3 until showResultDialog
		// sets 7 or 8.
		if (currentAnswer.finished) {
			nextState = 1;
		} else {
			nextState = 3;
		}
		String winState = checkWinState();
		String starsMessage = "";
		Boolean finished = false;
		String text;
		String turnMessage;
		if (winState.equals("HAGANADO")) {
			text = getResources().getString(R.string.has_ganado);
			finished = true;
			starsMessage = "";
			turnMessage = "";
		} else {
			if (winState.equals("FALTAN2ESTRELLAS")) {
				starsMessage = getResources().getString(R.string.faltan_dos_estrellas);
			} else if (winState.equals("FALTA1ESTRELLA")) {
				starsMessage = getResources().getString(R.string.falta_una_estrella);
			}
			// Values above 1 use the plural word and 1 the singular. A value of 0 or less shows
			// the not-guessed text.
			if (currentAnswer.value > 1) {
				text = getResources().getString(R.string.has_acertado) + " " + currentAnswer.value + " "
						+ getResources().getString(R.string.palabras);
			} else if (currentAnswer.value == 1) {
				text = getResources().getString(R.string.has_acertado) + " " + currentAnswer.value + " "
						+ getResources().getString(R.string.palabra);
			} else {
				text = getResources().getString(R.string.no_has_acertado) + " "
						+ getResources().getString(R.string.palabra);
			}
			// The column text is appended only when the code produced one.
			if (!codeText.equals("")) {
				text = text + " " + codeText;
			}
			if (currentAnswer.finished) {
				turnMessage = getResources().getString(R.string.vuelves_a_tirar);
			} else {
				turnMessage = getResources().getString(R.string.pasa_el_turno);
			}
		}
		if (!starsMessage.equals("")) {
			text = text + ".\n" + starsMessage;
		}
		// The ESTRELLA tag makes handleAnswerEvent redraw the pins and possibly play the overlay.
		showResultDialog(!turnMessage.equals("") ? text + ".\n" + turnMessage : text,
				"ESTRELLA", finished);
	}

	/**
	 * Refreshes the board once a star animation has ended.
	 */
	public final void finishStarAnimation() {
		// Runs the same end-of-turn steps as handleAnswerEvent for outcome 0: redraw the stars,
		// send the move unless the player rolls again, then re-arm the die.
		updateStarImages();
		if (!currentAnswer.finished) {
			sendMove(saveSnapshot());
		}
		showDice();
		startDiceAnimation();
		enableDiceClick();
	}

	/**
	 * Tirar_los_dados.
	 */
	public final void startDiceAnimation() {

		ImageView dado = (ImageView) findViewById(R.id.immagine_dado2);

		if (dado != null) {

			// dado618 must be an AnimationDrawable, since the cast assumes it. The reference is
			// kept so rollDice can stop it, so this must run before rollDice.
			dado.setImageResource(R.drawable.dado618);

			rollDiceAnimation = (AnimationDrawable) dado.getDrawable();

			rollDiceAnimation.start();
		}

	}

	/**
	 * Rolls the dice and works out both reachable cells.
	 */
	public final void rollDice() {
		// Stops the rolling frames that startDiceAnimation started; rollDiceAnimation is null
		// until that method has run once.
		rollDiceAnimation.stop();

		// The number of steps to move the piece
		int steps = GameUtils.randomInt(1, 6);

		ImageView dice = (ImageView) findViewById(R.id.immagine_dado2);

		// The face image is named from the roll. For example, 4 gives "dado42".
		dice.setImageResource(GameUtils.drawableId(this, "dado" + steps + "2"));

		// Place pending index
		pendingIndexA = piecePositions[myPlayerSlot] + steps;

		// Moving forward wraps past cell 32. For example, 30 + 5 = 35 becomes 3, while exactly 32
		// stays 32.
		if (pendingIndexA > 32) {
			pendingIndexA = pendingIndexA % 32;
		}

		// Moving back wraps below 1. For example, 3 − 5 = −2 becomes 30, and 0 becomes 32, so both
		// targets stay within 1 to 32.
		pendingIndexB = piecePositions[myPlayerSlot] - steps;

		if (pendingIndexB <= 0) {
			pendingIndexB += 32;
		}

		// nextState 2 lets a restart rebuild the versus panel from pendingIndexA and
		// pendingIndexB, as onCreate does.
		nextState = 2;

		// The same scale resource is loaded twice. The first copy has a no-op listener. The second
		// starts 1000 ms later, and its listener is BoardStartAnimationListener.
		Animation scaleOutAnimation = AnimationUtils.loadAnimation(this, R.anim.escala_dado);
		scaleOutAnimation.setFillAfter(true);

		NoOpAnimationListener nullListener = new NoOpAnimationListener(this);
		BoardStartAnimationListener startListener = new BoardStartAnimationListener(
				this);
		scaleOutAnimation.setAnimationListener(nullListener);

		Animation scaleInAnimation = AnimationUtils.loadAnimation(this, R.anim.escala_dado);

		scaleInAnimation.setAnimationListener(startListener);
		scaleInAnimation.setStartOffset(1000);

		AnimationSet both = new AnimationSet(true);
		both.addAnimation(scaleOutAnimation);
		both.addAnimation(scaleInAnimation);
		dice.startAnimation(both);

	}

	/**
	 * enableDiceClick.
	 */
	public final void enableDiceClick() {
		ImageView dado = (ImageView) findViewById(R.id.immagine_dado2);

		// A new BoardClickListener is set each time, replacing any earlier one; disableDiceClick
		// clears it.
		dado.setOnClickListener(new BoardClickListener(this));
	}

	/**
	 * disableDiceClick.
	 */
	public final void disableDiceClick() {
		ImageView tirar_el_dado = (ImageView) findViewById(R.id.immagine_dado2);

		tirar_el_dado.setOnClickListener(null);
	}

	/**
	 * hideDice.
	 */
	public final void hideDice() {
		ImageView tirar_el_dado = (ImageView) findViewById(R.id.immagine_dado2);

		// INVISIBLE keeps the die's space in the layout, so showDice can bring it back without
		// moving anything.
		if (tirar_el_dado != null) {
			tirar_el_dado.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * showDice.
	 */
	public final void showDice() {
		ImageView tirar_el_dado = (ImageView) findViewById(R.id.immagine_dado2);

		if (tirar_el_dado != null) {
			tirar_el_dado.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.tablero);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// getSize exists from API 13; older versions read the deprecated width and height instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
		} else {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}

		// Save PX values
		((BuildersApplication) getApplication())
				.setScreenSize(size, this);

		// screenWidthDp is read after setScreenSize, and showQuestionDialog uses it to pick the
		// narrow-screen style.
		screenWidthDp = ((BuildersApplication) getApplication()).getScreenWidthDp();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		coinsSpent = 0;

		Intent intent = this.getIntent();

		// The intent gives the user id, the turn flag (default 2), the coin count (default 0) and
		// the MatchState. The MatchState must be present, because getId is called on it below.
		userId = intent.getStringExtra("idUs");
		myTurn = intent.getIntExtra("MiTurno", 2);
		coins = intent.getIntExtra("monedas", 0);
		currentMatch = (MatchState) intent
				.getSerializableExtra("tablaPartida");
		facebookId = prefs.getString("facebookId", "");
		facebookName = prefs.getString("facebookname", "");

		finishedIds = loadIntList(this, "terminadasResultadoYaConocido");
		boardLayout = new BoardLayout(this);
		gameId = currentMatch.getId();

		// A stored snapshot wins over the intent's MatchState, except when the saved state is 3
		// (waiting), where the server copy is loaded instead.
		if (gameStore.contains(gameId)) {
			GameStateSnapshot snapshot = gameStore.load(gameId);

			nextState = snapshot.nextState;

			// Even if the state is saved, a new server request updates it
			if (nextState == 3) {
				loadFromRequest(currentMatch);
				// On the waiting path, a turn flag of 1 means it is now this player's turn, so the
				// state moves to 1.
				if (myTurn == 1) {
					nextState = 1;
				}
			}

			else {

				// Load players saved
				turnState = snapshot.turnState;
				nextState = snapshot.nextState;

				// dice1 and dice2 hold the slot 1 and slot 2 positions, and 0 becomes 1 as in
				// loadFromRequest.
				piecePositions[1] = snapshot.dice1;
				piecePositions[2] = snapshot.dice2;

				// Validate dicevalues
				piecePositions[1] = piecePositions[1] == 0 ? 1 : piecePositions[1];
				piecePositions[2] = piecePositions[2] == 0 ? 1 : piecePositions[2];

				currentMatch.getPlayer1Id().equals(userId);

				starsA = snapshot.starsA;
				starsB = snapshot.starsB;
				starsC = snapshot.starsC;
				starsD = snapshot.starsD;
				starsE = snapshot.starsE;
				starsF = snapshot.starsF;
				starsG = snapshot.starsG;
				starsH = snapshot.starsH;

				starsNeededA = snapshot.starsNeededA;
				starsNeededB = snapshot.starsNeededB;
				starsNeededC = snapshot.starsNeededC;
				starsNeededD = snapshot.starsNeededD;

				ownerA = snapshot.ownerA;
				ownerB = snapshot.ownerB;
				ownerC = snapshot.ownerC;
				ownerD = snapshot.ownerD;

				scoreA = snapshot.scoreA;
				scoreB = snapshot.scoreB;
				scoreC = snapshot.scoreC;
				scoreD = snapshot.scoreD;

				// roundCount and countb to counth hold the level counters in the order
				// saveSnapshot passes them.
				level1Asked = snapshot.roundCount;
				level1Right = snapshot.countb;
				level2Asked = snapshot.countc;
				level2Right = snapshot.countd;
				level3Asked = snapshot.counte;
				level3Right = snapshot.countf;
				level4Asked = snapshot.countg;
				level4Right = snapshot.counth;

				// Tallies
				tallyOne = snapshot.tallyOne;
				tallyOneRight = snapshot.tallyOneRight;
				tallyTwo = snapshot.tallyTwo;
				tallyTwoRight = snapshot.tallyTwoRight;
				tallyThree = snapshot.tallyThree;
				tallyThreeRight = snapshot.tallyThreeRight;
				tallyFour = snapshot.tallyFour;
				tallyFourRight = snapshot.tallyFourRight;
				tallyFive = snapshot.tallyFive;
				tallyFiveRight = snapshot.tallyFiveRight;
				tallySix = snapshot.tallySix;
				tallySixRight = snapshot.tallySixRight;
				tallySeven = snapshot.tallySeven;
				tallySevenRight = snapshot.tallySevenRight;
				tallyEight = snapshot.tallyEight;
				tallyEightRight = snapshot.tallyEightRight;

				answersGiven = snapshot.answersGiven;
				pointsTotal = snapshot.pointsTotal;

				pendingIndexA = snapshot.pendingIndexA;
				pendingIndexB = snapshot.pendingIndexB;

				// bonusCount holds the coinsSpent value saved by saveSnapshot.
				coinsSpent = snapshot.bonusCount;

			}
		} else {
			// Without a snapshot, the server state is loaded; a turn flag of 1 starts at rolling,
			// and anything else starts at waiting.
			loadFromRequest(currentMatch);
			if (myTurn == 1) {
				nextState = 1;
			} else {
				nextState = 3;
			}

		}

		// The slot is set only after loading, because loadFromRequest compares ids itself.
		myPlayerSlot = 0;

		if (currentMatch.getPlayer1Id().equals(userId)) {
			myPlayerSlot = 1;
		} else {
			myPlayerSlot = 2;

		}

		// Initialize the view according to the current nextState
		if (nextState == 1 || nextState == 2) {
			// Place both map tokens according to saved positions
			if (myPlayerSlot == 1) {
				// Piece 1 is always this device's piece. The second player's own position is
				// piecePositions[2].
				boardLayout
						.placePiece(1, piecePositions[1], TableroActivity.this);
				// Piece 2 is always the rival, so slot 2 draws its own position
				// (piecePositions[2]) as piece 1 and slot 1's position as piece 2.
				boardLayout
						.placePiece(2, piecePositions[2], TableroActivity.this);
			} else {
				boardLayout
						.placePiece(1, piecePositions[2], TableroActivity.this);
				boardLayout
						.placePiece(2, piecePositions[1], TableroActivity.this);

			}

			// Update icon and category text
			updateCategoryIcon();

			// Update the player score texts
			updateScoreTexts();

			// Place the star images
			updateStarImages();

			// The four pins are added here, the first time the board is drawn in this state.
			placeTokenViews();

			TextView nTxt = (TextView) findViewById(R.id.nTxt1);
			TextView mTxt = (TextView) findViewById(R.id.mTxt1);

			// nTxt shows the local player and mTxt the rival, in either slot.
			if (myPlayerSlot == 1) {
				if (!hasFacebookName()) {
					nTxt.setText(currentMatch.getPlayerOneName());
				} else {
					showFacebookName(nTxt);

				}

				// The rival's social name is used only if it is non-empty and the rival's id is
				// neither "" nor "0"; otherwise the match's player name is shown.
				boolean rivalHasFacebookName = (currentMatch.getPlayer2FacebookName() != null
						&& currentMatch.getPlayer2FacebookName().length() != 0
						&& !currentMatch.getPlayer2FacebookId().equals("") && !currentMatch
							.getPlayer2FacebookId().equals("0"));

				if (rivalHasFacebookName) {
					if (currentMatch.getPlayer2FacebookName() != null) {
						mTxt.setText(currentMatch.getPlayer2FacebookName());
					} else {
						mTxt.setText(currentMatch.getPlayerTwoName());
					}
				} else {
					mTxt.setText(currentMatch.getPlayerTwoName());
				}
			} else {
				if (!hasFacebookName()) {
					nTxt.setText(currentMatch.getPlayerTwoName());
				} else {
					showFacebookName(nTxt);
				}
				boolean rivalHasFacebookName = (currentMatch.getPlayer1FacebookName() != null
						&& currentMatch.getPlayer1FacebookName().length() != 0
						&& !currentMatch.getPlayer1FacebookId().equals("") && !currentMatch
							.getPlayer1FacebookId().equals("0"));

				if (rivalHasFacebookName) {
					if (currentMatch.getPlayer1FacebookName() != null) {
						mTxt.setText(currentMatch.getPlayer1FacebookName());
					} else {
						mTxt.setText(currentMatch.getPlayerOneName());
					}
				} else {
					mTxt.setText(currentMatch.getPlayerOneName());

				}

			}

			// A restart after a roll hides the die and offers the same two pending cells again.
			if (nextState == 2) {
				// Hide the dice now
				hideDice();

				showVersusPanelNow(boardLayout.cells[pendingIndexA],
						boardLayout.cells[pendingIndexB]);
			}

		}

		// While waiting, only the board is drawn; player names are not set on this path.
		if (nextState == 3) {
			// Place both map tokens according to saved positions
			if (myPlayerSlot == 1) {
				boardLayout
						.placePiece(1, piecePositions[1], TableroActivity.this);
				boardLayout
						.placePiece(2, piecePositions[2], TableroActivity.this);
			} else {
				boardLayout
						.placePiece(1, piecePositions[2], TableroActivity.this);
				boardLayout
						.placePiece(2, piecePositions[1], TableroActivity.this);

			}
			// Update icon and category text
			updateCategoryIcon();

			// Update the player score texts
			updateScoreTexts();

			// Place the star images
			updateStarImages();

			placeTokenViews();

		}

		// A move that was not confirmed as sent is redrawn and sent again on start, with the die
		// hidden.
		if (nextState == 7) {
			// Place both map tokens according to saved positions
			if (myPlayerSlot == 1) {
				boardLayout
						.placePiece(1, piecePositions[1], TableroActivity.this);
				boardLayout
						.placePiece(2, piecePositions[2], TableroActivity.this);
			} else {
				boardLayout
						.placePiece(1, piecePositions[2], TableroActivity.this);
				boardLayout
						.placePiece(2, piecePositions[1], TableroActivity.this);

			}

			// Hide the dice now
			hideDice();

			// Update icon and category text
			updateCategoryIcon();

			// Update the player score texts
			updateScoreTexts();

			// Place the star images
			updateStarImages();

			placeTokenViews();

			// Send the pending move
			sendMove(saveSnapshot());
		}

		// A won match is redrawn and its end is sent again, with the die hidden.
		if (nextState == 8) {

			// Place both map tokens according to saved positions
			if (myPlayerSlot == 1) {
				boardLayout
						.placePiece(1, piecePositions[1], TableroActivity.this);
				boardLayout
						.placePiece(2, piecePositions[2], TableroActivity.this);
			} else {
				boardLayout
						.placePiece(1, piecePositions[2], TableroActivity.this);
				boardLayout
						.placePiece(2, piecePositions[1], TableroActivity.this);

			}

			// Hide the dice now
			hideDice();

			// Update icon and category text
			updateCategoryIcon();

			// Update the player score texts
			updateScoreTexts();

			// Place the star images
			updateStarImages();

			placeTokenViews();

			// Send the finished match
			sendGameEnd(saveSnapshot());
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.board, menu);

		// Returning true shows the inflated board menu.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The store is closed after super.onDestroy, so it should not be used once the activity is
		// gone.
		gameStore.close();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is reported as handled with no action; other items go to the
		// superclass.
		return item.getItemId() == R.id.action_settings ? true : super.onOptionsItemSelected(item);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	public void onResume() {
		// The handler is created on the main thread before super.onResume, so posted runnables run
		// there.
		Handler handler = new Handler();

		super.onResume();
		// When waiting for the player to roll, refresh the board after a short delay
		if (nextState == 1) {
			// In state 1, BoardUpdateRunnable runs 80 ms after resuming.
			handler.postDelayed(new BoardUpdateRunnable(this), 80);
		}

		if (nextState == 3) {
			// In state 3, a message is shown each time the activity resumes.
			showMessage(getResources().getString(R.string.toque_pantalla));
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Any progress dialog still open from an earlier start is dismissed first, so at most one
		// is shown.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// States 7 and 8 mean a send is in progress from onCreate, so an indeterminate progress
		// dialog is shown.
		if (nextState == 7 || nextState == 8) {
			progressDialog = ProgressDialog.show(this, "",
					getResources().getString(R.string.loading_question), true);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		// The snapshot is saved before the tasks are cancelled, so the state to resume from is
		// stored even if a send is cut short.
		super.onStop();

		// Be sure to save the snapshot whenever we leave
		saveSnapshot();

		// Each running load or send task is cancelled, and cancel(true) also interrupts it.
		if (questionLoadTask != null) {
			questionLoadTask.cancel(true);
		}

		if (starQuestionLoadTask != null) {
			starQuestionLoadTask.cancel(true);
		}

		if (submitMoveTask != null) {
			submitMoveTask.cancel(true);
		}

		if (submitGameEndTask != null) {
			submitGameEndTask.cancel(true);
		}

		// The progress dialog is dismissed so it does not outlive the visible activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}
}
