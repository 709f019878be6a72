// Stand-in for the native chord tables: chord types, note spelling and key signatures.
package stubs.natives.analysis;

/**
 * Roots are pitch classes (C = 0) or 127 for none, as ChordDefine.CIChordRoot; types are
 * ChordDefine.CIChordType ids; accidentals 0 none, 1 sharp, 2 flat (CIAccidental).
 */
public final class ChordTables {
    public static final int NONE = 127;
    public static final int ACC_NONE = 0;
    public static final int ACC_SHARP = 1;
    public static final int ACC_FLAT = 2;
    public static final String NO_CHORD = "No Chord";

    /** Per type id: intervals, main text, accidental of the extension, extension text. */
    static final Object[][] TYPES = {
            {new int[]{0, 4, 7}, "", ACC_NONE, ""},
            {new int[]{0, 4, 7, 9}, "6", ACC_NONE, ""},
            {new int[]{0, 4, 7, 11}, "M7", ACC_NONE, ""},
            {new int[]{0, 4, 7, 11, 6}, "M7", ACC_SHARP, "11"},
            {new int[]{0, 4, 7, 2}, "add9", ACC_NONE, ""},
            {new int[]{0, 4, 7, 11, 2}, "M9", ACC_NONE, ""},
            {new int[]{0, 4, 7, 9, 2}, "6", ACC_NONE, "9"},
            {new int[]{0, 4, 8}, "aug", ACC_NONE, ""},
            {new int[]{0, 3, 7}, "m", ACC_NONE, ""},
            {new int[]{0, 3, 7, 9}, "m6", ACC_NONE, ""},
            {new int[]{0, 3, 7, 10}, "m7", ACC_NONE, ""},
            {new int[]{0, 3, 6, 10}, "m7", ACC_FLAT, "5"},
            {new int[]{0, 3, 7, 2}, "madd9", ACC_NONE, ""},
            {new int[]{0, 3, 7, 10, 2}, "m9", ACC_NONE, ""},
            {new int[]{0, 3, 7, 10, 2, 5}, "m11", ACC_NONE, ""},
            {new int[]{0, 3, 7, 11}, "mM7", ACC_NONE, ""},
            {new int[]{0, 3, 7, 11, 2}, "mM9", ACC_NONE, ""},
            {new int[]{0, 3, 6}, "dim", ACC_NONE, ""},
            {new int[]{0, 3, 6, 9}, "dim7", ACC_NONE, ""},
            {new int[]{0, 4, 7, 10}, "7", ACC_NONE, ""},
            {new int[]{0, 5, 7, 10}, "7sus4", ACC_NONE, ""},
            {new int[]{0, 4, 6, 10}, "7", ACC_FLAT, "5"},
            {new int[]{0, 4, 7, 10, 2}, "9", ACC_NONE, ""},
            {new int[]{0, 4, 7, 10, 6}, "7", ACC_SHARP, "11"},
            {new int[]{0, 4, 7, 10, 9}, "13", ACC_NONE, ""},
            {new int[]{0, 4, 7, 10, 1}, "7", ACC_FLAT, "9"},
            {new int[]{0, 4, 7, 10, 8}, "7", ACC_FLAT, "13"},
            {new int[]{0, 4, 7, 10, 3}, "7", ACC_SHARP, "9"},
            {new int[]{0, 4, 8, 11}, "M7aug", ACC_NONE, ""},
            {new int[]{0, 4, 8, 10}, "7aug", ACC_NONE, ""},
            {new int[]{0, 12}, "1+8", ACC_NONE, ""},
            {new int[]{0, 7}, "1+5", ACC_NONE, ""},
            {new int[]{0, 5, 7}, "sus4", ACC_NONE, ""},
            {new int[]{0, 2, 7}, "1+2+5", ACC_NONE, ""},
            {new int[]{}, NO_CHORD, ACC_NONE, ""},
            {new int[]{}, "*", ACC_NONE, ""},
            {new int[]{0, 4, 6, 11}, "M7", ACC_FLAT, "5"},
            {new int[]{0, 4, 6}, "", ACC_FLAT, "5"},
            {new int[]{0, 3, 6, 11}, "mM7", ACC_FLAT, "5"},
    };
    public static final int TYPE_COUNT = TYPES.length;
    public static final int TYPE_CC = 34;

    private static final String[] SHARP_NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    private static final String[] FLAT_NAMES = {"C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab", "A", "Bb", "B"};
    /** Sharps (+) or flats (-) of the major key on each pitch class. */
    private static final int[] MAJOR_SF = {0, -5, 2, -3, 4, -1, 6, 1, -4, 3, -2, 5};

    private ChordTables() {
    }

    public static boolean validType(int type) {
        return type >= 0 && type < TYPE_COUNT;
    }

    public static int[] intervals(int type) {
        return validType(type) ? (int[]) TYPES[type][0] : new int[]{0, 4, 7};
    }

    public static String typeText1(int type) {
        return validType(type) ? (String) TYPES[type][1] : "";
    }

    public static int typeAccidental(int type) {
        return validType(type) ? (Integer) TYPES[type][2] : ACC_NONE;
    }

