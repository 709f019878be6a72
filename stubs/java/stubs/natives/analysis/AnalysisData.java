// Stand-in for the native analysed-song object behind AnalyzedInfoWrapper: beats, chords, sections and key, saved as JSON.
package stubs.natives.analysis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * One analysed song. Chords and sections are set at beats: a beat holds one where it changes
 * (null / 0 elsewhere), and the one "applied" to a beat is the last one set at or before it.
 * Measures start at beat pickup + beatShift and have beatsPerMeasure beats; beats before that
 * belong to the pickup measure (index -1). Ticks are beats times RESOLUTION.
 */
public final class AnalysisData {
    public static final int RESOLUTION = 480;

    /** One chord handle's value (AnalyzedChordDataWrapper / ChordDataWrapper). */
    public static final class Chord {
        public int root = ChordTables.NONE;
        public int type;
        public int onBass = ChordTables.NONE;
        public int originalRoot = ChordTables.NONE;
        public int originalType;
        public int originalOnBass = ChordTables.NONE;
        public int mahaRoot = ChordTables.NONE;
        public int mahaType;
        public int mahaOnBass = ChordTables.NONE;
        public int accidentalRoot;
        public int accidentalOnBass;

        public Chord() {
        }

        public Chord(int root, int type, int onBass) {
            this.root = root;
            this.type = type;
            this.onBass = onBass;
            originalRoot = mahaRoot = root;
            originalType = mahaType = type;
            originalOnBass = mahaOnBass = onBass;
        }

        public Chord copy() {
            Chord c = new Chord();
            c.root = root;
            c.type = type;
            c.onBass = onBass;
            c.originalRoot = originalRoot;
            c.originalType = originalType;
            c.originalOnBass = originalOnBass;
            c.mahaRoot = mahaRoot;
            c.mahaType = mahaType;
            c.mahaOnBass = mahaOnBass;
            c.accidentalRoot = accidentalRoot;
            c.accidentalOnBass = accidentalOnBass;
            return c;
        }

        public boolean sameChord(Chord o) {
            return o != null && root == o.root && type == o.type && onBass == o.onBass;
        }
    }

    public String songId = "";
    public String version = "";
    public int analyzeType;
    public int samplingFreq = 44100;
    public long numberOfSamples;
    public double bpm;
    public int tempoType;
    /** 0 = 4/4, 1 = 3/4 (MRACATimeSignature). */
    public int timeSignature;
    public long[] beats = new long[0];
    public Chord[] chords = new Chord[0];
    public int[] sections = new int[0];
    public float[][] features = new float[0][];
    public int pickup;
    public int beatShift;
    public int keyRoot;
    public int keyType;
    public int keyRootOriginal;
    public int keyTypeOriginal;
    public int capoTranspose;
    public int arrangeType;
    public int arrangePattern;
    public int arrangeVariation;
    public String lyrics = "";
    public String afpSongId = "";
    public String afpRecEntityId = "";
    public boolean sectionsAnalyzed;
    public boolean styleAnalyzed;
    public int[] recommendedStyles;

    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    public static AnalysisData fromResult(ChordAnalyzer.Result r, String songId, int tempoType, int timeSignature) {
        AnalysisData d = new AnalysisData();
        d.songId = songId == null ? "" : songId;
        d.samplingFreq = r.sampleRate;
        d.numberOfSamples = r.numberOfSamples;
        d.bpm = r.bpm;
        d.tempoType = tempoType;
        d.timeSignature = timeSignature;
        d.beats = r.beats;
        int n = r.beats.length;
        d.chords = new Chord[n];
        for (int b = 0; b < n; b++) {
            if (b == 0 || r.roots[b] != r.roots[b - 1] || r.types[b] != r.types[b - 1]) {
                d.chords[b] = new Chord(r.roots[b], r.types[b], ChordTables.NONE);
            }
        }
        d.sections = new int[n];
        d.features = r.chroma;
        d.pickup = r.pickup;
        d.keyRoot = d.keyRootOriginal = r.keyRoot;
        d.keyType = d.keyTypeOriginal = r.keyType;
        return d;
    }

