/*
 * Runnable that writes a formatted time into the seek-time text of the fragment held by its
 * recording task.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongUtility

class ChordMainFragmentRecordingTimeRunnable(
    private val owner: ChordMainFragmentRecordingTask, private val time: Int
) : Runnable {
    override fun run() {
        owner.fragment.binding!!.seekTimeText.text = CommonSongUtility.formatTime(time)
    }
}
