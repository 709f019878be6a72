/*
 * Shows the user's recorded songs in a list and lets the user choose, rename, reorder and delete
 * them, record new ones, and open the Dropbox import/export popup. The list lives in the songs
 * field, is rebuilt from MediaFileManager.userSongList after each syncSongFiles pass, and reaches
 * UserSongAdapter through updateAdapterSongs. The adapter's selectionMode decides what several
 * buttons do: edit mode turns on dragging, the delete button and export, and turns off recording.
 * Recording progress reaches the screen through a RecordingControllerDelegate that is added in
 * onResume and removed in onPause. A broadcast receiver, registered in onCreateView and
 * unregistered in onDestroyView, closes the popup and reloads the list when Dropbox access
 * completes.
 */
package jp.co.dalratix.emi.chordtracker.ui.select

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.realm.Realm

import java.util.Date

import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper
import jp.co.dalratix.emi.chordtracker.media.CtcProtocolWrapper
import jp.co.dalratix.emi.chordtracker.media.RecordingCapabilityErrorMsg
import jp.co.dalratix.emi.chordtracker.media.dropbox.DropboxFragment
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager
import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine
import jp.co.dalratix.emi.chordtracker.model.global.InstrumentType
import jp.co.dalratix.emi.chordtracker.model.global.ParamID
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.datamodel.CNPUserSongModel
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager
import jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.ChordTrackerDBManager
import jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.DatabaseManager
import jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.dbhandle.UserSongDataHandler
import jp.co.dalratix.emi.chordtracker.adjust.AdjustAccesser
import jp.co.dalratix.emi.chordtracker.adjust.AdjustEventPageOption
import jp.co.dalratix.emi.chordtracker.adjust.AdjustEventTypeMusic
import jp.co.dalratix.emi.chordtracker.ui.HomeMenuFragment
import jp.co.dalratix.emi.chordtracker.ui.MainActivity
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper
import jp.co.dalratix.emi.chordtracker.ui.YamahaReachabilityChecker
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.FileManager
import jp.co.dalratix.emi.chordtracker.ui.common.FileNameChecker
import jp.co.dalratix.emi.chordtracker.ui.common.JavaErrorCompletion
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertCompletion
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertManager
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.AllClearableEditText
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrawnButton
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager
import jp.co.dalratix.emi.chordtracker.ui.common.ios.uikit.UIActivityIndicatorView
import jp.co.dalratix.emi.chordtracker.ui.connection.ConnectionClickListener
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongUtility
import jp.co.dalratix.emi.chordtracker.ui.recording.RecordingController
import jp.co.dalratix.emi.chordtracker.ui.recording.RecordingController.RecordingControllerDelegate
import jp.co.dalratix.emi.chordtracker.ui.select.importexport.UserSongImportExportPopupFragment

/**
 * Every method that builds or removes alert views uses rootView, so it must run after
 * onCreateView. Most UI changes are posted through CommonUtility.runOnMainThread, so callbacks
 * from other threads can call these helpers.
 */
class SongSelectUserSongsFragment : DropboxFragment() {
    private lateinit var rootView: View

    /**
     * Created in onCreateView. It is attached to songList only while edit mode is on, because
     * setEditMode attaches it and detaches it.
     */
    private var dragHelper: ItemTouchHelper? = null
    private lateinit var songList: RecyclerView
    private var adapter: UserSongAdapter? = null
    private lateinit var emptyText: TextView
    private lateinit var recordBar: LinearLayout
    private lateinit var recordTimeText: TextView
    private lateinit var recordingDelegate: RecordingControllerDelegate
    private lateinit var selectionBar: LinearLayout
    private lateinit var cancelText: TextView
    private lateinit var editText: TextView
    private lateinit var deleteButton: ImageView
    private lateinit var importButton: ImageView
    private var progressLayout: RelativeLayout? = null
    private var progressIndicator: UIActivityIndicatorView? = null

    /**
     * The receiver for the "DropBoxAccessComplete" broadcast. It is registered in onCreateView and
     * unregistered in onDestroyView, so it is live only while the view exists.
     */
    private val notificationCenter3 = NotificationCenter()

    /**
     * This is the order shown on screen. Both loadSongs and onMove change it, and
     * updateAdapterSongs hands it to the adapter. loadSongs replaces the object, so code that
     * needs the current list must read this field again rather than keep a reference.
     */
    private var songs: MutableList<SongDataInfo> = ArrayList()
    /**
     * Set only inside reloadSongsLoading. songsVisibility reads it to show or hide the loading
     * view.
     */
    private var loading = false

    private val mediaManager: MediaFileManager = MediaFileManager.sharedInstance