    public AnalysisData copy() {
        AnalysisData d = GSON.fromJson(GSON.toJson(this), AnalysisData.class);
        return d;
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    public static AnalysisData fromJson(String json) {
        return GSON.fromJson(json, AnalysisData.class);
    }

    public void save(File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        Files.write(file.toPath(), toJson().getBytes(StandardCharsets.UTF_8));
    }

    public static AnalysisData load(File file) throws IOException {
        AnalysisData d = fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        if (d == null || d.beats == null || d.chords == null || d.chords.length != d.beats.length) {
            throw new IOException("not an analysis file: " + file);
        }
        if (d.sections == null || d.sections.length != d.beats.length) {
            d.sections = new int[d.beats.length];
        }
        if (d.features == null) {
            d.features = new float[0][];
        }
        return d;
    }

    // ---- beats and measures ----

    public int numberOfBeats() {
        return beats.length;
    }

    public int beatsPerMeasure() {
        return timeSignature == 1 ? 3 : 4;
    }

    public int firstMeasureBeat() {
        return Math.max(0, pickup + beatShift);
    }

    public int numberOfMeasures() {
        int rest = numberOfBeats() - firstMeasureBeat();
        return rest <= 0 ? 0 : (rest + beatsPerMeasure() - 1) / beatsPerMeasure();
    }

    public int beatIndexOfMeasure(int measure) {
        return Math.max(0, firstMeasureBeat() + measure * beatsPerMeasure());
    }

    public int measureOfBeat(int beat) {
        int rel = beat - firstMeasureBeat();
        return rel < 0 ? -1 : rel / beatsPerMeasure();
    }

    public int sampleOfBeat(int beat) {
        return beat >= 0 && beat < beats.length ? (int) beats[beat] : -1;
    }

    public int beatOfSample(long sample) {
        int lo = 0;
        int hi = beats.length - 1;
        if (hi < 0 || sample < beats[0]) {
            return 0;
        }
        while (lo < hi) {
            int mid = (lo + hi + 1) >>> 1;
            if (beats[mid] <= sample) {
                lo = mid;
            } else {
                hi = mid - 1;
            }
        }
        return lo;
    }

    // ---- chords and sections ----

    public Chord chordAt(int beat) {
        return beat >= 0 && beat < chords.length ? chords[beat] : null;
    }

    public Chord chordApplied(int beat) {
        for (int b = Math.min(beat, chords.length - 1); b >= 0; b--) {
            if (chords[b] != null) {
                return chords[b];
            }
        }
        return null;
    }

    /**
     * Sets the chord of a beat. With changeNext, the beat after keeps the chord it had before, so
     * only this beat changes; a set chord equal to the one applied before it is dropped.
     */
    public void setChord(int beat, Chord chord, boolean changeNext) {
        if (beat < 0 || beat >= chords.length) {
            return;
        }
        Chord before = chordApplied(beat);
        if (changeNext && beat + 1 < chords.length && chords[beat + 1] == null && before != null) {
            chords[beat + 1] = before.copy();
        }
        chords[beat] = chord == null ? null : chord.copy();
        // a written chord keeps, as its original, what the analysis found at the beat
        if (chords[beat] != null && before != null) {
            chords[beat].originalRoot = before.originalRoot;
            chords[beat].originalType = before.originalType;
            chords[beat].originalOnBass = before.originalOnBass;
        }
        // drop repeats that no longer mark a change
        for (int b = Math.max(1, beat); b <= Math.min(beat + 1, chords.length - 1); b++) {
            if (chords[b] != null && chords[b].sameChord(chordApplied(b - 1))) {
                chords[b] = null;
            }
        }
    }

    public int sectionApplied(int beat) {
        for (int b = Math.min(beat, sections.length - 1); b >= 0; b--) {
            if (sections[b] != 0) {
                return sections[b];
            }
        }
        return 0;
    }

    public int sectionAt(int beat) {
        return beat >= 0 && beat < sections.length ? sections[beat] : 0;
    }

    /** beat index -> chord, for the beats where one is set. */
    public ArrayList<Integer> chordBeats(int from, int to) {
        ArrayList<Integer> out = new ArrayList<>();
        for (int b = Math.max(0, from); b <= to && b < chords.length; b++) {
            if (chords[b] != null) {
                out.add(b);
            }
        }
        return out;
    }

    /** Key given to chord spelling. */
    public int[] key() {
        return new int[]{keyRoot, keyType};
    }
}
