// Stand-in for the demo-song download server: serves the ZIP of the eight demo songs.
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.device.DemoSongs;

/**
 * GET of the download path answers the ZIP (application/zip, with Content-Length so the app can
 * show progress); any other path is 404, any other method 405. The songs are generated into the
 * folder at first start and zipped from whatever the folder then holds.
 */
public final class DemoDownloadServer {
    /** The system property the app reads its download URL from. */
    public static final String PROPERTY = "chordtracker.demoDownloadUrl";
    public static final String PATH = "/files/tcm:39-1252455/";

    private static HttpServer server;
    private static File zip;
    /** Completed downloads, for tests. */
    public static final AtomicInteger downloads = new AtomicInteger();

    private DemoDownloadServer() {
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one), sets the property and returns the
     * download URL. A second call returns the running server's URL.
     */
    public static synchronized String start(File folder, int port) throws IOException {
        if (server == null) {
            File songs = DemoSongs.writeAll(new File(folder, "songs"));
            zip = new File(folder, "ChordTracker_DemoSong.zip");
            if (!zip.isFile() || zip.lastModified() < songs.lastModified()) {
                writeZip(songs, zip);
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", DemoDownloadServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(Servers.daemon("demo-download")));
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
        System.setProperty(PROPERTY, url);
        return url;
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

    static void writeZip(File songs, File target) throws IOException {
        File[] files = songs.listFiles(File::isFile);
        if (files == null) {
            throw new IOException("no folder " + songs);
        }
        java.util.Arrays.sort(files);
        File tmp = new File(target.getPath() + ".part");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp))) {
            byte[] buf = new byte[65536];
            for (File f : files) {
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
        if (!tmp.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestURI().getPath().equals(PATH)) {
                Servers.send(ex, 404, "text/plain", "not found".getBytes());
                return;
            }
            if (!ex.getRequestMethod().equals("GET") && !ex.getRequestMethod().equals("HEAD")) {
                Servers.send(ex, 405, "text/plain", "method not allowed".getBytes());
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/zip");
            if (ex.getRequestMethod().equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(zip.length()));
                ex.sendResponseHeaders(200, -1);
                return;
            }
            ex.sendResponseHeaders(200, zip.length());
            try (OutputStream out = ex.getResponseBody(); InputStream in = new FileInputStream(zip)) {
                byte[] buf = new byte[65536];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            downloads.incrementAndGet();
        } finally {
            ex.close();
        }
    }
}
