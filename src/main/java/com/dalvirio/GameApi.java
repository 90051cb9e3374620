/*
 * Builds parameter lists for the game's server operations, sends them through one JsonHttpClient
 * and returns the JSON reply unchanged. Each instance method follows the same path: it makes a
 * fresh NameValuePair list, adds a "tag" pair naming the operation, adds the operation's fields as
 * text, and passes the list with one of four server URLs to requester.postJson. No method inspects
 * or alters the reply, so callers must read it for success or failure. The two static methods work
 * only on the local LoginDatabase through an Android Context and never use the HTTP client. Apart
 * from the requester an instance holds no state, and this class imposes no order between calls.
 */
package com.dalvirio;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Clase que se encarga de comunicarse con los servidores usados para el juego.
 * Las funciones implementadas devuelven un objeto JSONObject con los resultados
 * de la operación realizada en el servidor.
 */
public final class GameApi {

    /**
     * Per-instance client shared by every instance method of one GameApi. The static methods never
     * touch it, so they work without an instance.
     */
    private JsonHttpClient requester = new JsonHttpClient();

    /**
     * Each server URL is read once, when the class loads, from the game.server system property, so
     * setting the property later has no effect. All four fields read the same property with the
     * same fallback and therefore hold the same address. The split into login, account, game and
     * match only lets each method name the server it targets.
     */
    private static String loginServerUrl = System.getProperty("game.server", "http://game-server.example/");
    private static String accountServerUrl = System.getProperty("game.server", "http://game-server.example/");
    private static String gameServerUrl = System.getProperty("game.server", "http://game-server.example/");
    private static String matchServerUrl = System.getProperty("game.server", "http://game-server.example/");

    /**
     * Only the login and register tags are kept in fields. Every other method writes its tag
     * inline.
     */
    private static String loginTag = "login";
    private static String registerTag = "register";

    /**
     * Indica si la base de datos local contiene algún usuario.
     * 
     * @param context
     *            Contexto necesario para abrir la base de datos local.
     * @return {@code true} si hay algún usuario guardado, {@code false} si no.
     */
    public static boolean isUserLoggedIn(Context context) {
        // A new LoginDatabase is opened on each call, so the answer reflects the rows stored at
        // that moment. A count of zero gives false.
        final LoginDatabase db = new LoginDatabase(context);
        return db.getUserCount() > 0;
    }

    /**
     * Borra los datos locales de la base de datos SQLite.
     * 
     * @param context
     *            Contexto necesario para abrir la base de datos local.
     * @return Siempre {@code true}.
     */
    public static boolean resetLocalStore(Context context) {
        final LoginDatabase db = new LoginDatabase(context);
        // Nothing here catches exceptions from clearUsers, so a failure reaches the caller instead
        // of turning into a false return.
        db.clearUsers();
        return true;
    }

