/*
 * Shows a favorites song list that can be reordered by dragging and has an edit mode for selecting
 * songs to remove. onCreateView binds the layout and gives each toolbar button a
 * SongSelectClickListener with its own mode. For the favorites kind it also builds a SongAdapter
 * over MediaFileManager.allSongList, with a tap callback and an ItemTouchHelper. onStart hands a
 * SongSelectTask to the main thread, while SongSelectUpdateTask and TrashConfirmCallback read and
 * update the fields kept here. Each drag step saves the new song order to shared preferences.
 */
package jp.co.dalratix.emi.chordtracker.ui.select

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.databinding.FragmentSongSelectSongsBinding
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.ui.MainActivity
import jp.co.dalratix.emi.chordtracker.ui.SongLocalData
import jp.co.dalratix.emi.chordtracker.ui.SongLocalData.ListCellKinds_SongSelect
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion

class SongSelectSongsFragment : Fragment() {
    companion object {
        /**
         * Mode given to SongSelectTask both in onStart and after TrashConfirmCallback removes
         * favorites.
         */
        const val initialMode = 0
    }
    internal lateinit var binding: FragmentSongSelectSongsBinding
    internal lateinit var rootView: View
    /**
     * Passed to the adapter; onMove reorders it in place and updateMessageVisibility reads its
     * size.
     */
    internal lateinit var songDataInfos: ArrayList<SongDataInfo>
    internal lateinit var songAdapter: SongAdapter
    internal lateinit var editButton: TextView
    internal lateinit var finishButton: TextView
    internal lateinit var trashButton: ImageView
    internal lateinit var trashButtonArea: LinearLayout
    private lateinit var messageView: TextView
    /**
     * Built in onCreateView and passed to the adapter's constructor, which DragStartListener uses
     * through adapter.touchHelper.
     */
    internal var itemTouchHelper: ItemTouchHelper? = null

    // region View Cache
    private val viewCache = mutableMapOf<Any, Any>()

    // endregion

    internal val mediaManager = MediaFileManager.sharedInstance

    /**
     * Read once when the fragment object is created, so a later change to SongLocalData's kind
     * does not reach this instance.
     */
    private val listKind = SongLocalData.instance.listCellKind



    override fun onStart() {
        super.onStart()

        // onStart runs each time the fragment becomes visible, so this task runs again when the
        // user returns to the screen.
        CommonUtility.runOnMainThread(SongSelectTask(initialMode, this, true))

    }
    /**
     * Shows the no-items message only for an empty list; songDataInfos and messageView must both
     * be set first.
     */
    internal fun updateMessageVisibility() {
        if (songDataInfos.size == 0){
            messageView.visibility = View.VISIBLE
        }else{
            messageView.visibility = View.GONE
        }
    }

