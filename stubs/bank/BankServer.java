package bank;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the bank's server, which is not part of this project: a small HTTP server on loopback that serves
 * the endpoints of the app's API interfaces (AuthApi, WelleZoApi, FingerprintApi, GarteTorApi) from bank.json,
 * with sessions kept in memory. It answers by path and takes any verb, as the app's verbs come from the hidden
 * string table. Tests change its data through the public methods below.
 */
public final class BankServer {

    static final Gson GSON = new Gson();

    // The session token travels in the headers that HeaderInterceptor stores from a response and sends back.
    // Their names and values are the app's: it takes them from the hidden string table, whose stand-in (app.cache)
    // answers "s" + the call's number.
    /** Response: while the app is not signed in, its presence makes the app store the values below. */
    static final String SESSION_MARK = "s5";
    /** Response, read while the app holds a title: the value containing "s49" becomes the title. */
    static final String SESSION_LIST = "s15";
    static final String IN_LIST = "s49";
    /** Response, read while the app holds no title: the value containing "s1435" becomes the title. */
    static final String SESSION_FIRST = "s2499";
    static final String FIRST = "s1435";
    /** Request: the title the app stored. */
    static final String TITLE = "s1995";
    /** Request: the values the app stored, sent once it is signed in. */
    static final String LIST = "s217";
    /** Response: "s47" makes the app show the challenge list again after a 401 (ChallengeFlowPresenter). */
    static final String VISIBLE = "s3599";
    static final String VISIBLE_ON = "s47";

    // Codes of the error envelope (app.model.response.ApiResponse "code").
    static final int BAD_REQUEST = 1;
    static final int BAD_LOGIN = 2;
    static final int NO_SESSION = 3;
    static final int BAD_ANSWER = 4;
    static final int NOT_FOUND = 5;
    static final int REFUSED = 6;

    static final Pattern TOKEN = Pattern.compile("[0-9a-f]{32}");

    /** One endpoint: answers a call. */
    interface Route {
        Reply answer(Call call);
    }

    final HttpServer http;
    BankData data;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Reply> failures = new LinkedHashMap<>();
    final ChallengeEndpoints challenges;
    final AttestEndpoints attest;
    String lastDeviceInfo;
    String lastLogoutReason;

    BankServer(HttpServer http, BankData data) {
        this.http = http;
        this.data = data;
        new AuthEndpoints(this);
        challenges = new ChallengeEndpoints(this);
        new FingerprintEndpoints(this);
        new FastBalanceEndpoints(this);
        attest = new AttestEndpoints(this);
        new PageEndpoints(this);
    }

    /** Starts on a loopback port (0: a free one) with stubs/bank/bank.json, read from the working directory. */
    public static BankServer start(int port) throws IOException {
        return start(port, Paths.get("stubs", "bank", "bank.json"));
    }

    public static BankServer start(int port, Path dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BankServer server = new BankServer(http, BankData.load(dataFile));
        http.createContext("/", server::dispatch);
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- what a test may change or read

    /** Sets one field of the app status that PreAuth reports (names as in AppStatus, e.g. "minAppVersion"). */
    public synchronized void setAppStatus(String field, String value) {
        data.appStatus.addProperty(field, value);
    }

    // What the script of the bank's Settings page (PageEndpoints) calls for the user signed in on it

    /** Fast Balance on or off for the signed-in user's devices; false when the user is not signed in. */
    public synchronized boolean setFastBalance(String loginName, boolean on) {
        if (!hasSession(loginName)) {
            return false;
        }
        for (BankData.Device device : data.devices) {
            if (loginName.equalsIgnoreCase(device.user)) {
                device.fastBalance = on;
            }
        }
        return true;
    }

    /**
     * Registers for the signed-in user the fingerprint key (X.509, Base64) that the app made under its device id, and
     * answers the auth token that the app then keeps; null when the user is not signed in.
     */
    public synchronized String registerFingerprint(String loginName, String deviceId, String publicKeyBase64) {
        if (!hasSession(loginName)) {
            return null;
        }
        BankData.Device device = data.device(deviceId);
        if (device == null) {
            device = data.add(deviceId);
        }
        device.user = data.user(loginName).loginName;
        device.publicKey = publicKeyBase64;
        device.fingerprintToken = newToken();
        return device.fingerprintToken;
    }

    /** Whether the device still has a fingerprint key registered. */
    public synchronized boolean hasFingerprint(String deviceId) {
        return data.device(deviceId).publicKey != null;
    }

    /** The user confirms on the phone the call that the phone-call challenge placed. */
    public synchronized void confirmCall(String loginName) {
        challenges.confirmCall(loginName);
    }

    /** The session timeout and its warning grace period that a login reports, in minutes. */
    public synchronized void setSessionTimeout(int minutes, int warningGraceMinutes) {
        data.sessionTimeout = minutes;
        data.sessionTimeoutWarningGracePeriod = warningGraceMinutes;
    }

    /** Ends every session, as a timeout does. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    public synchronized boolean hasSession(String loginName) {
        for (Session session : sessions.values()) {
            if (session.signedIn && session.user.loginName.equalsIgnoreCase(loginName)) {
                return true;
            }
        }
        return false;
    }

    /** Every call whose path (braces dropped) starts with pathPrefix is answered with this error until cleared. */
    public synchronized void fail(String pathPrefix, int status, String message) {
        failures.put(pathPrefix, error(status, 0, message));
    }

    public synchronized void clearFailures() {
        failures.clear();
    }

    public synchronized String lastDeviceInfo() {
        return lastDeviceInfo;
    }

    /** How many attestation nonces are handed out and not used yet. */
    public int openNonces() {
        synchronized (attest) {
            return attest.nonces.size();
        }
    }

    public synchronized String lastLogoutReason() {
        return lastLogoutReason;
    }

    // ---- routing

    /** A path ending with "/" serves every path under it. */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    void dispatch(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            Reply reply;
            synchronized (this) {
                reply = answer(call);
            }
            exchange.getResponseHeaders().putAll(reply.headers);
            byte[] body = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
            if (reply.body != null && !reply.headers.containsKey("Content-Type")) {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                exchange.getResponseBody().write(body);
            }
        } finally {
            exchange.close();
        }
    }

