// Stand-in for the instrument the native MIDI I/O manager talks to: one virtual network instrument.
package stubs.natives;

/**
 * A scan finds it; connecting to it makes it the connected instrument. Its identity comes from the
 * instrument.* settings. Messages sent to it go to {@link SentMessages}.
 */
public final class VirtualInstrument {
    public static final int CONNECTION_NONE = 0;
    public static final int CONNECTION_NETWORK = 2;

    /** Set only by a test: the instrument refuses every connection attempt. */
    public static volatile boolean refuseConnections;

    private static boolean connected;
    private static boolean everConnected;

    private VirtualInstrument() {
    }

    public static synchronized void reset() {
        connected = false;
        everConnected = false;
        refuseConnections = false;
    }

    public static String name() {
        return Settings.get("instrument.name", "Virtual Instrument");
    }

    public static String model() {
        return Settings.get("instrument.model", "CT-Virtual");
    }

    public static String ip() {
        return Settings.get("instrument.ip", "127.0.0.1");
    }

    public static String uuid() {
        return Settings.get("instrument.uuid", "00000000-0000-4000-8000-000000000001");
    }

    public static int midiPort() {
        return Settings.getInt("instrument.midiPort", 5004);
    }

    public static int portType() {
        return Settings.getInt("instrument.portType", 0);
    }

    public static int connectionType() {
        return Settings.getInt("instrument.connectionType", CONNECTION_NETWORK);
    }

    public static int instrumentType() {
        return Settings.getInt("instrument.type", 1);
    }

    public static int modelType() {
        return Settings.getInt("instrument.modelType", 1);
    }

    public static synchronized boolean isConnected() {
        return connected;
    }

    public static synchronized void setConnected(boolean value) {
        connected = value;
        if (value) {
            everConnected = true;
        }
    }

    public static synchronized boolean wasEverConnected() {
        return everConnected;
    }

    public static boolean fullDuplexAudio() {
        return Settings.getBoolean("instrument.fullDuplexAudio", true);
    }

    /** Records a message if the instrument is connected; false when there is nobody to send to. */
    public static boolean send(String kind, String detail) {
        if (!isConnected()) {
            return false;
        }
        SentMessages.add(kind, detail);
        return true;
    }
}
