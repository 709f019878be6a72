/*
 * Refreshes the song screen. Mode 0 gives a b_2 task with the adapter and list to runOnMainThread,
 * then updates the empty-list message. Any other mode enables the trash button only in edit mode
 * with at least one song selected.
 */
package jp.co.dalratix.emi.chordtracker.ui.select

import com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

// Update task for this controller

class SongSelectUpdateTask(val fragment: SongSelectSongsFragment , val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val task = b_2(9, fragment.songAdapter, fragment.songDataInfos)
                CommonUtility.runOnMainThread(task)

                fragment.updateMessageVisibility()
            }
            else -> {
                val adapter = fragment.songAdapter
                if (adapter.editMode) {
                    val toggle = !adapter.getSelectedSongs().isEmpty()
                    fragment.trashButton.isEnabled = toggle
                }

            }
        }
    }
}
