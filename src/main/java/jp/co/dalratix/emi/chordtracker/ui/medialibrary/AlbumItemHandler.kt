/*
 * Click handler for an album row: stores the row's albumName under songInAlbumBundleKey and pushes
 * a nested MusicLibraryFragment, which then loads that album's songs.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.os.Bundle
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo

/** アルバムの曲一覧状態に遷移 */
class AlbumItemHandler(private val owner: MusicLibraryFragment) : (MusicInfo?) -> Unit {
    override fun invoke(musicInfo: MusicInfo?) {
        val bundle = Bundle()
        bundle.putString("songInAlbumBundleKey", musicInfo!!.albumName)
        MusicLibraryFragment.showNestedFragment(owner, bundle)
    }
}
