/*
 * Click handler for a playlist row: the row's own playlistBundleKey names the key holding its
 * playlistId, and that key decides which playlistSources entry the nested fragment uses.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.os.Bundle
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo

/** プレイリストの曲一覧状態に遷移 */
class PlaylistItemHandler(private val owner: MusicLibraryFragment) : (MusicInfo?) -> Unit {
    override fun invoke(musicInfo: MusicInfo?) {
        val bundle = Bundle()
        bundle.putString(musicInfo!!.playlistBundleKey, musicInfo.playlistId)
        MusicLibraryFragment.showNestedFragment(owner, bundle)
    }
}
