// Stand-in for the native chord-alternatives table behind MahaAndroidWrapper: related chords of a chord.
package stubs.natives.analysis;

import android.util.ArrayMap;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * For a major chord: its seventh, major seventh, relative minor and sus4; for a minor chord: its
 * minor seventh, relative major and major; otherwise the plain triads of the root. Each with a
 * falling probability.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MahaAndroidWrapper", isInAndroidSdk = false)
public class ShadowMahaAndroidWrapper {

    @Implementation
    public ArrayList<ArrayMap<String, Object>> native_alternateChordsOfChordRoot(int chordRoot, int chordType, int count) {
        ArrayList<ArrayMap<String, Object>> out = new ArrayList<>();
        if (chordRoot < 0 || chordRoot > 11) {
            return out;
        }
        int[][] candidates;
        if (chordType == ChordAnalyzer.MAJ) {
            candidates = new int[][]{{chordRoot, 19}, {chordRoot, 2}, {ChordTables.pc(chordRoot + 9), 8}, {chordRoot, 32}};
        } else if (chordType == ChordAnalyzer.MIN) {
            candidates = new int[][]{{chordRoot, 10}, {ChordTables.pc(chordRoot + 3), 0}, {chordRoot, 0}};
        } else {
            candidates = new int[][]{{chordRoot, 0}, {chordRoot, 8}, {chordRoot, 19}};
        }
        float p = 0.5f;
        for (int[] c : candidates) {
            if (out.size() >= count) {
                break;
            }
            if (c[0] == chordRoot && c[1] == chordType) {
                continue;
            }
            ArrayMap<String, Object> item = new ArrayMap<>();
            item.put("MahaChordProbabilityKey", p);
            item.put("MahaChordRootKey", c[0]);
            item.put("MahaChordTypeKey", c[1]);
            out.add(item);
            p /= 2;
        }
        return out;
    }
}
