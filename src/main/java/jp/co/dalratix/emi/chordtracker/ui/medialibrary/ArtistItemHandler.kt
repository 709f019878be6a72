/*
 * Click handler for an artist row: passes the row's artistName and artistId under two keys to a
 * nested MusicLibraryFragment, which loads that artist's albums when both values are usable.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.os.Bundle
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo

/** アーティストのアルバム一覧状態に遷移 */
class ArtistItemHandler(private val owner: MusicLibraryFragment) : (MusicInfo?) -> Unit {
    override fun invoke(musicInfo: MusicInfo?) {
        val bundle = Bundle()
        bundle.putString("albumOfArtistNameBundleKey", musicInfo!!.artistName)
        bundle.putLong("albumOfArtistIdBundleKey", musicInfo.artistId)
        MusicLibraryFragment.showNestedFragment(owner, bundle)
    }
}