    private val recordingController = RecordingController.instance
    private lateinit var recordButton: DrawnButton
    /**
     * Blocks a second cloud-button tap while a reachability check or Dropbox flow is running. It
     * is cleared on a network error, after authorization starts, when a recording error appears,
     * and when the broadcast receiver closes the popup.
     */
    private var pending = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.layout_select_user_songs, container, false)
        rootView.isClickable = true

        val backButton = rootView.findViewById<ImageView>(R.id.backButton)!!
        // The back button is used only on small screens. On other screens it is hidden, and the
        // parent HomeMenuFragment handles leaving.
        if (CommonUtility.isSmallScreen()) {
            backButton.setOnClickListener {
                // While a recording is running, the first back tap only stops it. The user has to
                // tap again to leave the screen.
                if (AudioManagerWrapper.isRecording()) {
                    recordingController.toggleRecording(RecordingStoppedCompletion())
                } else {
                    val parent = parentFragment
                    if (parent != null) {
                        (parent as HomeMenuFragment).onSubMenuClosed()
                    }
                    // parentFragmentManager throws IllegalStateException when the fragment is not
                    // attached. In that case the back stack is left alone and nothing is popped.
                    val manager: FragmentManager? = try {
                        parentFragmentManager
                    } catch (e: IllegalStateException) {
                        null
                    }
                    manager?.popBackStackImmediate()
                }
            }
        } else {
            backButton.visibility = View.GONE
        }

        rootView.findViewById<ImageView>(R.id.menuButton)!!.setOnClickListener(ConnectionClickListener(this, 4))

        importButton = rootView.findViewById(R.id.buttonCloud)!!
        importButton.setOnClickListener {
            // The flag is set before the asynchronous check starts. A second tap made before
            // onReachabilityResult runs is therefore ignored.
            if (!pending) {
                pending = true
                YamahaReachabilityChecker.checkReachability(object : GenericCompletion<Boolean, Unit, Unit>() {
                    override fun run() {
                        onReachabilityResult(value as Boolean)
                    }
                })
            }
        }

        selectionBar = rootView.findViewById(R.id.selectionBar)!!

        deleteButton = rootView.findViewById(R.id.deleteButton)!!
        deleteButton.setOnClickListener {
            val currentAdapter = adapter!!
            // Outside selection mode this button does nothing. The selected songs are captured
            // when the button is tapped, so the confirmation dialog deletes those songs even if
            // the selection changes while it is open.
            if (currentAdapter.selectionMode) {
                val selectedSongs: List<SongDataInfo> = currentAdapter.selectedSongs
                showAlert(R.string.DELETE_MESSAGE, -1, R.string.DELETE, R.string.CANCEL, Runnable {
                    deleteSongs(selectedSongs)
                }, null)
            }
        }

        editText = rootView.findViewById(R.id.editText)!!
        // Nothing happens until the adapter exists. setEditMode returns early if edit mode is
        // already on.
        editText.setOnClickListener {
            if (adapter != null) {
                CommonUtility.runOnMainThread {
                    setEditMode(true)
                }
            }
        }

        cancelText = rootView.findViewById(R.id.cancelText)!!
        cancelText.setOnClickListener {
            if (adapter!!.selectionMode) {
                CommonUtility.runOnMainThread {
                    setEditMode(false)
                }
            }
        }

        recordButton = rootView.findViewById(R.id.recordButton)!!
        recordButton.setOnClickListener {
            // Taps are ignored in edit mode. setEditMode also draws the button as disabled while
            // edit mode is on.
            if (!adapter!!.selectionMode) {
                val capability = CtcProtocolWrapper.shared.currentNewRecordingCapability()
                // Any capability other than success stops the tap here. Each result has its own
                // message id, which comes from RecordingCapabilityErrorMsg.
                if (capability != CtcProtocolWrapper.RecordingCapability.RecordingCapabilitySuccess) {
                    val reason = RecordingCapabilityErrorMsg.getMessageId(capability)
                    CommonUtility.runOnMainThread { showMessage(reason) }
                } else {
                    if (!AudioManagerWrapper.isRecording()) {
                        // dialogShowing is set before the asynchronous resetPlayStatus call, so
                        // repeated taps cannot start a second reset. This handler never clears it.
                        if (!recordingController.dialogShowing) {
                            recordingController.dialogShowing = true
                            recordingController.resetPlayStatus(object : JavaErrorCompletion() {
                                override fun run() {
                                    val error = errorType
                                    // If the reset reports an error, only the error alert is
                                    // shown. No analytics are logged and toggleRecording is not
                                    // called.
                                    if (error != null) {
                                        ErrorAlertManager.instance.showError(error, object : ErrorAlertCompletion() {
                                            override fun run() {
                                            }
                                        })
                                        return
                                    }
                                    val parameterManager: ParameterManager = ParameterManager.instance!!
                                    val format = ParameterManager.getParamValue(ParamID.ParamID_AudioRecFormat) as Int
                                    // A format value of 0 is logged as "AAC". Any other value, for
                                    // example 1, is logged as "WAV".
                                    val action = if (format == 0) "AAC" else "WAV"
                                    FIRAnalyticsWrapper.logEvent("StartRecording", action)

                                    AdjustAccesser.trackAdjustEvent(AdjustEventTypeMusic.AdjustEventTypeMusic_Record, null, null,
                                        AdjustEventPageOption.AdjustEventPageOption_None)

                                    // When recording starts, import and edit are disabled.
                                    // RecordingStoppedCompletion turns them back on when recording
                                    // stops.
                                    recordingController.toggleRecording(object : GenericCompletion<KotlinErrorType, Unit, Unit>() {
                                        override fun run() {
                                            CommonUtility.runOnMainThread {
                                                importButton.isEnabled = false
                                                editText.isEnabled = false
                                            }
                                            val err = value
                                            if (err != null) {
                                                ErrorAlertManager.instance.showError(err as KotlinErrorType, null)
                                                pending = false
                                            }
                                        }
                                    })
                                }
                            })
                            // This runs right after resetPlayStatus is called. It does not wait
                            // for that call's completion.
                            recordingController.setConnected(true)
                        }
                    } else {
                        // While recording, the same button stops the recording. Both the stop here
                        // and the stop from the back button use RecordingStoppedCompletion.
                        recordingController.toggleRecording(RecordingStoppedCompletion())
                    }
                }
            }
        }

        recordBar = rootView.findViewById(R.id.recordBar)!!

        // Only UP and DOWN drags are allowed and the swipe direction is 0, so onSwiped never runs.
        // Long-press dragging is also turned off, so a drag starts only when startDrag is called
        // on this helper. The helper is passed to UserSongAdapter below.
        dragHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val sourceIndex = source.adapterPosition
                val targetIndex = target.adapterPosition
                // The adapter is told about the move before songs is changed. Both use the same
                // source and target positions, so they stay in the same order.
                adapter!!.notifyItemMoved(sourceIndex, targetIndex)
                val song = songs.removeAt(sourceIndex)
                songs.add(targetIndex, song)
                // Persist the new order as comma separated song ids
                val order = StringBuffer()
                // Each id is followed by a comma, so the string keeps a trailing comma. For
                // example, ids 3, 7 and 5 are saved as "3,7,5,".
                for (itemOfSongs in songs) {
                    order.append("${itemOfSongs.id},")
                }
                ChordTrackerSharedPreferences.getPreferences().edit().putString("user_songid_order", order.toString()).apply()
                return true
            }

            // Dragging cannot start from a long press here. See the helper's comment above.
            override fun isLongPressDragEnabled(): Boolean = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })

        songList = rootView.findViewById(R.id.songList)!!
        songList.layoutManager = LinearLayoutManager(context)
        adapter = UserSongAdapter(
            context,
            songs,
            songList,
            object : UserSongAdapter.Listener {
                override fun onItemAction(viewHolder: UserSongAdapter.ViewHolder?, position: Int, newTitle: String?) {
                    // The adapter passes the title the user entered. Both the view holder and the
                    // title are required to be non-null.
                    renameSong(viewHolder!!, position, newTitle!!)
                }

                override fun onSongChosen(songList: ArrayList<SongDataInfo>?, song: SongDataInfo?, completion: GenericCompletion<*, *, *>?) {
                    // In selection mode, tapping a song only changes the selection, so the delete
                    // button's enabled state is recalculated.
                    if (adapter!!.selectionMode) {
                        updateDeleteButton()
                    } else {
                        if (activity != null) {
                            val wrapper = activity as MainActivity
                            // MainActivity loads the song. The adapter's completion runs only
                            // after selectSong finishes. With no activity it runs right away, so
                            // the adapter is never left waiting.
                            wrapper.selectSong(song!!, object : GenericCompletion<KotlinErrorType?, Void?, Void?>() {
                                override fun run() {
                                    completion!!.run()
                                    updateDeleteButton()
                                }
                            })
                        } else {
                            completion!!.run()
                        }
                        FIRAnalyticsWrapper.logEvent("SelectSong", "User Songs")
                    }
                }
            },
            dragHelper!!
        )
        songList.adapter = adapter
        // The root view needs focus before the key listener below can receive the hardware back
        // key.
        rootView.isFocusableInTouchMode = true
        rootView.requestFocus()
        rootView.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // While the in-screen alert container is visible, releasing the back key is
                // consumed, so an open alert or text input cannot be skipped with back. Every
                // other key goes on to normal handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.action == KeyEvent.ACTION_UP)) {
                    val view = rootView.findViewById<ConstraintLayout>(R.id.alertContainer)
                    if (view != null && view.visibility == View.VISIBLE) {
                        return true
                    }
                }
                return false
            }
        })

        val filter = IntentFilter("DropBoxAccessComplete")
        ChordTrackerApplication.broadcastManager.registerReceiver(notificationCenter3, filter)

        // The current song list is shown at once, and the list is loaded again when the
        // asynchronous file sync finishes. The loading view stays up until that second load.
        reloadSongsLoading(true)
        songs.clear()
        mediaManager.syncSongFiles(object : GenericCompletion<Unit, Unit, Unit>() {
            override fun run() {
                CommonUtility.runOnMainThread { loadSongs(true) }
                // This call is not wrapped in runOnMainThread. reloadSongsLoading posts its own
                // work to the main thread.
                reloadSongsLoading(false)
            }
        })
        CommonUtility.runOnMainThread { loadSongs(true) }

        FIRAnalyticsWrapper.logScreen("RecordingListView")

        recordTimeText = rootView.findViewById(R.id.recordDuration)!!
        recordingDelegate = object : RecordingControllerDelegate {
            override fun onConnectionChanged() { }
            override fun onPlaybackChanged() { }
            override fun onRecordingStarted() { }
            // The recording time in seconds passed here is shown as m:ss in the record bar.
            override fun onErrorCode(errorCode: Int) {
                CommonUtility.runOnMainThread {
                    recordTimeText.text = CommonSongUtility.formatTime(errorCode * 1000)
                }
            }

            override fun onRecordingPrepared() {
                // On small screens this fragment shows its own progress overlay. On other screens
                // it asks the parent HomeMenuFragment to show one, and if the parent is not a
                // HomeMenuFragment nothing is shown.
                val smallScreen = CommonUtility.isSmallScreen()
                if (smallScreen) {
                    CommonUtility.runOnMainThread {
                        progressIndicator!!.startAnimating()
                        progressLayout!!.visibility = View.VISIBLE
                    }
                } else {
                    val parentFragment = parentFragment
                    if (parentFragment is HomeMenuFragment) {
                        parentFragment.showRecordingProgress()
                    }
                }
            }

            override fun onRecordingAborted() { }
            override fun onRecordingStopped() {
                // The controller's status decides the UI here, not the callback's name. The status
                // recording turns the record bar red, shows the timer and sets recWindow. Any
                // other status puts back the idle bar.
                if (recordingController.status == CommonSongUtility.SongControlStatus.recording) {
                    setRecordingUi(true)
                    CommonUtility.runOnMainThread {
                        recordingController.recWindow = RecordingController.RecWindow.recording
                    }
                    return
                }
                setRecordingUi(false)
            }

            // Undoes the progress display that onRecordingPrepared chose for this screen size,
            // then releases the shared interaction lock.
            override fun onSaveFinished() {
                val smallScreen = CommonUtility.isSmallScreen()
                if (smallScreen) {
                    CommonUtility.runOnMainThread {
                        progressIndicator!!.stopAnimating()
                        progressLayout!!.visibility = View.INVISIBLE
                    }
                } else {
                    val parentFragment = parentFragment
                    if (parentFragment is HomeMenuFragment) {
                        parentFragment.hideRecordingProgress()
                    }
                }
                InteractionLockManager.Shared.unlock()
                // The new file is picked up only after the sync finishes. Meanwhile the block
                // below redraws from the current list and selects the controller's current song
                // again.
                mediaManager.syncSongFiles(object : GenericCompletion<Unit, Unit, Unit>() {
                    override fun run() {
                        CommonUtility.runOnMainThread { loadSongs(true) }
                        reloadSongsLoading(false)
                    }
                })
                CommonUtility.runOnMainThread {
                    loadSongs(false)
                    adapter!!.notifyDataSetChanged()
                    emptyVisibility()
                    SongSetupWrapper.instance.selectSong(CommonSongController.instance.currentSong)
                }
            }
        }

        emptyText = rootView.findViewById(R.id.emptyText)!!
        if (CommonUtility.isSmallScreen()) {
            progressLayout = rootView.findViewById(R.id.progressLayout)
            progressIndicator = rootView.findViewById(R.id.progressIndicator)
        }
        return rootView
    }

    /**
     * Handles the result of the cloud-button check. An unreachable network shows an alert. A
     * linked Dropbox account opens the popup, and pending stays set until the broadcast receiver
     * closes that popup. Otherwise authorizeWhenReachable(null) from DropboxFragment starts
     * authorization.
     */
    private fun onReachabilityResult(reachable: Boolean) {
        if (!reachable) {
            CommonUtility.runOnMainThread {
                showAlert(-1, R.string.NETWORK_ERROR, R.string.OK, -1, null, null)
                pending = false
            }
            return
        }
        if (DropboxFragment.isLinked()) {
            if (activity != null) {
                CommonUtility.runOnMainThread { importSongsInDropbox() }
            }
            return
        }
        authorizeWhenReachable(null)
        pending = false
    }

    override fun onResume() {
        super.onResume()
        // Added here and removed in onPause, so the delegate gets recording callbacks only while
        // the fragment is resumed.
        recordingController.delegates.add(recordingDelegate)

        // The edit-mode UI is refreshed first. The visibility of the loading and empty views is
        // then updated in further posts.
        CommonUtility.runOnMainThread {
            updateEditMode()
            CommonUtility.runOnMainThread {
                songsVisibility()
            }
            CommonUtility.runOnMainThread {
                emptyVisibility()
            }
        }
    }

    private fun songsVisibility() {
        val view: View = rootView.findViewById(R.id.loading)!!
        // This reads the loading flag, not the song count. While a reload runs, the loading view
        // can be shown even if songs is not empty.
        view.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun emptyVisibility() {
        // Reads songs as it is now, so after a reload this must be called again to match the new
        // list.
        emptyText.visibility = if (songs.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showMessage(res: Int) {
        // Passing -1 hides the title and the cancel button, so only the message and an OK button
        // appear.
        showAlert(-1, res, R.string.OK, -1, null, null)
    }

    /**
     * While songs are being selected, the cloud button exports them.
     */
    private fun updateEditMode() {
        // Both branches enable the cloud button. Only the animation, the selection bar and the
        // edit/cancel texts differ between the modes.
        if (adapter!!.selectionMode) {
            importButton.isEnabled = true
            selectionBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.selection_bar_show))
            selectionBar.visibility = View.VISIBLE
            editText.visibility = View.GONE
            cancelText.visibility = View.VISIBLE
        } else {
            importButton.isEnabled = true
            selectionBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.selection_bar_hide))
            selectionBar.visibility = View.GONE
            editText.visibility = View.VISIBLE
            cancelText.visibility = View.GONE
        }
        updateDeleteButton()
    }

    /**
     * Does nothing if the adapter is already in the requested mode. This matters because
     * onDestroyView and the broadcast receiver call it without checking first.
     */
    private fun setEditMode(enabled: Boolean) {
        val currentAdapter = adapter!!
        if (enabled) {
            if (currentAdapter.selectionMode) {
                return
            }
            // Edit mode allows reordering by drag and blocks recording. Leaving edit mode undoes
            // both.
            dragHelper!!.attachToRecyclerView(songList)
            updateDeleteButton()
            recordButton.enabled = false
            recordButton.invalidate()
        } else {
            if (!currentAdapter.selectionMode) {
                return
            }
            dragHelper!!.attachToRecyclerView(null)
            recordButton.enabled = true
            recordButton.invalidate()
        }
        currentAdapter.setSelectionMode(enabled)
        currentAdapter.notifyDataSetChanged()
        // On leaving edit mode, songs is passed to the adapter again, so any order changed by
        // dragging is shown from the fragment's list.
        if (!currentAdapter.selectionMode) {
            updateAdapterSongs()
        }
        updateEditMode()
    }

    private fun updateAdapterSongs() {
        CommonUtility.runOnMainThread {
            val currentAdapter = adapter
            if (currentAdapter != null) {
                currentAdapter.updateSongs(songs)
            }
        }
    }

    /**
     * Reads MediaFileManager.userSongList and does not sync files. With notifyAdapter false, the
     * caller has to refresh the adapter itself.
     */
    private fun loadSongs(notifyAdapter: Boolean) {
        CommonUtility.runOnMainThread {
            val savedSongs = MediaFileManager.userSongList
            // The old list object is emptied first, including the one passed to the adapter at
            // construction. The field then points to a new copy of the saved list.
            songs.clear()
            songs = ArrayList(savedSongs)
            if (notifyAdapter) {
                updateAdapterSongs()
            }
        }
    }

    /**
     * Each song is deleted through MediaFileManager, one at a time. An empty selection skips the
     * local refresh, but still starts a full reload.
     */
    private fun deleteSongs(selectedSongs: List<SongDataInfo>) {
        val deletedSongs = ArrayList<SongDataInfo>()
        for (song in selectedSongs) {
            deletedSongs.add(song)
            mediaManager.deleteSong(song)
        }
        if (deletedSongs.isNotEmpty()) {
            loadSongs(false)
            adapter!!.notifyDataSetChanged()
        }
        // A full sync reload runs after the local refresh. The delete button is then disabled
        // until updateDeleteButton enables it again.
        reloadSongs(null)
        CommonUtility.runOnMainThread { emptyVisibility() }
        CommonUtility.runOnMainThread { deleteButton.isEnabled = false }
    }

    /**
     * The flag is set in one main-thread post and the view is updated in a nested post. The view
     * shows whatever value the flag has when the inner post runs.
     */
    private fun reloadSongsLoading(loading: Boolean) {
        CommonUtility.runOnMainThread {
            this.loading = loading
            CommonUtility.runOnMainThread {
                val loadView: View = rootView.findViewById(R.id.loading)!!
                loadView.visibility = if (this.loading) View.VISIBLE else View.GONE
            }
        }
    }

    private fun setRecordingUi(isRecording: Boolean) {
        if (isRecording) {
            recordButton.selected = true
            recordButton.invalidate()
            // Uses the opaque red from the companion object while recording. The idle state uses
            // the blueTranslucent color resource.
            recordBar.setBackgroundColor(recordingColor)
            recordTimeText.visibility = View.VISIBLE
        } else {
            recordButton.selected = false
            recordButton.invalidate()
            recordBar.setBackgroundColor(requireContext().getColor(R.color.blueTranslucent))
            recordTimeText.visibility = View.GONE
        }
    }

    /**
     * Opens the Dropbox popup in import mode by default. The popup is added to the back stack, so
     * the broadcast receiver can close it with popBackStackImmediate.
     */
    private fun importSongsInDropbox() {
        val mainActivity = activity as MainActivity
        val fragment = UserSongImportExportPopupFragment()
        fragment.mode = UserSongImportExportPopupFragment.UserSongDropBoxMode.songImport
        fragment.selectedSongs.clear()
        // Songs chosen in edit mode are exported instead.
        if (adapter!!.selectionMode) {
            fragment.mode = UserSongImportExportPopupFragment.UserSongDropBoxMode.songExport
            fragment.selectedSongs.addAll(adapter!!.selectedSongs)
        }
        mainActivity.supportFragmentManager.beginTransaction()
            .add(R.id.rootContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Passing -1 for title, message or cancel hides that part, and the OK button is always shown.
     * On screens that are not small, the alert goes to the first HomeMenuFragment in the current
     * activity, and if there is none nothing is shown.
     */
    private fun showAlert(title: Int, message: Int, ok: Int, cancel: Int, onClickOk: Runnable?, onClickCancel: Runnable?) {
        if (!CommonUtility.isSmallScreen()) {
            val fragments = ActivityStore.INSTANCE.currentActivity.supportFragmentManager.fragments
            for (it in fragments) {
                if (it is HomeMenuFragment) {
                    val homeMenuFragment: HomeMenuFragment = it
                    homeMenuFragment.showMessageOverlay(title, message, ok, cancel, onClickOk, onClickCancel)
                    break
                }
            }
            return
        }

        val container: FrameLayout? = rootView.findViewById(R.id.alertBackContainer)
        val alertContainer: ConstraintLayout? = rootView.findViewById(R.id.alertContainer)
        // If either container is missing from this layout, nothing is shown and no callback ever
        // runs.
        if (container != null && alertContainer != null) {
            val layout: View = LayoutInflater.from(activity).inflate(
                R.layout.import_convert_failed_alert,
                container,
                false
            )
            val tv: TextView = layout.findViewById(R.id.title)!!
            if (title != -1) {
                tv.visibility = View.VISIBLE
                tv.setText(title)
            } else {
                tv.visibility = View.GONE
            }

            val mv: TextView = layout.findViewById(R.id.message)!!
            if (message != -1) {
                mv.visibility = View.VISIBLE
                mv.setText(message)
            } else {
                mv.visibility = View.GONE
            }

            val okButton: Button = layout.findViewById(R.id.ok)!!
            okButton.setText(ok)
            // Each button removes its own alert view and hides the container before running its
            // callback. A callback can therefore open a new alert without the old one still
            // showing.
            okButton.setOnClickListener {
                container.removeView(layout)
                alertContainer.visibility = View.GONE
                onClickOk?.run()
            }

            val cel: Button = layout.findViewById(R.id.cancel)!!
            if (cancel != -1) {
                cel.visibility = View.VISIBLE
                cel.setText(cancel)
                cel.setOnClickListener {
                    container.removeView(layout)
                    alertContainer.visibility = View.GONE
                    onClickCancel?.run()
                }
            } else {
                cel.visibility = View.GONE
            }
            alertContainer.visibility = View.VISIBLE

            container.addView(layout)

            rootView.invalidate()
        }
    }

    /**
     * A text-input version of showAlert with the same routing by screen size. Here the cancel
     * button is always shown, and each callback receives the current text as its value.
     */
    fun showTextInput(title: Int, text: String, ok: Int, cancel: Int, onClickCancel: GenericCompletion<*, *, *>?, onClickOk: GenericCompletion<*, *, *>?) {
        if (!CommonUtility.isSmallScreen()) {
            val fragments = ActivityStore.INSTANCE.currentActivity.supportFragmentManager.fragments
            for (it in fragments) {
                if (it is HomeMenuFragment) {
                    val homeMenuFragment: HomeMenuFragment = it
                    homeMenuFragment.showTextInputOverlay(title, text, ok, cancel, onClickCancel, onClickOk)
                    break
                }
            }
            return
        }

        val container: FrameLayout? = rootView.findViewById(R.id.textInputBackContainer)
        val alertContainer: ConstraintLayout? = rootView.findViewById(R.id.alertContainer)
        if (container != null && alertContainer != null) {
            val layout: View = LayoutInflater.from(activity).inflate(R.layout.text_input_alert,
                container, false)

            val tv: AllClearableEditText = layout.findViewById(R.id.text1)!!

            val tv2: TextView = layout.findViewById(R.id.title)!!
            tv2.setText(title)
            tv.setTextColor(R.color.platinum)
            tv.setText(text)

            val okButton: Button = layout.findViewById(R.id.ok)!!
            okButton.setText(ok)
            // Unlike showAlert, the callback runs before the input view is removed. It reads the
            // text into value first.
            okButton.setOnClickListener {
                if (onClickOk != null) {
                    onClickOk.value = tv.getText().toString()
                    onClickOk.run()
                }
                container.removeView(layout)
                alertContainer.visibility = View.GONE
            }
            val cel: Button = layout.findViewById(R.id.cancel)!!
            cel.setText(cancel)
            cel.setOnClickListener {
                if (onClickCancel != null) {
                    onClickCancel.value = tv.getText().toString()
                    onClickCancel.run()
                }
                container.removeView(layout)
                alertContainer.visibility = View.GONE
            }

            alertContainer.visibility = View.VISIBLE

            container.addView(layout)

            rootView.invalidate()
        }
    }

    /**
     * Renames the song at position in songs. It checks the name, checks for a conflicting file,
     * renames the file on disk, and for CNP also updates the Realm record. It then refreshes that
     * row and reloads the list.
     */
    private fun renameSong(viewHolder: UserSongAdapter.ViewHolder, position: Int, newTitle: String) {
        // A position beyond the current list is ignored, because the list may have been reloaded
        // since the rename started.
        if (position >= songs.size) {
            return
        }
        val song: SongDataInfo = songs[position]
        val result: FileNameChecker.FileNameCheckResult = FileNameChecker.checkFileName(newTitle)
        if (result != FileNameChecker.FileNameCheckResult.valid) {
            showAlert(
                -1, result.getErrorMessageId(), R.string.OK, -1,
                Runnable {
                    // Ask for the title again
                    Handler(Looper.getMainLooper()).post {
                        showTextInput(R.string.RENAME_TITLE, newTitle, R.string.RENAME, R.string.CANCEL, null,
                            object : GenericCompletion<Any?, Unit, Unit>() {
                                override fun run() {
                                    Handler(Looper.getMainLooper()).post {
                                        renameSong(viewHolder, position, value as String)
                                    }
                                }
                            })
                    }
                },
                null
            )
            return
        }
        // If the title entered equals the displayed title, nothing changes and the row is not
        // refreshed.
        if (song.getDisplayTitle() == newTitle) {
            return
        }
        val fileType = AppCommonTypeDefine.SongFileFormat.values()[song.fileFormat]
        val oldFileName = song.fileName
        val oldExtension = FileManager.getExtension(oldFileName)
        // The conflict check uses the new title with the old file's extension. If that file
        // already exists, a failure alert is shown and the rename stops.
        val songFileExists = MediaFileManager.isSongFileExists(fileType, newTitle, oldExtension)
        if (songFileExists) {
            val clickRunnable = AlertWindowPresenter.OkHandler()
            AlertWindowPresenter.getShared().showAlert(
                ChordTrackerApplication.sharedInstance.getString(R.string.TITLE_FAILED),
                ChordTrackerApplication.sharedInstance.getString(R.string.MSG_SONG_EXISTS),
                false,
                ChordTrackerApplication.sharedInstance.getString(R.string.OK),
                null,
                clickRunnable,
                null
            )
            return
        } else {
            // If the stored title already equals newTitle and only the displayed title differed,
            // the file and database steps are skipped. The row and list are still refreshed below.
            if (song.title != newTitle) {
                // The extension is kept. For example, a file "take1.wav" renamed to "Song A"
                // becomes "Song A.wav".
                val newTitleWithExtension = newTitle + "." + FileManager.getExtension(oldFileName)
                val databaseManager = ChordTrackerDBManager.getInstance()
                var oldSongMib: SongDataInfo? = null
                val type = databaseManager.instrumentType
                val dataHandler = UserSongDataHandler(type)
                // Realm records are checked only for CNP instruments. A record already using the
                // new file name is turned into a SongDataInfo and deleted through
                // MediaFileManager.
                if (type == InstrumentType.CNP) {
                    val realm = Realm.getDefaultInstance()
                    realm.use {
                        val oldSong = realm.where(CNPUserSongModel::class.java).equalTo("fileName", newTitleWithExtension).findFirst()
                        oldSongMib = oldSong?.let { dataHandler.toSongDataInfo(it) }
                    }
                }
                if (oldSongMib != null) {
                    mediaManager.deleteSong(oldSongMib!!)
                }
                val oldDir = mediaManager.getDirectoryPath(song.directoryType)
                val oldFile = "$oldDir/$oldFileName"
                val newFile = "$oldDir/$newTitleWithExtension"
                // This is true only when the two paths differ in letter case alone, for example
                // "a.wav" and "A.wav". In that case the file is renamed without first deleting
                // newFile, which could otherwise be the source file itself.
                val sameFileNameIgnoringCase = if (oldFile == newFile) false else oldFile.equals(newFile, ignoreCase = true)
                if (sameFileNameIgnoringCase) {
                    FileManager.renameFile(oldFile, newFile)
                } else {
                    // Any file already at the new path is removed before the rename. Exceptions
                    // from both steps are printed and do not stop the method.
                    if (FileManager.fileExists(newFile)) {
                        try {
                            FileManager.deleteRecursively(newFile)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        FileManager.renameFile(oldFile, newFile)
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
                ChordTrackerDBManager.getInstance()
                DatabaseManager.updateDocDirLastModified()
                val dbHandle = ChordTrackerDBManager.getInstance()
                val songId = song.id
                // For CNP, the record with the song's id gets the new title, a file name with the
                // old stored extension, and the current time as updatedDate. All three are written
                // in one transaction.
                if (dbHandle.instrumentType == InstrumentType.CNP) {
                    val realm3 = Realm.getDefaultInstance()
                    realm3.use {
                        val model = realm3.where(CNPUserSongModel::class.java).equalTo("id", songId).findFirst()
                        if (model != null) {
                            val oldFileName2 = model.fileName
                            var fileExtension: String? = null
                            if (oldFileName2 != null) {
                                val dotIndex = oldFileName2.lastIndexOf(".")
                                if (dotIndex != -1) {
                                    fileExtension = oldFileName2.substring(dotIndex + 1)
                                }
                            }
                            realm3.beginTransaction()
                            model.title = newTitle
                            model.fileName = "$newTitle.$fileExtension"
                            model.updatedDate = Date()
                            realm3.commitTransaction()
                        }
                    }
                }
            }
        }
        // The song is read back by id so the adapter item and the visible row show the renamed
        // data before the full reload finishes.
        val songDataInfo = MediaFileManager.findSongById(song.id)
        (adapter!!.items[position] as UserSongAdapter.SongDataInfoWrapper).info = songDataInfo
        viewHolder.titleView.setText(songDataInfo!!.getDisplayTitle())
        viewHolder.artistView.setText(CommonSongUtility.getSongDisplayName(songDataInfo))
        reloadSongs(null)
    }

    /**
     * Returns early before the adapter is created. Outside selection mode the delete button keeps
     * whatever state it had.
     */
    private fun updateDeleteButton() {
        adapter ?: return
        CommonUtility.runOnMainThread {
            if (adapter!!.selectionMode) {
                // Delete is enabled only while at least one song is selected.
                val enabled: Boolean = adapter!!.selectedSongs.isNotEmpty()
                deleteButton.isEnabled = enabled
            }
        }
    }

    override fun onDestroyView() {
        if (adapter != null) {
            // Edit mode is turned off in a posted task, which can run after the view is destroyed.
            // setEditMode's guard makes this a no-op when edit mode is already off.
            CommonUtility.runOnMainThread {
                setEditMode(false)
            }
        }
        ChordTrackerApplication.broadcastManager.unregisterReceiver(notificationCenter3)
        super.onDestroyView()
    }

    override fun onPause() {
        recordingController.delegates.remove(recordingDelegate)
        // Leaving the screen stops any running recording, so recording does not go on after the
        // delegate has been removed.
        if (AudioManagerWrapper.isRecording()) {
            recordingController.toggleRecording(RecordingStoppedCompletion())
        }
        super.onPause()
    }

    override fun onReturnFromDropboxApp() {}

    override fun onAccountReady(name: String?) {}

    override fun onCredentialRemoved() {}

    /**
     * Empties the list shown on screen, syncs the song files, then loads the saved list. The
     * caller's completion runs before the loading view is hidden.
     */
    fun reloadSongs(completion: GenericCompletion<*, *, *>?) {
        Handler(Looper.getMainLooper()).post(Runnable {
            reloadSongsLoading(true)
            // The adapter gets the empty list right away, so stale rows are not shown during the
            // sync.
            songs.clear()
            updateAdapterSongs()
            mediaManager.syncSongFiles(object : GenericCompletion<Unit, Unit, Unit>() {
                override fun run() {
                    CommonUtility.runOnMainThread {
                        loadSongs(true)
                        completion?.run()
                        reloadSongsLoading(false)
                    }
                }
            })
        })
    }

    /**
     * Used for every stop of a recording. It turns the import and edit controls back on, and if
     * the controller reports an error it shows that error and clears pending.
     */
    private inner class RecordingStoppedCompletion : GenericCompletion<KotlinErrorType, Unit, Unit>() {
        override fun run() {
            CommonUtility.runOnMainThread {
                importButton.isEnabled = true
                editText.isEnabled = true
            }
            val err = value
            if (err != null) {
                ErrorAlertManager.instance.showError(err as KotlinErrorType, null)
                pending = false
            }
        }
    }

    /**
     * Reacts only to the "DropBoxAccessComplete" action. All of its work is posted to the main
     * thread and skipped when the fragment has no activity.
     */
    private inner class NotificationCenter : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null && action == "DropBoxAccessComplete") {
                CommonUtility.runOnMainThread(Runnable {
                    val activity: FragmentActivity? = activity
                    if (activity != null) {
                        var stopped = false
                        val fragments: List<Fragment> = activity.supportFragmentManager.fragments

                        // Closes the first popup whose fragment manager is still available.
                        // pending is cleared only if a popup was actually closed.
                        for (it in fragments) {
                            if (it is UserSongImportExportPopupFragment) {
                                val fragment: Fragment = it
                                var manager: FragmentManager? = null
                                manager = try {
                                    fragment.parentFragmentManager
                                } catch (e: IllegalStateException) {
                                    null
                                }
                                if (manager != null) {
                                    manager.popBackStackImmediate()
                                    stopped = true
                                    break
                                }
                            }
                        }

                        if (stopped) {
                            pending = false
                        }
                        val currentAdapter = adapter!!
                        // The mode is captured before setEditMode(false) changes it, so the
                        // completion below still knows that edit mode was on when the broadcast
                        // arrived.
                        val dropboxMode = currentAdapter.selectionMode
                        if (dropboxMode) {
                            setEditMode(false)
                        }
                        reloadSongs(object : GenericCompletion<Unit, Unit, Unit>() {
                            override fun run() {
                                if (dropboxMode) {
                                    // After the reload, selection is turned off again and the
                                    // edit-mode UI is redrawn. This covers a selection state that
                                    // changed while the sync was running.
                                    adapter!!.setSelectionMode(false)
                                    updateEditMode()
                                }
                                CommonUtility.runOnMainThread(Runnable {
                                    emptyVisibility()
                                })
                            }
                        })
                    }
                })
            }
        }
    }
    companion object {
        /**
         * An opaque red, with alpha 255, red 252, green 0 and blue 7, used for the record bar
         * while recording.
         */
        private val recordingColor: Int = Color.argb(255, 252, 0, 7)
    }
}
