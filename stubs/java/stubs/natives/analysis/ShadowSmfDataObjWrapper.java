// Stand-in for the native SMF data object behind SmfDataObjWrapper: a javax.sound.midi Sequence.
package stubs.natives.analysis;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.natives.Handles;

/**
 * The handle is a {@link SmfData}, empty until SmfDataCtrIfJavaWrapper.exeAnaSmfFil reads a file
 * into it.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.SmfDataObjWrapper", isInAndroidSdk = false)
public class ShadowSmfDataObjWrapper {

    public static final class SmfData {
        public Sequence sequence;
    }

    @Implementation
    public long init() {
        return Handles.put(new SmfData());
    }

    @Implementation
    public long init(long smfData) {
        SmfData copy = new SmfData();
        SmfData source = Handles.get(smfData, SmfData.class);
        if (source != null) {
            copy.sequence = source.sequence;
        }
        return Handles.put(copy);
    }

    @Implementation
    public void delete(long handle) {
        Handles.remove(handle);
    }

    @Implementation
    public long native_getEotEventTiming(long handle) {
        SmfData d = Handles.get(handle, SmfData.class);
        return d != null && d.sequence != null ? d.sequence.getTickLength() : 0;
    }

    /** Whether the file opens with a set-up measure before the music: never in a lead sheet written here. */
    @Implementation
    public boolean native_isSetupMeas(long handle) {
        return false;
    }

    /** Ticks of the first measure, from the first time signature (4/4 when there is none). */
    @Implementation
    public long native_getFirstMeasLen(long handle) {
        SmfData d = Handles.get(handle, SmfData.class);
        if (d == null || d.sequence == null) {
            return 0;
        }
        int ppq = d.sequence.getResolution();
        for (Track track : d.sequence.getTracks()) {
            for (int i = 0; i < track.size(); i++) {
                MidiEvent e = track.get(i);
                if (e.getMessage() instanceof MetaMessage && ((MetaMessage) e.getMessage()).getType() == 0x58) {
                    byte[] data = ((MetaMessage) e.getMessage()).getData();
                    return (long) data[0] * ppq * 4 / (1 << data[1]);
                }
            }
        }
        return 4L * ppq;
    }
}
