/*
 * Binds a list of songs to RecyclerView rows and turns touches on those rows into song selection.
 * The constructor wraps each SongDataInfo in a SongDataInfoWrapper. The wrapper's selected flag
 * holds per-row edit-mode state, while selectedPosition holds the one row last tapped outside edit
 * mode. onBindViewHolder fills a row's icon and texts, shows edit controls according to editMode,
 * and installs a touch listener. On release, that listener either reports the tapped song with the
 * whole list through onSongSelect, or toggles the row's flag and calls onSongSelect with three
 * nulls. replaceSongs swaps the contents, and getSelectedSongs collects the flagged songs.
 */
package jp.co.dalratix.emi.chordtracker.ui.select

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.medialibrary.MediaLibraryReader
import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongUtility

/**
 * onSongSelect receives a copy of all songs, the tapped song and a fresh completion after a normal
 * tap, or three nulls after an edit-mode toggle.
 */
class SongAdapter(context: Context, data: List<SongDataInfo>, private val recyclerView: RecyclerView, val onSongSelect: ((
        ArrayList<SongDataInfo>?,
        SongDataInfo?,
        GenericCompletion<Void, Void, Void>?) -> Unit)?, val touchHelper: ItemTouchHelper?): RecyclerView.Adapter<SongAdapter.ViewHolder>() {

    /**
     * The inflater's context also supplies every row background color used below.
     */
    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Holds one wrapper per song, in display order, so its indices are the adapter positions used
     * by getItemCount and onBindViewHolder.
     */
    val songWrapperArray = ArrayList<SongDataInfoWrapper>()

    /**
     * Holds the adapter position of the row last tapped outside edit mode, or NO_POSITION when
     * there is none; replaceSongs resets it.
     */
    var selectedPosition = RecyclerView.NO_POSITION
    /**
     * When true, rows show the on/off buttons and drag handle, and a tap toggles the row's flag
     * instead of picking a song; binding reads it, so visible rows keep their old look until
     * rebound.
     */
    var editMode = false

    val defaultIcon = ChordTrackerApplication.sharedInstance.applicationContext.getDrawable(R.drawable.jacket_default)

    init {
        // Stops the list from splitting a multi-touch gesture across rows, so only one row
        // receives touch events at a time.
        recyclerView.setMotionEventSplittingEnabled(false)
        // Copy the data.
        for (datum in data) {
            // Every wrapper starts unselected; the passed list itself is not kept, so later
            // changes to it show only through replaceSongs.
            songWrapperArray.add(SongDataInfoWrapper(datum))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = inflater.inflate(R.layout.content_song, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val wrapper = songWrapperArray[position]

        // cell setting
        holder.cell.setBackgroundColor(inflater.context.getColor(R.color.bg_white))
        // Holders are recycled, so the background and warning text are reset on every bind before
        // the state-dependent settings.
        holder.warningText.visibility = View.GONE
        // type indexes SongType values, so it must be a valid ordinal or this throws; for any
        // other song type the icon set by an earlier binding of this holder stays.
        when (AppCommonTypeDefine.SongType.values()[wrapper.songInfo.type]) {
            AppCommonTypeDefine.SongType.SongType_AudioSong -> {
                // Starts a new thread per bind of an audio song, giving it this adapter, the
                // position and the holder.
                Thread(ThumbnailLoadTask(this, position, holder)).start()
            }
            AppCommonTypeDefine.SongType.SongType_UserSong -> {
                // Looks up user album art by file name and falls back to jacket_default_user when
                // none is found.
                val thumbnail = MediaLibraryReader.getUserAlbumArt(wrapper.songInfo.fileName)
                if (thumbnail != null) {
                    holder.typeIconButton.setImageDrawable(thumbnail)
                }
                else {
                    holder.typeIconButton.setImageDrawable(ChordTrackerApplication.sharedInstance.applicationContext.getDrawable(R.drawable.jacket_default_user))
                }
            }
            else -> { }
        }
        // Name.
        val songName = wrapper.songInfo.displayName()
        holder.titleText.text = songName
        // Tempo text.
        val tempoText = CommonSongUtility.getSongDisplayName(wrapper.songInfo)
        holder.tempoText.text = tempoText

        // Show/hide edit-mode buttons.
        if (!editMode) {
            holder.editOnButton.visibility = View.GONE
            holder.editOffButton.visibility = View.GONE
            holder.dragHandle.visibility = View.GONE
        }
        else {
            // Exactly one of the off/on buttons shows, matching the flag; for example,
            // selected=true hides off, shows on and tints the cell action_hover.
            holder.editOffButton.visibility = if (wrapper.selected) {View.GONE} else {View.VISIBLE}
            holder.editOnButton.visibility = if (wrapper.selected) {View.VISIBLE} else {View.GONE}
            holder.dragHandle.visibility = View.VISIBLE
            // Cell color.
            holder.cell.setBackgroundColor(inflater.context.getColor(if (wrapper.selected) R.color.action_hover else R.color.bg_white))
        }

        // Edit-mode button listeners.
        holder.editOnButton.setOnClickListener(SongRowClickListener(wrapper, holder, this, 0))
        // Listeners are recreated on every bind so they hold the wrapper of the current position;
        // the last argument is 0 for the on button and 1 for the off button.
        holder.editOffButton.setOnClickListener(SongRowClickListener(wrapper, holder, this, 1))

        // Sees the whole gesture on this cell: DOWN highlights, CANCEL undoes the highlight, and
        // UP acts on the tap.
        holder.cell.setOnTouchListener(object: View.OnTouchListener {

            @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
            override fun onTouch(p0: View, motion: MotionEvent): Boolean {
                when (motion.action) {
                    MotionEvent.ACTION_CANCEL -> {
                        // Restores white only when the row is neither flagged nor the selected
                        // row, so those keep their highlight.
                        if (!wrapper.selected && holder.adapterPosition != selectedPosition) {
                            holder.cell.setBackgroundColor(inflater.context.getColor(R.color.bg_white))
                        }
                    }
                    MotionEvent.ACTION_DOWN -> {
                        // Clear the previous selection's highlight and highlight this cell.
                        val unselectedPosition = selectedPosition
                        // Returns null when that row is off screen or the position is NO_POSITION,
                        // hence the safe cast and safe calls.
                        val otherHolder = recyclerView.findViewHolderForLayoutPosition(unselectedPosition) as? ViewHolder
                        otherHolder?.cell?.setBackgroundColor(inflater.context.getColor(R.color.bg_white))

                        holder.cell.setBackgroundColor(inflater.context.getColor(R.color.action_select))
                        // Returning true from DOWN makes Android deliver the rest of this gesture,
                        // UP or CANCEL, to this listener.
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        if (!editMode) {
                            // The holder has no adapter position, for example while its row is
                            // being removed or changed, so the tap is ignored.
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) {
                                return false
                            }
                            // Interaction is locked before the selection is reported through
                            // onSongSelect.
                            InteractionLockManager.Shared.lock()
                            // add Firebase Log
                            FIRAnalyticsWrapper.logEvent("SelectSong", "Demo Songs")

                            // Deselect any current selection.
                            holder.cell.setBackgroundColor(inflater.context.getColor(R.color.bg_white))
                            val unselectedPosition = selectedPosition
                            if (unselectedPosition != RecyclerView.NO_POSITION) {
                                val unselectedHolder = recyclerView.findViewHolderForLayoutPosition(unselectedPosition) as? ViewHolder
                                unselectedHolder?.cell?.setBackgroundColor(inflater.context.getColor(R.color.bg_white))
                            }

                            // Select this one.
                            selectedPosition = holder.adapterPosition
                            // Rebinds every row so highlights follow the new selectedPosition.
                            notifyDataSetChanged()

                            if (onSongSelect != null) {
                                val selection = ArrayList<SongDataInfo>()
                                // Collects all songs in display order, not only the tapped one.
                                for (i in songWrapperArray.indices) {
                                    selection.add(songWrapperArray[i].songInfo)
                                }
                                // selectedPosition was just set from a valid adapter position, so
                                // this index is within songWrapperArray.
                                onSongSelect.invoke(ArrayList(selection), songWrapperArray[selectedPosition].songInfo,
                                        GenericCompletion<Void, Void, Void>())
                            }
                        }
                        else {
                            // Toggle selected.
                            wrapper.selected = !wrapper.selected
                            // Mirrors the button logic in binding, so the row updates at once
                            // without a rebind.
                            holder.editOffButton.visibility = if (wrapper.selected) {View.GONE} else {View.VISIBLE}
                            holder.editOnButton.visibility = if (wrapper.selected) {View.VISIBLE} else {View.GONE}
                            // Cell color.
                            holder.cell.setBackgroundColor(inflater.context.getColor(if (false == wrapper.selected) R.color.bg_white else R.color.action_hover))
                            // Nulls only announce that the flagged set changed; getSelectedSongs
                            // returns the current set.
                            onSongSelect?.invoke(null, null, null)
                        }
                    }
                }

                // UP and CANCEL end here with false.
                return false
            }
        })

        // The drag handle.
        holder.dragHandle.setOnLongClickListener(DragStartListener(this, holder))
    }

    override fun getItemCount(): Int {
        return songWrapperArray.size
    }

    /**
     * Posts two AdapterRefreshTask instances, with codes 0 then 1, through
     * CommonUtility.runOnMainThread.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshItems() {
        (CommonUtility.runOnMainThread(AdapterRefreshTask(this, 0)))
        (CommonUtility.runOnMainThread(AdapterRefreshTask(this, 1)))
    }

    /**
     * Each id must exist in content_song; otherwise the non-null assertions throw when the holder
     * is created.
     */
    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val cell: LinearLayout = itemView.findViewById(R.id.cell)!!
        val typeIconButton: ImageButton = itemView.findViewById(R.id.typeIconImageButton)!!
        val titleText: TextView = itemView.findViewById(R.id.titleTextView)!!
        val tempoText: TextView = itemView.findViewById(R.id.tempoTextView)!!
        val warningText: TextView = itemView.findViewById(R.id.warnig_TextView)!!
        val editOnButton: ImageView = itemView.findViewById(R.id.edit_button_on)!!
        val editOffButton: ImageView = itemView.findViewById(R.id.edit_button_off)!!
        val dragHandle: ImageView = itemView.findViewById(R.id.dragHandle)!!
    }


    /**
     * The wrapper for the song data, which adds some extra info.
     */
    inner class SongDataInfoWrapper(val songInfo: SongDataInfo) {
        /**
         * Set only by edit-mode taps, and read by binding, the touch listener and
         * getSelectedSongs.
         */
        var selected = false
    }


    @SuppressLint("NotifyDataSetChanged")
    fun replaceSongs(songs: List<SongDataInfo>) {
        // Old positions do not match the new list, so the selection is cleared before the contents
        // change.
        selectedPosition = RecyclerView.NO_POSITION
        songWrapperArray.clear()
        // Refreshes once after clearing and once after filling with the new wrappers, all
        // unselected.
        refreshItems()

        for (song in songs) {
            songWrapperArray.add(SongDataInfoWrapper(song))
        }
        refreshItems()
    }


    /**
     * Keeps display order and returns an empty list when no row is flagged.
     */
    fun getSelectedSongs(): ArrayList<SongDataInfo> {
        val selectedSongs = ArrayList<SongDataInfo>()
        for (wrapper in songWrapperArray) {
            if (wrapper.selected) {
                selectedSongs.add(wrapper.songInfo)
            }
        }
        return selectedSongs
    }

}
