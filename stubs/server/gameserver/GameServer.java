/*
 * Stand-in for the game's server, for tests and local runs only: it is not the real server.
 * It answers the form POSTs that com.dalvirio.GameApi sends (field "tag" names the operation) with
 * one line of JSON, and keeps users, matches and notifications in memory until it stops.
 * Run alone: java stubs/server/gameserver/GameServer.java PORT
 * Tests start it in-process with GameServer.start(0) and read the address from the system property
 * "game.server", which GameApi reads too.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameServer {

    /** Reply to a request that could not be served: success 0, error 2 (1 means "server busy"). */
    static final Map<String, Object> FAILED = Map.of("success", 0, "error", 2);

    /** The 35 per-user statistics, in the order the app reads them. */
    static final String[] STATS = {"jugadas", "ganadas", "totN1", "acN1", "totN2", "acN2", "totN3", "acN3", "totN4", "acN4",
            "totCat1", "acCat1", "totCat2", "acCat2", "totCat3", "acCat3", "totCat4", "acCat4", "totCat5", "acCat5",
            "totCat6", "acCat6", "totCat7", "acCat7", "totCat8", "acCat8", "totEstrella", "acEstrella", "totCabanas",
            "totCasas", "totEdificios", "totRascacielos", "totIglesias", "totHospitales", "puntuacion"};

    static final class User {
        int id;
        String name, email, password, facebookid = "", facebookname = "", createdAt;
        int anonimo;
        int monedas = 100;
        final Map<String, Integer> stats = new LinkedHashMap<>();
    }

    final List<User> users = new ArrayList<>();
    /** Each match is the record that consultar_partidas hands out, under the keys the app reads. */
    final List<Map<String, Object>> matches = new ArrayList<>();
    int lastMatchId;
    /** Notifications not yet handed out: each is {notificacion, contrincante, uid} for one user. */
    final Map<String, List<Map<String, Object>>> notifications = new LinkedHashMap<>();

    /** Starts a server on the loopback port given (0 picks a free one) once per JVM and points GameApi at it. */
    public static synchronized String start(int port) throws IOException {
        String address = System.getProperty("game.server.stub");
        if (address == null) {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            GameServer server = new GameServer();
            http.createContext("/", server::handle);
            http.start();
            address = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            System.setProperty("game.server.stub", address);
        }
        System.setProperty("game.server", address);
        return address;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("game server stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        byte[] body = (toJson(answer(form.getOrDefault("tag", ""), form)) + "\n").getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    Map<String, Object> answer(String tag, Map<String, String> f) {
        switch (tag) {
            case "login":
                return loggedIn(find(u -> u.email.equalsIgnoreCase(f.get("email")) && u.password.equals(f.get("password"))));
            case "login_facebook":
                return loggedIn(find(u -> !u.facebookid.isEmpty() && u.facebookid.equals(f.get("facebookid"))));
            case "consultar_ranking": {
                User user = byId(f.get("idUsuario"));
                return user == null ? FAILED : ranking(user);
            }
            case "register":
                if (find(u -> u.email.equalsIgnoreCase(f.get("email"))) != null) {
                    return FAILED;
                }
                return loggedIn(newUser(f.get("name"), f.get("email"), f.get("password"), 0));
            case "registrar_anonimo": {
                User guest = newUser("Invitado", "", "", 1);
                guest.name = "Invitado" + guest.id;
                guest.email = "invitado" + guest.id + "@invitados";
                return loggedIn(guest);
            }
            case "registrar_con_facebook": {
                if (find(u -> u.facebookid.equals(f.get("facebookid")) || u.email.equalsIgnoreCase(f.get("email"))) != null) {
                    return FAILED;
                }
                User user = newUser(f.get("name"), f.get("email"), f.get("password"), 0);
                user.facebookid = f.get("facebookid");
                user.facebookname = f.get("name");
                return loggedIn(user);
            }
            case "register_anonimous":
            case "registrar_anonimous_con_facebook": {
                User guest = byId(f.get("idUs"));
                if (guest == null || find(u -> u != guest && (u.name.equalsIgnoreCase(f.get("name"))
                        || u.email.equalsIgnoreCase(f.get("email")))) != null) {
                    return FAILED;
                }
                guest.name = f.get("name");
                guest.email = f.get("email");
                guest.password = f.get("password");
                guest.anonimo = 0;
                if (f.containsKey("facebookid")) {
                    guest.facebookid = f.get("facebookid");
                    guest.facebookname = f.get("name");
                }
                return loggedIn(guest);
            }
            case "crear_partida": {
                User user = byId(f.get("idUsuario"));
                if (user == null) {
                    return FAILED;
                }
                for (Map<String, Object> m : matches) {
                    if ("".equals(m.get("idUs2")) && side(m, user) != 1) {
                        setPlayer(m, 2, user);
                        m.put("EstadoPartida", 1);
                        notify(m, 1, 6);
                        return ok();
                    }
                }
                Map<String, Object> m = newMatch(5);
                setPlayer(m, 1, user);
                return ok();
            }
            case "crear_partida_retando_otro_usuario": {
                User challenged = byId(f.get("idUs1"));
                User challenger = byId(f.get("idUs2"));
                if (challenged == null || challenger == null) {
                    return FAILED;
                }
                Map<String, Object> m = newMatch(1);
                for (String key : new String[] {"idUs", "name", "facebookid", "facebookname"}) {
                    m.put(key + "1", f.getOrDefault(key + "1", ""));
                    m.put(key + "2", f.getOrDefault(key + "2", ""));
                }
                m.put("EstadoPartida", 4);
                notify(m, 1, 6);
                return ok();
            }
            case "consultar_partidas": {
                User user = byId(f.get("idUsuario"));
                if (user == null) {
                    return FAILED;
                }
                Map<String, Object> reply = withStats(user);
                reply.put("monedas", user.monedas);
                List<Object> list = new ArrayList<>();
                String now = now();
                for (Map<String, Object> m : matches) {
                    // A match that still waits for its second player is not listed yet.
                    if (side(m, user) != 0 && paired(m)) {
                        Map<String, Object> copy = new LinkedHashMap<>(m);
                        copy.put("horaActual", now);
                        list.add(copy);
                    }
                }
                reply.put("partidas", list);
                return reply;
            }
            case "consultar_estad_user": {
                User user = byId(f.get("idUsuario"));
                return user == null ? FAILED : withStats(user);
            }
            case "rendirse": {
                Map<String, Object> m = match(f.get("uid"));
                int side = "2".equals(f.get("jugadorQueSeRinde")) ? 2 : 1;
                if (m == null || !running(m)) {
                    return FAILED;
                }
                // The other side wins (ganador); rendido stays 0, so the list shows the match as lost.
                m.put("ganador", 3 - side);
                m.put("turno", 3 - side);
                finish(m, 3 - side);
                notify(m, 3 - side, 8);
                return ok();
            }
            case "obtener_preguntas": {
                Map<String, Object> reply = ok();
                // One draw for the whole puzzle, so that no question comes twice.
                List<Object> drawn = questions(8);
                for (int k = 1; k <= 4; k++) {
                    reply.put("preguntas" + k, drawn.subList(2 * k - 2, 2 * k));
                }
                return reply;
            }
            case "obtener_preguntas_estrella": {
                Map<String, Object> reply = ok();
                reply.put("preguntas1", questions(10));
                return reply;
            }
            case "cambio_turno":
            case "fin_partida": {
                Map<String, Object> m = match(f.get("uid"));
                User user = byId(f.get("idUsuario"));
                int side = m == null || user == null ? 0 : side(m, user);
                if (side == 0 || !running(m) || (Integer) m.get("turno") != side) {
                    return FAILED;
                }
                for (String key : BOARD) {
                    if (f.containsKey(key)) {
                        m.put(key, Integer.parseInt(f.get(key)));
                    }
                }
                m.put("turno", 3 - side);
                m.put("ultimoMovimiento", now());
                addPlayed(user, f);
                if (tag.equals("fin_partida")) {
                    finish(m, side);
                    notify(m, side, 4);
                    notify(m, 3 - side, 5);
                } else {
                    notify(m, 3 - side, 1);
                }
                return ok();
            }
            case "aceptar_partida": {
                Map<String, Object> m = match(f.get("uid"));
                if (m == null || !Integer.valueOf(4).equals(m.get("EstadoPartida"))) {
                    return FAILED;
                }
                m.put("EstadoPartida", 1);
                m.put("ultimoMovimiento", now());
                notify(m, 2, 6);
                return ok();
            }
            case "rechazar_partida":
            case "borrar_partida_sin_comenzar": {
                Map<String, Object> m = match(f.get("uid"));
                if (m == null || !Integer.valueOf(4).equals(m.get("EstadoPartida"))) {
                    return FAILED;
                }
                matches.remove(m);
                if (tag.equals("rechazar_partida")) {
                    notify(m, 2, 7);
                }
                return ok();
            }
            case "consultar_notificaciones": {
                Map<String, Object> reply = ok();
                List<Map<String, Object>> pending = notifications.remove(f.getOrDefault("idUs", ""));
                reply.put("notificaciones", pending != null ? pending : new ArrayList<>());
                return reply;
            }
            case "consultar_usuariosRecientes":
                return recentMatches(byId(f.get("idUs")));
            case "consultar_usuariosPorNombreOCorreo":
                return searchUsers(f.getOrDefault("cadenaBusqueda", ""));
            case "amigos_con_arruletados":
                return friendsPlaying(f.getOrDefault("amigosfids", ""));
            case "vincular_facebook": {
                User user = byId(f.get("idUs"));
                if (user == null) {
                    return FAILED;
                }
                // Without "fid" the account is unlinked.
                user.facebookid = f.getOrDefault("fid", "");
                user.facebookname = f.containsKey("fid") ? f.getOrDefault("facebookname", "") : "";
                return ok();
            }
            case "sumar_monedas_i_f": {
                User user = byId(f.get("idUs"));
                if (user == null) {
                    return FAILED;
                }
                user.monedas += INVITE_REWARD;
                return ok();
            }
            default:
                return FAILED;
        }
    }

    // ---- match info and board

    /** The board values that cambio_turno and fin_partida send back, stored as the client sends them. */
    static final String[] BOARD = {"EstadoPartida", "casillaficha1", "casillaficha2", "pACristal1", "pAMadera1", "pALadrillo1",
            "pAPiedra1", "pACristal2", "pAMadera2", "pALadrillo2", "pAPiedra2", "posEstrella1", "posEstrella2", "posEstrella3",
            "posEstrella4", "pacEstrella1", "pacEstrella2", "pacEstrella3", "pacEstrella4"};

    /** Questions of the data file: topic|digits answer 1/0|letters shown|ANSWER|clue. */
    static List<String[]> questionFile;

    static boolean running(Map<String, Object> m) {
        return (Integer) m.get("EstadoPartida") < 3;
    }

    static int side(Map<String, Object> m, User user) {
        return m.get("idUs1").equals(String.valueOf(user.id)) ? 1 : m.get("idUs2").equals(String.valueOf(user.id)) ? 2 : 0;
    }

    /** Both players are in the match: a random match waits without its second player until one joins. */
    static boolean paired(Map<String, Object> m) {
        return !"".equals(m.get("idUs1")) && !"".equals(m.get("idUs2"));
    }

    /**
     * Ends the match with its winner: both players count a match played and get their reward in points and coins.
     * A match won on the board keeps ganador 0, so the app works its result out from the board.
     */
    void finish(Map<String, Object> m, int winner) {
        m.put("EstadoPartida", 3);
        for (int side = 1; side <= 2; side++) {
            User user = byId((String) m.get("idUs" + side));
            int reward = (Integer) m.get((side == winner ? "premioGanador" : "premioPerdedor") + side);
            user.stats.merge("jugadas", 1, Integer::sum);
            user.stats.merge("ganadas", side == winner ? 1 : 0, Integer::sum);
            user.stats.merge("puntuacion", reward, Integer::sum);
            user.monedas += reward;
        }
    }

    /** Adds the questions asked and answered in the turn (EstTotN1 to totN1, ...) and takes off the coins spent. */
    static void addPlayed(User user, Map<String, String> f) {
        for (Map.Entry<String, String> e : f.entrySet()) {
            String key = e.getKey();
            String stat = key.equals("EstCasillasEstrella") ? "totEstrella"
                    : key.startsWith("Est") ? Character.toLowerCase(key.charAt(3)) + key.substring(4) : "";
            if (user.stats.containsKey(stat)) {
                user.stats.merge(stat, Integer.parseInt(e.getValue()), Integer::sum);
            }
        }
        user.monedas = Math.max(0, user.monedas - Integer.parseInt(f.getOrDefault("monedasGastadas", "0")));
    }

    /** count questions drawn at random from the data file, in the form the app reads. */
    static synchronized List<Object> questions(int count) {
        if (questionFile == null) {
            questionFile = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(Paths.get("stubs/server/gameserver/preguntas.txt"), StandardCharsets.UTF_8)) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        questionFile.add(line.split("\\|"));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        List<String[]> pool = new ArrayList<>(questionFile);
        Collections.shuffle(pool);
        List<Object> list = new ArrayList<>();
        for (String[] q : pool.subList(0, count)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("texto", q[4]);
            item.put("respuesta", q[3]);
            item.put("letrasAMostrar", q[2]);
            item.put("categoria", q[0]);
            item.put("numerica", Integer.parseInt(q[1]));
            list.add(item);
        }
        return list;
    }

    // ---- matches

    /** A new match in the given mode (1 a challenge between friends, 5 a random opponent), player 1 to move. */
    Map<String, Object> newMatch(int modo) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", ++lastMatchId);
        m.put("EstadoPartida", 0);
        m.put("turno", 1);
        m.put("modo", modo);
        for (int side = 1; side <= 2; side++) {
            m.put("idUs" + side, "");
            m.put("name" + side, "");
            m.put("facebookid" + side, "");
            m.put("facebookname" + side, "");
            m.put("casillaficha" + side, 1);
            for (String material : new String[] {"pACristal", "pAMadera", "pALadrillo", "pAPiedra"}) {
                m.put(material + side, 0);
            }
            m.put("premioGanador" + side, 30);
            m.put("premioPerdedor" + side, 10);
        }
        for (int k = 1; k <= 4; k++) {
            m.put("posEstrella" + k, 0);
            m.put("pacEstrella" + k, 0);
            m.put("objetivo" + k, 8);
        }
        m.put("ganador", 0);
        m.put("rendido", 0);
        m.put("ultimoMovimiento", now());
        matches.add(m);
        return m;
    }

    /**
     * Records a notification of the given type (1 your turn, 4 won, 5 lost, 6 match created,
     * 7 match expired, 8 rival surrendered) for the player on the given side, about the other one.
     */
    void notify(Map<String, Object> m, int side, int type) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("notificacion", type);
        item.put("contrincante", m.get("name" + (3 - side)));
        item.put("uid", m.get("uid"));
        notifications.computeIfAbsent(String.valueOf(m.get("idUs" + side)), k -> new ArrayList<>()).add(item);
    }

    static void setPlayer(Map<String, Object> m, int side, User user) {
        m.put("idUs" + side, String.valueOf(user.id));
        m.put("name" + side, user.name);
        m.put("facebookid" + side, user.facebookid);
        m.put("facebookname" + side, user.facebookname);
    }

    Map<String, Object> match(String uid) {
        for (Map<String, Object> m : matches) {
            if (String.valueOf(m.get("uid")).equals(uid)) {
                return m;
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- friends

    /** Coins credited once a user has invited three Facebook friends. */
    static final int INVITE_REWARD = 50;

    /** The user's matches that have both players, newest first: the people the user has played. */
    Map<String, Object> recentMatches(User user) {
        if (user == null) {
            return FAILED;
        }
        List<Object> list = new ArrayList<>();
        for (int i = matches.size() - 1; i >= 0; i--) {
            Map<String, Object> m = matches.get(i);
            if (side(m, user) != 0 && paired(m)) {
                list.add(m);
            }
        }
        Map<String, Object> reply = ok();
        reply.put("partidas", list);
        return reply;
    }

    /** Users whose name or e-mail contains the text, ignoring case. */
    Map<String, Object> searchUsers(String text) {
        String wanted = text.trim().toLowerCase();
        List<Object> list = new ArrayList<>();
        for (User u : users) {
            if (!wanted.isEmpty() && (u.name.toLowerCase().contains(wanted) || u.email.toLowerCase().contains(wanted))) {
                list.add(person(u));
            }
        }
        Map<String, Object> reply = ok();
        reply.put("usuarios", list);
        return reply;
    }

    /** Registered users whose Facebook id is among the comma-separated ids; noHayAmigos 1 when none. */
    Map<String, Object> friendsPlaying(String facebookIds) {
        List<String> ids = List.of(facebookIds.split(","));
        List<Object> list = new ArrayList<>();
        for (User u : users) {
            if (!u.facebookid.isEmpty() && ids.contains(u.facebookid)) {
                Map<String, Object> friend = person(u);
                friend.put("email", u.email);
                list.add(friend);
            }
        }
        Map<String, Object> reply = ok();
        reply.put("noHayAmigos", list.isEmpty() ? 1 : 0);
        reply.put("usuariosConFacebook", list);
        return reply;
    }

    static Map<String, Object> person(User user) {
        Map<String, Object> person = new LinkedHashMap<>();
        person.put("name", user.name);
        person.put("uid", String.valueOf(user.id));
        person.put("facebookid", user.facebookid);
        person.put("facebookname", user.facebookname);
        return person;
    }

    // ---- users

    User newUser(String name, String email, String password, int anonimo) {
        User user = new User();
        user.id = users.size() + 1;
        user.name = name;
        user.email = email;
        user.password = password;
        user.anonimo = anonimo;
        user.createdAt = now();
        for (String stat : STATS) {
            user.stats.put(stat, 0);
        }
        users.add(user);
        return user;
    }

    User find(java.util.function.Predicate<User> test) {
        for (User user : users) {
            if (test.test(user)) {
                return user;
            }
        }
        return null;
    }

    User byId(String id) {
        return find(u -> String.valueOf(u.id).equals(id));
    }

    /** The reply of every sign-in and registration: the user's id on top and the account in "user". */
    static Map<String, Object> loggedIn(User user) {
        if (user == null) {
            return FAILED;
        }
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("uid", String.valueOf(user.id));
        account.put("name", user.name);
        account.put("email", user.email);
        account.put("created_at", user.createdAt);
        account.put("facebookid", user.facebookid);
        account.put("facebookname", user.facebookname);
        Map<String, Object> reply = ok();
        reply.put("uid", String.valueOf(user.id));
        reply.put("email", user.email);
        reply.put("user", account);
        return reply;
    }

    /** A success reply carrying the user's 35 statistics at its top level. */
    static Map<String, Object> withStats(User user) {
        Map<String, Object> reply = ok();
        reply.putAll(user.stats);
        return reply;
    }

    static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", 1);
        reply.put("error", 0);
        return reply;
    }

    // ---- ranking

    /** Players by points, most first (ties by age), in a window of up to ten rows that holds the user's own row. */
    Map<String, Object> ranking(User user) {
        List<User> sorted = new ArrayList<>(users);
        sorted.sort((a, b) -> b.stats.get("puntuacion") - a.stats.get("puntuacion"));
        int first = Math.max(0, Math.min(sorted.indexOf(user) - 5, sorted.size() - 10));
        List<Object> rows = new ArrayList<>();
        for (User u : sorted.subList(first, Math.min(first + 10, sorted.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("idUs1", String.valueOf(u.id));
            row.put("puntuacion", u.stats.get("puntuacion"));
            row.put("name", u.name);
            row.put("facebookid", u.facebookid);
            row.put("facebookname", u.facebookname);
            rows.add(row);
        }
        Map<String, Object> reply = ok();
        reply.put("posicionInferior", first + 1);
        reply.put("jugador", rows);
        return reply;
    }

    // ---- wire format: form fields in (ISO-8859-1, as the app sends them), one line of JSON out

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.ISO_8859_1);
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
            }
        }
        return form;
    }

    static String toJson(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(String.valueOf(e.getKey()))).append(':').append(toJson(e.getValue()));
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            for (Object item : (List<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(item));
            }
            sb.append(']');
        } else if (value instanceof String) {
            sb.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 32 || c > 126) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        } else {
            sb.append(value);
        }
        return sb.toString();
    }
}
