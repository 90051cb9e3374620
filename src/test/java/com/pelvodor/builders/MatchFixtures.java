package com.pelvodor.builders;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalvirio.GameApi;
import com.dalvirio.MatchState;
import com.dalvirio.UserStats;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Matches made in the server stand-in, handed to the match-info screen the way the games list does. */
final class MatchFixtures {

    /** MatchState setters and the consultar_partidas keys they take, as the games list's fillMatch maps them. */
    private static final String[] INTS = {"Id", "uid", "State", "EstadoPartida", "TurnState", "turno", "Mode", "modo",
            "TokenSquare1", "casillaficha1", "TokenSquare2", "casillaficha2", "Player1Category1", "pACristal1",
            "Player1Category2", "pAMadera1", "Player1Category3", "pAPiedra1", "Player1Category4", "pALadrillo1",
            "Player2Category1", "pACristal2", "Player2Category2", "pAMadera2", "Player2Category3", "pAPiedra2",
            "Player2Category4", "pALadrillo2", "Card1Owner", "posEstrella1", "Card2Owner", "posEstrella2", "Card3Owner",
            "posEstrella3", "Card4Owner", "posEstrella4", "StarScore1", "pacEstrella1", "StarScore2", "pacEstrella2",
            "StarScore3", "pacEstrella3", "StarScore4", "pacEstrella4", "Category1Goal", "objetivo1", "Category2Goal",
            "objetivo2", "Category3Goal", "objetivo3", "Category4Goal", "objetivo4", "Player1WinReward", "premioGanador1",
            "Player2WinReward", "premioGanador2", "Player1LossReward", "premioPerdedor1", "Player2LossReward",
            "premioPerdedor2", "FinisherSide", "rendido", "WinnerSide", "ganador"};
    private static final String[] TEXTS = {"Player1Id", "idUs1", "Player2Id", "idUs2", "PlayerOneName", "name1",
            "PlayerTwoName", "name2", "Player1FacebookId", "facebookid1", "Player2FacebookId", "facebookid2",
            "Player1FacebookName", "facebookname1", "Player2FacebookName", "facebookname2", "LastMoveTime",
            "ultimoMovimiento", "CurrentTime", "horaActual"};

    private static int users;

    /** Two new users with a running match (crear_partida by each): the first is player 1, to move. */
    static String[] newMatch() throws Exception {
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            String name = "Jugador" + (++users) + (char) ('A' + i);
            ids[i] = new GameApi().register(name, name + "@partidas.es", "secreto1").getString("uid");
            new GameApi().createMatch(Integer.parseInt(ids[i]), "ES");
        }
        return ids;
    }

    /** The user's consultar_partidas reply. */
    static JSONObject reply(String userId) {
        return new GameApi().getMatches(userId);
    }

    /** The user's newest match, filled as the games list fills it. */
    static MatchState match(String userId) throws Exception {
        JSONArray list = reply(userId).getJSONArray("partidas");
        JSONObject record = list.getJSONObject(list.length() - 1);
        MatchState match = new MatchState();
        for (int i = 0; i < INTS.length; i += 2) {
            MatchState.class.getMethod("set" + INTS[i], int.class).invoke(match, record.getInt(INTS[i + 1]));
        }
        for (int i = 0; i < TEXTS.length; i += 2) {
            MatchState.class.getMethod("set" + TEXTS[i], String.class).invoke(match, record.getString(TEXTS[i + 1]));
        }
        return match;
    }

    /** The intent with which the games list opens the match-info screen (extras of gaps/hub.md job 4). */
    static Intent infoIntent(String userId, int myTurn) throws Exception {
        return new Intent(RuntimeEnvironment.getApplication(), InfoPartidaActivity.class)
                .putExtra("tablaPartida", match(userId)).putExtra("idUs", userId).putExtra("MiTurno", myTurn)
                .putExtra("monedas", reply(userId).getInt("monedas")).putExtra("tablaUserEstad", new UserStats());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the app's tasks work on their threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
