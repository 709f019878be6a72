/*
 * Supplies the five music library pages. Each position gets a new MusicLibraryFragment whose
 * arguments carry a value from 1001 to 1005 under "LowermostBundleKey", and a title for playlists,
 * artists, songs, albums and genres in that order.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R

class TabAdapter constructor(fm: FragmentManager, context: Context) : FragmentPagerAdapter(fm) {
    /**
     * This is overridden as a no-op, so calls meant to refresh the pager change nothing.
     */
    override fun notifyDataSetChanged() {
        // Do nothing
    }

    override fun getCount(): Int {
        // This count must match the cases handled in getItem and getPageTitle. A position outside
        // 0 to 4 would get a fragment with an empty bundle and an empty title.
        return 5
    }

    override fun getItem(position: Int): MusicLibraryFragment {
        val fragment = MusicLibraryFragment()
        val bundle = Bundle()

        when (position) {
            0 -> bundle.putInt("LowermostBundleKey", 1001)
            1 -> bundle.putInt("LowermostBundleKey", 1002)
            2 -> bundle.putInt("LowermostBundleKey", 1003)
            3 -> bundle.putInt("LowermostBundleKey", 1004)
            4 -> bundle.putInt("LowermostBundleKey", 1005)
            else -> {
            }
        }

        fragment.arguments = bundle

        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> ChordTrackerApplication.sharedInstance.getString(R.string.music_library_playlist_title)
            1 -> ChordTrackerApplication.sharedInstance.getString(R.string.music_library_artist_title)
            2 -> ChordTrackerApplication.sharedInstance.getString(R.string.music_library_song_title)
            3 -> ChordTrackerApplication.sharedInstance.getString(R.string.music_library_album_title)
            4 -> ChordTrackerApplication.sharedInstance.getString(R.string.music_library_genres_title)
            else -> ""
        }
    }
}
