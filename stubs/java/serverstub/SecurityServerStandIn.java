/*
 * Stand-in for the cloud servers the security screens call: the licence activation server
 * (POST /v1/license/activation) and the incident lookup (GET /v1/incident/<id>). One JDK HTTP
 * server on 127.0.0.1 at a free port. The licence server ALWAYS refuses an activation (400 with
 * status 4001, unknown serial number; 401 without an Authorization header). Incidents are answered
 * from the ones this server holds (added with addIncident); an unknown id gets 404.
 * It also stands in for the vendor site of the MAC vendor list (GET /oui/oui.csv): the CSV file
 * stubs/oui.csv (the directory in the property standin.dir, default "stubs").
 */
package serverstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SecurityServerStandIn {
    private static SecurityServerStandIn running;

    private final HttpServer server;
    private final Map<String, String> incidents = new ConcurrentHashMap<>();
    /** The last activation request body received (for the host to show). */
    public volatile String lastActivationRequest;

    private SecurityServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/license/activation", this::activation);
        server.createContext("/v1/incident/", this::incident);
        server.createContext("/oui/", this::ouiFile);
        WebApiStandIn.register(server);
        server.start();
    }

    /** Starts the server once per process and returns it. */
    public static synchronized SecurityServerStandIn start() throws IOException {
        if (running == null) {
            running = new SecurityServerStandIn();
        }
        return running;
    }

    /** "http://127.0.0.1:port" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Holds an incident (its JSON object) under its id. */
    public void addIncident(String id, String json) {
        incidents.put(id, json);
    }

    private void activation(HttpExchange ex) throws IOException {
        lastActivationRequest = read(ex.getRequestBody());
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "{\"status\": 4050}");
        } else if (ex.getRequestHeaders().getFirst("Authorization") == null) {
            send(ex, 401, "{\"status\": 4010}");
        } else {
            send(ex, 400, "{\"status\": 4001}");
        }
    }

    private void incident(HttpExchange ex) throws IOException {
        read(ex.getRequestBody());
        String id = ex.getRequestURI().getPath().substring("/v1/incident/".length());
        String json = incidents.get(id);
        if (json == null) {
            send(ex, 404, "{\"status\": 4040}");
        } else {
            send(ex, 200, json);
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The vendor list as a file download (only GET of /oui/oui.csv). */
    private void ouiFile(HttpExchange ex) throws IOException {
        read(ex.getRequestBody());
        java.nio.file.Path file = java.nio.file.Paths.get(System.getProperty("standin.dir", "stubs"), "oui.csv");
        if (!"GET".equals(ex.getRequestMethod()) || !"/oui/oui.csv".equals(ex.getRequestURI().getPath())
                || !java.nio.file.Files.exists(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", "text/csv");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
