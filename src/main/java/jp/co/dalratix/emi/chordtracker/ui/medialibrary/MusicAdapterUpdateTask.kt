package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

/**
 * Update task of a music adapter.
 * Types 0 and 1 refresh the list; other types collect the songs of the list
 * and pass them on to the main thread.
 */
class MusicAdapterUpdateTask(val target: MusicAdapter, val taskType: Int) : Runnable {

    /**
     * Types 0 and 1 do the same thing.
     */
    override fun run() {
        when (taskType) {
            0 -> target.notifyDataSetChanged()
            1 -> target.notifyDataSetChanged()
            else -> {
                // Wrappers without musicInfo are skipped, so the list may be shorter than
                // musicInfoWrappers. The list is built here and handed to the main thread.
                val mis = ArrayList<MusicInfo>()
                val iterator = target.musicInfoWrappers.iterator()
                while (iterator.hasNext()) {
                    val wrapper = iterator.next()
                    if (wrapper.musicInfo != null)
                        mis.add(wrapper.musicInfo!!)
                }
                CommonUtility.runOnMainThread(MusicLibraryTask(target, mis))
            }
        }
    }
}
