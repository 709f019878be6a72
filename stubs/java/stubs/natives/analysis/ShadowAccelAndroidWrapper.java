// Stand-in for the native one-beat analyser behind AccelAndroidWrapper: the best-fitting chords for a beat's chroma.
package stubs.natives.analysis;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.natives.Handles;

/**
 * Ranks every root with the triads, sevenths and suspended chords against the chroma of the beat
 * in the current analysis; returns up to four new chord handles, best first.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AccelAndroidWrapper", isInAndroidSdk = false)
public class ShadowAccelAndroidWrapper {
    /** Chord types offered as alternatives. */
    static final int[] TYPES = {0, 8, 19, 10, 2, 32, 17};

    @Implementation
    public long[] native_analyzeOneShot(int tatum, String filesPath) {
        AnalysisData d = AudioAnalysis.latest;
        if (d == null || d.features == null || tatum < 0 || tatum >= d.features.length) {
            return new long[0];
        }
        float[] chroma = d.features[tatum];
        int count = 4;
        double[] bestScore = new double[count];
        int[][] best = new int[count][];
        java.util.Arrays.fill(bestScore, -1);
        for (int root = 0; root < 12; root++) {
            for (int type : TYPES) {
                double s = ChordAnalyzer.templateScore(chroma, root, ChordTables.intervals(type));
                for (int i = 0; i < count; i++) {
                    if (s > bestScore[i]) {
                        System.arraycopy(bestScore, i, bestScore, i + 1, count - i - 1);
                        System.arraycopy(best, i, best, i + 1, count - i - 1);
                        bestScore[i] = s;
                        best[i] = new int[]{root, type};
                        break;
                    }
                }
            }
        }
        long[] out = new long[count];
        int n = 0;
        for (int[] c : best) {
            if (c != null) {
                out[n++] = Handles.put(new AnalysisData.Chord(c[0], c[1], ChordTables.NONE));
            }
        }
        return java.util.Arrays.copyOf(out, n);
    }
}
