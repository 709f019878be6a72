// Stand-in for the native side of ChordInfoWrapper: chord and key names, keys of a chord, capo and key signature.
package stubs.natives.analysis;

import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.ui.chordview.ChordInfoWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import stubs.natives.Handles;

/**
 * Chord pointers are handles of AnalysisData.Chord (AnalyzedChordDataWrapper and ChordDataWrapper
 * alike). State lives in {@link ChordInfoState}.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.ui.chordview.ChordInfoWrapper", isInAndroidSdk = false)
public class ShadowChordInfoWrapper {

    @Resetter
    public static void reset() {
        ChordInfoState.capo = 0;
        ChordInfoState.keyRoot = 0;
        ChordInfoState.keyType = 0;
    }

    private static AnalysisData.Chord chord(long handle) {
        return ShadowAnalyzedChordDataWrapper.of(handle);
    }

    @Implementation
    public void native_setCapoTranspose(int capoTranspose) {
        ChordInfoState.capo = capoTranspose;
    }

    @Implementation
    public int native_getCapoTranspose() {
        return ChordInfoState.capo;
    }

    @Implementation
    public void native_setChordKeySignatureRoot(int keySignatureRoot) {
        ChordInfoState.keyRoot = keySignatureRoot;
    }

    @Implementation
    public int native_getChordKeySignatureRoot() {
        return ChordInfoState.keyRoot;
    }

    @Implementation
    public void native_setChordKeySignatureType(int keySignatureType) {
        ChordInfoState.keyType = keySignatureType;
    }

    @Implementation
    public int native_getChordKeySignatureType() {
        return ChordInfoState.keyType;
    }

    @Implementation
    public int native_getCurrentKeySignatureForModel() {
        return ChordTables.keyToModel(ChordInfoState.keyRoot, ChordInfoState.keyType);
    }

    @Implementation
    public void native_setKeySignatureByModelValue(int modelValue) {
        int[] key = ChordTables.modelToKey(modelValue);
        ChordInfoState.keyRoot = key[0];
        ChordInfoState.keyType = key[1];
    }

    /** The key's root name; the caller adds "m" for minor. */
    @Implementation
    public ChordInfoWrapper.ChordRootTextData native_keySignatureName(boolean withCapo) {
        int root = ChordTables.pc(ChordInfoState.keyRoot + ChordInfoState.shift(withCapo));
        ChordDefine.CIChordRootData data = new ChordDefine.CIChordRootData();
        data.setIndex((short) root);
        int acc = ChordTables.flatKey(root, ChordInfoState.keyType) ? ChordTables.ACC_FLAT : ChordTables.ACC_SHARP;
        data.setAccidental((short) ChordTables.spell(root, acc, root, ChordInfoState.keyType));
        return ChordInfoState.rootText(data);
    }

    @Implementation
    public ArrayList<Integer> native_keysOfChord(long chordDataWrapperPtr, boolean withCapo) {
        AnalysisData.Chord c = chord(chordDataWrapperPtr);
        int shift = ChordInfoState.shift(withCapo);
        int root = c.root >= 0 && c.root <= 11 ? ChordTables.pc(c.root + shift) : c.root;
        int bass = c.onBass >= 0 && c.onBass <= 11 ? ChordTables.pc(c.onBass + shift) : c.onBass;
        return ChordTables.keys(root, c.type, bass);
    }

    @Implementation
    public ChordInfoWrapper.ChordRootTextData native_rootNameOfChord(long chordDataWrapperPtr, boolean withCapo) {
        AnalysisData.Chord c = chord(chordDataWrapperPtr);
        return ChordInfoState.rootText(ChordInfoState.rootData(c.root, c.accidentalRoot, withCapo));
    }

    @Implementation
    public ChordInfoWrapper.ChordTypeTextData native_typeNameOfChord(long chordDataWrapperPtr, boolean ignoringMajor) {
        AnalysisData.Chord c = chord(chordDataWrapperPtr);
        return ChordInfoState.typeText(c.root, c.type);
    }

    @Implementation
    public ChordInfoWrapper.ChordRootTextData native_onBassNameOfChord(long chordDataWrapperPtr, boolean ignoringOnBass, boolean withoutOn, boolean withCapo) {
        AnalysisData.Chord c = chord(chordDataWrapperPtr);
        ChordDefine.CIChordRootData root = ChordInfoState.rootData(c.root, c.accidentalRoot, withCapo);
        ChordDefine.CIChordRootData bass = ChordInfoState.rootData(ignoringOnBass ? ChordTables.NONE : c.onBass, c.accidentalOnBass, withCapo);
        return ChordInfoState.onBassText(bass, root, withoutOn);
    }

    @Implementation
    public ChordInfoWrapper.ChordRootTextData native_RootNameOfRootData(ChordDefine.CIChordRootData chordRootData) {
        return ChordInfoState.rootText(chordRootData);
    }

    @Implementation
    public ChordInfoWrapper.ChordRootTextData native_onBassNameOfOnBassData(ChordDefine.CIChordRootData onBassData, ChordDefine.CIChordRootData rootData, boolean withoutOn) {
        return ChordInfoState.onBassText(onBassData, rootData, withoutOn);
    }

    @Implementation
    public String native_textOfAccidental(short accidental) {
        return ChordTables.accidentalText(accidental);
    }

    @Implementation
    public int native_getExChordRootFromChordRootData(ChordDefine.CIChordRootData ci) {
        return ChordTables.exRoot(ci.getIndex(), ci.getAccidental());
    }

    @Implementation
    public ChordDefine.CIChordRootData native_getChordRootDataFromExChordRoot(int chordRoot) {
        ChordDefine.CIChordRootData data = new ChordDefine.CIChordRootData();
        int[] pcAcc = ChordTables.fromExRoot(chordRoot);
        data.setIndex((short) (pcAcc != null ? pcAcc[0] : ChordTables.NONE));
        data.setAccidental((short) (pcAcc != null ? pcAcc[1] : 0));
        return data;
    }

    @Implementation
    public ChordDefine.CIChordTypeData native_getChordTypeData(int chordType, boolean ignoringMajor) {
        if (!ChordTables.validType(chordType)) {
            return null;
        }
        ChordDefine.CIChordTypeData data = new ChordDefine.CIChordTypeData();
        data.setBaseType(ChordDefine.CIChordType.getEnum(chordType));
        data.setAccidental(ChordInfoState.accidental(ChordTables.typeAccidental(chordType)));
        String ext = ChordTables.typeText2(chordType);
        data.setNumber(ext.isEmpty() ? 0 : Integer.parseInt(ext));
        data.setValid(true);
        return data;
    }

    @Implementation
    public ChordInfoWrapper.ChordTypeTextData native_typeNameOfTypeData(ChordDefine.CIChordTypeData chordTypeData, boolean ignoringMajor) {
        if (chordTypeData == null || chordTypeData.getBaseType() == null) {
            return null;
        }
        return ChordInfoState.typeText(0, chordTypeData.getBaseType().getId());
    }
}