    Reply answer(Call call) {
        for (Map.Entry<String, Reply> failure : failures.entrySet()) {
            if (call.path.startsWith(failure.getKey())) {
                return failure.getValue();
            }
        }
        Route route = routes.get(call.path);
        if (route == null) {
            String best = null;
            for (String path : routes.keySet()) {
                if (path.endsWith("/") && call.path.startsWith(path) && (best == null || path.length() > best.length())) {
                    best = path;
                }
            }
            route = best == null ? null : routes.get(best);
        }
        if (route == null) {
            return error(404, NOT_FOUND, "No such page: " + call.path);
        }
        try {
            return route.answer(call);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            // a body the Gson tree could not be read as
            return error(400, BAD_REQUEST, "The request could not be read.");
        }
    }

    // ---- sessions

    static final class Session {
        final String token = newToken();
        final BankData.User user;
        /** Set for a device's Fast Balance session, null for a login. */
        final BankData.Device device;
        boolean signedIn;
        boolean rememberMe;
        long lastSeen = System.currentTimeMillis();

        Session(BankData.User user, BankData.Device device) {
            this.user = user;
            this.device = device;
        }
    }

    Session open(BankData.User user, BankData.Device device) {
        Session session = new Session(user, device);
        sessions.put(session.token, session);
        return session;
    }

    void end(Session session) {
        sessions.remove(session.token);
    }

    /** Ends the sessions unused for longer than the session timeout. */
    void prune() {
        long now = System.currentTimeMillis();
        sessions.values().removeIf(s -> now - s.lastSeen > data.sessionTimeout * 60_000L);
    }

    /** The session if it is still live. */
    Session live(Session session) {
        prune();
        if (sessions.get(session.token) != session) {
            return null;
        }
        session.lastSeen = System.currentTimeMillis();
        return session;
    }

    /** The newest live session of the kind asked for whose token the call carries in its stored-value headers. */
    Session find(Call call, Predicate<Session> kind) {
        prune();
        Session found = null;
        for (String header : new String[] {TITLE, LIST}) {
            String value = call.header(header);
            Matcher matcher = TOKEN.matcher(value == null ? "" : value);
            while (matcher.find()) {
                Session session = sessions.get(matcher.group());
                if (session != null && kind.test(session) && (found == null || session.lastSeen > found.lastSeen)) {
                    found = session;
                }
            }
        }
        return found == null ? null : live(found);
    }

    Session signedIn(Call call) {
        return find(call, s -> s.signedIn);
    }

    /** Adds the headers from which the app's HeaderInterceptor stores the session token. */
    static Reply withSession(Reply reply, Session session) {
        return reply.header(SESSION_MARK, session.token)
                .header(SESSION_LIST, IN_LIST + "=" + session.token)
                .header(SESSION_FIRST, FIRST + "=" + session.token);
    }

    /** A password or fingerprint login: signed in at once, or 202 with the user's challenge. */
    Reply login(BankData.User user, boolean rememberMe) {
        Session session = open(user, null);
        session.rememberMe = rememberMe;
        if (user.challenges == null || user.challenges.isEmpty()) {
            return signIn(session);
        }
        return withSession(challenges.begin(session), session);
    }

    /** 200 with the SessionConfig of a session that is now signed in. */
    Reply signIn(Session session) {
        session.signedIn = true;
        JsonObject config = new JsonObject();
        config.addProperty("antiForgeryToken", newToken());
        if (session.rememberMe) {
            config.addProperty("loginNameToken", session.user.loginNameToken);
        }
        config.addProperty("sessionTimeout", data.sessionTimeout);
        config.addProperty("sessionTimeoutWarningGracePeriod", data.sessionTimeoutWarningGracePeriod);
        config.addProperty("sessionTimeoutWarningMessage", data.sessionTimeoutWarningMessage);
        return withSession(json(200, config), session);
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- calls and replies

    static final class Call {
        final String path;
        final HttpExchange exchange;
        final Map<String, String> query = new HashMap<>();
        final String body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            // RestInvocationHandler.replacePathParams keeps the braces of "/api/{initiatePath}" (its brace
            // literals are blank), so challenge calls come as "/api/{Challenge/...}": the braces are dropped.
            this.path = exchange.getRequestURI().getPath().replace("{", "").replace("}", "");
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                this.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String query(String name) {
            return query.get(name);
        }

        /** The JSON body as the given type; null when there is none. */
        <T> T body(Type type) {
            return GSON.fromJson(body, type);
        }
    }

    static final class Reply {
        final int status;
        final String body;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.computeIfAbsent(name, n -> new ArrayList<>()).add(value);
            return this;
        }
    }

    static Reply json(int status, Object body) {
        return new Reply(status, GSON.toJson(body));
    }

    static Reply empty(int status) {
        return new Reply(status, null);
    }

    /** The error envelope of app.model.response.ApiResponse; code 0 is left out. */
    static Reply error(int status, int code, String message) {
        return json(status, errorBody(code, message));
    }

    static JsonObject errorBody(int code, String message) {
        JsonObject body = new JsonObject();
        if (code != 0) {
            body.addProperty("code", code);
        }
        body.addProperty("message", message);
        return body;
    }
}