    @SuppressLint("WrongConstant", "RestrictedApi")
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_song_select_songs, container, false)
        // Consume touches on the root view
        rootView.isClickable = true
        binding = DataBindingUtil.bind(rootView)!!


        // Title setting
        val titleTView = rootView.findViewById<TextView>(R.id.sds_title_big)!!
        // Only the favorites kind replaces the title; other kinds keep the layout's text.
        if (listKind == ListCellKinds_SongSelect.kFavorite) titleTView.setText(R.string.sds_must_play)

        val searchBtn: ImageView? = rootView.findViewById(R.id.song_select_search)
        // Search is offered only on large screens; the !! means the button must exist in the
        // layout even when it is hidden.
        if (!CommonUtility.isLargeScreen()){
            searchBtn!!.visibility = View.GONE
        }else {
            searchBtn?.setOnClickListener(SongSelectClickListener(this, 0))
        }

        val manualBtn = rootView.findViewById<ImageView>(R.id.song_select_manual)!!
        manualBtn.visibility = View.VISIBLE
        // Toolbar modes passed to SongSelectClickListener: 0 search, 1 manual, 2 trash, 3 edit, 4
        // finish.
        manualBtn.setOnClickListener(
            SongSelectClickListener(
                this,
                1
            )
        )


        // Trash icon button
        trashButtonArea = rootView.findViewById(R.id.song_select_toolbar_trash)!!
        trashButton = rootView.findViewById(R.id.trash_button)!!
        trashButton.setOnClickListener(SongSelectClickListener(this, 2))

        // Edit button
        editButton = rootView.findViewById(R.id.actionbar_edit_tv)!!
        editButton.visibility = View.VISIBLE
        editButton.setOnClickListener(SongSelectClickListener(this, 3))

        // Finish button
        finishButton = rootView.findViewById(R.id.actionbar_finish_button)!!
        finishButton.setOnClickListener(SongSelectClickListener(this, 4))

        binding.songList.layoutManager = LinearLayoutManager(context)

        // This is the callback executed after tapping a song
        val onSongClick: (ArrayList<SongDataInfo>?, SongDataInfo?, GenericCompletion<Void, Void, Void>?) -> Unit = { songDataInfos, songDataInfo, completion ->
            if (songAdapter.editMode) {
                // In edit mode a tap only changes selection, so the callback arguments are ignored
                // and the task just re-checks whether the trash button should be enabled.
                val updateTask = SongSelectUpdateTask(this, 1)
                CommonUtility.runOnMainThread(updateTask)

            } else {
                // Outside edit mode songDataInfo and completion must be non-null. The completion
                // is wrapped so that selectSong can call it, or it runs at once when there is no
                // activity.
                if (activity != null) {
                    val mainActivity = activity as MainActivity
                    mainActivity.selectSong(
                        songDataInfo!!,
                        object : GenericCompletion<KotlinErrorType?, Void?, Void?>() {
                            override fun run() {
                                completion!!.run()
                            }
                        })
                } else {
                    completion!!.run()
                }

                // Logged for every tap outside edit mode, with or without an activity.
                FIRAnalyticsWrapper.logEvent("SelectSong", "Favorites")
            }
        }

        // Rows are dragged up and down; swiping is off.
        val mIth = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

            // Called for each step of a drag. The adapter moves the row, and then the same move is
            // applied to songDataInfos so that list and screen agree. Example: fromPos 0 and toPos
            // 1 turn [A,B,C] into [B,A,C].
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val fromPos = viewHolder.adapterPosition
                val toPos = target.adapterPosition

                // Move item in `fromPos` to `toPos` in adapter.
                songAdapter.notifyItemMoved(fromPos, toPos)
                val info = songDataInfos.removeAt(fromPos)
                songDataInfos.add(toPos, info)
                // The whole order is saved as ids that each end with a comma, so ids a, b and c
                // are stored as "a,b,c," under fav_songid_order; apply writes in the background.
                val sb = StringBuffer()
                for (e in songDataInfos) {
                    sb.append("${e.id},")
                }
                val orderStr =  sb.toString()

                ChordTrackerSharedPreferences.getPreferences().edit().putString("fav_songid_order", orderStr).apply()
                // Returning true tells ItemTouchHelper that the move was accepted.
                return true

            }

            // The swipe directions are 0, so no swipe reaches this method.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        }

        itemTouchHelper = ItemTouchHelper(mIth)
        // The list and adapter are set only for the favorites kind.
        if (listKind == ListCellKinds_SongSelect.kFavorite) {    // Favorites list
            val songs = MediaFileManager.allSongList
            this.songDataInfos = songs



            // context!! requires the fragment to be attached while its view is being created.
            songAdapter = SongAdapter(context!!, songDataInfos , binding.songList, onSongClick, itemTouchHelper!!)
            binding.songList.adapter = songAdapter
        }

        // Must be assigned before updateMessageVisibility runs below, because it is lateinit.
        messageView = rootView.findViewById(R.id.message_noitem)!!
        FIRAnalyticsWrapper.logScreen("FavoriteListView")
        updateMessageVisibility()

        return rootView
    }


    /**
     * Only viewCache is cleared here; the view fields keep their old views until onCreateView
     * assigns them again.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Clear the view cache
        viewCache.clear()
    }


}
