/*
 * Attaches a MusicAdapter to a RecyclerView as a Runnable, so loaders working off the main thread
 * can post the assignment to it. actionId labels which kind of list is shown. Every branch,
 * including else, performs the same assignment, so any value gives the same result.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the view and adapter until run is called, so the setter can be built on a worker thread
 * and run on the main thread.
 */
class RecyclerAdapterSetter(
    val recyclerView: RecyclerView,
    val adapter: MusicAdapter,
    val actionId: Int
) : Runnable {

    override fun run() {
        when (actionId) {
            // song list
            0 -> {
                recyclerView.adapter = adapter
            }

            // album list
            1 -> {
                recyclerView.adapter = adapter
            }

            // genre list
            2 -> {
                recyclerView.adapter = adapter
            }

            // song list
            3 -> {
                recyclerView.adapter = adapter
            }

            // song list
            4 -> {
                recyclerView.adapter = adapter
            }

            // album list
            5 -> {
                recyclerView.adapter = adapter
            }

            // artist list
            6 -> {
                recyclerView.adapter = adapter
            }

            // playlist list
            7 -> {
                recyclerView.adapter = adapter
            }

            // album list
            else -> {
                recyclerView.adapter = adapter
            }
        }
    }
}
