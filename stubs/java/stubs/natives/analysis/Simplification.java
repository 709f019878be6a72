// Stand-in for the native SimplificationData: how analysed chords are named (off, simple chord, simple form).
package stubs.natives.analysis;

/**
 * Mode 0 (off) names a chord with a seventh where the beat's chroma holds one; mode 1 (simple
 * chord) names it with the type chosen in the settings that its chroma holds (a triad type where
 * none fits better), and keeps the on-bass only when allowed;
 * mode 2 (simple form) plays triads and, with transpose, chooses the capo that leaves the most
 * beats on open-position shapes.
 */
public final class Simplification {
    public int mode;
    public int[] useChordTypes = {ChordAnalyzer.MAJ, ChordAnalyzer.MIN};
    public boolean useOnBass;
    public boolean useTranspose;

    private static final int[] SEVENTHS_OF_MAJOR = {19, 2};
    private static final int[] SEVENTHS_OF_MINOR = {10};
    /** Open shapes: C D E G A major, D E A minor, as {root, type}. */
    private static final int[][] OPEN_SHAPES = {{0, 0}, {2, 0}, {4, 0}, {7, 0}, {9, 0}, {2, 8}, {4, 8}, {9, 8}};

    public void apply(AnalysisData data) {
        switch (mode) {
            case 0:
                refine(data, type -> type == ChordAnalyzer.MAJ ? SEVENTHS_OF_MAJOR : type == ChordAnalyzer.MIN ? SEVENTHS_OF_MINOR : new int[0]);
                break;
            case 1:
                refine(data, type -> useChordTypes);
                for (AnalysisData.Chord c : data.chords) {
                    if (c != null) {
                        c.type = c.originalType = allowed(c.type);
                        if (!useOnBass) {
                            c.onBass = c.originalOnBass = ChordTables.NONE;
                        }
                    }
                }
                break;
            default:
                for (AnalysisData.Chord c : data.chords) {
                    if (c != null) {
                        c.type = c.originalType = minorFamily(c.type) ? ChordAnalyzer.MIN : ChordAnalyzer.MAJ;
                        c.onBass = c.originalOnBass = ChordTables.NONE;
                    }
                }
                if (useTranspose) {
                    data.capoTranspose = -bestCapo(data);
                }
                break;
        }
    }

    static boolean minorFamily(int type) {
        int[] iv = ChordTables.intervals(type);
        for (int i : iv) {
            if (i == 3) {
                return true;
            }
        }
        return false;
    }

    int allowed(int type) {
        for (int t : useChordTypes) {
            if (t == type) {
                return type;
            }
        }
        int base = minorFamily(type) ? ChordAnalyzer.MIN : ChordAnalyzer.MAJ;
        for (int t : useChordTypes) {
            if (t == base) {
                return base;
            }
        }
        return useChordTypes.length > 0 ? useChordTypes[0] : ChordAnalyzer.MAJ;
    }

    /** A chord takes the candidate type of its root whose template fits its beats better than its own. */
    static void refine(AnalysisData data, java.util.function.IntFunction<int[]> candidates) {
        if (data.features == null || data.features.length != data.chords.length) {
            return;
        }
        int n = data.chords.length;
        for (int b = 0; b < n; b++) {
            AnalysisData.Chord c = data.chords[b];
            if (c == null || c.root > 11) {
                continue;
            }
            float[] mean = new float[12];
            for (int k = b; k < n && (k == b || data.chords[k] == null); k++) {
                for (int p = 0; p < 12; p++) {
                    mean[p] += data.features[k][p];
                }
            }
            double best = ChordAnalyzer.templateScore(mean, c.root, ChordTables.intervals(c.type));
            int bestType = c.type;
            for (int cand : candidates.apply(c.type)) {
                double s = ChordAnalyzer.templateScore(mean, c.root, ChordTables.intervals(cand));
                if (s > best + 0.02) {
                    best = s;
                    bestType = cand;
                }
            }
            c.type = c.originalType = c.mahaType = bestType;
        }
    }

    /** Capo fret 0..7 with the most beats on open shapes. */
    static int bestCapo(AnalysisData data) {
        int best = 0;
        int bestCount = -1;
        for (int capo = 0; capo <= 7; capo++) {
            int count = 0;
            for (int b = 0; b < data.chords.length; b++) {
                AnalysisData.Chord c = data.chordApplied(b);
                if (c == null || c.root > 11) {
                    continue;
                }
                int shape = ChordTables.pc(c.root - capo);
                for (int[] open : OPEN_SHAPES) {
                    if (open[0] == shape && open[1] == c.type) {
                        count++;
                        break;
                    }
                }
            }
            if (count > bestCount) {
                best = capo;
                bestCount = count;
            }
        }
        return best;
    }
}
