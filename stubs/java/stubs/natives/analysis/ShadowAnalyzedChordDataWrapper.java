// Stand-in for the native chord behind AnalyzedChordDataWrapper: an AnalysisData.Chord in the handle table.
package stubs.natives.analysis;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.natives.Handles;

/**
 * A chord made here has its original and Maha values equal to the ones given; chords from an
 * analysis carry the analyser's. Root data with capo are shifted by ChordInfoWrapper's capo.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.ui.chordview.AnalyzedChordDataWrapper", isInAndroidSdk = false)
public class ShadowAnalyzedChordDataWrapper {
    static AnalysisData.Chord of(long handle) {
        AnalysisData.Chord c = Handles.get(handle, AnalysisData.Chord.class);
        return c != null ? c : new AnalysisData.Chord(ChordTables.NONE, 0, ChordTables.NONE);
    }

    @Implementation
    public long native_initAnalyzedChordDataWrapper(int root, int type, int onBass) {
        return Handles.put(new AnalysisData.Chord(root, type, onBass));
    }

    @Implementation
    public void native_deleteAnalyzedChordDataWrapper(long handle) {
        Handles.remove(handle);
    }

    @Implementation
    public int native_getRoot(long handle) {
        return of(handle).root;
    }

    @Implementation
    public void native_setRoot(long handle, int root) {
        of(handle).root = root;
    }

    @Implementation
    public int native_getType(long handle) {
        return of(handle).type;
    }

    @Implementation
    public void native_setType(long handle, int type) {
        of(handle).type = type;
    }

    @Implementation
    public int native_getOnBass(long handle) {
        return of(handle).onBass;
    }

    @Implementation
    public void native_setOnBass(long handle, int onBass) {
        of(handle).onBass = onBass;
    }

    @Implementation
    public int native_getOriginalRoot(long handle) {
        return of(handle).originalRoot;
    }

    @Implementation
    public int native_getOriginalType(long handle) {
        return of(handle).originalType;
    }

    @Implementation
    public int native_getOriginalOnBass(long handle) {
        return of(handle).originalOnBass;
    }

    @Implementation
    public int native_getMahaRoot(long handle) {
        return of(handle).mahaRoot;
    }

    @Implementation
    public int native_getMahaType(long handle) {
        return of(handle).mahaType;
    }

    @Implementation
    public int native_getMahaOnBass(long handle) {
        return of(handle).mahaOnBass;
    }

    @Implementation
    public short native_getAccidentalRoot(long handle) {
        return (short) of(handle).accidentalRoot;
    }

    @Implementation
    public void native_setAccidentalRoot(long handle, short accidental) {
        of(handle).accidentalRoot = accidental;
    }

    @Implementation
    public short native_getAccidentalOnBass(long handle) {
        return (short) of(handle).accidentalOnBass;
    }

    @Implementation
    public void native_setAccidentalOnBass(long handle, short accidental) {
        of(handle).accidentalOnBass = accidental;
    }

    @Implementation
    public ChordDefine.CIChordRootData native_rootDataWithCapoTranspose(long handle, boolean withCapo) {
        AnalysisData.Chord c = of(handle);
        return ChordInfoState.rootData(c.root, c.accidentalRoot, withCapo);
    }

    @Implementation
    public ChordDefine.CIChordRootData native_onBassDataWithCapoTranspose(long handle, boolean withCapo) {
        AnalysisData.Chord c = of(handle);
        return ChordInfoState.rootData(c.onBass, c.accidentalOnBass, withCapo);
    }
}
