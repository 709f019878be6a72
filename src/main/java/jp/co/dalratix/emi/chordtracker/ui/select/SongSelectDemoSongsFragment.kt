/*
 * Shows the demo songs in a vertical list and hands a tapped song to the main activity.
 * onCreateView inflates the layout and sets the section title. It shows the close button only on
 * small screens and always shows the edit button. It then builds a SongAdapter from
 * AudioDemo.getAllInfos() with no ItemTouchHelper. The adapter's callback forwards the chosen song
 * to MainActivity.selectSong, which runs the adapter's completion from its own completion, or runs
 * it at once when the fragment has no activity.
 */
package jp.co.dalratix.emi.chordtracker.ui.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.model.audiodemo.AudioDemo
import jp.co.dalratix.emi.chordtracker.ui.MainActivity
import jp.co.dalratix.emi.chordtracker.ui.common.CommonFragment
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion

/**
 * The song-select demo songs fragment.
 */
class SongSelectDemoSongsFragment: CommonFragment() {

    companion object {
        const val INITIAL_POSITION = 0
    }

    private lateinit var rootView: View
    private lateinit var recyclerView: RecyclerView

    /**
     * Expects the fragment to be attached, since each context!! throws when context is null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_song_select_demo_songs, container, false)

        // Consume touches so they don't reach views underneath.
        rootView.isClickable = true

        // Set the title.
        val titleText = rootView.findViewById<TextView>(R.id.common_song_select_section_title_text)!!
        titleText.text = ChordTrackerApplication.sharedInstance.getString(R.string.demo_songs)

        // Set the close button.
        val closeButton = rootView.findViewById<ImageView>(R.id.common_song_select_close_button)!!
        // On screens that are not small, the close button is hidden and gets no listener.
        if (!CommonUtility.isSmallScreen()) {
            closeButton.visibility = View.GONE
        }
        else {
            // The same listener class serves both buttons; code 0 is the close button and code 1
            // is the edit button.
            closeButton.setOnClickListener(DemoSongsClickListener(this, 0))
        }

        // Set the edit/save button.
        val buttonEditOn = rootView.findViewById<ImageView>(R.id.common_song_select_edit_on_button)!!
        buttonEditOn.visibility = View.VISIBLE
        buttonEditOn.setOnClickListener(DemoSongsClickListener(this, 1))

        // Set up the song list recycler view.
        recyclerView = rootView.findViewById(R.id.demo_song_list)!!
        // Lays the rows out as a single vertical column.
        recyclerView.layoutManager = LinearLayoutManager(context!!)

        // Add the data.
        val allSongs = AudioDemo.getAllInfos()
        // The callback ignores the song list and relies on selection and completion being
        // non-null, as they are after a normal tap.
        val adapter = SongAdapter(context!!, allSongs, recyclerView, { _, selection, completion ->
            if (activity != null) {
                (activity as MainActivity).selectSong(selection!!, object : GenericCompletion<KotlinErrorType?, Void?, Void?>() {
                    // Runs the adapter's completion once selectSong runs this wrapper.
                    override fun run() {
                        completion!!.run()
                    }
                })
            } else {
                // With no activity, the completion runs at once, so the adapter's flow still
                // completes.
                completion!!.run()
            }
        }, null)

        // Associate with the recycler view.
        recyclerView.adapter = adapter

        return rootView
    }
}