    public static String typeText2(int type) {
        return validType(type) ? (String) TYPES[type][3] : "";
    }

    public static boolean isNoChord(int root, int type) {
        return root < 0 || root > 11 || type == TYPE_CC;
    }

    public static int pc(int value) {
        return ((value % 12) + 12) % 12;
    }

    /** Whether a key is written with flats. */
    public static boolean flatKey(int keyRoot, int keyType) {
        if (keyRoot < 0 || keyRoot > 11) {
            return false;
        }
        int major = keyType == 1 ? pc(keyRoot + 3) : keyRoot;
        return MAJOR_SF[major] < 0;
    }

    /** The accidental used to spell pc: the given one, else the key's. */
    public static int spell(int pc, int accidental, int keyRoot, int keyType) {
        if (SHARP_NAMES[pc].length() == 1) {
            return ACC_NONE;
        }
        if (accidental == ACC_SHARP || accidental == ACC_FLAT) {
            return accidental;
        }
        return flatKey(keyRoot, keyType) ? ACC_FLAT : ACC_SHARP;
    }

    /** Letter alone ("D" for D flat). */
    public static String letter(int pc, int accidental) {
        String name = accidental == ACC_FLAT ? FLAT_NAMES[pc] : SHARP_NAMES[pc];
        return name.substring(0, 1);
    }

    /** Letter with an ASCII accidental ("Db"). */
    public static String name(int pc, int accidental) {
        if (accidental == ACC_NONE && SHARP_NAMES[pc].length() > 1) {
            accidental = ACC_SHARP;
        }
        return accidental == ACC_FLAT ? FLAT_NAMES[pc] : SHARP_NAMES[pc];
    }

    public static String accidentalText(int accidental) {
        switch (accidental) {
            case ACC_SHARP:
                return "\u266F";
            case ACC_FLAT:
                return "\u266D";
            default:
                return "";
        }
    }

    /** ASCII chord name, e.g. "Ebm7/Bb"; "No Chord" for none. */
    public static String chordName(int root, int type, int onBass, int accRoot, int accBass, int keyRoot, int keyType) {
        if (isNoChord(root, type)) {
            return NO_CHORD;
        }
        StringBuilder b = new StringBuilder(name(root, spell(root, accRoot, keyRoot, keyType)));
        b.append(typeText1(type));
        int acc = typeAccidental(type);
        if (acc == ACC_SHARP) {
            b.append('#');
        } else if (acc == ACC_FLAT) {
            b.append('b');
        }
        b.append(typeText2(type));
        if (onBass >= 0 && onBass <= 11 && onBass != root) {
            b.append('/').append(name(onBass, spell(onBass, accBass, keyRoot, keyType)));
        }
        return b.toString();
    }

    /** CIExChordRoot id of a spelled pitch class (0x7F for none). */
    public static int exRoot(int pc, int accidental) {
        if (pc < 0 || pc > 11) {
            return 0x7F;
        }
        int[] natural = {0, -1, 3, -1, 6, 7, -1, 10, -1, 13, -1, 16};
        if (natural[pc] >= 0) {
            return natural[pc];
        }
        int sharpId = natural[pc - 1] + 1;
        return accidental == ACC_FLAT ? sharpId + 1 : sharpId;
    }

    /** Pitch class and accidental of a CIExChordRoot id, or null. */
    public static int[] fromExRoot(int id) {
        for (int pc = 0; pc < 12; pc++) {
            for (int acc = 0; acc <= 2; acc++) {
                if (exRoot(pc, acc) == id) {
                    return new int[]{pc, acc == ACC_NONE && SHARP_NAMES[pc].length() > 1 ? ACC_SHARP : acc};
                }
            }
        }
        return null;
    }

    /** The model's key signature value: major 0..14 (sharps - flats + 7), minor 15..29. */
    public static int keyToModel(int keyRoot, int keyType) {
        if (keyRoot < 0 || keyRoot > 11) {
            return 7;
        }
        int major = keyType == 1 ? pc(keyRoot + 3) : keyRoot;
        int sf = MAJOR_SF[major];
        return sf + 7 + (keyType == 1 ? 15 : 0);
    }

    /** {root, type} of a model key signature value. */
    public static int[] modelToKey(int value) {
        int type = value >= 15 ? 1 : 0;
        int sf = (value % 15) - 7;
        int major = pc(sf * 7);
        return new int[]{type == 1 ? pc(major - 3) : major, type};
    }

    /** Notes of a chord, lowest (the bass) first, in 0..22 with C4 = 0. */
    public static java.util.ArrayList<Integer> keys(int root, int type, int onBass) {
        java.util.ArrayList<Integer> keys = new java.util.ArrayList<>();
        if (isNoChord(root, type)) {
            return keys;
        }
        int bass = onBass >= 0 && onBass <= 11 ? onBass : root;
        keys.add(bass);
        for (int iv : intervals(type)) {
            int k = bass + pc(root + iv - bass);
            if (!keys.contains(k)) {
                keys.add(k);
            }
        }
        java.util.Collections.sort(keys);
        return keys;
    }
}
