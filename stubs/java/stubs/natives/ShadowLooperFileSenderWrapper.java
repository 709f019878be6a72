// Stand-in for the native looper file sender: the beat range goes to the virtual instrument.
package stubs.natives;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.LooperFileSenderWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * As the lead-sheet sender: the analysed song goes out as a standard MIDI file, with the beat range
 * recorded. The completion codes are MRFileSenderError's.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.LooperFileSenderWrapper", isInAndroidSdk = false)
public class ShadowLooperFileSenderWrapper {

    @RealObject
    private LooperFileSenderWrapper realObject;

    @Implementation
    public long native_initLooperFileSender() {
        return Handles.put(new Object());
    }

    @Implementation
    public void native_deleteLooperFileSender(long handle) {
        Handles.remove(handle);
    }

    @Implementation
    public void native_looperSendData(long handle, long analyzedInfoWrapperHandle, int startBeat, int endBeat,
                                      String midiFilePath, boolean isOverWrite) {
        final int code = ShadowLSSFileSenderWrapper.writeAndSend("looperFile", "beats=" + startBeat + ".." + endBeat,
                analyzedInfoWrapperHandle, midiFilePath, isOverWrite);
        final LooperFileSenderWrapper target = realObject;
        Callbacks.post(() -> target.onSendDataCompletion(code, 0L));
    }
}
