// Stand-in for the settings the native library holds: values read from stubs/settings/natives.properties.
package stubs.natives;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads natives.properties from the path in the system property chordtracker.settings, else from
 * the class path, else from stubs/settings/ under the working directory. A system property
 * "chordtracker." + key overrides each entry.
 */
public final class Settings {
    public static final String FILE_NAME = "natives.properties";
    public static final String PROPERTY_PREFIX = "chordtracker.";

    private static Properties properties;

    private Settings() {
    }

    private static synchronized Properties properties() {
        if (properties == null) {
            Properties p = new Properties();
            try (InputStream in = open()) {
                if (in != null) {
                    p.load(in);
                } else {
                    System.err.println("[natives] " + FILE_NAME + " not found: set -D" + PROPERTY_PREFIX
                            + "settings=<path>; using built-in defaults");
                }
            } catch (Exception e) {
                System.err.println("[natives] cannot read " + FILE_NAME + ": " + e);
            }
            properties = p;
        }
        return properties;
    }

    private static InputStream open() throws Exception {
        String path = System.getProperty(PROPERTY_PREFIX + "settings");
        if (path != null && new File(path).isFile()) {
            return new FileInputStream(path);
        }
        InputStream in = Settings.class.getResourceAsStream("/" + FILE_NAME);
        if (in != null) {
            return in;
        }
        File dir = new File(System.getProperty("user.dir", ".")).getAbsoluteFile();
        for (; dir != null; dir = dir.getParentFile()) {
            File file = new File(dir, "stubs" + File.separator + "settings" + File.separator + FILE_NAME);
            if (file.isFile()) {
                return new FileInputStream(file);
            }
        }
        return null;
    }

    public static String get(String key, String defaultValue) {
        String value = System.getProperty(PROPERTY_PREFIX + key);
        if (value == null) {
            value = properties().getProperty(key);
        }
        return value != null ? value.trim() : defaultValue;
    }

    public static int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(get(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return Boolean.parseBoolean(get(key, String.valueOf(defaultValue)));
    }
}
