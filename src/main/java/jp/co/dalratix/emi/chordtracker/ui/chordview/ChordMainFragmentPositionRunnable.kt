/*
 * Runnable that shows the playback position in the current-time text. While audio is playing, it
 * also sends analytics events through AdjustAccesser when playback crosses 10 seconds and 1
 * minute. The fragment's pendingTab holds the last seen position, so an event fires on the call
 * where the position moves from below a threshold to at or above it.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.adjust.AdjustAccesser
import jp.co.dalratix.emi.chordtracker.adjust.AdjustEventTypeMusic
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongUtility

class ChordMainFragmentPositionRunnable(
    private val fragment: ChordMainFragment, private val seconds: Int?
) : Runnable {
    override fun run() {
        val value = seconds
        if (value == null) {
            fragment.binding!!.currentTimeText.text = ""
            fragment.binding!!.currentTimeText
                .invalidate()
            return
        }

        val seconds = value.toInt()

        val playing: Boolean = AudioManagerWrapper.shared.isPlayingJNI()
        if (playing) {
            // Event sending
            val length = seconds / 1000

            // Playback position passed 10 seconds
            if (fragment.pendingTab < 10.0 && length >= 10) {
                AdjustAccesser.trackAdjustEvent(
                    AdjustEventTypeMusic.AdjustEventTypeMusic_Play10Sec,
                    fragment.currentSongArtist(),
                    fragment.currentSongName(), fragment.currentPageOption()
                )
            }

            // Playback position passed 1 minute
            if (fragment.pendingTab < 60.0 && length >= 60) {
                AdjustAccesser.trackAdjustEvent(
                    AdjustEventTypeMusic.AdjustEventTypeMusic_Play1Min,
                    fragment.currentSongArtist(),
                    fragment.currentSongName(), fragment.currentPageOption()
                )
            }

            // pendingTab changes only while playing, so positions shown while paused don't move
            // the thresholds.
            fragment.pendingTab = length.toDouble()
        }

        fragment.binding!!.currentTimeText.text = CommonSongUtility.formatTime(seconds)
        fragment.binding!!.currentTimeText.invalidate()
    }
}
