// Stand-in for the native instrument protocol behind CtcProtocolWrapper: messages go to the virtual instrument.
package stubs.natives;

import jp.co.dalratix.emi.chordtracker.media.CtcProtocolWrapper;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

/**
 * Each send is recorded in SentMessages and answers true while the virtual instrument is
 * connected, false otherwise. {@link #receiveRemoteControl(byte)} plays the instrument's side.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.media.CtcProtocolWrapper", isInAndroidSdk = false)
public class ShadowCtcProtocolWrapper {
    private static CtcProtocolWrapper instance;

    @RealObject
    private CtcProtocolWrapper realObject;

    @Resetter
    public static void reset() {
        instance = null;
    }

    /** The instrument sends a remote-control message (for example its start/stop button). */
    public static void receiveRemoteControl(final byte messageType) {
        final CtcProtocolWrapper target = instance;
        if (target != null) {
            Callbacks.post(() -> target.onRemoteControlMsgReceived(messageType));
        }
    }

    @Implementation
    public void native_setCtcProtocolWrapperInstance() {
        instance = realObject;
    }

    /**
     * Empty in this stub: nothing is set up here, and whether a later send succeeds depends only
     * on whether VirtualInstrument is connected.
     */
    @Implementation
    public void native_ctcProtocolInitialize() {
    }

    /**
     * Empty in this stub: no state is cleared, and instance stays set until reset runs.
     */
    @Implementation
    public void native_ctcProtocolTerminate() {
    }

    @Implementation
    public boolean native_sendChordTrackerModeMessage(boolean onoff) {
        return VirtualInstrument.send("chordTrackerMode", onoff ? "on" : "off");
    }

    @Implementation
    public boolean native_getCanFullduplexAudioIO() {
        return VirtualInstrument.isConnected() && VirtualInstrument.fullDuplexAudio();
    }

    /**
     * Empty in this stub: the capabilities it reports come from VirtualInstrument on each call, so
     * there is nothing here to reset.
     */
    @Implementation
    public void native_resetInstrumentCapability() {
    }

    @Implementation
    public boolean native_sendChordMessage(ChordDefine.CIChordRootData root, ChordDefine.CIChordTypeData type,
                                           ChordDefine.CIChordRootData rootBass) {
        return VirtualInstrument.send("chord", "root=" + root(root) + " type=" + type(type) + " bass=" + root(rootBass));
    }

    @Implementation
    public boolean native_sendKeySignatureMessage(int root, int type) {
        return VirtualInstrument.send("keySignature", "sf=" + root + " mi=" + type);
    }

    @Implementation
    public boolean native_sendStyleControlMessage(int ctrl) {
        return VirtualInstrument.send("styleControl", ctrl == 0 ? "start" : ctrl == 1 ? "stop" : String.valueOf(ctrl));
    }

    @Implementation
    public boolean native_sendStyleMessage(int gid) {
        return VirtualInstrument.send("style", "gid=" + gid);
    }

    @Implementation
    public boolean native_canSendChord() {
        return VirtualInstrument.isConnected();
    }

    @Implementation
    public boolean native_canSendLooper() {
        return VirtualInstrument.isConnected();
    }

    @Implementation
    public boolean native_canSendLss() {
        return VirtualInstrument.isConnected();
    }

    @Implementation
    public boolean native_canOverdubRecForWire() {
        return VirtualInstrument.isConnected();
    }

    @Implementation
    public boolean native_isNetworkAudio() {
        return VirtualInstrument.isConnected() && VirtualInstrument.connectionType() == VirtualInstrument.CONNECTION_NETWORK;
    }

    private static String root(ChordDefine.CIChordRootData data) {
        if (data == null) {
            return "none";
        }
        return data.getIndex() == 0x7f ? "none" : data.getIndex() + "/" + data.getAccidental();
    }

    private static String type(ChordDefine.CIChordTypeData data) {
        if (data == null || !data.getValid()) {
            return "none";
        }
        return data.getBaseType() + (data.getAccidental() != null ? "/" + data.getAccidental() : "") + "/" + data.getNumber();
    }
}
