/*
 * Owns a native chord-voicing object through the handle returned by native_initChordVoice(4, 4),
 * which is created in the constructor. The caller sets the capo, applies a chord by name and reads
 * the fret list, then calls release() exactly once. The handle is not cleared after release, so no
 * method may be called afterwards.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.chordDiagram;

import java.util.ArrayList;

public class ChordVoiceWrapper {
    public long handle = 0;

    public ChordVoiceWrapper() {
        this.handle = native_initChordVoice(4, 4);
    }

    public final void release()
    {
        native_deleteChordVoice(handle);
    }

    /**
     * DiagramContentView treats a return of 0 as a chord that could not be applied.
     */
    public final int applyChord(String chordName)
    {
        return native_dochord(handle, chordName);
    }

    /**
     * The list comes back raw and untyped; the caller reads entry 0 as the base fret and entries 1
     * to 6 as per-string frets for the voicing picked by cursor.
     */
    public final ArrayList getFretNumbers(int cursor)
    {
        return native_getFretNum(handle, cursor);
    }

    public final void setCapo(int capo)
    {
        native_setCapo(handle, capo);
    }

    private native long native_initChordVoice(int voices, int strings);

    private native void native_deleteChordVoice(long handle);

    private native int native_dochord(long handle, String chord);

    private native  String native_getNotename(long handle, int string, int cursor);

    private native ArrayList<Integer> native_getFretNum(long handle, int cosor);

    private native void native_setCapo(long handle, int capo);
}
