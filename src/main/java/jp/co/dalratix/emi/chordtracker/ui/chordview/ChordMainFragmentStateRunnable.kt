/*
 * Runnable that queues refreshes of the play button and loop button on the main thread. It skips
 * the play button while AudioManagerWrapper reports recording; the loop button is refreshed either
 * way.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

class ChordMainFragmentStateRunnable(private val fragment: ChordMainFragment) :
    Runnable {
    override fun run() {
        val isRecording: Boolean = AudioManagerWrapper.isRecording()
        if (!isRecording) {
            CommonUtility.runOnMainThread(
                ChordMainFragmentPlayButtonRunnable(fragment)
            )
        }

        CommonUtility.runOnMainThread(
            ChordMainFragmentLoopButtonRunnable(fragment)
        )
    }
}
