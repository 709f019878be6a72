// Stand-in for the native ChordInfo globals: capo, key signature, and the texts of chords built from them.
package stubs.natives.analysis;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.ui.chordview.ChordInfoWrapper;

/**
 * The capo transpose is 0 or negative (the capo picker sets -fret); a chord "with capo" is the
 * shape played, root + capo. Roots without a chosen spelling take the key's: flats in flat keys.
 * The key follows each analysis that becomes current and ChordInfoWrapper's setters.
 */
public final class ChordInfoState {
    public static volatile int capo;
    public static volatile int keyRoot;
    public static volatile int keyType;

    private ChordInfoState() {
    }

    public static int shift(boolean withCapo) {
        return withCapo ? capo : 0;
    }

    /** Index and spelled accidental of a root (127 stays 127). */
    public static ChordDefine.CIChordRootData rootData(int pc, int accidental, boolean withCapo) {
        ChordDefine.CIChordRootData data = new ChordDefine.CIChordRootData();
        if (pc < 0 || pc > 11) {
            data.setIndex((short) ChordTables.NONE);
            data.setAccidental((short) 0);
            return data;
        }
        int shift = shift(withCapo);
        int p = ChordTables.pc(pc + shift);
        // a spelling chosen for the sounding root is kept only without transposition
        int acc = shift == 0 ? accidental : ChordTables.ACC_NONE;
        data.setIndex((short) p);
        data.setAccidental((short) ChordTables.spell(p, acc, ChordTables.pc(keyRoot + shift), keyType));
        return data;
    }

    public static ChordInfoWrapper.ChordRootTextData rootText(ChordDefine.CIChordRootData data) {
        ChordInfoWrapper.ChordRootTextData text = new ChordInfoWrapper.ChordRootTextData();
        int pc = data.getIndex();
        if (pc < 0 || pc > 11) {
            text.setMText("");
            text.setMAccidental(ChordDefine.CIAccidental.None);
            return text;
        }
        int acc = ChordTables.spell(pc, data.getAccidental(), keyRoot, keyType);
        text.setMText(ChordTables.letter(pc, acc));
        text.setMAccidental(accidental(acc));
        return text;
    }

    public static ChordInfoWrapper.ChordTypeTextData typeText(int root, int type) {
        ChordInfoWrapper.ChordTypeTextData text = new ChordInfoWrapper.ChordTypeTextData();
        if (ChordTables.isNoChord(root, type)) {
            text.setMText1(ChordTables.NO_CHORD);
            text.setMText2("");
            text.setMAccidental(ChordDefine.CIAccidental.None);
            return text;
        }
        text.setMText1(ChordTables.typeText1(type));
        text.setMText2(ChordTables.typeText2(type));
        text.setMAccidental(accidental(ChordTables.typeAccidental(type)));
        return text;
    }

    /** "/E"-style on-bass text, or an empty text when there is no on-bass. */
    public static ChordInfoWrapper.ChordRootTextData onBassText(ChordDefine.CIChordRootData onBass, ChordDefine.CIChordRootData root, boolean withoutOn) {
        int pc = onBass != null ? onBass.getIndex() : ChordTables.NONE;
        if (pc < 0 || pc > 11 || (root != null && root.getIndex() == pc)) {
            ChordInfoWrapper.ChordRootTextData text = new ChordInfoWrapper.ChordRootTextData();
            text.setMText("");
            text.setMAccidental(ChordDefine.CIAccidental.None);
            return text;
        }
        ChordInfoWrapper.ChordRootTextData text = rootText(onBass);
        if (!withoutOn) {
            text.setMText("/" + text.getMText());
        }
        return text;
    }

    public static ChordDefine.CIAccidental accidental(int value) {
        ChordDefine.CIAccidental[] all = ChordDefine.CIAccidental.values();
        for (ChordDefine.CIAccidental a : all) {
            if (a.getValue() == value) {
                return a;
            }
        }
        return ChordDefine.CIAccidental.None;
    }

    public static String chordName(AnalysisData.Chord c, boolean withCapo) {
        int shift = shift(withCapo);
        int root = c.root >= 0 && c.root <= 11 ? ChordTables.pc(c.root + shift) : c.root;
        int bass = c.onBass >= 0 && c.onBass <= 11 ? ChordTables.pc(c.onBass + shift) : c.onBass;
        int accRoot = shift == 0 ? c.accidentalRoot : 0;
        int accBass = shift == 0 ? c.accidentalOnBass : 0;
        return ChordTables.chordName(root, c.type, bass, accRoot, accBass, ChordTables.pc(keyRoot + shift), keyType);
    }
}
