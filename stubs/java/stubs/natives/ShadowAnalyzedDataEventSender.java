// Stand-in for the native sender of analysed chord and key events to the instrument.
package stubs.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.natives.analysis.AnalysisData;
import stubs.natives.analysis.ChordTables;

/**
 * Each event goes to the virtual instrument (SentMessages) while it is connected, named after the
 * chord and key of the analysed data (AnalysisData in the handle table).
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.eventSender.AnalyzedDataEventSender", isInAndroidSdk = false)
public class ShadowAnalyzedDataEventSender {

    static final class Sender {
        long analyzedData;
        int lastChordBeat = -1;
        String lastChord;
        String lastKey;
    }

    @Implementation
    public long native_initAnalyzedDataEventSender() {
        return Handles.put(new Sender());
    }

    @Implementation
    public void native_deleteAnalyzedDataEventSender(long handler) {
        Handles.remove(handler);
    }

    @Implementation
    public void native_setAnalyzedData(long handler, long analyzedData) {
        Sender sender = Handles.get(handler, Sender.class);
        if (sender != null) {
            if (sender.analyzedData != analyzedData) {
                sender.lastChordBeat = -1;
                sender.lastChord = null;
                sender.lastKey = null;
            }
            sender.analyzedData = analyzedData;
        }
    }

    /** Called on every playback tick: a beat's event goes out once, when playback reaches it. */
    @Implementation
    public boolean native_sendChordEvent(long handler, int index, boolean isShuffle) {
        Sender sender = Handles.get(handler, Sender.class);
        if (sender == null) {
            return false;
        }
        if (index == sender.lastChordBeat) {
            return VirtualInstrument.isConnected();
        }
        return sendChord(sender, index, isShuffle);
    }

    private static boolean sendChord(Sender sender, int index, boolean isShuffle) {
        sender.lastChordBeat = index;
        sender.lastChord = chordName(sender, index);
        return VirtualInstrument.send("chordEvent", "beat=" + index + chordOf(sender, index) + (isShuffle ? " shuffle" : ""));
    }

    @Implementation
    public boolean native_sendKeySigEvent(long handler, int index, boolean isShuffle) {
        Sender sender = Handles.get(handler, Sender.class);
        if (sender == null) {
            return false;
        }
        String key = keyOf(sender, index);
        sender.lastKey = key;
        // The isShuffle argument is ignored in this stub: the key event text holds only the beat
        // and, when the key root is 0 to 11, the key name.
        return VirtualInstrument.send("keySigEvent", "beat=" + index + (key != null ? " key=" + key : ""));
    }

    @Implementation
    public boolean native_sendEventForBeatIndex(long handler, int index, boolean isShuffle) {
        Sender sender = Handles.get(handler, Sender.class);
        if (sender == null) {
            return false;
        }
        String key = keyOf(sender, index);
        if (key != null && !key.equals(sender.lastKey)) {
            native_sendKeySigEvent(handler, index, isShuffle);
        }
        // With chord names known, only a change of chord is an event
        String chord = chordName(sender, index);
        if (chord != null && chord.equals(sender.lastChord) && sender.lastChordBeat >= 0 && index > sender.lastChordBeat) {
            return VirtualInstrument.isConnected();
        }
        return sendChord(sender, index, isShuffle);
    }

    @Implementation
    public boolean native_sendEventForBeatIndexAlwaysSendKeySig(long handler, int index, boolean isShuffle, boolean isAnalyzing) {
        Sender sender = Handles.get(handler, Sender.class);
        if (sender == null) {
            return false;
        }
        native_sendKeySigEvent(handler, index, isShuffle);
        return sendChord(sender, index, isShuffle);
    }

    private static String chordName(Sender sender, int index) {
        AnalysisData data = Handles.get(sender.analyzedData, AnalysisData.class);
        AnalysisData.Chord chord = data != null ? data.chordApplied(index) : null;
        if (chord == null) {
            return null;
        }
        return ChordTables.chordName(chord.root, chord.type, chord.onBass, chord.accidentalRoot, chord.accidentalOnBass,
                data.keyRoot, data.keyType);
    }

    private static String chordOf(Sender sender, int index) {
        String name = chordName(sender, index);
        return name != null ? " chord=" + name : "";
    }

    private static String keyOf(Sender sender, int index) {
        AnalysisData data = Handles.get(sender.analyzedData, AnalysisData.class);
        if (data == null || data.keyRoot < 0 || data.keyRoot > 11) {
            return null;
        }
        return ChordTables.name(data.keyRoot, ChordTables.spell(data.keyRoot, ChordTables.ACC_NONE, data.keyRoot, data.keyType))
                + (data.keyType == 1 ? "m" : "");
    }
}
