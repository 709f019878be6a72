// Stand-in for the native guitar voicing behind ChordVoiceWrapper: a ChordVoicing in the handle table.
package stubs.natives.analysis;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.natives.Handles;

/**
 * dochord gives the number of voicings found (0 when the name is not a chord). The capo is kept;
 * the names given are already the shapes played above it.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.ui.chordview.chordDiagram.ChordVoiceWrapper", isInAndroidSdk = false)
public class ShadowChordVoiceWrapper {

    static final class Voice {
        int capo;
        ChordVoicing voicing = new ChordVoicing();
    }

    private static Voice of(long handle) {
        Voice v = Handles.get(handle, Voice.class);
        return v != null ? v : new Voice();
    }

    @Implementation
    public long native_initChordVoice(int voices, int strings) {
        return Handles.put(new Voice());
    }

    @Implementation
    public void native_deleteChordVoice(long handle) {
        Handles.remove(handle);
    }

    @Implementation
    public int native_dochord(long handle, String chord) {
        Voice v = of(handle);
        v.voicing = ChordVoicing.of(chord);
        return v.voicing.voicings.size();
    }

    @Implementation
    public ArrayList<Integer> native_getFretNum(long handle, int cosor) {
        return of(handle).voicing.frets(cosor);
    }

    @Implementation
    public String native_getNotename(long handle, int string, int cursor) {
        return of(handle).voicing.noteName(string, cursor);
    }

    @Implementation
    public void native_setCapo(long handle, int capo) {
        of(handle).capo = capo;
    }
}
