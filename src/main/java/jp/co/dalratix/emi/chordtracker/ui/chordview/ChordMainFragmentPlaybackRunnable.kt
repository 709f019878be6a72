/*
 * Runnable that copies the song controller's loop state into the fragment, queues a position sync
 * on the main thread, then refreshes the fragment's UI.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

class ChordMainFragmentPlaybackRunnable(private val fragment: ChordMainFragment) :
    Runnable {
    override fun run() {
        fragment.playbackLoopState = fragment.songController.loopState

        CommonUtility.runOnMainThread(ChordMainFragmentSyncRunnable(fragment))

        ChordMainFragment.refreshUi(fragment)
    }
}
