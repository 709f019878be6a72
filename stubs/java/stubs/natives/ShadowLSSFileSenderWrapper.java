// Stand-in for the native lead-sheet file sender: the file goes to the virtual instrument.
package stubs.natives;

import java.io.File;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.LSSFileSenderWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import stubs.natives.analysis.AnalysisData;
import stubs.natives.analysis.LeadSheet;

/**
 * The analysed song is written as a standard MIDI file to the given path, then sent. The completion
 * codes are MRFileSenderError's: 0 sent, -1 no analysed data, -3 no instrument to send to, -6 the
 * file could not be written.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.LSSFileSenderWrapper", isInAndroidSdk = false)
public class ShadowLSSFileSenderWrapper {
    static final int SENT = 0;
    static final int ILLEGAL_DATA = -1;
    static final int COMMUNICATION_ERROR = -3;
    static final int SEND_FILE_ERROR = -6;

    @RealObject
    private LSSFileSenderWrapper realObject;

    @Implementation
    public long native_initLSSFileSender() {
        return Handles.put(new Object());
    }

    @Implementation
    public void native_deleteLSSFileSender(long handle) {
        Handles.remove(handle);
    }

    @Implementation
    public void native_lssSendData(long handle, long analyzedInfoWrapperHandle, String fileName, String midiFilePath,
                                   boolean isOverWrite) {
        final int code = writeAndSend("lssFile", "name=" + fileName, analyzedInfoWrapperHandle, midiFilePath, isOverWrite);
        final LSSFileSenderWrapper target = realObject;
        Callbacks.post(() -> target.onSendDataCompletion(code, 0L));
    }

    /** Writes the lead sheet of the analysed data to midiFilePath and sends it; an MRFileSenderError code. */
    static int writeAndSend(String kind, String what, long analyzedInfoWrapperHandle, String midiFilePath, boolean isOverWrite) {
        if (!VirtualInstrument.isConnected()) {
            return COMMUNICATION_ERROR;
        }
        AnalysisData data = Handles.get(analyzedInfoWrapperHandle, AnalysisData.class);
        if (data == null) {
            return ILLEGAL_DATA;
        }
        File file = new File(midiFilePath);
        if (!LeadSheet.write(data, file)) {
            return SEND_FILE_ERROR;
        }
        VirtualInstrument.send(kind, what + " file=" + file.getName() + " bytes=" + file.length()
                + (isOverWrite ? " overwrite" : " new"));
        return SENT;
    }
}
