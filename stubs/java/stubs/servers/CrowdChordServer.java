// Stand-in for the CrowdChord API server (users/, recordEntities/, chordInfo/), kept in memory.
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * POST users/ registers a device ({"appVersion","buildNumber","agreedDate"}, headers Ym-App-Id and
 * Ym-Client-Id) and answers {"token"}. GET recordEntities/?fingerprint=&songName=&artistName=
 * &recordDuration=&startNorm=&endNorm= (header Ym-Access-Token) looks the fingerprint up among the
 * songs already known: a close enough one gives that song's id, otherwise a new song is made; each
 * look-up makes a record entity, answered as {"songId","recordEntityId","songName","artistName"}.
 * POST chordInfo/ ({"data":[{"song":{"songId","recordEntityId","timestamp"},"cluster":{...}}]})
 * keeps each entry under its record entity and answers {"isSuccess":true,"count":n}. A missing or
 * unknown token is 401, a malformed request 400, an unknown song or record entity 404.
 */
public final class CrowdChordServer {
    public static final String PROPERTY = "chordtracker.crowdChordApiUrl";

    public static final class Device {
        public String token;
        public String appId;
        public String clientId;
        public JsonObject body;
    }

    public static final class Song {
        public String songId;
        public String fingerprint;
        public String songName;
        public String artistName;
    }

    public static final class RecordEntity {
        public String recordEntityId;
        public String songId;
        public String deviceToken;
        public Map<String, String> params;
        /** The chordInfo entries posted for this record entity, oldest first. */
        public final List<JsonObject> chordInfos = new ArrayList<>();
    }

    /** What the server was sent, for tests; read under synchronized (CrowdChordServer.class). */
    public static final List<Device> devices = new ArrayList<>();
    public static final List<Song> songs = new ArrayList<>();
    public static final List<RecordEntity> recordEntities = new ArrayList<>();
    /** Every chordInfo/ request body, in order. */
    public static final List<JsonObject> chordInfoRequests = new ArrayList<>();

    private static HttpServer server;

    private CrowdChordServer() {
    }

