// Stand-in for the instrument's receiving side: every message sent to it is kept and logged.
package stubs.natives;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tests read {@link #all()} or {@link #find(String)}; a run prints each entry when log.stdout is
 * true in the settings.
 */
public final class SentMessages {
    private static final String TAG = "VirtualInstrument";
    private static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    private SentMessages() {
    }

    public static void add(String kind, String detail) {
        String entry = detail == null || detail.isEmpty() ? kind : kind + " " + detail;
        messages.add(entry);
        Log.i(TAG, entry);
        if (Settings.getBoolean("log.stdout", true)) {
            System.out.println("[instrument] " + entry);
        }
    }

    public static List<String> all() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /**
     * The entries whose kind (first word) is the given one.
     */
    public static List<String> find(String kind) {
        List<String> found = new ArrayList<>();
        synchronized (messages) {
            for (String entry : messages) {
                if (entry.equals(kind) || entry.startsWith(kind + " ")) {
                    found.add(entry);
                }
            }
        }
        return found;
    }

    public static void clear() {
        messages.clear();
    }

    public static String hex(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
