/*
 * Single shared alert manager. Its inherited pendingTasks queue holds alert tasks deferred while
 * no activity is resumed, and shownAlerts lists the ids whose alert is still open. Alert tasks and
 * their OK handlers read and write both through this instance.
 */
package jp.co.dalratix.emi.chordtracker.ui.recording;

import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.SuspensionProcessor;

public class RecordingAlertManager extends SuspensionProcessor {

    public static final RecordingAlertManager instance = new RecordingAlertManager();

    /**
     * undefined has no case of its own in the alert task and gets the generic text.
     */
    public enum RecAlertID {
        connectRequest,
        invalidConnected,
        recordingStopFromDisconnected,
        recordingEndFromDisconnected,
        recordingStopFromInstOperation,
        recordingEndFromInstOperation,
        recordingEndFromUnexpectedOperation,
        saveError,
        memoryFull,
        notExistData,
        recordingStopFactorTimeout,
        failedToSaveFile,
        failedToReceive,
        undefined,
    }

    // Alerts currently on screen, so the same alert is not shown twice
    public final ArrayList<RecAlertID> shownAlerts = new ArrayList<>();

    @Override
    public final void finalize() throws Throwable {
        unregister();
        super.finalize();
    }
}