    /** Starts on 127.0.0.1, sets the property and returns the API base URL (ending in "/v2/"). */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/v2/", CrowdChordServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(Servers.daemon("crowdchord")));
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/";
        System.setProperty(PROPERTY, url);
        return url;
    }

    public static String start() throws IOException {
        return start(0);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized void clear() {
        devices.clear();
        songs.clear();
        recordEntities.clear();
        chordInfoRequests.clear();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            int status;
            String answer;
            synchronized (CrowdChordServer.class) {
                if (path.equals("/v2/users/") && method.equals("POST")) {
                    answer = registerDevice(ex);
                } else if (path.equals("/v2/recordEntities/") && method.equals("GET")) {
                    answer = lookUpRecord(ex);
                } else if (path.equals("/v2/chordInfo/") && method.equals("POST")) {
                    answer = postChordInfo(ex);
                } else {
                    throw new Failure(404, "no such endpoint: " + method + " " + path);
                }
                status = 200;
            }
            Servers.sendJson(ex, status, answer);
        } catch (Failure f) {
            JsonObject error = new JsonObject();
            error.addProperty("error", f.getMessage());
            Servers.sendJson(ex, f.status, error.toString());
        } finally {
            ex.close();
        }
    }

    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static JsonObject jsonBody(HttpExchange ex) throws IOException {
        try {
            JsonElement e = JsonParser.parseString(new String(Servers.readBody(ex), StandardCharsets.UTF_8));
            if (!e.isJsonObject()) {
                throw new Failure(400, "body is not a JSON object");
            }
            return e.getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof Failure) {
                throw e;
            }
            throw new Failure(400, "bad JSON: " + e.getMessage());
        }
    }

    private static String registerDevice(HttpExchange ex) throws IOException {
        JsonObject body = jsonBody(ex);
        for (String key : new String[]{"appVersion", "buildNumber", "agreedDate"}) {
            if (!body.has(key)) {
                throw new Failure(400, "missing " + key);
            }
        }
        Device d = new Device();
        d.token = UUID.randomUUID().toString();
        d.appId = ex.getRequestHeaders().getFirst("Ym-App-Id");
        d.clientId = ex.getRequestHeaders().getFirst("Ym-Client-Id");
        d.body = body;
        devices.add(d);
        JsonObject out = new JsonObject();
        out.addProperty("token", d.token);
        return out.toString();
    }

    private static Device device(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("Ym-Access-Token");
        for (Device d : devices) {
            if (d.token.equals(token)) {
                return d;
            }
        }
        throw new Failure(401, "unknown access token");
    }

    private static String lookUpRecord(HttpExchange ex) {
        Device d = device(ex);
        Map<String, String> q = Servers.query(ex.getRequestURI().getRawQuery());
        String fingerprint = q.get("fingerprint");
        if (fingerprint == null || fingerprint.isEmpty()) {
            throw new Failure(400, "missing fingerprint");
        }
        Song song = null;
        double best = 0.8;
        for (Song s : songs) {
            double likeness = likeness(s.fingerprint, fingerprint);
            if (likeness >= best) {
                best = likeness;
                song = s;
            }
        }
        if (song == null) {
            song = new Song();
            song.songId = "song-" + (songs.size() + 1);
            song.fingerprint = fingerprint;
            song.songName = q.getOrDefault("songName", "");
            song.artistName = q.getOrDefault("artistName", "");
            songs.add(song);
        }
        RecordEntity r = new RecordEntity();
        r.recordEntityId = "rec-" + (recordEntities.size() + 1);
        r.songId = song.songId;
        r.deviceToken = d.token;
        r.params = q;
        recordEntities.add(r);
        JsonObject out = new JsonObject();
        out.addProperty("songId", song.songId);
        out.addProperty("recordEntityId", r.recordEntityId);
        out.addProperty("songName", song.songName);
        out.addProperty("artistName", song.artistName);
        return out.toString();
    }

    /**
     * Share of equal frame codes at the best alignment (within 16 frames) of two fingerprints
     * written as a prefix up to ":" followed by fixed-width codes (three hex digits a frame); other
     * strings are alike only when equal.
     */
    static double likeness(String a, String b) {
        if (a.equals(b)) {
            return 1;
        }
        int ca = a.indexOf(':');
        int cb = b.indexOf(':');
        if (ca < 0 || cb < 0 || !a.substring(0, ca).equals(b.substring(0, cb))) {
            return 0;
        }
        String x = a.substring(ca + 1);
        String y = b.substring(cb + 1);
        int w = 3;
        int nx = x.length() / w;
        int ny = y.length() / w;
        double best = 0;
        for (int shift = -16; shift <= 16; shift++) {
            int same = 0;
            int overlap = 0;
            for (int i = 0; i < nx; i++) {
                int j = i + shift;
                if (j < 0 || j >= ny) {
                    continue;
                }
                overlap++;
                if (x.regionMatches(i * w, y, j * w, w)) {
                    same++;
                }
            }
            if (overlap > 0) {
                best = Math.max(best, same / (double) Math.max(nx, ny));
            }
        }
        return best;
    }

    private static String postChordInfo(HttpExchange ex) throws IOException {
        device(ex);
        JsonObject body = jsonBody(ex);
        if (!body.has("data") || !body.get("data").isJsonArray()) {
            throw new Failure(400, "missing data array");
        }
        JsonArray data = body.getAsJsonArray("data");
        List<RecordEntity> targets = new ArrayList<>();
        for (JsonElement e : data) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("song") || !e.getAsJsonObject().has("cluster")) {
                throw new Failure(400, "an entry lacks song or cluster");
            }
            JsonObject song = e.getAsJsonObject().getAsJsonObject("song");
            String songId = song.has("songId") ? song.get("songId").getAsString() : "";
            String recId = song.has("recordEntityId") ? song.get("recordEntityId").getAsString() : "";
            RecordEntity target = null;
            for (RecordEntity r : recordEntities) {
                if (r.recordEntityId.equals(recId) && r.songId.equals(songId)) {
                    target = r;
                }
            }
            if (target == null) {
                throw new Failure(404, "unknown song " + songId + " / record entity " + recId);
            }
            targets.add(target);
        }
        for (int i = 0; i < data.size(); i++) {
            targets.get(i).chordInfos.add(data.get(i).getAsJsonObject());
        }
        chordInfoRequests.add(body);
        JsonObject out = new JsonObject();
        out.addProperty("isSuccess", true);
        out.addProperty("count", data.size());
        return out.toString();
    }
}
