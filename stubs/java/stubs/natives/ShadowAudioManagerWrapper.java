// Stand-in for the native audio player and recorder behind AudioManagerWrapper: a clock moves the play position.
package stubs.natives;

import android.os.SystemClock;

import java.io.File;
import java.lang.reflect.Method;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.ParameterManagerAccessWrapper;
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Positions are in milliseconds and follow SystemClock.uptimeMillis (Robolectric's clock). Results
 * reach the app through AudioManagerWrapper's static callbacks, posted to the main looper, with the
 * KotlinErrorType codes (500 none, 501 end of file, 507 cannot read the file). A and B repeat points
 * are read from the parameters on every tick. The recorder writes 16-bit stereo silence to
 * _temp.wav in the temporary folder, which is where AudioManagerWrapper.convertPlaySongFile reads it.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper", isInAndroidSdk = false)
public class ShadowAudioManagerWrapper {
    public static final int NONE = 500;
    public static final int FINISHED_PLAYING_AT_EOF = 501;
    public static final int FAILED_READ_FILE = 507;
    public static final int SONG_REC_FAILED_WRITE_FILE = 510;
    public static final int NOT_ACCEPTED = 511;

    private static final Object lock = new Object();
    private static String songPath;
    private static int lengthMs;
    private static boolean playing;
    private static int basePositionMs;
    private static long startClockMs;
    private static int ticker;
    private static boolean recording;
    private static long recordStartClockMs;
    private static int recordFormat;
    private static boolean guideLampAndMidiEventAccess = true;
    private static int repeatA = -1;
    private static int repeatB = -1;

    @Resetter
    public static void reset() {
        synchronized (lock) {
            songPath = null;
            lengthMs = 0;
            playing = false;
            basePositionMs = 0;
            ticker++;
            recording = false;
            guideLampAndMidiEventAccess = true;
            repeatA = -1;
            repeatB = -1;
        }
    }

    private static long now() {
        return SystemClock.uptimeMillis();
    }

    @Implementation
    public void initSetupJNI() {
        reset();
    }

    @Implementation
    public void prepareForPlayingLocalFilePathJNI(String fileURL, boolean urlp) {
        String path = fileURL != null && fileURL.startsWith("file://") ? fileURL.substring("file://".length()) : fileURL;
        int length = path == null ? -1 : AudioFiles.lengthMs(path);
        final int code;
        final boolean wasPlaying;
        synchronized (lock) {
            wasPlaying = playing;
            playing = false;
            ticker++;
            basePositionMs = 0;
            if (length > 0) {
                songPath = path;
                lengthMs = length;
                code = NONE;
            } else {
                songPath = null;
                lengthMs = 0;
                code = FAILED_READ_FILE;
            }
        }
        if (wasPlaying) {
            Callbacks.post(() -> AudioManagerWrapper.stopPlayingCallback(NONE));
        }
        Callbacks.post(() -> AudioManagerWrapper.prepareForPlayingCallback(code));
    }

    @Implementation
    public void startPlayingJNI() {
        final int code;
        final int tick;
        synchronized (lock) {
            if (songPath == null) {
                code = FAILED_READ_FILE;
                tick = -1;
            } else {
                code = NONE;
                if (!playing) {
                    if (basePositionMs >= lengthMs) {
                        basePositionMs = loopStart();
                    }
                    playing = true;
                    startClockMs = now();
                    tick = ++ticker;
                } else {
                    tick = -1;
                }
            }
        }
        Callbacks.post(() -> AudioManagerWrapper.startPlayingCallback(code));
        if (tick >= 0) {
            schedulePositionTick(tick);
        }
    }

    @Implementation
    public void stopPlayingJNI() {
        synchronized (lock) {
            if (playing) {
                basePositionMs = currentPosition();
                playing = false;
                ticker++;
            }
        }
        Callbacks.post(() -> AudioManagerWrapper.stopPlayingCallback(NONE));
    }

    @Implementation
    public void initPlayStatusJNI() {
        synchronized (lock) {
            playing = false;
            ticker++;
            basePositionMs = 0;
        }
    }

    /**
     * This stub ignores the timeout and always returns true after resetting the play state at
     * once.
     */
    @Implementation
    public boolean initPlayStatusWithTimeoutJNI(int timeOut) {
        initPlayStatusJNI();
        return true;
    }

    @Implementation
    public boolean isPlayingJNI() {
        synchronized (lock) {
            return playing;
        }
    }

    @Implementation
    public void updatePlayStatusJNI() {
        updateRepeatPoints();
    }

    @Implementation
    public void updatePlayStatusABRepeatOnlyJNI() {
        updateRepeatPoints();
    }

    /**
     * Takes the A and B repeat points from the parameters and reports each one that changed with
     * updatePlayStatusNotification(its ParamID raw value).
     */
    private static void updateRepeatPoints() {
        int a = abRepeat("ParamID_AudioABRepeatA");
        int b = abRepeat("ParamID_AudioABRepeatB");
        boolean changedA;
        boolean changedB;
        synchronized (lock) {
            changedA = a != repeatA;
            changedB = b != repeatB;
            repeatA = a;
            repeatB = b;
        }
        if (changedA) {
            notifyParamChanged("ParamID_AudioABRepeatA");
        }
        if (changedB) {
            notifyParamChanged("ParamID_AudioABRepeatB");
        }
    }

    private static void notifyParamChanged(String paramName) {
        final int raw = paramRawValue(paramName);
        if (raw >= 0) {
            Callbacks.post(() -> AudioManagerWrapper.updatePlayStatusNotification(raw));
        }
    }

    /**
     * This stub only stores the flag; none of its playback or recording code reads it.
     */
    @Implementation
    public void setEnableGuideLampAndMidiEventAccessJNI(boolean enable) {
        synchronized (lock) {
            guideLampAndMidiEventAccess = enable;
        }
    }

    @Implementation
    public int getPlayPositionJNI() {
        synchronized (lock) {
            return currentPosition();
        }
    }

    @Implementation
    public void setPlayPositionJNI(int pos) {
        final int position;
        synchronized (lock) {
            position = Math.max(0, Math.min(pos, lengthMs));
            basePositionMs = position;
            startClockMs = now();
        }
        Callbacks.post(() -> AudioManagerWrapper.updatePlaySongPositionCallback(position));
    }

    @Implementation
    public int getPlaySongLengthJNI() {
        synchronized (lock) {
            return lengthMs;
        }
    }

    /**
     * The format is kept in recordFormat, but stopRecordingJNI always writes two-channel silence
     * at the audio.recordSampleRate setting, whatever format was asked for.
     */
    @Implementation
    public void startRecordingJNI(int format) {
        final int code;
        final int tick;
        synchronized (lock) {
            if (recording) {
                code = NOT_ACCEPTED;
                tick = -1;
            } else {
                recording = true;
                recordFormat = format;
                recordStartClockMs = now();
                code = NONE;
                tick = ticker;
            }
        }
        Callbacks.post(() -> AudioManagerWrapper.startRecordingCallback(code));
        if (tick >= 0) {
            scheduleRecordTick(recordStartClockMs);
        }
    }

    @Implementation
    public void stopRecordingJNI() {
        final long elapsedMs;
        synchronized (lock) {
            if (!recording) {
                elapsedMs = -1;
            } else {
                recording = false;
                elapsedMs = now() - recordStartClockMs;
            }
        }
        int code = NONE;
        if (elapsedMs >= 0) {
            int rate = Settings.getInt("audio.recordSampleRate", 44100);
            try {
                AudioFiles.writeSilentWav(new File(recordFilePath()), rate, 2, elapsedMs * rate / 1000);
            } catch (Exception e) {
                System.err.println("[natives] cannot write the recording: " + e);
                code = SONG_REC_FAILED_WRITE_FILE;
            }
        }
        final int result = code;
        Callbacks.post(() -> AudioManagerWrapper.stopRecordingCallback(result));
    }

    @Implementation
    public boolean isRecordingJNI() {
        synchronized (lock) {
            return recording;
        }
    }

    @Implementation
    public int getRecSongTimeJNI() {
        synchronized (lock) {
            return recording ? (int) ((now() - recordStartClockMs) / 1000) : 0;
        }
    }

    /**
     * This stub ignores recType and returns the same _temp.wav path for every recording type.
     */
    @Implementation
    public String getRecSongTmpFilePathJNI(int recType) {
        return recordFilePath();
    }

    @Implementation
    public String getConvertedPlaySongFilePathJNI() {
        synchronized (lock) {
            return songPath != null ? songPath : "";
        }
    }

    /**
     * Empty in this stub: the volume is neither stored nor applied.
     */
    @Implementation
    public void setUsbAudioVolumeJNI(float volume) {
    }

    /** The file the recorder writes. */
    public static String recordFilePath() {
        return ParameterManagerAccessWrapper.getTemporaryFolderPath() + File.separator + "_temp.wav";
    }

    /** For tests: the file that the last prepare loaded, or null. */
    public static String currentSongPath() {
        synchronized (lock) {
            return songPath;
        }
    }

    // ---- clock ----

    private static int currentPosition() {
        int position = basePositionMs;
        if (playing) {
            position += (int) (now() - startClockMs);
        }
        return Math.max(0, Math.min(position, lengthMs));
    }

    private static int loopStart() {
        int a = abRepeat("ParamID_AudioABRepeatA");
        return a > 0 && a < lengthMs ? a : 0;
    }

    private static void schedulePositionTick(final int tick) {
        long interval = Math.max(10, Settings.getInt("audio.positionIntervalMs", 100));
        Callbacks.postDelayed(() -> positionTick(tick), interval);
    }

    private static void positionTick(int tick) {
        int position;
        boolean finished = false;
        synchronized (lock) {
            if (tick != ticker || !playing) {
                return;
            }
            int raw = basePositionMs + (int) (now() - startClockMs);
            int b = abRepeat("ParamID_AudioABRepeatB");
            int start = loopStart();
            if (b > start && raw >= b) {
                basePositionMs = start;
                startClockMs = now();
                raw = start;
            } else if (raw >= lengthMs) {
                playing = false;
                ticker++;
                basePositionMs = start;
                finished = true;
                raw = lengthMs;
            }
            position = raw;
        }
        final int reported = position;
        AudioManagerWrapper.updatePlaySongPositionCallback(reported);
        if (finished) {
            AudioManagerWrapper.stopPlayingCallback(FINISHED_PLAYING_AT_EOF);
        } else {
            schedulePositionTick(tick);
        }
    }

    private static void scheduleRecordTick(final long recordStart) {
        Callbacks.postDelayed(() -> {
            int seconds;
            synchronized (lock) {
                if (!recording || recordStartClockMs != recordStart) {
                    return;
                }
                seconds = (int) ((now() - recordStartClockMs) / 1000);
            }
            AudioManagerWrapper.updateRecSongTimeCallback(seconds);
            scheduleRecordTick(recordStart);
        }, 1000);
    }

    private static Class<?> paramIdClass() throws ClassNotFoundException {
        return Class.forName("jp.co.dalratix.emi.chordtracker.model.global.ParamID", true,
                ShadowAudioManagerWrapper.class.getClassLoader());
    }

    /** The raw value (ordinal) of a ParamID, -1 when unknown. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int paramRawValue(String paramName) {
        try {
            return Enum.valueOf((Class) paramIdClass(), paramName).ordinal();
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * A repeat point in milliseconds from the parameters, -1 when unset or unreadable. Read by
     * reflection so that the player keeps working while the parameter tables change.
     */
    private static int abRepeat(String paramName) {
        try {
            Class<?> paramId = paramIdClass();
            Class<?> manager = Class.forName("jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager", true,
                    ShadowAudioManagerWrapper.class.getClassLoader());
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object id = Enum.valueOf((Class) paramId, paramName);
            Method get = manager.getMethod("getParamValue", paramId);
            Object value = get.invoke(null, id);
            return value instanceof Integer ? (Integer) value : -1;
        } catch (Throwable e) {
            return -1;
        }
    }
}