    /**
     * Sends only the operation tag and no user data, to the account URL.
     */
    public final JSONObject registerAnonymous() {
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("tag", "registrar_anonimo"));
        return requester.postJson(accountServerUrl, params);
    }

    /**
     * The match id is sent as decimal text under uid, so id 42 becomes "42". rejectMatch and
     * deleteUnstartedMatch send their match ids in the same shape.
     */
    public final JSONObject acceptMatch(int id) {
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("tag", "aceptar_partida"));
        params.add(new BasicNameValuePair("uid", id + ""));
        return requester.postJson(gameServerUrl, params);
    }

    /**
     * player is sent as jugadorQueSeRinde next to the match uid. This method does not check its
     * range.
     */
    public final JSONObject surrender(int id, int player) {
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("tag", "rendirse"));
        params.add(new BasicNameValuePair("uid", id + ""));
        params.add(new BasicNameValuePair("jugadorQueSeRinde", player + ""));
        return requester.postJson(gameServerUrl, params);
    }

    public final JSONObject createMatch(int id, String lang) {
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("tag", "crear_partida"));
        params.add(new BasicNameValuePair("idUsuario", id + ""));
        params.add(new BasicNameValuePair("idioma", lang));
        params.add(new BasicNameValuePair("idioma", lang + ""));
        // versionCode is fixed at 5 and does not come from any argument.
        params.add(new BasicNameValuePair("versionCode", "5"));
        return requester.postJson(matchServerUrl, params);
    }

    /**
     * Sends one turn update in three groups. The first is a snapshot read from ms: id, state,
     * turn, token squares, each player's category points, star card owners and star scores. The
     * second is the caller's statistics as total and ac pairs for N1 to N4, Cat1 to Cat8 and the
     * star squares. The last two pairs are the user id and the coins spent. Every int is sent as
     * decimal text.
     */
    public final JSONObject changeTurn(MatchState ms,
                                       int est_tot_n1, int est_ac_n1, int est_tot_n2, int est_ac_n2, int est_tot_n3,
                                       int est_ac_n3, int est_tot_n4, int est_ac_n4, int est_tot_cat1, int est_ac_cat1,
                                       int est_tot_cat2, int est_ac_cat2, int est_tot_cat3, int est_ac_cat3,
                                       int est_tot_cat4, int est_ac_cat4, int est_tot_cat5, int est_ac_cat5,
                                       int est_tot_cat6, int est_ac_cat6, int est_tot_cat7, int est_ac_cat7,
                                       int est_tot_cat8, int est_ac_cat8, int est_casillas_estrella, int est_ac_estrella,
                                       int idUsuario, int monedasGastadas) {
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("tag", "cambio_turno"));
        params.add(new BasicNameValuePair("uid", ms.getId() + ""));
        params.add(new BasicNameValuePair("EstadoPartida", ms.getState() + ""));
        params.add(new BasicNameValuePair("turno", ms.getTurnState() + ""));
        params.add(new BasicNameValuePair("turno", ms.getTurnState() + ""));
        params.add(new BasicNameValuePair("casillaficha1", ms.getTokenSquare1() + ""));
        params.add(new BasicNameValuePair("casillaficha2", ms.getTokenSquare2() + ""));
        params.add(new BasicNameValuePair("pACristal1", ms.getPlayer1Category1() + ""));
        params.add(new BasicNameValuePair("pAMadera1", ms.getPlayer1Category2() + ""));
        // Pair names and getter numbers do not follow the same order. For each player, pACristal
        // and pAMadera take categories 1 and 2, while pALadrillo takes category 4 and pAPiedra
        // takes category 3. Keep this mapping when editing; finishMatch repeats it.
        params.add(new BasicNameValuePair("pALadrillo1", ms.getPlayer1Category4() + ""));
        params.add(new BasicNameValuePair("pAPiedra1", ms.getPlayer1Category3() + ""));
        params.add(new BasicNameValuePair("pACristal2", ms.getPlayer2Category1() + ""));
        params.add(new BasicNameValuePair("pAMadera2", ms.getPlayer2Category2() + ""));
        params.add(new BasicNameValuePair("pALadrillo2", ms.getPlayer2Category4() + ""));
        params.add(new BasicNameValuePair("pAPiedra2", ms.getPlayer2Category3() + ""));
        // Star card owners are sent as posEstrella1 to posEstrella4 and star scores as
        // pacEstrella1 to pacEstrella4, indexed 1 to 4 in the same order as the getters.
        params.add(new BasicNameValuePair("posEstrella1", ms.getCard1Owner() + ""));
        params.add(new BasicNameValuePair("posEstrella2", ms.getCard2Owner() + ""));
        params.add(new BasicNameValuePair("posEstrella3", ms.getCard3Owner() + ""));
        params.add(new BasicNameValuePair("posEstrella4", ms.getCard4Owner() + ""));
        params.add(new BasicNameValuePair("pacEstrella1", ms.getStarScore1() + ""));
        params.add(new BasicNameValuePair("pacEstrella2", ms.getStarScore2() + ""));
        params.add(new BasicNameValuePair("pacEstrella3", ms.getStarScore3() + ""));
        params.add(new BasicNameValuePair("pacEstrella4", ms.getStarScore4() + ""));
        // Each statistic is passed as a total and an ac value under EstTot and EstAc names, and
        // the star squares use EstCasillasEstrella for the total. The parameters are all
        // positional ints, so swapping two arguments at a call site sends wrong values without any
        // error.
        params.add(new BasicNameValuePair("EstTotN1", est_tot_n1 + ""));
        params.add(new BasicNameValuePair("EstAcN1", est_ac_n1 + ""));
        params.add(new BasicNameValuePair("EstTotN2", est_tot_n2 + ""));
        params.add(new BasicNameValuePair("EstAcN2", est_ac_n2 + ""));
        params.add(new BasicNameValuePair("EstTotN3", est_tot_n3 + ""));
        params.add(new BasicNameValuePair("EstAcN3", est_ac_n3 + ""));
        params.add(new BasicNameValuePair("EstTotN4", est_tot_n4 + ""));
        params.add(new BasicNameValuePair("EstAcN4", est_ac_n4 + ""));
        params.add(new BasicNameValuePair("EstTotCat1", est_tot_cat1 + ""));
        params.add(new BasicNameValuePair("EstAcCat1", est_ac_cat1 + ""));
        params.add(new BasicNameValuePair("EstTotCat2", est_tot_cat2 + ""));
        params.add(new BasicNameValuePair("EstAcCat2", est_ac_cat2 + ""));
        params.add(new BasicNameValuePair("EstTotCat3", est_tot_cat3 + ""));
        params.add(new BasicNameValuePair("EstAcCat3", est_ac_cat3 + ""));
        params.add(new BasicNameValuePair("EstTotCat4", est_tot_cat4 + ""));
        params.add(new BasicNameValuePair("EstAcCat4", est_ac_cat4 + ""));
        params.add(new BasicNameValuePair("EstTotCat5", est_tot_cat5 + ""));
        params.add(new BasicNameValuePair("EstAcCat5", est_ac_cat5 + ""));
        params.add(new BasicNameValuePair("EstTotCat6", est_tot_cat6 + ""));
        params.add(new BasicNameValuePair("EstAcCat6", est_ac_cat6 + ""));
        params.add(new BasicNameValuePair("EstTotCat7", est_tot_cat7 + ""));
        params.add(new BasicNameValuePair("EstAcCat7", est_ac_cat7 + ""));
        params.add(new BasicNameValuePair("EstTotCat8", est_tot_cat8 + ""));
        params.add(new BasicNameValuePair("EstAcCat8", est_ac_cat8 + ""));
        params.add(new BasicNameValuePair("EstCasillasEstrella", est_casillas_estrella + ""));
        params.add(new BasicNameValuePair("EstAcEstrella", est_ac_estrella + ""));
        params.add(new BasicNameValuePair("idUsuario", idUsuario + ""));
        params.add(new BasicNameValuePair("monedasGastadas", monedasGastadas + ""));
        // Everything goes to the game URL, and the reply from postJson is returned unchanged.
        return requester.postJson(gameServerUrl, params);
    }

    /**
     * Sends the end of a match with the same snapshot and statistics pairs as changeTurn, in the
     * same order. It then adds the other user's id, idObjetivo and the winner and loser scores
     * before the coins spent. An edit to the shared pairs in one of the two methods leaves the
     * other unchanged.
     */
    public final JSONObject finishMatch(MatchState ms,
                                        int est_tot_n1, int est_ac_n1, int est_tot_n2, int est_ac_n2, int est_tot_n3,
                                        int est_ac_n3, int est_tot_n4, int est_ac_n4, int est_tot_cat1, int est_ac_cat1,
                                        int est_tot_cat2, int est_ac_cat2, int est_tot_cat3, int est_ac_cat3,
                                        int est_tot_cat4, int est_ac_cat4, int est_tot_cat5, int est_ac_cat5,
                                        int est_tot_cat6, int est_ac_cat6, int est_tot_cat7, int est_ac_cat7,
                                        int est_tot_cat8, int est_ac_cat8, int est_casillas_estrella, int est_ac_estrella,
                                        int idUsuario, int idOtroUsuario, int idObjetivo,
                                        int puntuacionGanador, int puntuacionPerdedor, int monedasGastadas) {
        final List<NameValuePair> params = new ArrayList<>();
        // Apart from the tag, the pairs up to EstAcEstrella match changeTurn's.
        params.add(new BasicNameValuePair("tag", "fin_partida"));
        params.add(new BasicNameValuePair("uid", ms.getId() + ""));
        params.add(new BasicNameValuePair("EstadoPartida", ms.getState() + ""));
        params.add(new BasicNameValuePair("turno", ms.getTurnState() + ""));
        params.add(new BasicNameValuePair("turno", ms.getTurnState() + ""));
        params.add(new BasicNameValuePair("casillaficha1", ms.getTokenSquare1() + ""));
        params.add(new BasicNameValuePair("casillaficha2", ms.getTokenSquare2() + ""));
        params.add(new BasicNameValuePair("pACristal1", ms.getPlayer1Category1() + ""));
        params.add(new BasicNameValuePair("pAMadera1", ms.getPlayer1Category2() + ""));
        params.add(new BasicNameValuePair("pALadrillo1", ms.getPlayer1Category4() + ""));
        params.add(new BasicNameValuePair("pAPiedra1", ms.getPlayer1Category3() + ""));
        params.add(new BasicNameValuePair("pACristal2", ms.getPlayer2Category1() + ""));
        params.add(new BasicNameValuePair("pAMadera2", ms.getPlayer2Category2() + ""));
        params.add(new BasicNameValuePair("pALadrillo2", ms.getPlayer2Category4() + ""));
        params.add(new BasicNameValuePair("pAPiedra2", ms.getPlayer2Category3() + ""));
        params.add(new BasicNameValuePair("posEstrella1", ms.getCard1Owner() + ""));
        params.add(new BasicNameValuePair("posEstrella2", ms.getCard2Owner() + ""));
        params.add(new BasicNameValuePair("posEstrella3", ms.getCard3Owner() + ""));
        params.add(new BasicNameValuePair("posEstrella4", ms.getCard4Owner() + ""));
        params.add(new BasicNameValuePair("pacEstrella1", ms.getStarScore1() + ""));
        params.add(new BasicNameValuePair("pacEstrella2", ms.getStarScore2() + ""));
        params.add(new BasicNameValuePair("pacEstrella3", ms.getStarScore3() + ""));
        params.add(new BasicNameValuePair("pacEstrella4", ms.getStarScore4() + ""));
        params.add(new BasicNameValuePair("EstTotN1", est_tot_n1 + ""));
        params.add(new BasicNameValuePair("EstAcN1", est_ac_n1 + ""));
        params.add(new BasicNameValuePair("EstTotN2", est_tot_n2 + ""));
        params.add(new BasicNameValuePair("EstAcN2", est_ac_n2 + ""));
        params.add(new BasicNameValuePair("EstTotN3", est_tot_n3 + ""));
        params.add(new BasicNameValuePair("EstAcN3", est_ac_n3 + ""));
        params.add(new BasicNameValuePair("EstTotN4", est_tot_n4 + ""));
        params.add(new BasicNameValuePair("EstAcN4", est_ac_n4 + ""));
        params.add(new BasicNameValuePair("EstTotCat1", est_tot_cat1 + ""));
        params.add(new BasicNameValuePair("EstAcCat1", est_ac_cat1 + ""));
        params.add(new BasicNameValuePair("EstTotCat2", est_tot_cat2 + ""));
        params.add(new BasicNameValuePair("EstAcCat2", est_ac_cat2 + ""));
        params.add(new BasicNameValuePair("EstTotCat3", est_tot_cat3 + ""));
        params.add(new BasicNameValuePair("EstAcCat3", est_ac_cat3 + ""));
        params.add(new BasicNameValuePair("EstTotCat4", est_tot_cat4 + ""));
        params.add(new BasicNameValuePair("EstAcCat4", est_ac_cat4 + ""));
        params.add(new BasicNameValuePair("EstTotCat5", est_tot_cat5 + ""));
        params.add(new BasicNameValuePair("EstAcCat5", est_ac_cat5 + ""));
        params.add(new BasicNameValuePair("EstTotCat6", est_tot_cat6 + ""));
        params.add(new BasicNameValuePair("EstAcCat6", est_ac_cat6 + ""));
        params.add(new BasicNameValuePair("EstTotCat7", est_tot_cat7 + ""));
        params.add(new BasicNameValuePair("EstAcCat7", est_ac_cat7 + ""));
        params.add(new BasicNameValuePair("EstTotCat8", est_tot_cat8 + ""));
        params.add(new BasicNameValuePair("EstAcCat8", est_ac_cat8 + ""));
        params.add(new BasicNameValuePair("EstCasillasEstrella", est_casillas_estrella + ""));
        params.add(new BasicNameValuePair("EstAcEstrella", est_ac_estrella + ""));
        params.add(new BasicNameValuePair("idUsuario", idUsuario + ""));
        // idOtroUsuario, idObjetivo and both scores come only from the arguments; nothing here
        // derives them from ms.
        params.add(new BasicNameValuePair("idOtroUsuario", idOtroUsuario + ""));
        params.add(new BasicNameValuePair("idObjetivo", idObjetivo + ""));
        params.add(new BasicNameValuePair("puntuacionGanador", puntuacionGanador + ""));
        params.add(new BasicNameValuePair("puntuacionPerdedor", puntuacionPerdedor + ""));
        params.add(new BasicNameValuePair("monedasGastadas", monedasGastadas + ""));
        return requester.postJson(gameServerUrl, params);
    }

    /**
     * The id string is sent as facebookid to the login URL. A null idUs is handed to
     * BasicNameValuePair as is, with no conversion.
     */
    public final JSONObject loginFacebook(String idUs) {
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("tag", "login_facebook"));
        params.add(new BasicNameValuePair("facebookid", idUs));
        return requester.postJson(loginServerUrl, params);
    }

    /**
     * The user id arrives as a String and is sent as given, while the score is an int converted to
     * text.
     */
    public final JSONObject getRanking(String idUsuario, int puntuacion) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("tag", "consultar_ranking"));
        params.add(new BasicNameValuePair("idUsuario", idUsuario));
        params.add(new BasicNameValuePair("puntuacion", puntuacion + ""));
        return requester.postJson(gameServerUrl, params);
    }

    /**
     * Función para realizar 'login' en el juego.
     * 
     * @param email Correo electrónico del usuario.
     * @param password Contraseña del usuario.
     * @return 'JSONObject' con la respuesta del servidor.
     */
    public final JSONObject login(final String email, final String password) {
        // Email and password are sent as given, with no trimming or checking, under the static
        // loginTag.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("tag", loginTag));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        return requester.postJson(loginServerUrl, params);
    }

    /**
     * Función para registrar usuarios en el juego.
     * 
     * @param name Nombre completo del usuario.
     * @param email Correo electrónico del usuario.
     * @param password Contraseña del usuario.
     * @return 'JSONObject' con la respuesta del servidor.
     */
    public final JSONObject register(final String name, final String email,
                                     final String password) {
        List<NameValuePair> params = new ArrayList<>();
        // Uses registerTag and the account URL. The pair names name, email and password are also
        // used by the other register methods.
        params.add(new BasicNameValuePair("tag", registerTag));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        return requester.postJson(accountServerUrl, params);
    }

    /**
     * Registra un usuario junto con su cuenta de Facebook.
     * 
     * @param name Nombre del usuario
     * @param email Correo Electrónico
     * @param password Contraseña elegida para la cuenta que usará en el juego.
     * @param facebookId ID único que identifica al usuario en Facebook.
     * @return 'JSONObject' con la respuesta del servidor.
     */
    public final JSONObject registerWithFacebook(String name, String email, String password, Long facebookId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "registrar_con_facebook"));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        // Concatenation turns the Long into text, so 123L becomes "123" and a null facebookId
        // becomes the text "null" instead of failing.
        params.add(new BasicNameValuePair("facebookid", facebookId+""));
        return requester.postJson(accountServerUrl, params);
    }

    public final JSONObject registerAnonymousWithId(String id, String name, String email, String password) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends a caller-supplied id as idUs together with the new account data.
        // registerAnonymousWithFacebook sends the same set plus facebookid.
        params.add(new BasicNameValuePair("tag", "register_anonimous"));
        params.add(new BasicNameValuePair("idUs", id));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        return requester.postJson(accountServerUrl, params);
    }

    public final JSONObject registerAnonymousWithFacebook(String id, String name, String email, String password, Long facebookId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "registrar_anonimous_con_facebook"));
        params.add(new BasicNameValuePair("idUs", id));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        // Same Long-to-text rule as registerWithFacebook: a null id is sent as the text "null".
        params.add(new BasicNameValuePair("facebookid", facebookId+""));
        return requester.postJson(accountServerUrl, params);
    }

    /**
     * Mind the parameter order. The second player's name and id come first, then the first
     * player's. The facebook ids and names follow in player 1, player 2 order, and the language
     * comes last. A caller who passes arguments in the order of the pairs sent will swap the
     * players.
     */
    public final JSONObject createChallengeMatch(String nombre2, String idUs2, String nombre1, String idUs1,
                                                 String facebookId1, String facebookId2, String facebookName1, String facebookName2, String idioma) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "crear_partida_retando_otro_usuario"));
        // EstadoPartida is fixed at 4 for every challenge match; no argument changes it.
        params.add(new BasicNameValuePair("EstadoPartida", "4"));
        params.add(new BasicNameValuePair("name1", nombre1));
        params.add(new BasicNameValuePair("name2", nombre2));
        params.add(new BasicNameValuePair("idUs1", idUs1));
        params.add(new BasicNameValuePair("idUs2", idUs2));
        // The +"" on the facebook ids, facebook names and idioma turns a null into the text
        // "null". name1, name2, idUs1 and idUs2 pass a null through unchanged.
        params.add(new BasicNameValuePair("facebookid1", facebookId1+""));
        params.add(new BasicNameValuePair("facebookid2", facebookId2+""));
        params.add(new BasicNameValuePair("facebookname1", facebookName1+""));
        params.add(new BasicNameValuePair("facebookname2", facebookName2+""));
        params.add(new BasicNameValuePair("idioma", idioma+""));
        return requester.postJson(matchServerUrl, params);
    }

    /**
     * Takes no input. Questions are requested by tag alone from the account URL; getStarQuestions
     * does the same with its own tag.
     */
    public final JSONObject getQuestions() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "obtener_preguntas"));
        return requester.postJson(accountServerUrl, params);
    }

    /**
     * uid carries the match id as decimal text, in the same shape as acceptMatch and rejectMatch.
     */
    public final JSONObject deleteUnstartedMatch(int id) {
        final List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("tag", "borrar_partida_sin_comenzar"));
        params.add(new BasicNameValuePair("uid", id+""));
        return requester.postJson(gameServerUrl, params);
    }

    /**
     * Sends only the user id under vincular_facebook. linkFacebookWithName sends the same tag with
     * fid and facebookname added, so only those extra pairs tell the two requests apart.
     */
    public final JSONObject linkFacebook(String idUs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "vincular_facebook"));
        params.add(new BasicNameValuePair("idUs", idUs+""));
        return requester.postJson(gameServerUrl, params);
    }

    /**
     * listaFacebookid is sent as one string under amigosfids, so the caller must already have
     * joined several ids into it.
     */
    public final JSONObject getFriendsPlaying(String idUsuario, String listaFacebookid) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "amigos_con_arruletados"));
        params.add(new BasicNameValuePair("idUs", idUsuario+""));
        params.add(new BasicNameValuePair("amigosfids", listaFacebookid+""));
        return requester.postJson(gameServerUrl, params);
    }

    /**
     * Same tag as linkFacebook, with the linked account's id and display name added as fid and
     * facebookname.
     */
    public final JSONObject linkFacebookWithName(String idUsuario, String idFacebook, String name) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "vincular_facebook"));
        params.add(new BasicNameValuePair("idUs", idUsuario+""));
        params.add(new BasicNameValuePair("fid", idFacebook+""));
        params.add(new BasicNameValuePair("facebookname", name+""));
        return requester.postJson(gameServerUrl, params);
    }

    /**
     * Like getQuestions, this sends only a tag to the account URL.
     */
    public final JSONObject getStarQuestions() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "obtener_preguntas_estrella"));
        return requester.postJson(accountServerUrl, params);
    }

    /**
     * Counterpart of acceptMatch with tag rechazar_partida and the same uid field.
     */
    public final JSONObject rejectMatch(int id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "rechazar_partida"));
        params.add(new BasicNameValuePair("uid", id+""));
        return requester.postJson(gameServerUrl, params);
    }

    /**
     * The user id is sent as idUs, as in getRecentUsers and addCoins, while getMatches and
     * getUserStats name the same value idUsuario. Keep each operation's field name.
     */
    public final JSONObject getNotifications(String idUs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "consultar_notificaciones"));
        params.add(new BasicNameValuePair("idUs", idUs));
        return requester.postJson(gameServerUrl, params);
    }

    /**
     * The user id String is sent as given under idUsuario to the game URL.
     */
    public final JSONObject getMatches(String idUsuario) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "consultar_partidas"));
        params.add(new BasicNameValuePair("idUsuario", idUsuario));
        return requester.postJson(gameServerUrl, params);
    }

    /**
     * The search text is sent unchanged as cadenaBusqueda, and an empty string goes out as an
     * empty value.
     */
    public final JSONObject searchUsers(String s) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "consultar_usuariosPorNombreOCorreo"));
        params.add(new BasicNameValuePair("cadenaBusqueda", s));
        return requester.postJson(gameServerUrl, params);
    }

    public final JSONObject getRecentUsers(String idUs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "consultar_usuariosRecientes"));
        params.add(new BasicNameValuePair("idUs", idUs));
        return requester.postJson(gameServerUrl, params);
    }

    /**
     * idUsuario + "" on a String leaves text unchanged but turns a null into the text "null".
     */
    public final JSONObject getUserStats(String idUsuario) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "consultar_estad_user"));
        params.add(new BasicNameValuePair("idUsuario", idUsuario + ""));
        return requester.postJson(gameServerUrl, params);
    }

    /**
     * Sends only the user id; no amount is passed from here.
     */
    public final JSONObject addCoins(String idUs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", "sumar_monedas_i_f"));
        params.add(new BasicNameValuePair("idUs", idUs+""));
        return requester.postJson(gameServerUrl, params);
    }
}
