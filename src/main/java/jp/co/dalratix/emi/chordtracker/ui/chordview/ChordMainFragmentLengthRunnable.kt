/*
 * Runnable that shows the song's total length in the total-time text, formatted by
 * CommonSongUtility.formatTime, or blank when no length is given.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongUtility

class ChordMainFragmentLengthRunnable(
    private val fragment: ChordMainFragment, private val seconds: Int?
) : Runnable {
    override fun run() {
        val value = seconds
        // A null length clears the text instead of formatting a zero.
        if (value == null) {
            fragment.binding!!.totalTimeText.text = ""
            fragment.binding!!.totalTimeText
                .invalidate()
            return
        }

        val seconds = value.toInt()

        fragment.binding!!.totalTimeText.text = CommonSongUtility.formatTime(seconds)
        fragment.binding!!.totalTimeText
            .invalidate()
    }
}
