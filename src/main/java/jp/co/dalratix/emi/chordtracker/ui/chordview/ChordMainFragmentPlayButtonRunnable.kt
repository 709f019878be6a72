/*
 * Runnable that sets the play/pause button's drawing type from the song controller's play status
 * and redraws it.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrawnButton

class ChordMainFragmentPlayButtonRunnable(private val fragment: ChordMainFragment) :
    Runnable {
    override fun run() {
        if (fragment.context == null) {
            return
        }

        var type: DrawnButton.DrawnButton_Type? = null
        // Ordinal 0 draws the play icon and ordinal 1 the pause icon; any other ordinal leaves the
        // type null.
        when (fragment.songController.playStatus.ordinal) {
            0 -> type = DrawnButton.DrawnButton_Type.DrawnButtonTypePlay
            1 -> type = DrawnButton.DrawnButton_Type.DrawnButtonTypePause
        }

        fragment.binding!!.playPauseButton.drawingType = type
        fragment.binding!!.playPauseButton.invalidate()
    }
}
