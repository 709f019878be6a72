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

    /**
     * A URL as the code names it, with its scheme://host[:port] replaced by the setting
     * "url.<host>" when one is given. For example, with -Dchordtracker.url.api.service.example=
     * http://127.0.0.1:8080, https://api.service.example/v2/users/ becomes
     * http://127.0.0.1:8080/v2/users/.
     */
    public static String url(String urlInCode) {
        int schemeEnd = urlInCode.indexOf("://");
        if (schemeEnd < 0) {
            return urlInCode;
        }
        int hostStart = schemeEnd + 3;
        int hostEnd = hostStart;
        while (hostEnd < urlInCode.length() && "/?#".indexOf(urlInCode.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        String hostPort = urlInCode.substring(hostStart, hostEnd);
        int colon = hostPort.indexOf(':');
        String host = colon < 0 ? hostPort : hostPort.substring(0, colon);
        String base = get("url." + host, null);
        if (base == null || base.isEmpty()) {
            return urlInCode;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + urlInCode.substring(hostEnd);
    }
}
