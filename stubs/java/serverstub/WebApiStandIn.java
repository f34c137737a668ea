/*
 * Stand-in for the cloud web API and its sign-in page, served by SecurityServerStandIn's HTTP
 * server. Accounts and the registered apps are seeded from stubs/webapi-accounts.json; everything
 * else (sign-ins, codes, app tokens, terms agreements, uploaded data sets) is kept in memory for
 * the life of the process.
 *   GET  /api/authorization-uri?serviceName=S  {"uri": sign-in page, its redUrl = the app's
 *                                              redirect URI with a new state}
 *   GET  /login?...                            the sign-in page (a form: mail address, password)
 *   POST /login                                right password: 302 to redirect_uri with a code;
 *                                              wrong: 401 and the page again
 *   POST /api/app-token  code, client_id       {"appToken": T} (a code works once)
 *   GET|PUT /api/user-info                     the token's user (PUT records tosAgreeVersion)
 *   GET|POST /api/data-sets, GET /api/data-sets/ID   the user's data sets (POST answers {"id"})
 * Every /api/ call but the first two needs "Authorization: T"; without a valid one: 401.
 */
package serverstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebApiStandIn {
    private static WebApiStandIn running;

    /** One account; tosAgreeVersion is what the user agreed to last (null: never). */
    public static final class Account {
        public final String userId;
        public final String mailAddress;
        final String password;
        public volatile String tosAgreeVersion;
        public final List<JSONObject> dataSets = new ArrayList<>();

        Account(String userId, String mailAddress, String password, String tosAgreeVersion) {
            this.userId = userId;
            this.mailAddress = mailAddress;
            this.password = password;
            this.tosAgreeVersion = tosAgreeVersion;
        }
    }

    private final Map<String, String> redirectUris = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** state -> client id, for sign-ins started with /api/authorization-uri */
    private final Map<String, String> signIns = new ConcurrentHashMap<>();
    /** code -> "client id\nuser id" */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private int nextDataSetId = 1;

    private WebApiStandIn(HttpServer server) throws IOException {
        this.server = server;
        String dir = System.getProperty("standin.dir", "stubs");
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(dir, "webapi-accounts.json")), StandardCharsets.UTF_8));
            JSONArray clients = seed.getJSONArray("clients");
            for (int i = 0; i < clients.length(); i++) {
                redirectUris.put(clients.getJSONObject(i).getString("clientId"), clients.getJSONObject(i).getString("redirectUri"));
            }
            JSONArray list = seed.getJSONArray("accounts");
            for (int i = 0; i < list.length(); i++) {
                JSONObject a = list.getJSONObject(i);
                accounts.put(a.getString("mailAddress"), new Account(a.getString("userId"), a.getString("mailAddress"),
                        a.getString("password"), a.isNull("tosAgreeVersion") ? null : a.getString("tosAgreeVersion")));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        serve();
    }

    /** Serves the web API from the given server (once per process). */
    static synchronized void register(HttpServer server) throws IOException {
        if (running == null) {
            running = new WebApiStandIn(server);
        }
    }

    public static WebApiStandIn get() {
        return running;
    }

    /** The account with this mail address, or null. */
    public Account account(String mailAddress) {
        return accounts.get(mailAddress);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void authorizationUri(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String client = q.get("serviceName");
        String redirect = client == null ? null : redirectUris.get(client);
        if (redirect == null) {
            send(ex, 404, "{\"error\": \"unknown service\"}");
            return;
        }
        String state = newSecret();
        signIns.put(state, client);
        String redUrl = redirect + "?state=" + state;
        String uri = base() + "/login?service=" + enc(client) + "&redUrl=" + enc(redUrl);
        send(ex, 200, new JSONObject(Map.of("uri", uri)).toString());
    }

    private void login(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            sendPage(ex, 200, q.get("client_id"), q.get("redirect_uri"), q.get("state"), "");
            return;
        }
        Map<String, String> form = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String client = form.get("client_id");
        String redirect = form.get("redirect_uri");
        String state = form.get("state");
        String registered = client == null ? null : redirectUris.get(client);
        if (state == null || !java.util.Objects.equals(client, signIns.get(state)) || redirect == null || !redirect.split("\\?")[0].equals(registered)) {
            send(ex, 400, "{\"error\": \"invalid_request\"}");
            return;
        }
        Account account = accounts.get(form.get("mail"));
        if (account == null || !account.password.equals(form.get("password"))) {
            sendPage(ex, 401, client, redirect, state, "The mail address or the password is wrong.");
            return;
        }
        signIns.remove(state);
        String code = newSecret();
        codes.put(code, client + "\n" + account.mailAddress);
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + enc(code)
                + (redirect.contains("state=") ? "" : "&state=" + enc(state));
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private void appToken(HttpExchange ex) throws IOException {
        Map<String, String> form = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String code = form.get("code");
        String grant = code == null ? null : codes.remove(code);
        if (!"POST".equals(ex.getRequestMethod()) || grant == null || !grant.startsWith(form.get("client_id") + "\n")) {
            send(ex, 400, "{\"error\": \"invalid_grant\"}");
            return;
        }
        String token = newSecret();
        tokens.put(token, accounts.get(grant.substring(grant.indexOf('\n') + 1)));
        send(ex, 200, new JSONObject(Map.of("appToken", token)).toString());
    }

    private void userInfo(HttpExchange ex) throws IOException {
        Account account = signedIn(ex);
        if (account == null) {
            return;
        }
        try {
            if ("PUT".equals(ex.getRequestMethod())) {
                JSONObject in = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                account.tosAgreeVersion = in.isNull("tosAgreeVersion") ? null : in.getString("tosAgreeVersion");
            }
            JSONObject out = new JSONObject();
            out.put("userId", account.userId);
            out.put("mailAddress", account.mailAddress);
            out.put("tosAgreeVersion", account.tosAgreeVersion == null ? JSONObject.NULL : account.tosAgreeVersion);
            send(ex, 200, out.toString());
        } catch (JSONException e) {
            send(ex, 400, "{\"error\": \"bad json\"}");
        }
    }

    private void dataSets(HttpExchange ex) throws IOException {
        Account account = signedIn(ex);
        if (account == null) {
            return;
        }
        String id = ex.getRequestURI().getPath().substring("/api/data-sets".length()).replaceFirst("^/", "");
        try {
            synchronized (account.dataSets) {
                if ("POST".equals(ex.getRequestMethod()) && id.isEmpty()) {
                    JSONObject set = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    String newId = "ds-" + (nextDataSetId++);
                    set.put("id", newId);
                    SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    iso.setTimeZone(TimeZone.getTimeZone("UTC"));
                    set.put("updatedAt", iso.format(new Date()));
                    account.dataSets.add(set);
                    send(ex, 201, new JSONObject(Map.of("id", newId)).toString());
                } else if (id.isEmpty()) {
                    JSONArray list = new JSONArray();
                    for (JSONObject set : account.dataSets) {
                        JSONObject light = new JSONObject(set.toString());
                        light.remove("setting");
                        light.remove("integrity");
                        light.remove("serialCode");
                        list.put(light);
                    }
                    send(ex, 200, new JSONObject().put("list", list).toString());
                } else {
                    for (JSONObject set : account.dataSets) {
                        if (id.equals(set.getString("id"))) {
                            send(ex, 200, set.toString());
                            return;
                        }
                    }
                    send(ex, 404, "{\"error\": \"not found\"}");
                }
            }
        } catch (JSONException e) {
            send(ex, 400, "{\"error\": \"bad json\"}");
        }
    }

    /** The token's account, or null after answering 401. */
    private Account signedIn(HttpExchange ex) throws IOException {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        Account account = token == null ? null : tokens.get(token);
        if (account == null) {
            ex.getRequestBody().readAllBytes();
            send(ex, 401, "{\"error\": \"unauthorized\"}");
        }
        return account;
    }

    private void sendPage(HttpExchange ex, int status, String client, String redirect, String state, String message) throws IOException {
        String html = "<html><body><h1>Sign in</h1><p>" + message + "</p>"
                + "<form method=\"post\" action=\"/login\">"
                + "<input type=\"hidden\" name=\"client_id\" value=\"" + attr(client) + "\">"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + attr(redirect) + "\">"
                + "<input type=\"hidden\" name=\"state\" value=\"" + attr(state) + "\">"
                + "<input type=\"text\" name=\"mail\"><input type=\"password\" name=\"password\">"
                + "<input type=\"submit\" value=\"Sign in\"></form></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String newSecret() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String attr(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Serves the web API's paths (again after stop()); the accounts and their data sets stay. */
    public synchronized void serve() {
        server.createContext("/api/authorization-uri", this::authorizationUri);
        server.createContext("/login", this::login);
        server.createContext("/api/app-token", this::appToken);
        server.createContext("/api/user-info", this::userInfo);
        server.createContext("/api/data-sets", this::dataSets);
    }

    /** Stops serving the web API: its paths then get the server's 404, as any path it doesn't serve. */
    public synchronized void stop() {
        for (String path : new String[] {"/api/authorization-uri", "/login", "/api/app-token", "/api/user-info", "/api/data-sets"}) {
            server.removeContext(path);
        }
    }
}
