// Stand-in for the native guitar voicing engine (ChordVoiceWrapper): fingerings of a chord name in standard tuning.
package stubs.natives.analysis;

import java.util.ArrayList;
import java.util.List;

/**
 * Strings are numbered from the low E. A voicing spans four frets from its base fret (open strings
 * only at base 1), sounds every chord tone, has the bass note (root or on-bass) lowest and no muted
 * string between sounding ones. Voicings are ordered by base fret, then by more strings sounding,
 * then by lower frets.
 */
public final class ChordVoicing {
    private static final int[] TUNING = {40, 45, 50, 55, 59, 64};
    private static final int SPAN = 4;

    /** Per voicing: {base fret, fret of strings 1..6 (-1 muted, 0 open)} as absolute frets. */
    public final List<int[]> voicings = new ArrayList<>();

    /** Parses an ASCII chord name ("F#m7/C#"); null when it is not one. */
    public static int[] parse(String name) {
        if (name == null || name.isEmpty() || "CDEFGAB".indexOf(name.charAt(0)) < 0) {
            return null;
        }
        int[] naturals = {9, 11, 0, 2, 4, 5, 7};
        int root = naturals[name.charAt(0) - 'A'];
        int i = 1;
        if (i < name.length() && (name.charAt(i) == '#' || name.charAt(i) == 'b')) {
            root = ChordTables.pc(root + (name.charAt(i) == '#' ? 1 : -1));
            i++;
        }
        String rest = name.substring(i);
        int bass = ChordTables.NONE;
        int slash = rest.lastIndexOf('/');
        if (slash >= 0) {
            int[] b = parse(rest.substring(slash + 1));
            if (b == null) {
                return null;
            }
            bass = b[0];
            rest = rest.substring(0, slash);
        }
        for (int type = 0; type < ChordTables.TYPE_COUNT; type++) {
            int acc = ChordTables.typeAccidental(type);
            String suffix = ChordTables.typeText1(type) + (acc == 1 ? "#" : acc == 2 ? "b" : "") + ChordTables.typeText2(type);
            if (suffix.equals(rest) && ChordTables.intervals(type).length > 0) {
                return new int[]{root, type, bass};
            }
        }
        return null;
    }

    public static ChordVoicing of(String name) {
        ChordVoicing v = new ChordVoicing();
        int[] chord = parse(name);
        if (chord == null) {
            return v;
        }
        boolean[] tone = new boolean[12];
        for (int iv : ChordTables.intervals(chord[1])) {
            tone[ChordTables.pc(chord[0] + iv)] = true;
        }
        int bass = chord[2] <= 11 ? chord[2] : chord[0];
        tone[bass] = true;
        for (int base = 1; base <= 12; base++) {
            int[] frets = new int[6];
            search(v, base, tone, bass, frets, 0);
        }
        v.voicings.sort((a, b) -> a[0] != b[0] ? Integer.compare(a[0], b[0])
                : sounding(a) != sounding(b) ? Integer.compare(sounding(b), sounding(a)) : Integer.compare(fretSum(a), fretSum(b)));
        return v;
    }

    private static int fretSum(int[] voicing) {
        int n = 0;
        for (int s = 1; s <= 6; s++) {
            n += Math.max(0, voicing[s]);
        }
        return n;
    }

    private static int sounding(int[] voicing) {
        int n = 0;
        for (int s = 1; s <= 6; s++) {
            if (voicing[s] >= 0) {
                n++;
            }
        }
        return n;
    }

    private static void search(ChordVoicing v, int base, boolean[] tone, int bass, int[] frets, int string) {
        if (string == 6) {
            check(v, base, tone, bass, frets);
            return;
        }
        frets[string] = -1;
        search(v, base, tone, bass, frets, string + 1);
        if (base == 1 && tone[ChordTables.pc(TUNING[string])]) {
            frets[string] = 0;
            search(v, base, tone, bass, frets, string + 1);
        }
        for (int f = base; f < base + SPAN; f++) {
            if (tone[ChordTables.pc(TUNING[string] + f)]) {
                frets[string] = f;
                search(v, base, tone, bass, frets, string + 1);
            }
        }
    }

    private static void check(ChordVoicing v, int base, boolean[] tone, int bass, int[] frets) {
        int first = -1;
        int last = -1;
        boolean fretted = false;
        boolean[] covered = new boolean[12];
        for (int s = 0; s < 6; s++) {
            if (frets[s] >= 0) {
                if (first < 0) {
                    first = s;
                }
                last = s;
                covered[ChordTables.pc(TUNING[s] + frets[s])] = true;
                fretted |= frets[s] == base;
            } else if (first >= 0) {
                // a muted string after a sounding one must stay the last muted ones
                for (int t = s + 1; t < 6; t++) {
                    if (frets[t] >= 0) {
                        return;
                    }
                }
            }
        }
        if (first < 0 || last - first < 3 || ChordTables.pc(TUNING[first] + frets[first]) != bass) {
            return;
        }
        // the base fret is used unless everything is open
        if (base > 1 && !fretted) {
            return;
        }
        for (int pc = 0; pc < 12; pc++) {
            if (tone[pc] && !covered[pc]) {
                return;
            }
        }
        int[] voicing = new int[7];
        voicing[0] = base;
        System.arraycopy(frets, 0, voicing, 1, 6);
        v.voicings.add(voicing);
    }

    /** {base, columns of strings 1..6}: -1 muted, 0 open, else 1..4 counted from the base fret. */
    public ArrayList<Integer> frets(int cursor) {
        ArrayList<Integer> out = new ArrayList<>();
        if (voicings.isEmpty()) {
            for (int i = 0; i < 7; i++) {
                out.add(i == 0 ? 1 : -1);
            }
            return out;
        }
        int[] voicing = voicings.get(Math.max(0, Math.min(cursor, voicings.size() - 1)));
        int base = voicing[0];
        out.add(base);
        for (int s = 1; s <= 6; s++) {
            int f = voicing[s];
            out.add(f <= 0 ? f : f - base + 1);
        }
        return out;
    }

    /** Name of the note a string sounds in a voicing ("" when muted). */
    public String noteName(int string, int cursor) {
        if (voicings.isEmpty() || string < 1 || string > 6) {
            return "";
        }
        int[] voicing = voicings.get(Math.max(0, Math.min(cursor, voicings.size() - 1)));
        int f = voicing[string];
        return f < 0 ? "" : ChordTables.name(ChordTables.pc(TUNING[string - 1] + f), 0);
    }
}
