/*
 * Click handler for a genre row: puts the row's genreId under albumOfGenreBundleKey and pushes a
 * nested MusicLibraryFragment, which starts MusicLibraryTask with that string.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.os.Bundle
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo

/** ジャンルのアルバム一覧状態に遷移 */
class GenreItemHandler(private val owner: MusicLibraryFragment) : (MusicInfo?) -> Unit {
    override fun invoke(musicInfo: MusicInfo?) {
        val bundle = Bundle()
        bundle.putString("albumOfGenreBundleKey", musicInfo!!.genreId)
        MusicLibraryFragment.showNestedFragment(owner, bundle)
    }
}
