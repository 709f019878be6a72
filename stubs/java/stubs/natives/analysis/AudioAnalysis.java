// Stand-in for the native AudioDataControl object: runs the analyser on a song file and keeps its result.
package stubs.natives.analysis;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State of one AudioDataControl handle. The last analysis loaded or made by any of them is
 * {@link #latest}, which the alternatives for a beat (AccelAndroidWrapper) read.
 */
public final class AudioAnalysis {
    /** AudioDataControlError ids. */
    public static final int SUCCESS = 0;
    public static final int DURING_ANALYSIS = 1;
    public static final int ANALYZE_FAIL = 2;
    public static final int CANCEL = 4;
    public static final int UNANALYZED = 5;
    public static final int FILE_OP_ERROR = 6;
    public static final int FILE_WRITE_ERROR = 7;
    public static final int OTHER = 8;

    public static volatile AnalysisData latest;

    public volatile AnalysisData current;
    public AnalysisData backup;
    public volatile String tempWavePath = "";
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public volatile boolean running;

    public interface Listener {
        void progress(float progress);

        void completion(int error);
    }

    public void reset() {
        current = null;
        tempWavePath = "";
    }

    /** The current analysis also gives the chord names their key. */
    public void setCurrent(AnalysisData data) {
        current = data;
        latest = data;
        if (data != null) {
            ChordInfoState.keyRoot = data.keyRoot;
            ChordInfoState.keyType = data.keyType;
        }
    }

    /**
     * Reads and analyses the file at url on a new thread, like the engine's worker; progress and
     * the result go to the listener from that thread.
     */
    public void start(String songId, String url, int tempoType, int timeSignature, Simplification simplification, Listener listener) {
        cancelled.set(false);
        running = true;
        Thread worker = new Thread(() -> {
            int error;
            try {
                String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
                tempWavePath = path;
                AudioReader.Pcm pcm = AudioReader.read(path);
                if (pcm.frames() < pcm.sampleRate) {
                    throw new IOException("shorter than a second: " + path);
                }
                listener.progress(0.05f);
                ChordAnalyzer.Result result = ChordAnalyzer.analyze(pcm.mono(), pcm.sampleRate, tempoType,
                        timeSignature == 1 ? 3 : 4, p -> {
                            listener.progress(0.05f + 0.9f * p);
                            return !cancelled.get();
                        });
                if (result == null || cancelled.get()) {
                    error = CANCEL;
                } else {
                    AnalysisData data = AnalysisData.fromResult(result, songId, tempoType, timeSignature);
                    if (simplification != null) {
                        simplification.apply(data);
                    }
                    setCurrent(data);
                    error = SUCCESS;
                    System.out.println("[natives] analysed " + path + ": " + data.numberOfBeats() + " beats at "
                            + Math.round(data.bpm) + " BPM, key " + ChordTables.name(data.keyRoot, 0) + (data.keyType == 1 ? "m" : ""));
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("[natives] analysis failed: " + e);
                error = ANALYZE_FAIL;
            } finally {
                running = false;
                tempWavePath = "";
            }
            listener.completion(error);
        }, "ChordTracker-analysis");
        worker.setDaemon(true);
        worker.start();
    }

    public int save(String version, String path) {
        AnalysisData data = current;
        if (data == null) {
            return UNANALYZED;
        }
        data.version = version;
        try {
            data.save(new File(path));
            return SUCCESS;
        } catch (IOException e) {
            return FILE_WRITE_ERROR;
        }
    }

    public int load(String songId, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return FILE_OP_ERROR;
        }
        try {
            AnalysisData data = AnalysisData.load(file);
            data.songId = songId;
            setCurrent(data);
            return SUCCESS;
        } catch (IOException | RuntimeException e) {
            return FILE_OP_ERROR;
        }
    }
}
