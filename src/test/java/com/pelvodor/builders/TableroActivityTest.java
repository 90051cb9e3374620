/*
 * Drives the board screen against the game server, and tests the scoring rules by calling its
 * answer methods directly. The helpers open reaches the board through the games list and the
 * match-info screen, rolled builds a saved board state that the board restores when it opens,
 * puzzle, type, key and touch work the two puzzle fragments, and later moves the main looper's
 * clock. A typical test takes the two user ids from newMatch, may save a snapshot first, opens the
 * board, acts, then checks texts, alerts and the games lists. A snapshot only takes effect if it
 * is saved before the board opens.
 */
package com.pelvodor.builders;

import static com.pelvodor.builders.AppTestSupport.*;
import static com.pelvodor.builders.MatchFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvirio.GameApi;
import com.dalvirio.GridCell;
import com.dalvirio.MatchState;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TableroActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    /** Opens the user's match from the games list and presses the play button of its match-info screen. */
    static ActivityController<TableroActivity> open(String userId) throws Exception {
        InfoPartidaActivity info = fromList(userId, R.id.eScrollContainerLayout);
        View play = info.findViewById(R.id.BotonColorearPartida);
        // The press is sent as a down and then an up touch event at 0,0. The intent the info
        // screen then starts for a result is replayed into a new TableroActivity.
        play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        ActivityController<TableroActivity> board = Robolectric.buildActivity(TableroActivity.class, intent).setup();
        // Moves the clock 100 ms so work the board posts up to that far ahead has run before the
        // caller reads the board.
        later(100);
        return board;
    }

    static TableroActivity board(String userId) throws Exception {
        return open(userId).get();
    }

    /** A board left after rolling the dice, with cells a and b offered (as onStop saves it). */
    static GameStateSnapshot rolled(String userId, int a, int b) throws Exception {
        // The first declared constructor is called with 54 boxed zeros, so every field starts at 0
        // before the ones set below.
        Object[] zeros = new Object[54];
        Arrays.fill(zeros, 0);
        GameStateSnapshot s = (GameStateSnapshot) GameStateSnapshot.class.getDeclaredConstructors()[0].newInstance(zeros);
        s.gameId = match(userId).getId();
        // All four star targets are 8, which the board shows as the denominator of its x/8
        // counters. a and b become the two offered cells, for example rolled(id, 3, 5) puts cell 5
        // on categoria2.
        s.nextState = 2;
        s.turnState = s.dice1 = s.dice2 = 1;
        s.starsNeededA = s.starsNeededB = s.starsNeededC = s.starsNeededD = 8;
        s.pendingIndexA = a;
        s.pendingIndexB = b;
        return s;
    }

    static void save(GameStateSnapshot snapshot) {
        // The board reads this store back when it opens, which is why tests save before calling
        // board or open.
        new GameStateStore(RuntimeEnvironment.getApplication()).save(snapshot);
    }

    static void later(long millis) {
        // idleFor moves the paused main looper's clock forward and runs every task due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Clicks the latest alert's positive button, then idles so whatever the click posts has run.
     */
    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Waits for the questions and for the puzzle's opening animation, after which its keys work. */
    static <T> T puzzle(TableroActivity board) throws Exception {
        // The fragment tag is shared by both puzzle types and by the result dialog. The returned
        // value is cast to the caller's type, so a mismatch shows up as a ClassCastException at
        // the call site.
        waitFor(() -> board.getSupportFragmentManager().findFragmentByTag("contenedorPreguntas") != null);
        later(3000);
        return (T) board.getSupportFragmentManager().findFragmentByTag("contenedorPreguntas");
    }

    /** Presses, on the category puzzle, the key of the first hidden letters, or a wrong key for each. */
    static void type(PuzzleDialog2 puzzle, boolean wrong, int letters) {
        // Only cells with state 0 count, because the && stops letters-- from running on other
        // cells. A wrong key for a digit swaps 0 and 1, a wrong key for Z is Y, and any other
        // letter gets Z. With hidden cells A, 0 and Z, type(p, true, 99) presses keyZ, key1 and
        // keyY.
        for (GridCell cell : puzzle.board.cells) {
            if (cell.state == 0 && letters-- > 0) {
                char c = !wrong ? cell.letter : Character.isDigit(cell.letter) ? (cell.letter == '0' ? '1' : '0') : cell.letter == 'Z' ? 'Y' : 'Z';
                key(puzzle.rootView, c == 'Ñ' ? "keyNN" : "key" + c).performClick();
            }
        }
    }

    /** Presses, on the star puzzle, the key of each hidden letter. */
    static void type(PuzzleDialog puzzle) {
        // The key ids are letra_ plus the lower-case letter, green plus a digit, and letra_ni for
        // Ñ.
        for (GridCell cell : puzzle.puzzle.cells) {
            if (cell.state == 0) {
                char c = cell.letter;
                key(puzzle.rootView, c == 'Ñ' ? "letra_ni" : Character.isDigit(c) ? "green" + c : "letra_" + Character.toLowerCase(c)).performClick();
            }
        }
    }

    static View key(View root, String name) {
        // The id is looked up by resource name at runtime, because the keys are named from letters
        // built in the loops above.
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    @Test
    public void opensTheBoardOfTheMatch() throws Exception {
        String[] ids = newMatch();
        TableroActivity board = board(ids[0]);
        assertEquals("0/8", text(board.getWindow().getDecorView(), R.id.puntuacion10));
        assertEquals("Ubicación", text(board.getWindow().getDecorView(), R.id.TextView10));
        assertEquals(board.currentMatch.getPlayerOneName(), text(board.getWindow().getDecorView(), R.id.nTxt1));
        // A click listener on the dice means the board is waiting for a roll.
        assertNotNull(shadowOf((View) board.findViewById(R.id.immagine_dado2)).getOnClickListener());

        GameStateSnapshot left = rolled(ids[0], 3, 5);
        left.starsA = 2;
        left.countc = 4;
        save(left);
        // Reopening after the save shows starsA as 2/8, level2Asked taken from countc, and cell 5
        // on categoria2, so the board starts from the stored state.
        TableroActivity again = board(ids[0]);
        assertEquals("2/8", text(again.getWindow().getDecorView(), R.id.puntuacion10));
        assertEquals(4, again.level2Asked);
        assertSame(again.boardLayout.cells[5], again.findViewById(R.id.categoria2).getTag());
    }

    @Test
    public void rollsTheDiceAndMovesToTheChosenCell() throws Exception {
        String[] ids = newMatch();
        TableroActivity board = board(ids[0]);
        board.findViewById(R.id.immagine_dado2).performClick();
        later(100);
        // From cell 1, a roll of steps puts cell 1+steps forward in pendingIndexA and cell
        // 33-steps backward in pendingIndexB. A roll of 2 gives 3 and 31.
        int steps = board.pendingIndexA - 1;
        assertTrue(steps >= 1 && steps <= 6);
        assertEquals(33 - steps, board.pendingIndexB);
        View tile = board.findViewById(R.id.categoria);
        assertSame(board.boardLayout.cells[board.pendingIndexA], tile.getTag());
        tile.performClick();
        // After the tile is tapped, piece1's left margin equals the x of the cell it moved to.
        assertEquals(board.boardLayout.cells[1 + steps].x, ((RelativeLayout.LayoutParams) board.findViewById(R.id.piece1).getLayoutParams()).leftMargin);
        assertNull(board.findViewById(R.id.versus_panel));
        waitFor(() -> board.getSupportFragmentManager().findFragmentByTag("contenedorPreguntas") != null);
    }

    @Test
    public void playsTheFourWordPuzzleOfAMaterialCell() throws Exception {
        String[] ids = newMatch();
        save(rolled(ids[0], 3, 5));
        TableroActivity board = board(ids[0]);
        board.findViewById(R.id.categoria).performClick();
        PuzzleDialog2 puzzle = puzzle(board);
        assertEquals(2, puzzle.question.type);

        // One wrong key leaves one typed letter, and keyAll clears them all.
        type(puzzle, true, 1);
        assertEquals(1, puzzle.typedLetters.size());
        key(puzzle.rootView, "keyAll").performClick();
        assertTrue(puzzle.typedLetters.isEmpty());
        touch(puzzle.rootView.findViewById(R.id.hintsSection));
        touch(puzzle.rootView.findViewById(R.id.buttonLeft));
        assertEquals("98", text(puzzle.rootView, R.id.attemptCount));
        // With every hidden letter typed correctly and 3 s for the animation, the puzzle reaches
        // stage 2.
        type(puzzle, false, 99);
        later(3000);
        assertEquals(2, puzzle.stage);

        // On stage 2, wrong letters are cleared after 1.5 s and the stage does not move on.
        type(puzzle, true, 99);
        later(1500);
        assertTrue(puzzle.typedLetters.isEmpty());
        assertEquals(2, puzzle.stage);

        // A further 60 s with no answer ends the puzzle. A toast then gives the answer, the alert
        // reports one material, and the turn passes.
        later(60000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("La respuesta era"));
        assertEquals("Has conseguido 1 madera.\nEl turno pasa a tu rival", alert());
        assertEquals(2, board.coinsSpent);
        ok();
        later(1000);
        // After the alert is dismissed and 1 s passes, the material from cell 3 shows on
        // puntuacion9 as 1/8.
        assertEquals("1/8", text(board.getWindow().getDecorView(), R.id.puntuacion9));
    }

    @Test
    public void playsTheTenWordPuzzleOfAStarCellAndTakesTheColumn() throws Exception {
        String[] ids = newMatch();
        save(rolled(ids[0], 3, 5));
        TableroActivity board = board(ids[0]);
        board.findViewById(R.id.categoria2).performClick();
        PuzzleDialog puzzle = puzzle(board);
        // The tile on categoria2 is cell 5, which opens the star puzzle on column 1.
        assertEquals(1, puzzle.model.getColumn());
        // Each round of typing is followed by 4 s so the next word is on the grid. After two words
        // the level is 3.
        type(puzzle);
        later(4000);
        type(puzzle);
        later(4000);
        assertEquals(3, puzzle.level);
        // Back ends the puzzle. Two words take the column and keep the turn, so after the alert
        // nuevotexto reads 2 and the dice accept a click again.
        puzzle.getDialog().onBackPressed();
        idle();
        assertEquals("Has acertado 2 palabras y consigues la columna.\nVuelves a tirar", alert());
        ok();
        later(3000);
        assertEquals("2", text(board.getWindow().getDecorView(), R.id.nuevotexto));
        assertNotNull(shadowOf((View) board.findViewById(R.id.immagine_dado2)).getOnClickListener());
    }

    @Test
    public void passesTheTurnAndResendsAMoveThatFailed() throws Exception {
        String[] ids = newMatch();
        save(rolled(ids[0], 3, 5));
        ActivityController<TableroActivity> controller = open(ids[0]);
        TableroActivity board = controller.get();
        board.findViewById(R.id.categoria).performClick();
        PuzzleDialog2 puzzle = puzzle(board);
        MatchState elsewhere = match(ids[0]);
        // The turn is played on the server from outside the app while the puzzle is open. The
        // board's own move is then refused, it shows server_error, and it keeps nextState at 7.
        new GameApi().changeTurn(elsewhere, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, Integer.parseInt(ids[0]), 0);
        puzzle.getDialog().onBackPressed();
        idle();
        assertEquals("No has conseguido maderas.\nEl turno pasa a tu rival", alert());
        ok();
        waitFor(() -> alert().equals(board.getString(R.string.server_error)));
        assertEquals(7, board.nextState);
        // The board is destroyed with the move unsent. The rival then hands the turn back on the
        // server.
        controller.pause().stop().destroy();

        MatchState back = match(ids[1]);
        new GameApi().changeTurn(back, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, Integer.parseInt(ids[1]), 0);
        TableroActivity again = board(ids[0]);
        // The reopened board sends the stored move and finishes with result -1, which is
        // RESULT_OK. The list then shows the match as the rival's turn, with token square 1 on
        // cell 3, the cell played.
        waitFor(again::isFinishing);
        assertEquals(-1, shadowOf(again).getResultCode());
        ListadoPartidasActivity list = list(ids[0]);
        assertEquals(1, list.theirTurnMatches.size());
        assertEquals(3, list.theirTurnMatches.get(0).getTokenSquare1());
    }

    @Test
    public void winsTheMatchAndSendsItsEnd() throws Exception {
        String[] ids = newMatch();
        // Three star counters full and the fourth at 7 of 8, plus the column owners set here,
        // leave a single correct material answer short of a win.
        GameStateSnapshot nearly = rolled(ids[0], 8, 5);
        nearly.starsA = nearly.starsB = nearly.starsC = 8;
        nearly.starsD = 7;
        nearly.ownerA = 1;
        nearly.ownerB = 3;
        save(nearly);
        TableroActivity board = board(ids[0]);
        board.findViewById(R.id.categoria).performClick();
        PuzzleDialog2 puzzle = puzzle(board);
        type(puzzle, false, 99);
        later(3000);
        puzzle.getDialog().onBackPressed();
        idle();
        // The win replaces the puzzle under the same fragment tag. Closing it finishes the board,
        // and the server then shows the match finished for the rival and one game won for the
        // user.
        ResultDialogFragment win = (ResultDialogFragment) board.getSupportFragmentManager().findFragmentByTag("contenedorPreguntas");
        assertEquals("¡Enhorabuena!", text(win.getView(), R.id.txtResult));
        win.getView().findViewById(R.id.imgViewCloseResult).performClick();
        waitFor(board::isFinishing);
        assertEquals(3, list(ids[1]).finishedMatches.get(0).getState());
        assertEquals(1, list(ids[0]).userStats.getGamesWon());
        assertTrue(board.finishedIds.contains(board.gameId));
    }

    @Test
    public void diceTargetsWrapRoundTheThirtyTwoCells() throws Exception {
        TableroActivity board = board(newMatch()[0]);
        // The cells run 1 to 32 and wrap. From 32, forward lands on cell steps and backward on
        // 32-steps, so a 4 gives 4 and 28.
        board.piecePositions[1] = 32;
        board.rollDice();
        int steps = board.pendingIndexA;
        assertTrue(steps >= 1 && steps <= 6);
        assertEquals(32 - steps, board.pendingIndexB);
        // From 1, a 6 gives 7 forward and 27 backward.
        board.piecePositions[1] = 1;
        board.rollDice();
        steps = board.pendingIndexA - 1;
        assertEquals(33 - steps, board.pendingIndexB);
    }

    @Test
    public void materialCountersStepByTheWordsSolvedUpToTheirTarget() throws Exception {
        String[] ids = newMatch();
        GameStateSnapshot state = rolled(ids[0], 3, 5);
        state.nextState = 1;
        state.starsA = 3;
        save(state);
        TableroActivity board = board(ids[0]);
        // Each pair holds the words solved and the material expected. 1 word earns nothing, 3 earn
        // 2, 4 earn 4, and 5 earn 8 crystals. From 4 words up the player rolls again, and below
        // that the turn passes.
        int[][] stageAndEarned = {{1, 0}, {3, 2}, {4, 4}, {5, 8}};
        for (int[] step : stageAndEarned) {
            // Each step runs on the state the previous one left. Stage 5 is sent with type 1 and
            // the others with type 2.
            board.applyCategoryAnswer(step[0], step[0] == 5 ? 1 : 2, 0);
            board.processAnswerResult();
            assertTrue(alert(), alert().startsWith(step[1] == 0 ? "No has conseguido maderas" : "Has conseguido " + step[1] + (step[0] == 5 ? " cristales" : " maderas")));
            assertTrue(alert().endsWith(step[0] >= 4 ? "Vuelves a tirar" : "El turno pasa a tu rival"));
        }
        ok();
        later(6000);
        // starsA started at 3, and after all the earnings its counter stops at the target of 8/8.
        assertEquals("8/8", text(board.getWindow().getDecorView(), R.id.puntuacion10));
    }

    @Test
    public void starColumnsAreKeptSharedOrTakenByTheWordsSolved() throws Exception {
        String[] ids = newMatch();
        GameStateSnapshot state = rolled(ids[0], 3, 5);
        state.nextState = 1;
        // Both columns start with owner 2 and score 3. The rows then run in order, each on the
        // state the last one left: 3 words do not beat 3, 4 tie and share the column, 5 take it,
        // and another 5 on a shared column makes it the player's own.
        state.ownerA = state.ownerB = 2;
        state.scoreA = state.scoreB = 3;
        save(state);
        TableroActivity board = board(ids[0]);
        String[][] answers = {{"3", "1", "pero no superas a tu rival.\nEl turno pasa"}, {"4", "1", "y empatas con tu rival: la columna queda compartida.\nVuelves a tirar"},
                {"5", "2", "y le quitas la columna a tu rival.\nVuelves a tirar"}, {"5", "1", "y la columna compartida pasa a ser tuya.\nVuelves a tirar"}};
        for (String[] answer : answers) {
            board.applyStarAnswer(Integer.parseInt(answer[0]), Integer.parseInt(answer[1]), 0);
            board.processStarResult();
            assertTrue(alert(), alert().contains(answer[2]));
        }
    }

    @Test
    public void theMatchIsWonWithEveryMaterialAndTwoColumnsSharedOrNot() throws Exception {
        String[] ids = newMatch();
        GameStateSnapshot state = rolled(ids[0], 3, 5);
        state.nextState = 1;
        state.starsA = state.starsB = state.starsC = 8;
        state.starsD = 7;
        state.ownerA = 1;
        state.ownerB = 2;
        state.scoreB = 3;
        save(state);
        TableroActivity board = board(ids[0]);
        // Filling the last material still leaves the player one star column short, and the alert
        // says so. A 4 against column B's score of 3 then wins, and the result dialog opens.
        board.applyCategoryAnswer(2, 4, 0);
        board.processAnswerResult();
        assertTrue(alert(), alert().contains("Te falta una columna de estrellas para ganar"));
        board.applyStarAnswer(4, 2, 0);
        board.processStarResult();
        idle();
        assertTrue(board.getSupportFragmentManager().findFragmentByTag("contenedorPreguntas") instanceof ResultDialogFragment);
    }

    @Test
    public void coinsSpentInAPuzzleNeverGoBelowZero() throws Exception {
        String[] ids = newMatch();
        save(rolled(ids[0], 3, 5));
        MatchState spend = match(ids[0]);
        // The user passes a turn on the server with a final argument of 99, and the rival hands it
        // back before the board opens.
        new GameApi().changeTurn(spend, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, Integer.parseInt(ids[0]), 99);
        new GameApi().changeTurn(spend, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, Integer.parseInt(ids[1]), 0);
        TableroActivity board = board(ids[0]);
        board.findViewById(R.id.categoria).performClick();
        PuzzleDialog2 puzzle = puzzle(board);
        // Two presses of buttonLeft and one of the hints section leave the attempt counter at 0
        // with one coin used. buttonLeft is then hidden.
        touch(puzzle.rootView.findViewById(R.id.buttonLeft));
        touch(puzzle.rootView.findViewById(R.id.buttonLeft));
        touch(puzzle.rootView.findViewById(R.id.hintsSection));
        assertEquals("0", text(puzzle.rootView, R.id.attemptCount));
        assertEquals(1, puzzle.coinsUsed);
        assertEquals(View.INVISIBLE, puzzle.rootView.findViewById(R.id.buttonLeft).getVisibility());
    }

    @Test
    public void questionListsOfOneWordOpenThePuzzleAndShortOrIncompleteOnesSaySo() throws Exception {
        TableroActivity board = board(newMatch()[0]);
        JSONObject stars = new GameApi().getStarQuestions();
        // The star lists are cut to two entries in preguntas1, and TableroFullLoadTask answers
        // that with the error_consolidation alert.
        stars.put("preguntas1", new JSONArray().put(stars.getJSONArray("preguntas1").get(0)).put(stars.getJSONArray("preguntas1").get(1)));
        // The task's onPreExecute and onPostExecute are called directly on the test thread with
        // prepared JSON, so no request runs.
        TableroFullLoadTask starLoad = new TableroFullLoadTask(board, 5, board.boardLayout.cells[5]);
        starLoad.onPreExecute();
        starLoad.onPostExecute(stars);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(board.getString(R.string.error_consolidation), alert());
        ok();

        JSONObject words = new GameApi().getQuestions();
        for (int k = 1; k <= 4; k++) {
            words.put("preguntas" + k, new JSONArray().put(words.getJSONArray("preguntas" + k).get(0)));
        }
        // The copy goes through a JSON string, so removing preguntas3 from it leaves words
        // unchanged. The list with a key missing only gets an alert.
        JSONObject incomplete = new JSONObject(words.toString());
        incomplete.remove("preguntas3");
        TableroPartialLoadTask load = new TableroPartialLoadTask(board, 2, null);
        load.onPreExecute();
        load.onPostExecute(incomplete);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ok();

        load.onPreExecute();
        // Lists of one question each are enough, and the puzzle's first answer is the first
        // entry's RESPUESTA_KEY value.
        load.onPostExecute(words);
        idle();
        PuzzleDialog2 puzzle = (PuzzleDialog2) board.getSupportFragmentManager().findFragmentByTag("contenedorPreguntas");
        assertEquals(words.getJSONArray("preguntas1").getJSONObject(0).getString(board.RESPUESTA_KEY), puzzle.question.answer1);
    }
}
