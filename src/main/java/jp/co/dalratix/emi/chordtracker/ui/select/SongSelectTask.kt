package jp.co.dalratix.emi.chordtracker.ui.select

import android.view.animation.AnimationUtils
import com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2
import com.google.firebase.installations.FirebaseInstallations
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.SongDataInfo
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

/**
 * Runnable whose mode picks the job: 0 reloads the song list, 1 switches edit mode, any other
 * value passes target and edit to FirebaseInstallations.c. For modes 0 and 1, target must be a
 * SongSelectSongsFragment or the cast throws.
 */
class SongSelectTask(
    val mode: Int,
    val target: Any,
    val edit: Boolean,
) : Runnable {

    /**
     * This constructor always builds mode 1, the edit-mode switch.
     */
    constructor(fragment: SongSelectSongsFragment, edit: Boolean) : this(1, fragment, edit)

    override fun run() {
        when (mode) {
            0 -> {
                // Reloads the song list from storage
                val fragment = target as SongSelectSongsFragment
                val songs = fragment.mediaFileManager.loadSongDataInfos()
                // The old list is emptied before it is replaced, so anything still holding it sees
                // no songs.
                fragment.songDataInfos.clear()
                fragment.songDataInfos = ArrayList(songs)
                // In mode 0, edit only decides whether a refresh through SongSelectUpdateTask mode
                // 0 is posted.
                if (edit) {
                    CommonUtility.runOnMainThread(SongSelectUpdateTask(fragment, 0))
                }
            }
            1 -> {
                // Switches the song list into or out of edit mode
                val fragment = target as SongSelectSongsFragment

                if (edit) {
                    val songSelectSongsFragment = fragment

                    // Entering edit mode twice does nothing. Leaving edit mode has no such guard.
                    if (songSelectSongsFragment.mSongAdapter.isEditMode()) return

                    songSelectSongsFragment.trashBtn.setEnabled(false)
                    // itemTouchHelper must be non-null here and on the detach path, or the !!
                    // throws.
                    songSelectSongsFragment.itemTouchHelper!!.attachToRecyclerView(songSelectSongsFragment.mBinding.songList)
                } else {
                    fragment.itemTouchHelper!!.attachToRecyclerView(null)
                }

                val songSelectSongsFragment = fragment

                val adapter = songSelectSongsFragment.mSongAdapter
                // The song infos are gathered before setEditMode, so b_2 receives the list as it
                // was before the switch.
                val songInfoList = ArrayList<SongDataInfo>()

                for (songWrapper in adapter.getSongWrappers()) {
                    songInfoList.add(songWrapper.getSongInfo())
                }

                CommonUtility.runOnMainThread(
                    b_2(
                        9,
                        adapter,
                        songInfoList,
                    )
                )

                adapter.notifyDataSetChanged()
                adapter.setEditMode(edit)
                adapter.notifyDataSetChanged()

                // Only leaving edit mode posts update task 0. Update task 1 below is posted in
                // both directions.
                if (!songSelectSongsFragment.mSongAdapter.isEditMode()) {
                    CommonUtility.runOnMainThread(
                        SongSelectUpdateTask(fragment, 0)
                    )
                }

                if (songSelectSongsFragment.mSongAdapter.isEditMode()) {
                    songSelectSongsFragment.trashBtnArea.startAnimation(
                        AnimationUtils.loadAnimation(songSelectSongsFragment.i(), R.anim.slide_in)
                    )
                    // View visibility constants: 0 VISIBLE, 4 INVISIBLE, 8 GONE.
                    songSelectSongsFragment.trashBtnArea.setVisibility(0)
                    songSelectSongsFragment.editBtn.setVisibility(4)
                    songSelectSongsFragment.finishBtn.setVisibility(0)
                } else {
                    songSelectSongsFragment.trashBtnArea.startAnimation(
                        AnimationUtils.loadAnimation(songSelectSongsFragment.i(), R.anim.slide_out)
                    )
                    songSelectSongsFragment.trashBtnArea.setVisibility(8)
                    songSelectSongsFragment.editBtn.setVisibility(0)
                    songSelectSongsFragment.finishBtn.setVisibility(4)
                }

                CommonUtility.runOnMainThread(
                    SongSelectUpdateTask(fragment, 1)
                )
            }
            else -> FirebaseInstallations.c(target as FirebaseInstallations, edit)
        }
    }
}
