// Stand-in for the native chord-edit manager behind ChordEditManagerWrapper: a copy buffer and one undo step.
package stubs.natives.analysis;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import stubs.natives.Handles;

/**
 * Ranges are beat indices, both ends included. Copy keeps the chord applied to each beat of the
 * range; paste writes them from the start of the range, at most to its end; delete sets "no chord"
 * on the range and keeps the chord after it; undo puts back the beats of the last backup.
 */
@Implements(className = "jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.ChordEditManagerWrapper", isInAndroidSdk = false)
public class ShadowChordEditManagerWrapper {
    private static AnalysisData.Chord[] copied;
    private static int copiedStart = -1;
    private static int copiedEnd = -1;
    private static AnalysisData.Chord[] undoChords;
    private static int undoStart = -1;
    private static int undoEnd = -1;

    @Resetter
    public static synchronized void reset() {
        native_clearCopyData();
        native_clearUndoBackup();
    }

    private static AnalysisData data(long handle) {
        return Handles.get(handle, AnalysisData.class);
    }

    @Implementation
    public static synchronized void native_backupChordDataForUndo(int start, int end, long info) {
        AnalysisData d = data(info);
        if (d == null || start < 0 || end < start) {
            return;
        }
        // one beat more, for the chord that a change at the end carries on
        int last = Math.min(end + 1, d.numberOfBeats() - 1);
        undoChords = new AnalysisData.Chord[Math.max(0, last - start + 1)];
        for (int b = start; b <= last; b++) {
            AnalysisData.Chord c = d.chordAt(b);
            undoChords[b - start] = c != null ? c.copy() : null;
        }
        undoStart = start;
        undoEnd = end;
    }

    @Implementation
    public static synchronized void native_execUndo(long info) {
        AnalysisData d = data(info);
        if (d == null || undoChords == null) {
            return;
        }
        for (int i = 0; i < undoChords.length && undoStart + i < d.numberOfBeats(); i++) {
            d.chords[undoStart + i] = undoChords[i] != null ? undoChords[i].copy() : null;
        }
        undoChords = null;
    }

    @Implementation
    public static synchronized void native_execCopy(int start, int end, long info) {
        AnalysisData d = data(info);
        if (d == null || start < 0 || end < start) {
            return;
        }
        copied = new AnalysisData.Chord[end - start + 1];
        for (int b = start; b <= end; b++) {
            AnalysisData.Chord c = d.chordApplied(b);
            copied[b - start] = c != null ? c.copy() : null;
        }
        copiedStart = start;
        copiedEnd = end;
    }

    @Implementation
    public static synchronized void native_execPaste(int start, int end, long info) {
        AnalysisData d = data(info);
        if (d == null || copied == null || start < 0) {
            return;
        }
        for (int i = 0; i < copied.length && start + i <= end && start + i < d.numberOfBeats(); i++) {
            if (copied[i] != null) {
                d.setChord(start + i, copied[i], true);
            }
        }
    }

    @Implementation
    public static synchronized void native_execDelete(int start, int end, long info) {
        AnalysisData d = data(info);
        if (d == null || start < 0 || end < start || start >= d.numberOfBeats()) {
            return;
        }
        AnalysisData.Chord after = d.chordApplied(end + 1);
        for (int b = start; b <= end && b < d.numberOfBeats(); b++) {
            d.chords[b] = null;
        }
        d.chords[start] = new AnalysisData.Chord(ChordTables.NONE, 0, ChordTables.NONE);
        if (end + 1 < d.numberOfBeats() && d.chords[end + 1] == null && after != null) {
            d.chords[end + 1] = after.copy();
        }
    }

    @Implementation
    public static synchronized void native_clearCopyData() {
        copied = null;
        copiedStart = -1;
        copiedEnd = -1;
    }

    @Implementation
    public static synchronized void native_clearUndoBackup() {
        undoChords = null;
        undoStart = -1;
        undoEnd = -1;
    }

    @Implementation
    public static synchronized int native_copoedStartBeatIndex() {
        return copiedStart;
    }

    @Implementation
    public static synchronized int native_copoedEndBeatIndex() {
        return copiedEnd;
    }

    @Implementation
    public static synchronized boolean native_hasCopiedData() {
        return copied != null;
    }

    @Implementation
    public static synchronized boolean native_hasUndoData() {
        return undoChords != null;
    }

    @Implementation
    public static synchronized int native_undoStartBeatIndex() {
        return undoStart;
    }

    @Implementation
    public static synchronized int native_undoEndBeatIndex() {
        return undoEnd;
    }
}
