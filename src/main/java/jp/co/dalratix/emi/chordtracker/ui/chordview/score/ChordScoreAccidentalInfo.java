package jp.co.dalratix.emi.chordtracker.ui.chordview.score;

/**
 * Spelling of the black keys on the chord score: accidentals[exChordRoot][chordType][pitchClass]
 * is 1 when that pitch class is written with a flat, 0 when with a sharp. The first index is the
 * CIExChordRoot id (0x7F = no chord), the second the CIChordType id.
 */
public final class ChordScoreAccidentalInfo {

    private static final int NUMBER_OF_EX_ROOTS = 0x80;
    private static final int NUMBER_OF_CHORD_TYPES = 40;

    // Pitch class of each CIExChordRoot id 0..16, and how the root itself is spelled
    // (1 flat, -1 sharp, 0 natural).
    private static final int[] ROOT_PITCH = {0, 1, 1, 2, 3, 3, 4, 5, 6, 6, 7, 8, 8, 9, 10, 10, 11};
    private static final int[] ROOT_SPELLING = {0, -1, 1, 0, -1, 1, 0, 0, -1, 1, 0, -1, 1, 0, -1, 1, 0};

    // CIChordType ids whose interval of 8 semitones is an augmented fifth and 3 a sharp ninth.
    private static final int TYPE_AUG = 7;
    private static final int TYPE_MAJ7_AUG = 28;
    private static final int TYPE_7_AUG = 29;
    private static final int TYPE_7_SHARP9 = 27;
    // Types whose interval of 6 semitones is a sharp eleventh.
    private static final int TYPE_MAJ7_SHARP11 = 3;
    private static final int TYPE_7_SHARP11 = 23;

    public static final int[][][] accidentals = new int[NUMBER_OF_EX_ROOTS][NUMBER_OF_CHORD_TYPES][12];

    static {
        for (int root = 0; root < ROOT_PITCH.length; root++) {
            for (int type = 0; type < NUMBER_OF_CHORD_TYPES; type++) {
                for (int pc = 0; pc < 12; pc++) {
                    accidentals[root][type][pc] = isFlat(root, type, pc) ? 1 : 0;
                }
            }
        }
    }

    private ChordScoreAccidentalInfo() {
    }

    /**
     * A flat-spelled root spells every black key flat and a sharp-spelled root sharp. On a natural
     * root the interval decides: minor second, minor third, fourth, diminished fifth, minor sixth
     * and minor seventh are flats; the others sharps.
     */
    private static boolean isFlat(int root, int type, int pc) {
        if (ROOT_SPELLING[root] != 0) {
            return ROOT_SPELLING[root] > 0;
        }
        int interval = ((pc - ROOT_PITCH[root]) % 12 + 12) % 12;
        switch (interval) {
            case 1:
            case 5:
            case 10:
                return true;
            case 3:
                return type != TYPE_7_SHARP9;
            case 6:
                return type != TYPE_MAJ7_SHARP11 && type != TYPE_7_SHARP11;
            case 8:
                return type != TYPE_AUG && type != TYPE_MAJ7_AUG && type != TYPE_7_AUG;
            default:
                return false;
        }
    }
}
