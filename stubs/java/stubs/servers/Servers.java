// Stand-in servers' shared plumbing: starting all of them, threads, bodies and query strings.
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadFactory;

import stubs.device.PlaceholderSong;

public final class Servers {
    private Servers() {
    }

    /**
     * Starts every stand-in server on a free port with its data under folder and sets the system
     * properties the app reads (chordtracker.demoDownloadUrl, chordtracker.crowdChordApiUrl,
     * chordtracker.dropboxApiHost, chordtracker.dropboxContentHost). A new Dropbox folder gets two
     * songs under /Songs. The MediaStore stand-in is registered by the host (see MediaStoreProvider).
     */
    public static void startAll(File folder) throws IOException {
        DemoDownloadServer.start(new File(folder, "demo-download"), 0);
        CrowdChordServer.start(0);
        File dropbox = new File(folder, "dropbox");
        if (!dropbox.exists()) {
            // a new Dropbox holds two songs to import
            new PlaceholderSong("Rooftop", "Cloud Band", "Uploads", "Pop", "F C Dm Bb", 104, 4, 2)
                    .write(new File(dropbox, "Songs/Rooftop.wav"), 2);
            new PlaceholderSong("Low Tide", "Cloud Band", "Uploads", "Pop", "Em C G D", 88, 4, 2)
                    .write(new File(dropbox, "Songs/Low Tide.wav"), 1);
        }
        DropboxServer.start(dropbox, 0);
    }

    public static void stopAll() {
        DemoDownloadServer.stop();
        CrowdChordServer.stop();
        DropboxServer.stop();
    }

    static ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    static byte[] readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Decoded query parameters, in their order; the last of a repeated name wins. */
    static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }
}
