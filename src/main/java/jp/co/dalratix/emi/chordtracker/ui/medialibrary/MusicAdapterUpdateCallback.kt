/*
 * A completion that, when run without an error value, rebuilds CommonSongController's songQueue
 * from the adapter's non-header rows. It then rebuilds playOrder, shuffled in shuffle repeat mode,
 * keeps it only if the current song is found there, and selects info through SongSetupWrapper.
 * Whatever the outcome, it posts a MusicLibraryTask with all the adapter's rows to the main
 * thread, scrolls the list to selectedPosition and calls callback with info.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import java.util.Locale
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager
import jp.co.dalratix.emi.chordtracker.model.global.datatype.MusicInfo
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.FileManager
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController

class MusicAdapterUpdateCallback(val adapter: MusicAdapter, val info: SongDataInfo, val callback : (SongDataInfo) -> Unit) : GenericCompletion<KotlinErrorType, Void, Void>() {
    override fun run() {
        // A non-null value counts as an error. The queue and selection stay untouched, but the
        // reload, scroll and callback at the end still run.
        if (this.value != null) {
            // error! ignore.
        } else {
            // fix song queue
            val songs = ArrayList<SongDataInfo>()
            val len = adapter.musicInfoWrappers.size
            var index: Int? = null
            for (wrapperInd in 0 until len) {
                val item = adapter.musicInfoWrappers[wrapperInd].musicInfo
                // Header and spacer rows (non-zero initial) are not songs and are skipped.
                if (item.initial.toInt() != 0) continue
                val itemExtension = FileManager.getExtension(adapter.musicInfoWrappers[wrapperInd].musicInfo.displayName)?.toLowerCase(Locale.US)
                if ((itemExtension == "mid")) {
                    val videoExtension = FileManager.getExtension(adapter.musicInfoWrappers[wrapperInd].musicInfo.displayName)?.toLowerCase(Locale.US)
                    if (videoExtension == "mp4") {
                        continue
                    }
                }
                // Non-header rows are converted in display order, so songQueue matches what the
                // list shows.
                songs.add(MediaFileManager.toSongDataInfo(adapter.musicInfoWrappers[wrapperInd].musicInfo))
            }

            val controller = CommonSongController.instance
            // The old list is emptied before its reference is replaced, so anything else holding
            // that list object also sees it empty.
            controller.songQueue.clear()
            controller.songQueue = songs
            val playQueue = controller.playOrder
            playQueue.clear()
            // Both an empty queue and the lack of a current song stop playback with no song set.
            if (controller.songQueue.size > 0) {
                val currentSong = controller.currentSong
                if (currentSong == null) {
                    controller.setPlayStatus(CommonSongController.SongPlayStatus.stop, null)
                } else {
                    if (controller.repeatMode == CommonSongController.SongRepeatMode.shuffle) {
                        // Shuffles a copy, so controller.songQueue keeps the displayed order.
                        var queueSource = controller.songQueue
                        if (queueSource.size != 0 && queueSource.size > 1) {
                            // Fisher-Yates shuffle on a copy
                            val shuffled = ArrayList<SongDataInfo>()
                            for (song in queueSource) {
                                shuffled.add(song as SongDataInfo)
                            }
                            // Fisher-Yates: from the last index down to 1, swap with a random
                            // index from 0 to from inclusive. Math.random() is below 1, so the
                            // product truncates into that range. Example: from=2 with random 0.7
                            // gives 2, so there is no swap.
                            for (from in shuffled.size - 1 downTo 1) {
                                val to = (Math.random() * (from + 1)).toInt()
                                if (from != to) {
                                    val swap = shuffled[from]
                                    shuffled[from] = shuffled[to]
                                    shuffled[to] = swap
                                }
                            }
                            queueSource = shuffled
                        }
                        for (song in queueSource) {
                            playQueue.add(song)
                        }
                    } else {
                        for (song in controller.songQueue) {
                            playQueue.add(song)
                        }
                    }
                    // Looks up the current song's id in the new play order. A null id or an id not
                    // found leaves index null, and the play order is then emptied. Example: ids
                    // [5, 9, 2] with current id 9 give index 1.
                    val currentId = currentSong.id
                    if (currentId != null) {
                        var queuePosition = 0
                        for (song in playQueue) {
                            if ((song as SongDataInfo).id == currentId) {
                                index = queuePosition
                                break
                            }
                            queuePosition++
                        }
                    }
                    if (index == null) {
                        playQueue.clear()
                    }
                }
            } else {
                controller.setPlayStatus(CommonSongController.SongPlayStatus.stop, null)
            }
            // The song is selected only on the success path.
            SongSetupWrapper.instance.selectSong(info)
        }

        // fix contents
        val musicInfoObj = ArrayList<MusicInfo>()
        // Every row is passed to MusicLibraryTask, headers and spacers included.
        for (i in adapter.musicInfoWrappers) {
            musicInfoObj.add(i.musicInfo)
        }

        // reload
        val position = adapter.selectedPosition
        // selectedPosition is read before the reload is posted, and scrollToPosition is called
        // right away without waiting for the posted task.
        CommonUtility.runOnMainThread(MusicLibraryTask(adapter, musicInfoObj))
        adapter.recyclerView.scrollToPosition(position)
        // callback receives the same info on both the success and the error path.
        this.callback(this.info)
    }
}
