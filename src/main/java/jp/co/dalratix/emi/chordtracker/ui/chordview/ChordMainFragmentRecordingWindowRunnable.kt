/*
 * Runnable that switches the fragment's recording controller to the recording window, reaching the
 * fragment through its recording task.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.ui.recording.RecordingController

class ChordMainFragmentRecordingWindowRunnable(private val owner: ChordMainFragmentRecordingTask) :
    Runnable {
    override fun run() {
        owner.fragment.recordingController.recWindow = RecordingController.RecWindow.recording
    }
}
