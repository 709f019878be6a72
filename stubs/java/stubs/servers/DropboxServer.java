// Stand-in for the Dropbox API v2 servers (api and content hosts) over the files of a folder.
package stubs.servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * One account whose Dropbox is the folder given at start. Routes, as dropbox-core-sdk 4.0.1 calls
 * them (POST, "Authorization: Bearer"): users/get_current_account, users/get_space_usage,
 * files/list_folder (+/continue), files/get_metadata, files/list_revisions (the current version),
 * files/download and files/upload (argument in Dropbox-API-Arg, result in Dropbox-API-Result for
 * downloads), files/upload_session/start, append_v2, finish, and oauth2/token (refresh_token grant).
 * Errors take the SDK's shapes: 401 invalid_access_token, 409 route errors, 400 plain text.
 * Paths are matched case-insensitively, as Dropbox does; the quota makes insufficient_space real.
 */
public final class DropboxServer {
    public static final String API_HOST_PROPERTY = "chordtracker.dropboxApiHost";
    public static final String CONTENT_HOST_PROPERTY = "chordtracker.dropboxContentHost";

    /** What a sign-in hands back. */
    public static final class Credential {
        public String accessToken;
        public String refreshToken;
        public long expiresAt;
        public String uid;
        public String accountId;
        public String appKey;
    }

    public static String displayName = "Stand-in User";
    public static String email = "user@example.com";
    public static long quota = 2L * 1024 * 1024 * 1024;
    public static final String ACCOUNT_ID = "dbid:AAH4f99T0taONIb-OurWxbNQ6ywGRopQngc";
    public static final String UID = "12345678";
    /** Requests served, "METHOD path", for tests. */
    public static final List<String> requests = new ArrayList<>();

    private static HttpServer server;
    private static File root;
    private static final Map<String, String> accessTokens = new HashMap<>();
    private static final Map<String, String> refreshTokens = new HashMap<>();
    private static final Map<String, ByteArrayOutputStream> sessions = new HashMap<>();

    private DropboxServer() {
    }

    /**
     * Starts on 127.0.0.1 over folder (created if missing), sets both host properties to
     * "127.0.0.1:PORT" and returns "http://127.0.0.1:PORT".
     */
    public static synchronized String start(File folder, int port) throws IOException {
        if (server == null) {
            folder.mkdirs();
            root = folder.getCanonicalFile();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", DropboxServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(Servers.daemon("dropbox")));
            server.start();
        }
        String host = "127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(API_HOST_PROPERTY, host);
        System.setProperty(CONTENT_HOST_PROPERTY, host);
        return "http://" + host;
    }

