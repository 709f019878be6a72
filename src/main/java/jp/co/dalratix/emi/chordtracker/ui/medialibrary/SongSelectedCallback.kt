/*
 * Acts only when CommonSongController has no current song: it clears the adapter's selected flag
 * at selectedPosition if one is set and posts MusicLibraryTask(0, song, adapter) to the main
 * thread. Otherwise it does nothing, and songData is never read.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController

internal class SongSelectedCallback(val song: MusicAdapter.ViewHolderSong, val adapter: MusicAdapter) : (SongDataInfo) -> Unit {
    override fun invoke(songData: SongDataInfo) {

        if (CommonSongController.instance.currentSong == null) {
            if (adapter.selectedPosition != -1) {
                adapter.musicInfoWrappers[adapter.selectedPosition].selected = false
            }
            CommonUtility.runOnMainThread(MusicLibraryTask(0, song, adapter))
            return
        }
    }
}
