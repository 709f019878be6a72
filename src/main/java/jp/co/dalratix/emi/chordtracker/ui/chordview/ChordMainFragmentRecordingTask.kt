package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

/**
 * Recording started on the chord screen: puts the recording controller into its recording window
 * and shows the recorded time.
 */
class ChordMainFragmentRecordingTask(val fragment: ChordMainFragment) : Runnable {
    override fun run() {
        CommonUtility.runOnMainThread(ChordMainFragmentRecordingWindowRunnable(this))
        // The recorder counts whole seconds; the text shows milliseconds as m:ss.
        CommonUtility.runOnMainThread(ChordMainFragmentRecordingTimeRunnable(this, AudioManagerWrapper.shared.getRecSongTimeJNI() * 1000))
    }
}
