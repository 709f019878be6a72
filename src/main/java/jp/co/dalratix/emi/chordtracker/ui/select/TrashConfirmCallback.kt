/*
 * OK callback of an alert dialog that clears the favorite flag of each selected song through
 * MediaFileManager. If any songs were given, it reruns SongSelectTask and redraws the adapter. In
 * every case it then runs SongSelectUpdateTask mode 0 to refresh the list and the empty message.
 */
package jp.co.dalratix.emi.chordtracker.ui.select

import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertDialogFragment

class TrashConfirmCallback(val selectedItems: List<SongDataInfo> , val fragment: SongSelectSongsFragment) : AlertDialogFragment.OkCallback() {

    override fun run() {
        val songs = ArrayList<SongDataInfo>()
        for (info in selectedItems) {
            songs.add(info)

            val id = info.id
            MediaFileManager.setFavorite(id, info.songType, false)
        }


        // songs copies selectedItems one for one, so this only skips the refresh when nothing was
        // selected.
        if (!songs.isEmpty()) {
            CommonUtility.runOnMainThread(SongSelectTask(SongSelectSongsFragment.initialMode, fragment, false))
            fragment.songAdapter.notifyDataSetChanged()
        }

        val task = SongSelectUpdateTask(fragment, 0)
        CommonUtility.runOnMainThread(task)
    }

}
