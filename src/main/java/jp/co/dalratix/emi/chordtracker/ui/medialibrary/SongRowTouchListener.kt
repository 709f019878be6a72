/*
 * Handles touches on one song row of a MusicAdapter by repainting rows and moving the selection,
 * which is held in the adapter's selectedPosition and the wrappers' selected flags. A press paints
 * the touched row blue and the selected row black, and a cancel undoes that. A release either
 * passes the row to the adapter's click callback or, in song lists, selects the row and starts
 * loading the song through CommonSongController. The listeners of all rows read and write this
 * same adapter state.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager
import jp.co.dalratix.emi.chordtracker.ui.common.FileManager
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController

open class SongRowTouchListener(val adapter: MusicAdapter, val viewHolderSong: MusicAdapter.ViewHolderSong, val viewHolder: RecyclerView.ViewHolder,
                           val musicInfoWrapper: MusicAdapter.MusicInfoWrapper) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        // The value is true only for ACTION_DOWN. Claiming the press means the rest of the gesture
        // is delivered here, while returning false on later actions lets the view's own
        // onTouchEvent handle them too.
        val processedAction: Boolean
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                processedAction = true
                val selectedPosition = adapter.selectedPosition

                //Restore un-select background color
                val holder = adapter.recyclerView!!.findViewHolderForPosition(selectedPosition) as? MusicAdapter.ViewHolderSong
                // The holder is null when the selected row has no attached view, and then only the
                // touched row is repainted.
                if (holder != null) {
                    holder.cell?.setBackgroundColor(adapter.inflater.context.getColor(R.color.brd000000))
                }

                //Set selected background color
                viewHolderSong.cell!!.setBackgroundColor(adapter.inflater.context.getColor(R.color.brd007AFF))
            }
            MotionEvent.ACTION_UP -> {
                processedAction = false
                val songCategory: MusicAdapter.CategoryType = MusicAdapter.CategoryType.eSong
                val clickCallback = adapter.itemClickCallback
                val musicInfo = musicInfoWrapper.musicInfo
                // Rows in other categories only report the tap through the callback, with a
                // MusicInfo that may be null, and lose the highlight set on press.
                if ((adapter.categoryType !== songCategory) && (adapter.categoryType !== MusicAdapter.CategoryType.song_of_playlist)) {
                    clickCallback?.invoke(musicInfo)
                    viewHolderSong.cell!!.setBackgroundColor(adapter.inflater.context.getColor(R.color.brd000000))
                } else {
                    val displayName = musicInfo!!.displayName
                    if (displayName != null) {
                        // MIDI and MP4 files are not loaded from the music library
                        if (FileManager.getExtension(displayName)?.toLowerCase(Locale.US) != "mid") {
                            if (FileManager.getExtension(displayName)?.toLowerCase(Locale.US) != "mp4") {
                                // A row that is no longer bound to an adapter position is left
                                // unloaded, and this happens before the lock is taken.
                                if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) {
                                    return false
                                }
                                // Interaction is locked before the selection state changes and the
                                // song load starts.
                                InteractionLockManager.Shared.lock()
                                FIRAnalyticsWrapper.logEvent("SelectSong", "Music Library")
                                viewHolderSong.cell!!.setBackgroundColor(adapter.inflater.context.getColor(R.color.brd007AFF))
                                val position = viewHolder.adapterPosition
                                val bindCompletion = SongSelectedCallback(viewHolderSong, adapter)

                                // A selectedPosition of -1 means nothing is selected yet, so there
                                // is no flag to clear. For example, with row 3 selected, a release
                                // on row 5 clears wrappers[3], sets wrappers[5] and makes
                                // selectedPosition 5.
                                val lastAudioPosition = adapter.selectedPosition
                                val musicInfoWrappers = adapter.musicInfoWrappers

                                //Reset the previously selected row.
                                if (lastAudioPosition != -1)
                                    musicInfoWrappers[lastAudioPosition].selected = false

                                //Mark the touched row as selected.
                                musicInfoWrappers[position].selected = true

                                //Set the selected track
                                adapter.selectedPosition = position

                                adapter.notifyDataSetChanged()

                                // The callback and the song data both use the wrapper at the
                                // current adapter position, which must hold a MusicInfo.
                                clickCallback?.invoke(musicInfoWrappers[position].musicInfo)
                                val info = musicInfoWrappers[position].musicInfo
                                val songDataInfo = MediaFileManager.toSongDataInfo(info!!)

                                // loadSong gets the update callback, which carries the song data
                                // and the SongSelectedCallback built above.
                                val updateCompletion = MusicAdapterUpdateCallback(adapter, songDataInfo, bindCompletion)
                                CommonSongController.instance.loadSong(songDataInfo, true, updateCompletion)
                            } else {
                                // MP4 files end up here and MIDI files in the outer else, and both
                                // lose the press highlight.
                                viewHolderSong.cell!!.setBackgroundColor(adapter.inflater.context.getColor(R.color.brd000000))
                            }
                        } else {
                            viewHolderSong.cell!!.setBackgroundColor(adapter.inflater.context.getColor(R.color.brd000000))
                        }
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                processedAction = false
                val selectedPosition = adapter.selectedPosition

                // ACTION_DOWN painted the selected row black, so a cancel paints it blue again.
                // For example, with row 2 selected, a press on row 4 followed by a cancel turns
                // row 2 blue and row 4 black again.
                if (selectedPosition != -1) {
                    val holder = adapter.recyclerView!!.findViewHolderForPosition(selectedPosition) as? MusicAdapter.ViewHolderSong
                    if (holder != null) {
                        holder.cell?.setBackgroundColor(adapter.inflater.context.getColor(R.color.brd007AFF))
                    }
                }

                //Restore the touched row unless it is the selected one.
                if (viewHolder.adapterPosition != adapter.selectedPosition) {
                    // A cancelled touch on an unselected row is painted black again.
                    viewHolderSong.cell!!.setBackgroundColor(adapter.inflater.context.getColor(R.color.brd000000))
                }
            }
            else -> processedAction = false
        }
        return processedAction
    }

    /**
     * Hooks for rows that want long-press or double-tap handling of their own. onTouch does not
     * call them: a single tap already selects and loads the song.
     */
    open fun handleTouchDownTimeoutEvent(viewHolder: RecyclerView.ViewHolder?, motionEvent: MotionEvent?) {
    }

    open fun handleDoubleTapEvent(viewHolder: RecyclerView.ViewHolder?, motionEvent: MotionEvent?, rawX: Float, rawY: Float) {
    }
}
