package jp.co.dalratix.emi.chordtracker.ui.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager
import jp.co.dalratix.emi.chordtracker.model.audiodemo.AudioDemo
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongUtility
import jp.co.dalratix.emi.chordtracker.ui.search.SearchResultFragment

/**
 * Search results under the song-select search bar: the demo, user and favourite songs whose
 * title or subtitle contains the query. A tap goes through SearchResultSelectHandler.
 */
class SongSelectSearchResultListFragment : SearchResultFragment() {

    /**
     * Completion handed to MainActivity.selectSong; releases the adapter's waiting completion.
     */
    class SelectCompletion(private val completion: GenericCompletion<Void, Void, Void>?) : GenericCompletion<KotlinErrorType?, Void?, Void?>() {
        override fun run() {
            completion?.run()
        }
    }

    private var recyclerView: RecyclerView? = null

    // searchSongs can arrive before the view exists (the transaction commits later).
    private var pattern: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.setBackgroundResource(R.color.listBGColor)
        // Consume touches so they don't reach views underneath.
        list.isClickable = true
        recyclerView = list
        pattern?.let { showResults(it) }
        return list
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
    }

    override fun searchSongs(pattern: String) {
        this.pattern = pattern
        showResults(pattern)
    }

    private fun showResults(pattern: String) {
        val list = recyclerView ?: return
        val query = pattern.lowercase(Locale.getDefault())
        val results = ArrayList<SongDataInfo>()
        val candidates = AudioDemo.getAllInfos() + MediaFileManager.userSongList + MediaFileManager.allSongList
        for (song in candidates) {
            if (results.any { it.id == song.id }) {
                continue
            }
            val title = song.displayName().lowercase(Locale.getDefault())
            val subtitle = CommonSongUtility.getSongDisplayName(song).lowercase(Locale.getDefault())
            if (title.contains(query) || subtitle.contains(query)) {
                results.add(song)
            }
        }

        val handler = SearchResultSelectHandler(this)
        list.adapter = SongAdapter(list.context, results, list, { infos, song, completion ->
            // A deselected row reports no song; there is nothing to select then.
            if (song != null && completion != null) {
                handler.invoke(infos ?: ArrayList(), song, completion)
            }
        }, null)
    }
}
