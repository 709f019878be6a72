/*
 * Click handler for an album in a genre's list: sends the album name and then this handler's
 * genreName under songInAlbumOfGenreBundleKey to a nested MusicLibraryFragment, which reads them
 * back by index.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.os.Bundle
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo

/** ジャンルのアルバム一覧の曲一覧状態に遷移 */
class AlbumOfGenreItemHandler(
    internal val genreName: String,
    private val owner: MusicLibraryFragment
) : (MusicInfo?) -> Unit {
    override fun invoke(musicInfo: MusicInfo?) {
        val bundle = Bundle()
        val valuesList = ArrayList<String>()
        valuesList.add(musicInfo!!.albumName!!)
        valuesList.add(genreName)
        bundle.putStringArrayList("songInAlbumOfGenreBundleKey", valuesList)
        MusicLibraryFragment.showNestedFragment(owner, bundle)
    }
}
