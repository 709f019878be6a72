// Stand-in for the native chord behind ChordDataWrapper: an AnalysisData.Chord in the handle table.
package stubs.natives.analysis;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.natives.Handles;

/**
 * The name is ASCII ("F#m7/C#", "Bb", "No Chord"): what ChordVoiceWrapper.applyChord reads.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.ChordDataWrapper", isInAndroidSdk = false)
public class ShadowChordDataWrapper {

    @Implementation
    public long native_initChordDataWrapper(int root, int type, int onBass) {
        return Handles.put(new AnalysisData.Chord(root, type, onBass));
    }

    @Implementation
    public void native_deleteChordDataWrapper(long handle) {
        Handles.remove(handle);
    }

    @Implementation
    public String native_getChordNameWithCapoTranspose(long handle, boolean withCapo) {
        return ChordInfoState.chordName(ShadowAnalyzedChordDataWrapper.of(handle), withCapo);
    }

    @Implementation
    public int native_getRoot(long handle) {
        return ShadowAnalyzedChordDataWrapper.of(handle).root;
    }

    @Implementation
    public int native_getType(long handle) {
        return ShadowAnalyzedChordDataWrapper.of(handle).type;
    }

    @Implementation
    public int native_getOnBass(long handle) {
        return ShadowAnalyzedChordDataWrapper.of(handle).onBass;
    }
}
