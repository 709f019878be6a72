// Stand-in for the native SMF routines behind SmfDataCtrIfJavaWrapper: reading and writing files through javax.sound.midi.
package stubs.natives.analysis;

import java.io.File;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Track;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.natives.Handles;

/**
 * Results are ScoreCreatorResCode ids: 0 success, 3 file error, 4 write error, 5 analysis error,
 * 6 format error.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.SmfDataCtrIfJavaWrapper", isInAndroidSdk = false)
public class ShadowSmfDataCtrIfJavaWrapper {
    private static final int SUCCESS = 0;
    private static final int FILE_OP_ERR = 3;
    private static final int FILE_WRITE_ERR = 4;
    private static final int SMF_ANALYZE_ERR = 5;
    private static final int SMF_FORMAT_ERR = 6;

    @Implementation
    public int native_exeAnaSmfFil(String tgPath, long tgSmfData) {
        ShadowSmfDataObjWrapper.SmfData d = Handles.get(tgSmfData, ShadowSmfDataObjWrapper.SmfData.class);
        if (d == null) {
            return SMF_ANALYZE_ERR;
        }
        File file = new File(tgPath);
        if (!file.isFile()) {
            return FILE_OP_ERR;
        }
        try {
            d.sequence = MidiSystem.getSequence(file);
            return SUCCESS;
        } catch (InvalidMidiDataException e) {
            return SMF_FORMAT_ERR;
        } catch (IOException e) {
            return FILE_OP_ERR;
        }
    }

    @Implementation
    public int native_exeCreateSmfFil(String tgPath, long tgSmfData) {
        ShadowSmfDataObjWrapper.SmfData d = Handles.get(tgSmfData, ShadowSmfDataObjWrapper.SmfData.class);
        if (d == null || d.sequence == null) {
            return SMF_ANALYZE_ERR;
        }
        try {
            int[] types = MidiSystem.getMidiFileTypes(d.sequence);
            MidiSystem.write(d.sequence, types.length > 0 ? types[types.length - 1] : 1, new File(tgPath));
            return SUCCESS;
        } catch (IOException e) {
            return FILE_WRITE_ERR;
        }
    }

    /** Beats a minute from the first tempo event (120 without one). */
    @Implementation
    public int native_getTempoVal(long tgSmfData) {
        MetaMessage m = firstMeta(tgSmfData, 0x51);
        if (m == null) {
            return 120;
        }
        byte[] b = m.getData();
        int mpq = ((b[0] & 0xff) << 16) | ((b[1] & 0xff) << 8) | (b[2] & 0xff);
        return mpq > 0 ? Math.round(60_000_000f / mpq) : 120;
    }

    /** Sharps (+) or flats (-) of the first key signature event, or null. */
    @Implementation
    public Integer native_getKeySignatureVal(long tgSmfData) {
        MetaMessage m = firstMeta(tgSmfData, 0x59);
        return m != null ? (int) m.getData()[0] : null;
    }

    private static MetaMessage firstMeta(long handle, int type) {
        ShadowSmfDataObjWrapper.SmfData d = Handles.get(handle, ShadowSmfDataObjWrapper.SmfData.class);
        if (d == null || d.sequence == null) {
            return null;
        }
        for (Track track : d.sequence.getTracks()) {
            for (int i = 0; i < track.size(); i++) {
                MidiEvent e = track.get(i);
                if (e.getMessage() instanceof MetaMessage && ((MetaMessage) e.getMessage()).getType() == type) {
                    return (MetaMessage) e.getMessage();
                }
            }
        }
        return null;
    }
}
