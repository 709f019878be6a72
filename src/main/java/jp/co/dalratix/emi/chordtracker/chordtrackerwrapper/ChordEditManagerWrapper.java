/*
 * Forwards chord editing requests (undo backup, copy, delete, paste, undo) from static Java
 * methods to native methods. Each call passes the start and end indices unchanged, along with the
 * native handle taken from an AnalyzedInfoWrapper. Every method that takes an AnalyzedInfoWrapper
 * returns without doing anything when it is null or when isNotDestructed() reports false. The
 * clear and query methods take no handle, so the copied range and undo backup they report are held
 * on the native side between calls rather than in this class.
 */
package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper;

import androidx.annotation.Nullable;

public class ChordEditManagerWrapper {

    /**
     * Checking isNotDestructed() before getHandle() keeps a destructed wrapper's handle from
     * reaching native code. The same guard opens each edit method below.
     */
    public static void backupChordDataForUndo(int startMeasureIndex, int endMeasureIndex, @Nullable AnalyzedInfoWrapper analyzedInfo) {
        if( analyzedInfo == null || !analyzedInfo.isNotDestructed()) {
            return;
        }
        native_backupChordDataForUndo(startMeasureIndex, endMeasureIndex, analyzedInfo.getHandle());
    }

    public static void execCopy(int startMeasureIndex, int endMeasureIndex, @Nullable AnalyzedInfoWrapper analyzedInfo) {
        if( analyzedInfo == null || !analyzedInfo.isNotDestructed()) {
            return;
        }
        native_execCopy(startMeasureIndex, endMeasureIndex, analyzedInfo.getHandle());
    }

    public static void execDelete(int startMeasureIndex, int endMeasureIndex, @Nullable AnalyzedInfoWrapper analyzedInfo) {
        if( analyzedInfo == null || !analyzedInfo.isNotDestructed()) {
            return;
        }
        native_execDelete(startMeasureIndex, endMeasureIndex, analyzedInfo.getHandle());
    }

    public static void execPaste(int startMeasureIndex, int endMeasureIndex, @Nullable AnalyzedInfoWrapper analyzedInfo) {
        if( analyzedInfo == null || !analyzedInfo.isNotDestructed()) {
            return;
        }
        native_execPaste(startMeasureIndex, endMeasureIndex, analyzedInfo.getHandle());
    }

    /**
     * Takes no range. undoStartBeatIndex and undoEndBeatIndex are the queries that return the
     * start and end values held on the native side.
     */
    public static void execUndo(@Nullable AnalyzedInfoWrapper analyzedInfo) {
        if( analyzedInfo == null || !analyzedInfo.isNotDestructed()) {
            return;
        }
        native_execUndo(analyzedInfo.getHandle());
    }

    /**
     * Needs no handle and has no null or destructed guard, so it can be called when no
     * AnalyzedInfoWrapper is at hand.
     */
    public static void clearCopyData() {
        native_clearCopyData();
    }

    public static void clearUndoBackup() {
        native_clearUndoBackup();
    }

    public static int copoedEndBeatIndex() {
        return native_copoedEndBeatIndex();
    }

    public static int copoedStartBeatIndex() {
        return native_copoedStartBeatIndex();
    }

    public static boolean hasCopiedData() {
        return native_hasCopiedData();
    }

    public static boolean hasUndoData() {
        return native_hasUndoData();
    }

    public static int undoEndBeatIndex() {
        return native_undoEndBeatIndex();
    }

    public static int undoStartBeatIndex() {
        return native_undoStartBeatIndex();
    }

    /**
     * The Java wrappers pass their measure indices straight into these parameters, which are named
     * as beat indices; no conversion happens in Java.
     */
    private static native void native_backupChordDataForUndo(int undoStartBeatIndex, int undoEndBeatIndex, long p_AnalyzedInfo);
    private static native void native_execCopy(int copoedStartBeatIndex, int copoedEndBeatIndex, long p_AnalyzedInfo);
    private static native void native_execDelete(int deletedStartBeatIndex, int deletedEndBeatIndex, long p_AnalyzedInfo);
    private static native void native_execPaste(int pastedStartBeatIndex, int pastedEndBeatIndex, long p_AnalyzedInfo);
    private static native void native_execUndo(long p_AnalyzedInfo);
    private static native void native_clearCopyData();
    private static native void native_clearUndoBackup();
    private static native int native_copoedEndBeatIndex();
    private static native int native_copoedStartBeatIndex();
    private static native boolean native_hasCopiedData();
    private static native boolean native_hasUndoData();
    private static native int native_undoStartBeatIndex();
    private static native int native_undoEndBeatIndex();

}
