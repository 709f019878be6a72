package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongUtility

/**
 * Shows the song length as total time text; null clears the text.
 */
class ChordMainFragmentLengthRunnable(
    private val fragment: ChordMainFragment, private val seconds: Int?
) : Runnable {
    override fun run() {
        val mainFragment = fragment
        val value = seconds
        if (value == null) {
            mainFragment.binding!!.totalTimeText.text = ""
            mainFragment.binding!!.totalTimeText
                .invalidate()
            return
        }

        val seconds = value.toInt()

        mainFragment.binding!!.totalTimeText.text = CommonSongUtility.formatTime(seconds)
        mainFragment.binding!!.totalTimeText
            .invalidate()
    }
}
