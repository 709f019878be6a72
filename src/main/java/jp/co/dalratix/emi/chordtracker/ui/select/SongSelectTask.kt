/*
 * Runs song-list jobs for the select screen as a Runnable posted to the main thread. Mode 0
 * replaces the fragment's song list with the list from storage. Mode 1 moves the adapter into or
 * out of edit mode, attaches or detaches the drag helper, swaps the buttons and animates the trash
 * area. Both modes queue follow-up work as SongSelectUpdateTask on the main thread, and mode 1
 * also posts a b_2 built from a snapshot of the adapter's songs.
 */
package jp.co.dalratix.emi.chordtracker.ui.select

import android.view.View
import android.view.animation.AnimationUtils
import com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

/**
 * Runnable whose mode picks the job: 0 reloads the song list, 1 switches edit mode, any other
 * value does nothing. For modes 0 and 1, target must be a
 * SongSelectSongsFragment or the cast throws.
 */
class SongSelectTask(
    val mode: Int,
    val target: Any,
    val edit: Boolean,
) : Runnable {

    /**
     * The click listener uses this constructor, which always gives mode 1, so edit true enters
     * edit mode and edit false leaves it.
     */
    constructor(fragment: SongSelectSongsFragment, edit: Boolean) : this(1, fragment, edit)

    override fun run() {
        when (mode) {
            0 -> {
                // Reloads the song list from storage
                val fragment = target as SongSelectSongsFragment
                val songs = MediaFileManager.allSongList
                // clear() empties the old list object before the field is replaced, so anything
                // else holding that list sees it empty; the new ArrayList copies the entries from
                // storage.
                fragment.songDataInfos.clear()
                fragment.songDataInfos = ArrayList(songs)
                // In mode 0, edit only decides whether an update task with argument 0 follows the
                // reload.
                if (edit) {
                    CommonUtility.runOnMainThread(SongSelectUpdateTask(fragment, 0))
                }
            }
            1 -> {
                // Switches the song list into or out of edit mode
                val fragment = target as SongSelectSongsFragment

                if (edit) {
                    val songSelectSongsFragment = fragment

                    // If the adapter is already in edit mode, a request to enter it does nothing:
                    // no helper is attached, no buttons change and no update tasks are posted.
                    if (songSelectSongsFragment.songAdapter.editMode) return

                    songSelectSongsFragment.trashButton.setEnabled(false)
                    // The !! throws if itemTouchHelper is null; while editing, the helper is bound
                    // to songList.
                    songSelectSongsFragment.itemTouchHelper!!.attachToRecyclerView(songSelectSongsFragment.binding.songList)
                } else {
                    // Passing null detaches the helper from the RecyclerView it was bound to.
                    fragment.itemTouchHelper!!.attachToRecyclerView(null)
                }

                val songSelectSongsFragment = fragment

                val adapter = songSelectSongsFragment.songAdapter
                val songInfoList = ArrayList<SongDataInfo>()

                // The snapshot takes the songs in the adapter's current order before editMode
                // changes.
                for (songWrapper in adapter.songWrapperArray) {
                    songInfoList.add(songWrapper.songInfo)
                }

                CommonUtility.runOnMainThread(
                    b_2(
                        9,
                        adapter,
                        songInfoList,
                    )
                )

                adapter.notifyDataSetChanged()
                // The branches below read editMode back after this assignment, so they see true on
                // entering edit mode and false on leaving it.
                adapter.editMode = edit
                adapter.notifyDataSetChanged()

                // The update task with argument 0 is posted only when leaving edit mode, the same
                // task mode 0 posts after a reload.
                if (!songSelectSongsFragment.songAdapter.editMode) {
                    CommonUtility.runOnMainThread(
                        SongSelectUpdateTask(fragment, 0)
                    )
                }

                if (songSelectSongsFragment.songAdapter.editMode) {
                    // The trash area slides in as it becomes visible, and Finish takes the place
                    // of Edit; the else branch reverses this, using slide_out and GONE.
                    songSelectSongsFragment.trashButtonArea.startAnimation(
                        AnimationUtils.loadAnimation(songSelectSongsFragment.requireContext(), R.anim.slide_in)
                    )
                    songSelectSongsFragment.trashButtonArea.setVisibility(View.VISIBLE)
                    songSelectSongsFragment.editButton.setVisibility(View.INVISIBLE)
                    songSelectSongsFragment.finishButton.setVisibility(View.VISIBLE)
                } else {
                    songSelectSongsFragment.trashButtonArea.startAnimation(
                        AnimationUtils.loadAnimation(songSelectSongsFragment.requireContext(), R.anim.slide_out)
                    )
                    songSelectSongsFragment.trashButtonArea.setVisibility(View.GONE)
                    songSelectSongsFragment.editButton.setVisibility(View.VISIBLE)
                    songSelectSongsFragment.finishButton.setVisibility(View.INVISIBLE)
                }

                // This update task with argument 1 is posted on both entry and exit, after the
                // visibility changes above.
                CommonUtility.runOnMainThread(
                    SongSelectUpdateTask(fragment, 1)
                )
            }
        }
    }
}
