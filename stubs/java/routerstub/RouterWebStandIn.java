/*
 * Stand-in for the router's own web page (the page the legacy wizard's LD020 shows): one JDK HTTP
 * server on the router's LAN address at a free port (the host points Constants.routerWebPort at
 * it). GET / is a small page with a link to the router's settings file; GET of that file, with the
 * router's login as HTTP Basic authorization (401 without it), hands over the file made from the
 * router's state (RouterState): key=value lines as the settings parser of its model reads them,
 * encrypted as the settings-file library decrypts them (16-byte IV, then AES/CBC/PKCS5Padding under
 * the SHA-256 of the router's LAN MAC, see AbaraLibStandIn).
 */
package routerstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.belviren.bufpkt2.JNIInterface.APInfo;

public final class RouterWebStandIn {
    private static RouterWebStandIn running;

    private final HttpServer server;

    private RouterWebStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(RouterState.get().lanAddress, 0), 0);
        server.createContext("/", this::page);
        server.start();
    }

    /** Starts the server once per process and returns it. */
    public static synchronized RouterWebStandIn start() throws IOException {
        if (running == null) {
            running = new RouterWebStandIn();
        }
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void page(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        byte[] body;
        synchronized (Bufpkt2StandIn.class) {
            RouterState router = RouterState.get();
            String login = "Basic " + Base64.getEncoder().encodeToString(
                    (router.userName + ":" + router.password).getBytes(StandardCharsets.UTF_8));
            String path = ex.getRequestURI().getPath();
            if (path.equals("/")) {
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                body = ("<html><body><h1>" + router.model + "</h1><a href=\"/" + router.settingsFile
                        + "\">Save the settings file</a></body></html>").getBytes(StandardCharsets.UTF_8);
            } else if (!path.equals("/" + router.settingsFile)) {
                body = null;
                ex.sendResponseHeaders(404, -1);
            } else if (!login.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                body = null;
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + router.model + "\"");
                ex.sendResponseHeaders(401, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + router.settingsFile + "\"");
                body = encrypt(RouterState.macString(router.lanMac), settingsText(router));
            }
        }
        if (body == null) {
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The router's settings as its settings file holds them (the generic key=value format). */
    static String settingsText(RouterState router) {
        return "curr_fw_ver=" + router.firmware + "\n"
                + "lan_hwaddr=" + RouterState.macString(router.lanMac) + "\n"
                + "model_firmware=" + router.model + "\n"
                + "auto_switch=1\n"
                + "router_disable=" + (router.deviceMode == APInfo.DeviceMode.ROUTER ? 0 : 1) + "\n"
                + "router_lan_ipaddr=" + router.lanAddress.getHostAddress() + "\n"
                + "WIFISsid1Multi=" + router.bands[RouterState.BAND_24G].ssid.getSsid() + "\n"
                + "WIFISsid1Multi_5g=" + router.bands[RouterState.BAND_5G].ssid.getSsid() + "\n";
    }

    /** A 16-byte random IV, then text encrypted with AES/CBC/PKCS5Padding under the SHA-256 of key. */
    static byte[] encrypt(String key, String text) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] file = new byte[16 + sealed.length];
            System.arraycopy(iv, 0, file, 0, 16);
            System.arraycopy(sealed, 0, file, 16, sealed.length);
            return file;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