    public static String start(File folder) throws IOException {
        return start(folder, 0);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static File root() {
        return root;
    }

    /** The sign-in: issues an access token (valid four hours) and a refresh token for appKey. */
    public static synchronized Credential signIn(String appKey) {
        Credential c = new Credential();
        c.accessToken = "sl." + UUID.randomUUID();
        c.refreshToken = UUID.randomUUID().toString();
        c.expiresAt = System.currentTimeMillis() + 4 * 3600 * 1000L;
        c.uid = UID;
        c.accountId = ACCOUNT_ID;
        c.appKey = appKey;
        accessTokens.put(c.accessToken, appKey);
        refreshTokens.put(c.refreshToken, appKey);
        return c;
    }

    /** Makes every token issued so far invalid, as an unlink on the web would. */
    public static synchronized void revokeAll() {
        accessTokens.clear();
        refreshTokens.clear();
    }

    static final class Failure extends Exception {
        final int status;
        final String body;

        Failure(int status, String body) {
            super(body);
            this.status = status;
            this.body = body;
        }

        /** A route error: 409 with error_summary and the error's JSON. */
        static Failure route(String summary, String errorJson) {
            return new Failure(409, "{\"error_summary\": \"" + summary + "/..\", \"error\": " + errorJson + "}");
        }

        static Failure lookup(String where, String tag) {
            return route(where + "/" + tag, "{\".tag\": \"" + where + "\", \"" + where + "\": {\".tag\": \"" + tag + "\"}}");
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            synchronized (DropboxServer.class) {
                requests.add(ex.getRequestMethod() + " " + path);
            }
            if (!ex.getRequestMethod().equals("POST")) {
                throw new Failure(400, "Error in call to API function \"" + path + "\": method must be POST");
            }
            if (path.equals("/oauth2/token")) {
                Servers.sendJson(ex, 200, token(new String(Servers.readBody(ex), StandardCharsets.UTF_8)));
                return;
            }
            authorize(ex);
            switch (path) {
                case "/2/files/download":
                    download(ex);
                    return;
                case "/2/files/upload":
                case "/2/files/upload_session/start":
                case "/2/files/upload_session/append_v2":
                case "/2/files/upload_session/finish":
                    byte[] body = Servers.readBody(ex);
                    Servers.sendJson(ex, 200, upload(path, arg(ex.getRequestHeaders().getFirst("Dropbox-API-Arg")), body));
                    return;
                default:
                    String text = new String(Servers.readBody(ex), StandardCharsets.UTF_8);
                    Servers.sendJson(ex, 200, rpc(path, arg(text.isEmpty() ? "null" : text)));
            }
        } catch (Failure f) {
            Servers.send(ex, f.status, f.status == 400 ? "text/plain; charset=utf-8" : "application/json",
                    f.body.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject arg(String text) throws Failure {
        try {
            JsonElement e = text == null ? JsonNull.INSTANCE : JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new Failure(400, "Error in call to API function: could not decode input as JSON");
        }
    }

    private static synchronized void authorize(HttpExchange ex) throws Failure {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Access tokens stay valid here until revokeAll, however old they are, whereas the real
        // service answers 401 expired_access_token once a token's four hours are over.
        if (auth == null || !auth.startsWith("Bearer ") || !accessTokens.containsKey(auth.substring(7))) {
            throw new Failure(401, "{\"error_summary\": \"invalid_access_token/..\", \"error\": {\".tag\": \"invalid_access_token\"}}");
        }
    }

    private static synchronized String token(String form) throws Failure {
        Map<String, String> q = Servers.query(form);
        String refresh = q.get("refresh_token");
        // The app key sent with the grant is not read, so any known refresh token is accepted
        // whatever app presents it, unlike the real endpoint, which ties a refresh token to the
        // app it was issued to.
        if (!"refresh_token".equals(q.get("grant_type")) || refresh == null || !refreshTokens.containsKey(refresh)) {
            throw new Failure(400, "{\"error\": \"invalid_grant\", \"error_description\": \"refresh token is invalid\"}");
        }
        String access = "sl." + UUID.randomUUID();
        accessTokens.put(access, refreshTokens.get(refresh));
        JsonObject out = new JsonObject();
        out.addProperty("access_token", access);
        out.addProperty("token_type", "bearer");
        out.addProperty("expires_in", 14400);
        return out.toString();
    }

    private static String str(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    private static synchronized String rpc(String route, JsonObject a) throws Failure, IOException {
        switch (route) {
            case "/2/users/get_current_account":
                return account();
            case "/2/users/get_space_usage":
                return "{\"used\": " + used(root) + ", \"allocation\": {\".tag\": \"individual\", \"allocated\": " + quota + "}}";
            case "/2/files/get_metadata": {
                File f = resolve(str(a, "path", null), "path");
                if (f == null) {
                    throw Failure.lookup("path", "not_found");
                }
                return metadata(f, true).toString();
            }
            case "/2/files/list_folder":
                // Arguments other than path and limit are ignored, including recursive and
                // include_deleted, so only the folder's direct children are ever listed.
                return listFolder(str(a, "path", null), 0, a.has("limit") ? a.get("limit").getAsInt() : 2000);
            case "/2/files/list_folder/continue": {
                String cursor = str(a, "cursor", "");
                // The cursor holds only path, offset and limit. Continuing therefore lists the
                // folder as it is now from that position, rather than reporting the changes made
                // since the cursor as the real service does, and deletions never show up.
                String[] parts = new String(Base64.getUrlDecoder().decode(cursor), StandardCharsets.UTF_8).split("\n");
                if (parts.length != 3) {
                    throw Failure.route("reset", "{\".tag\": \"reset\"}");
                }
                return listFolder(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
            case "/2/files/list_revisions": {
                File f = resolve(str(a, "path", null), "path");
                if (f == null || !f.isFile()) {
                    throw Failure.lookup("path", f == null ? "not_found" : "not_file");
                }
                return "{\"is_deleted\": false, \"entries\": [" + metadata(f, false) + "]}";
            }
            default:
                throw new Failure(400, "Unknown API function: \"" + route + "\"");
        }
    }

    private static String account() {
        JsonObject name = new JsonObject();
        String[] parts = displayName.split(" ", 2);
        name.addProperty("given_name", parts[0]);
        name.addProperty("surname", parts.length > 1 ? parts[1] : "");
        name.addProperty("familiar_name", parts[0]);
        name.addProperty("display_name", displayName);
        name.addProperty("abbreviated_name", displayName.substring(0, 1));
        JsonObject a = new JsonObject();
        a.addProperty("account_id", ACCOUNT_ID);
        a.add("name", name);
        a.addProperty("email", email);
        a.addProperty("email_verified", true);
        a.addProperty("disabled", false);
        a.addProperty("locale", "en");
        a.addProperty("referral_link", "https://www.example.com/referrals/stand-in");
        a.addProperty("is_paired", false);
        a.add("account_type", JsonParser.parseString("{\".tag\": \"basic\"}"));
        a.add("root_info", JsonParser.parseString("{\".tag\": \"user\", \"root_namespace_id\": \"3235641\", \"home_namespace_id\": \"3235641\"}"));
        a.addProperty("country", "US");
        return a.toString();
    }

    private static String listFolder(String path, int offset, int limit) throws Failure {
        File dir = resolve(path, "path");
        if (dir == null) {
            throw Failure.lookup("path", "not_found");
        }
        if (!dir.isDirectory()) {
            throw Failure.lookup("path", "not_folder");
        }
        File[] children = dir.listFiles(f -> !f.getName().startsWith("."));
        Arrays.sort(children);
        StringBuilder entries = new StringBuilder();
        int end = Math.min(children.length, offset + Math.max(1, limit));
        for (int i = offset; i < end; i++) {
            entries.append(i > offset ? ", " : "").append(metadata(children[i], true));
        }
        String cursor = Base64.getUrlEncoder().encodeToString((path + "\n" + end + "\n" + limit).getBytes(StandardCharsets.UTF_8));
        return "{\"entries\": [" + entries + "], \"cursor\": \"" + cursor + "\", \"has_more\": " + (end < children.length) + "}";
    }

    /** The file or folder at a Dropbox path ("" or "/" is the root), matched without case; null if none. */
    static File resolve(String path, String where) throws Failure {
        // Only empty paths or paths starting with "/" are accepted, so the real service's "id:"
        // and "rev:" path forms are rejected here as malformed_path.
        if (path == null || !(path.isEmpty() || path.startsWith("/")) || path.contains("/../") || path.endsWith("/..")) {
            throw Failure.lookup(where, "malformed_path");
        }
        File f = root;
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            File next = null;
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    if (c.getName().equalsIgnoreCase(part)) {
                        next = c;
                    }
                }
            }
            if (next == null) {
                return null;
            }
            f = next;
        }
        return f;
    }

    private static String relative(File f) {
        return f.getAbsolutePath().substring(root.getAbsolutePath().length()).replace(File.separatorChar, '/');
    }

    private static String stamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis / 1000 * 1000));
    }

    static JsonObject metadata(File f, boolean tagged) {
        String display = relative(f);
        JsonObject m = new JsonObject();
        if (tagged) {
            m.addProperty(".tag", f.isDirectory() ? "folder" : "file");
        }
        m.addProperty("name", f.getName());
        // The id is derived from the lower-cased path. A moved or renamed file therefore gets a
        // new id, and a file recreated at the same path gets the old one, whereas real Dropbox ids
        // follow a file across moves.
        m.addProperty("id", "id:" + Base64.getUrlEncoder().withoutPadding().encodeToString(
                sha256(display.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))).substring(0, 22));
        if (f.isFile()) {
            m.addProperty("client_modified", stamp(f.lastModified()));
            // server_modified is the file's modification time, so it equals client_modified
            // whenever an upload set that, while the real service records the time of the upload.
            m.addProperty("server_modified", stamp(f.lastModified()));
            // The rev comes from modification time XOR size, so rewriting a file with the same
            // size and client_modified keeps its rev, where the real service gives every revision
            // a new one.
            m.addProperty("rev", String.format("%015x", f.lastModified() ^ f.length()));
            // Unlike real file metadata, no content_hash is included.
            m.addProperty("size", f.length());
        }
        m.addProperty("path_lower", display.toLowerCase(Locale.ROOT));
        m.addProperty("path_display", display);
        if (f.isFile()) {
            m.addProperty("is_downloadable", true);
        }
        return m;
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long used(File dir) {
        long n = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File c : children) {
                n += c.isDirectory() ? used(c) : c.length();
            }
        }
        return n;
    }

    private static void download(HttpExchange ex) throws Failure, IOException {
        Servers.readBody(ex);
        File f;
        synchronized (DropboxServer.class) {
            f = resolve(str(arg(ex.getRequestHeaders().getFirst("Dropbox-API-Arg")), "path", null), "path");
        }
        if (f == null) {
            throw Failure.lookup("path", "not_found");
        }
        if (!f.isFile()) {
            throw Failure.lookup("path", "not_file");
        }
        // Non-ASCII characters are escaped, as HTTP headers are ASCII.
        StringBuilder result = new StringBuilder();
        for (char c : metadata(f, false).toString().toCharArray()) {
            result.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        ex.getResponseHeaders().set("Dropbox-API-Result", result.toString());
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream out = ex.getResponseBody(); InputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    private static synchronized String upload(String route, JsonObject a, byte[] body) throws Failure, IOException {
        switch (route) {
            case "/2/files/upload":
                return commit(a, body, "path", "{\".tag\": \"path\", \"reason\": %s, \"upload_session_id\": \"\"}");
            case "/2/files/upload_session/start": {
                String id = "pid_upload_session:" + UUID.randomUUID();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                data.write(body);
                sessions.put(id, data);
                return "{\"session_id\": \"" + id + "\"}";
            }
            case "/2/files/upload_session/append_v2":
                // The cursor's close flag is ignored, so a closed session can still be appended
                // to, which the real service refuses.
                session(a.getAsJsonObject("cursor"), "").write(body);
                return "null";
            default: {
                ByteArrayOutputStream data = session(a.getAsJsonObject("cursor"), "lookup_failed");
                data.write(body);
                String metadata = commit(a.getAsJsonObject("commit"), data.toByteArray(), "path",
                        "{\".tag\": \"path\", \"path\": %s}");
                sessions.remove(str(a.getAsJsonObject("cursor"), "session_id", ""));
                return metadata;
            }
        }
    }

    /** The session's data so far; the cursor's offset must equal its length. */
    private static ByteArrayOutputStream session(JsonObject cursor, String wrap) throws Failure {
        if (cursor == null) {
            throw new Failure(400, "Error in call to API function: missing cursor");
        }
        ByteArrayOutputStream data = sessions.get(str(cursor, "session_id", ""));
        String error = null;
        if (data == null) {
            error = "{\".tag\": \"not_found\"}";
        } else if (cursor.get("offset").getAsLong() != data.size()) {
            error = "{\".tag\": \"incorrect_offset\", \"correct_offset\": " + data.size() + "}";
        }
        if (error != null) {
            throw wrap.isEmpty() ? Failure.route("lookup", error)
                    : Failure.route(wrap, "{\".tag\": \"" + wrap + "\", \"" + wrap + "\": " + error + "}");
        }
        return data;
    }

    /** Writes body at the commit's path under its write mode; errorFormat wraps a WriteError. */
    private static String commit(JsonObject c, byte[] body, String summary, String errorFormat) throws Failure, IOException {
        String path = str(c, "path", null);
        if (path == null || !path.startsWith("/") || path.endsWith("/") || path.contains("/../")) {
            throw Failure.route(summary, String.format(errorFormat, "{\".tag\": \"malformed_path\"}"));
        }
        JsonElement modeJson = c.get("mode");
        String mode = modeJson == null ? "add" : modeJson.isJsonObject() ? str(modeJson.getAsJsonObject(), ".tag", "add") : modeJson.getAsString();
        boolean autorename = c.has("autorename") && c.get("autorename").getAsBoolean();
        int slash = path.lastIndexOf('/');
        File parent = resolve(path.substring(0, slash), "path");
        String name = path.substring(slash + 1);
        if (parent != null && !parent.isDirectory()) {
            throw Failure.route(summary, String.format(errorFormat, "{\".tag\": \"conflict\", \"conflict\": {\".tag\": \"file_ancestor\"}}"));
        }
        if (parent == null) {
            parent = new File(root, path.substring(1, Math.max(1, slash)).replace('/', File.separatorChar));
        }
        File existing = resolve(path, "path");
        File target = existing != null ? existing : new File(parent, name);
        if (existing != null && existing.isDirectory()) {
            throw Failure.route(summary, String.format(errorFormat, "{\".tag\": \"conflict\", \"conflict\": {\".tag\": \"folder\"}}"));
        }
        if (existing != null) {
            boolean replace = mode.equals("overwrite")
                    || (mode.equals("update") && metadata(existing, false).get("rev").getAsString().equals(str(modeJson.getAsJsonObject(), "update", "")));
            if (!replace) {
                if (!autorename) {
                    throw Failure.route(summary, String.format(errorFormat, "{\".tag\": \"conflict\", \"conflict\": {\".tag\": \"file\"}}"));
                }
                int dot = name.lastIndexOf('.');
                String stem = dot > 0 ? name.substring(0, dot) : name;
                String ext = dot > 0 ? name.substring(dot) : "";
                int i = 1;
                while (resolve(path.substring(0, slash) + "/" + stem + " (" + i + ")" + ext, "path") != null) {
                    i++;
                }
                target = new File(parent, stem + " (" + i + ")" + ext);
            }
        }
        long growth = body.length - (target.isFile() ? target.length() : 0);
        if (used(root) + growth > quota) {
            throw Failure.route(summary, String.format(errorFormat, "{\".tag\": \"insufficient_space\"}"));
        }
        parent.mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(body);
        }
        if (c.has("client_modified")) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                target.setLastModified(format.parse(str(c, "client_modified", "")).getTime());
            } catch (java.text.ParseException ignored) {
                // the server's time stays
            }
        }
        return metadata(target, false).toString();
    }
}
