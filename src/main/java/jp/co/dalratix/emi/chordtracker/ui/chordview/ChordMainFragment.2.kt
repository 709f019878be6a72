package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import java.io.File

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.adjust.AdjustAccesser
import jp.co.dalratix.emi.chordtracker.adjust.AdjustEventPageOption
import jp.co.dalratix.emi.chordtracker.adjust.AdjustEventTypeMusic
import jp.co.dalratix.emi.chordtracker.databinding.FragmentChordMainBinding
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper
import jp.co.dalratix.emi.chordtracker.model.global.ParamID
import jp.co.dalratix.emi.chordtracker.model.global.datatype.DataTypeDefines
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager
import jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord.CrowdChordManager
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapperTask
import jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c.MRCommonUIDefinitions
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.FileManager
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertManager
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.AllClearableEditText
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrawnButton
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.DualOrientationSeekBar
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.DualOrientationSeekBarListener
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager
import jp.co.dalratix.emi.chordtracker.ui.common.ios.uikit.UIActivityIndicatorView
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongUtility
import jp.co.dalratix.emi.chordtracker.ui.recording.RecordingController

class ChordMainFragment : Fragment() {

    /**
     * Ordinals are persisted under "chordSelectedTab", so new entries belong at the end.
     */
    enum class ChordViewType {
        ChordViewTypeExteded,
        ChordViewTypeScore,
        ChordViewTypeKeyboard,
        ChordViewTypeDiagram,
        ChordViewTypePlaySetting
    }

    /**
     * This one receiver is registered for three actions when the view is built and is unregistered
     * in v().
     */
    inner class NotificationCenter : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                var idx = -1
                when (action) {
                    "UIApplicationDidEnterBackground" -> {
                        idx = 0
                    }
                    "AudioManager_StopPlayingNotification" -> {
                        idx = 1
                    }
                    "MidiIOManager_ConnectChangeNotification" -> {
                        idx = 2
                    }
                }

                // Each action is mapped to an index first. An action not listed above keeps -1 and
                // is ignored.
                when (idx) {
                    0 -> {
                        // The background notice cancels conversion only after a temporary file has
                        // been created.
                        if (tempFileCreated) {
                            AudioConverter.isCancelled = true
                        }
                    }
                    1 -> {
                        val extras: BaseBundle? = intent.extras
                        if (extras != null) {
                            val result = extras.get("result")
                            // Only an Int extra equal to 501 sends the play-complete event. A
                            // missing extra, a non-Int extra or any other value sends nothing.
                            if (result is Int && result == 501) {
                                val actionType = AdjustEventTypeMusic.AdjustEventTypeMusic_PlayComplete
                                AdjustAccesser.sendEvent(actionType, currentSongName(), currentSongArtist(), currentPageOption())
                            }
                        }
                    }
                    // On a MIDI connection change the play button is refreshed, and playback that
                    // is running is stopped. The completion result is ignored.
                    2 -> {
                        CommonUtility.runOnUiThread {
                            updatePlayButtonState(this@ChordMainFragment)
                        }
                        CommonSongController.shared.apply {
                            if (playStatus == CommonSongController.SongPlayStatus.play) {
                                changePlayStatus(CommonSongController.SongPlayStatus.stop, object : GenericCompletion {
                                    override fun onComplete(result: Any?) {}
                                })
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0

        @JvmStatic
        fun updateAbRepeatStatus(fragment: ChordMainFragment) {
            AudioManagerWrapper.shared.updatePlayStatusABRepeatOnlyJNI()
        }

        @JvmStatic
        fun updatePlayButtonState(fragment: ChordMainFragment) {
            // Every branch dereferences binding, so this method must not be called after binding
            // has been cleared.
            if (AudioManagerWrapper.isRecording()) {
                fragment.recordingController.setRecording(true)
                fragment.binding!!.recordingMark.visibility = View.VISIBLE
                val animation: Animation? = fragment.binding!!.playingIndicator.animation
                if (animation != null) {
                    animation.cancel()
                    fragment.binding!!.playingIndicator.animation = null
                }
                fragment.binding!!.playingIndicator.visibility = View.GONE
                fragment.binding!!.playButton.setDrawingType(DrawnButton.DrawnButton_Type.DrawnButtonTypeStop)
            } else {
                fragment.binding!!.recordingMark.visibility = View.GONE
                fragment.binding!!.playingIndicator.visibility = View.VISIBLE
                fragment.binding!!.playButton.setDrawingType(DrawnButton.DrawnButton_Type.DrawnButtonTypePlay)
                // Whenever nothing is recording, the record-with-playback toggle is cleared,
                // including on the first call made during view creation.
                fragment.recordWithPlayback = false
            }
            fragment.binding!!.playingIndicator.invalidate()
        }

        /**
         * Seeks to the given position. The seek bar reports milliseconds, the ff/rew buttons report seconds.
         */
        @JvmStatic
        fun onSeekRequested(fragment: ChordMainFragment, source: Any?, position: Double) {
            var playPos = position
            // The request is acted on only while controlStatus() has ordinal 2. In any other
            // status it is dropped without seeking or moving either control.
            if (fragment.songController.controlStatus().ordinal == 2) {
                if (source is DualOrientationSeekBar) {
                    // The seek bar value in milliseconds is truncated to whole seconds for the
                    // ff/rew manager, so 12345 ms becomes 12.0.
                    fragment.ffRewButtonManager.positionValue.update((playPos / 1000.0).toInt().toDouble())
                } else if (source is FFAndRewButtonManager) {
                    // The buttons report whole seconds and the seek bar works in milliseconds. For
                    // example, 12 s becomes 12001.0 ms, and seekPlayPosition then rounds that up
                    // to 12001.
                    playPos = playPos * 1000.0 + 1.0
                    fragment.binding!!.seekBar.setValueAnytime(playPos)
                } else {
                    // A request from any other source seeks back to the start.
                    playPos = 0.0
                }
                fragment.seekPlayPosition(playPos)
            }
        }

        @JvmStatic
        fun refreshUi(fragment: ChordMainFragment) {
            CommonUtility.runOnUiThread {
                fragment.titleTextView?.text = fragment.currentSongName()
            }
        }

        /**
         * Displays an error alert window.
         * @param message Error message to show on screen.
         */
        @JvmStatic
        fun showErrorAlert(message: String) {
            ErrorAlertManager.shared.showError(ChordTrackerApplication.appContext().getString(R.string.info_alert_btnOK), message)
        }
    }

    var onClickListener: View.OnClickListener? = null

    var binding: FragmentChordMainBinding? = null

    var overlayView: View? = null
    var titleTextView: TextView? = null
    var loadingIndicator: UIActivityIndicatorView? = null
    var recordingIndicator: UIActivityIndicatorView? = null
    var sectionButton: ImageButton? = null

    var tempFilePath: String? = null
    var isRecordingActive: Boolean = false
    var tempFileCreated: Boolean = false

    val notificationReceiver = NotificationCenter()
    var chordViewType: ChordViewType? = null
    var pendingTab = DEFAULT_INDEX

    var chordFragment: ChordFragment? = null

    val parameterManager = ParameterManager.shared
    val songController = CommonSongController.shared
    val songSetupWrapper = SongSetupWrapper.shared
    var playbackLoopState = MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateNormal
    val intParamInfo = DataTypeDefines.IntegerParamInfo()
    val ffRewButtonManager = FFAndRewButtonManager()
    val songControllerDelegate = object : CommonSongController.CommonSongControllerDelegate {
        override fun onSongChanged() {
            refreshUi(this@ChordMainFragment)
        }
        override fun onPlayStatusChanged() {
            // The A-B repeat status is refreshed only while controlStatus() has ordinal 2.
            if (songController.controlStatus().ordinal == 2) {
                updateAbRepeatStatus(this@ChordMainFragment)
            }
        }
        override fun onPlaybackStarted() {}
        override fun onPlaybackStopped() {
            resetPlaybackControls()
            // Stopping or finishing playback always returns the loop state to normal, whatever the
            // controller reported last.
            playbackLoopState = MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateNormal
            refreshPlayControls()
        }
        override fun onLoopStateChanged() {
            playbackLoopState = songController.loopState()
            CommonUtility.runOnUiThread {
                refreshPlayControls()
            }
        }
        override fun onPlaybackFinished() {
            resetPlaybackControls()
            playbackLoopState = MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateNormal
            refreshPlayControls()
        }

        override fun onPlayPositionChanged(position: Int) {
            CommonUtility.runOnUiThread {
                binding!!.seekBar.setValueAnytime(position.toDouble())
            }
        }
    }

    val recordingController = RecordingController.shared
    var recordWithPlayback = false

    val recordingDelegate = object : RecordingController.RecordingControllerDelegate {
        override fun onRecordingFailed() {}
        override fun onRecordingStopped() {
            CommonUtility.runOnUiThread { binding!!.recordButton.isSelected = false }
            updatePlayButtonState(this@ChordMainFragment)
            resetPlaybackControls()
            // The ff/rew buttons are refreshed only while the recording controller is still
            // active.
            if (recordingController.isActive) {
                refreshPlayControls()
            }
        }
        override fun onRecordingSaved() {
            activity?.let {
                it.setResult(Activity.RESULT_OK)
                if (it is FixOrientationAppCompatActivity) {
                    // Stop recording animation
                    recordingIndicator!!.stopAnimating()
                    progressLayout!!.visibility = View.INVISIBLE

                    // The interaction lock is released before the screen closes. The activity
                    // result is set only when there is an activity.
                    InteractionLockManager.shared().unlock()

                    it.closeScreen()
                }
            }
        }
        override fun onRecordingPaused() {}
        override fun onRecordingResumed() {}
        override fun onRecordingTimeChanged(songTimeInSec: Int) {
            CommonUtility.runOnUiThread {
                // The recorder reports whole seconds and the seek bar uses milliseconds, so 5 s
                // becomes 5000.0.
                binding!!.seekBar.setValueAnytime(songTimeInSec * 1000.0)
            }
        }
        override fun onRecorderPrepared() {
            resetPlaybackControls()
            refreshPlayControls()
        }
        override fun onRecordingStarted() {
            // Indicate recording is starting
            recordingIndicator!!.startAnimating()
            progressLayout!!.visibility = View.VISIBLE
        }
    }
    var progressLayout: RelativeLayout? = null

    val songSetupDelegate = object : SongSetupWrapper.Delegate {
        override fun onSongDataUpdated() {
            refreshUi(this@ChordMainFragment)
        }
        override fun onAnalyzeResumed() {}
        override fun onAnalyzeFailed() {
            refreshUi(this@ChordMainFragment)

            sectionButton!!.isEnabled = true
        }
        override fun onSectionAnalyzeCompleted() {
            sectionButton!!.isEnabled = true

            CommonUtility.runOnUiThread {
                sectionButton!!.isSelected = true
            }
        }
        override fun onSectionAnalyzeCancelled() {
            sectionButton!!.isEnabled = true

            CommonUtility.runOnUiThread {
                sectionButton!!.isSelected = false
            }
        }
        override fun onAnalyzeStarted() {
            sectionButton!!.isEnabled = false

            // The section button is deselected at the start of any analysis except a section
            // analysis.
            if (songSetupWrapper.analyzeStatus != SongSetupWrapper.AnalyzeStatus.SectionAnalyze) {
                CommonUtility.runOnUiThread {
                    sectionButton!!.isSelected = false
                }
            }
        }
        override fun onAnalyzePaused() {}
        override fun onAnalyzeCompleted() {
            // When the preference has never been set, the section estimator counts as enabled and
            // is logged as "1".
            val isAnalyzeSectionEnabled = ChordTrackerSharedPreferences.preferences().getBoolean("enableSectionEstimator", true)
            FIRAnalyticsWrapper.shared.logEvent("SectionEstimator", if (isAnalyzeSectionEnabled) "1" else "0")
            refreshUi(this@ChordMainFragment)
            sectionButton!!.isEnabled = true
        }
    }

    override fun t(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_chord_main, group, false)
        // A clickable root consumes touches, so touches do not reach the views underneath the
        // fragment.
        view.isClickable = true

        binding = ViewDataBinding.a(R.layout.fragment_chord_main, view) as FragmentChordMainBinding

        titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        loadingIndicator = view.findViewById<UIActivityIndicatorView>(R.id.indicator)
        recordingIndicator = view.findViewById<UIActivityIndicatorView>(R.id.recordingIndicator)
        overlayView = View(context)
        overlayView!!.setBackgroundColor(0)
        overlayView!!.setOnClickListener {
            // Do nothing to consume all tap events.
        }
        // setOnClickListener makes a view clickable, so this line has to come after it. While the
        // overlay is not clickable, taps pass through to the views below it.
        overlayView!!.isClickable = false

        sectionButton = view.findViewById<ImageButton>(R.id.sectionButton)
        // The section button stays disabled until section analysis is done. The analysis callbacks
        // enable it again.
        if (!SongSetupWrapper.shared.isSectionAnalyzed()) {
            sectionButton!!.isEnabled = false
        }
        progressLayout = view.findViewById(R.id.progressLayout)

        sectionButton!!.setOnClickListener { _ ->
            sectionButton!!.isSelected = !sectionButton!!.isSelected
        }

        val closeButton = view.findViewById<TextView>(R.id.closeButton)
        if (closeButton != null) {
            closeButton.setOnClickListener { _ ->
                this.closeSong()
            }
        }

        // add play control fragment
        val playControl = SongPlaySettingFragment()
        val trans: FragmentTransaction = h().beginTransaction()
        trans.i(R.id.settingFrame, playControl, null, 1)
        trans.d()

        if (!P) {
            P = true

            if (n() && !L) {
                F.m()
            }
        }

        ffRewButtonManager.overlaidSeekable = true
        ffRewButtonManager.setButtons(binding!!.fastForwardButton, binding!!.rewindButton)
        ffRewButtonManager.listener = object : FFAndRewButtonManagerDelegate {
            override fun onSeek(position: Double) {
                // Passing the manager as the source makes onSeekRequested treat the position as
                // seconds.
                onSeekRequested(this@ChordMainFragment, ffRewButtonManager, position)
            }
        }

        CommonUtility.runOnUiThread { updatePlayButtonState(this@ChordMainFragment) }

        binding!!.playButton.setOnClickListener {
            togglePlayback(object : GenericCompletion {
                override fun onComplete(result: Any?) {}
            })
        }

        binding!!.recordButton.setOnClickListener {
            recordWithPlayback = !recordWithPlayback
            refreshPlayControls()
        }

        // This touch handling is set up only in portrait. The listener returns true, so it
        // consumes every touch on the position area, including those that do not seek.
        if (CommonUtility.isPortrait()) {
            // Tapping the position area while stopped returns to the beginning
            binding!!.positionArea.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP
                    && songController.playStatus != CommonSongController.SongPlayStatus.play
                    && !AudioManagerWrapper.isRecording()
                ) {
                    // The seek back to the start happens only on ACTION_UP, only when not playing
                    // and only when not recording.
                    seekPlayPosition(0.0)
                }
                true
            }
        }
        binding!!.seekBar.setEnabledMashingSuppressor(true)

        binding!!.seekBar.setPlayTimeSeek(true)
        binding!!.seekBar.setListener(object : DualOrientationSeekBarListener {
            /// calls when commits new play position
            override fun onValueCommitted(seekBar: DualOrientationSeekBar?, value: Int) {
                // Seek bar values are milliseconds. Passing the bar as the source selects the
                // millisecond path in onSeekRequested.
                onSeekRequested(this@ChordMainFragment, seekBar, value.toDouble())
            }

            /// optional calls when numeric value is changed
            override fun onValueChanged(seekBar: DualOrientationSeekBar?, value: Int) {
            }

        })

        binding!!.extendedTab.setOnClickListener {
            this.selectView(ChordViewType.ChordViewTypeExteded)
        }

        binding!!.scoreTab.setOnClickListener {
            this.selectView(ChordViewType.ChordViewTypeScore)
        }

        binding!!.keyboardTab.setOnClickListener {
            this.selectView(ChordViewType.ChordViewTypeKeyboard)
        }

        binding!!.diagramTab.setOnClickListener {
            this.selectView(ChordViewType.ChordViewTypeDiagram)
        }

        binding!!.playSettingTab.setOnClickListener {
            this.selectView(ChordViewType.ChordViewTypePlaySetting)
        }

        // add chordFragment
        chordFragment = ChordFragment()

        val transaction: FragmentTransaction = h().beginTransaction()
        transaction.i(R.id.containerView, chordFragment, null, 1)
        transaction.d()

        // The same receiver is registered under three filters and unregistered once in v().
        val noti = IntentFilter("UIApplicationDidEnterBackground")
        ChordTrackerApplication.getBroadcastManager().registerReceiver(notificationReceiver, noti)
        ChordTrackerApplication.getBroadcastManager().registerReceiver(notificationReceiver, IntentFilter("MidiIOManager_ConnectChangeNotification"))
        ChordTrackerApplication.getBroadcastManager().registerReceiver(notificationReceiver, IntentFilter("AudioManager_StopPlayingNotification"))

        FIRAnalyticsWrapper.shared.logScreen("PlaybackView")
        val actionType = AdjustEventTypeMusic.AdjustEventTypeMusic_Select_Music
        AdjustAccesser.sendEvent(actionType, currentSongName(), currentSongArtist(), AdjustEventPageOption.AdjustEventPageOption_None)
        return view
    }

    override fun A() {
        super.A()

        val currentActivity: AppCompatActivity = ActivityStore.shared.currentActivity
        // Both -1 values are MATCH_PARENT, so the overlay covers the whole content area. It is
        // removed again in y() before super.y() is called.
        currentActivity.findViewById<FrameLayout>(android.R.id.content).addView(overlayView, ViewGroup.LayoutParams(-1, -1))
        songController.resume()
        // Register as delegate
        songController.delegates.add(songControllerDelegate)
        recordingController.delegates.add(recordingDelegate)
        songSetupWrapper.delegates.add(songSetupDelegate)
        CommonUtility.logDebug()
        songSetupWrapper.delegates.size
        val remoteControlFilter = IntentFilter("RemoteControlMessage")
        ChordTrackerApplication.getBroadcastManager().registerReceiver(remoteControlReceiver, remoteControlFilter)
        // The ff/rew manager listens to the same action on its own receiver, so a single remote
        // message reaches both receivers.
        ChordTrackerApplication.getBroadcastManager().registerReceiver(ffRewButtonManager.remoteControlReceiver, remoteControlFilter)

        resetPlaybackControls()
        refreshPlayControls()
        // Unless a section analysis is running, the section button starts out deselected.
        if (songSetupWrapper.analyzeStatus != SongSetupWrapper.AnalyzeStatus.SectionAnalyze) {
            CommonUtility.runOnUiThread {
                sectionButton!!.isSelected = false
            }
        }

        val selectedTab = ChordTrackerSharedPreferences.preferences().getInt("chordSelectedTab", 2)
        // The stored index is an ordinal of ChordViewType, written by selectView, and the default
        // 2 selects ChordViewTypeKeyboard. Reordering the enum changes which tab is restored, and
        // a stored value outside 0..4 throws ArrayIndexOutOfBoundsException here.
        selectView(ChordViewType.values()[selectedTab])
    }

    override fun y() {
        val currentActivity: AppCompatActivity = ActivityStore.shared.currentActivity
        currentActivity.findViewById<FrameLayout>(android.R.id.content).removeView(overlayView)
        super.y()

        // Unregister
        ChordTrackerApplication.getBroadcastManager().unregisterReceiver(remoteControlReceiver)
        ChordTrackerApplication.getBroadcastManager().unregisterReceiver(ffRewButtonManager.remoteControlReceiver)
        songController.delegates.remove(songControllerDelegate)

        recordingController.delegates.remove(recordingDelegate)

        songSetupWrapper.delegates.remove(songSetupDelegate)
        CommonUtility.logDebug()
        songSetupWrapper.delegates.size
    }

    override fun v() {
        // A failed delete is only printed, and the receiver is still unregistered afterwards.
        if (tempFileCreated && FileManager.exists(tempFilePath)) {
            try {
                FileManager.delete(tempFilePath)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        ChordTrackerApplication.getBroadcastManager().unregisterReceiver(notificationReceiver)
        super.v()
    }

    fun closeSong() {
        CommonUtility.runOnUiThread(SongSetupWrapperTask(songSetupWrapper, 2))
        // The button stays disabled until resetPlaybackControls enables it again.
        binding!!.playButton.isEnabled = false
        if (chordFragment!!.isEditing) {
            chordFragment!!.setEditing(false)
        }

        CrowdChordManager.reset()

        // The view closes at once only when there is neither playback nor recording. Otherwise
        // playback or recording is stopped first.
        if (songController.playStatus != CommonSongController.SongPlayStatus.play) {
            if (!AudioManagerWrapper.isRecording()) {
                closeView()
                return
            }
        }

        // The recording state has to be captured before togglePlayback runs, because the toggle
        // changes it. When a recording is stopped, the screen is closed later by onRecordingSaved
        // instead of by this completion.
        val wasRecording = AudioManagerWrapper.isRecording()
        togglePlayback(object : GenericCompletion {
            override fun onComplete(result: Any?) {
                if (!wasRecording) {
                    closeView()
                }
            }
        })
    }

    fun closeView() {
        if (songSetupWrapper.isAnalyzing) {
            // Cancel music analysis
            songSetupWrapper.analyzer.cancel()
        }

        songSetupWrapper.setSong(null)

        // The screen is closed only when the host is a FixOrientationAppCompatActivity. Any other
        // host is left open.
        if (activity != null && activity is FixOrientationAppCompatActivity) {
            (activity as FixOrientationAppCompatActivity).closeScreen()
        }
    }

    fun togglePlayback(comp: GenericCompletion) {
        if (chordFragment!!.isEditing) {
            chordFragment!!.setEditing(false)
        }
        val newComp = object : GenericCompletion {
            override fun onComplete(result: Any?) {
                updatePlayButtonState(this@ChordMainFragment)
                comp.onComplete(result)
            }
        }

        if (recordWithPlayback) {
            // With record-with-playback on, if the player is running and nothing is recording,
            // this only toggles playback and does not start a recording.
            if (songController.playStatus != CommonSongController.SongPlayStatus.stop) {
                if (!AudioManagerWrapper.isRecording()) {
                    songController.togglePlay(newComp)
                    return
                }
            }

            // The format and record events are sent only when the recorder is stopped, which is
            // when this toggle starts a new recording.
            if (RecordingController.shared.recordStatus() == CommonSongUtility.SongControlStatus.stop) {
                // A new recording starts: log its format
                val result = ParameterManager.getValue(ParamID.ParamID_AudioRecFormat) as Int
                // A format value of 0 is logged as AAC and every other value as WAV. The cast
                // throws if the parameter is not an Int.
                val recordFormat = if (result == 0) "AAC" else "WAV"
                FIRAnalyticsWrapper.shared.logEvent("StartRecordingWithPlayback", recordFormat)

                val actionType = AdjustEventTypeMusic.AdjustEventTypeMusic_Record
                AdjustAccesser.sendEvent(actionType, currentSongName(), currentSongArtist(), AdjustEventPageOption.AdjustEventPageOption_None)
            }

            val recordComp = object : GenericCompletion {
                override fun onComplete(result: Any?) {
                    updatePlayButtonState(this@ChordMainFragment)
                    comp.onComplete(result)
                }
            }
            recordingController.toggleRecording(recordComp)
        } else {
            // Playback starts from the stopped state
            if (CommonSongController.shared.playStatus == CommonSongController.SongPlayStatus.stop) {
                val actionType = AdjustEventTypeMusic.AdjustEventTypeMusic_PlayStart
                AdjustAccesser.sendEvent(actionType, currentSongName(), currentSongArtist(), currentPageOption())
            }
            songController.togglePlay(newComp)
        }
    }

    fun currentPageOption(): AdjustEventPageOption {
        // chordViewType is set only by selectView, so calling this before the first selectView
        // throws on the null assertion.
        return when (chordViewType!!) {
            ChordViewType.ChordViewTypeExteded -> AdjustEventPageOption.AdjustEventPageOption_Nothing
            ChordViewType.ChordViewTypeScore -> AdjustEventPageOption.AdjustEventPageOption_MusicScore
            ChordViewType.ChordViewTypeKeyboard -> AdjustEventPageOption.AdjustEventPageOption_Keyboard
            ChordViewType.ChordViewTypeDiagram -> AdjustEventPageOption.AdjustEventPageOption_Guitar
            ChordViewType.ChordViewTypePlaySetting -> AdjustEventPageOption.AdjustEventPageOption_PlayControl
        }
    }

    fun currentSongArtist(): String? {
        val currentSongData: SongDataInfo? = songController.songDataInfo
        return currentSongData?.artistName()
    }

    fun currentSongName(): String? {
        val currentSongData: SongDataInfo? = songController.songDataInfo
        return currentSongData?.songName()
    }

    fun seekPlayPosition(playPos: Double) {
        // The player is moved only when the seek bar is not being dragged and no ff/rew button is
        // held. Otherwise only the thumb is moved, and the value is truncated toward zero rather
        // than rounded up.
        if (!binding!!.seekBar.isSeeking && !(ffRewButtonManager.pressing.value as Boolean)) {
            // Ceil rounds any fraction up to the next whole unit, so 12000.3 becomes 12001.
            AudioManagerWrapper.shared.setPlayPositionJNI(Math.ceil(playPos).toInt())
        } else {
            val position = playPos.toInt()
            CommonUtility.runOnUiThread {
                binding!!.seekBar.setValueAnytime(position.toDouble())
            }
        }
    }

    fun selectView(type: ChordViewType) {
        // chordFragment is created during view creation, so this must not run before that point.
        val chordFragment = this.chordFragment!!
        when (type) {
            ChordViewType.ChordViewTypeExteded -> {
                chordFragment.binding.chordViewArea.visibility = View.GONE
                chordFragment.binding.keyboardView.visibility = View.GONE
                chordFragment.binding.scoreView.visibility = View.GONE
                chordFragment.binding.guitarView.visibility = View.GONE
                chordFragment.binding.guitarControlView.visibility = View.GONE
            }
            ChordViewType.ChordViewTypeScore -> {
                chordFragment.binding.chordViewArea.visibility = View.VISIBLE
                chordFragment.binding.keyboardView.visibility = View.GONE
                chordFragment.binding.scoreView.visibility = View.VISIBLE
                chordFragment.binding.guitarView.visibility = View.GONE
                chordFragment.binding.guitarControlView.visibility = View.GONE
            }
            ChordViewType.ChordViewTypeKeyboard -> {
                chordFragment.binding.chordViewArea.visibility = View.VISIBLE
                chordFragment.binding.keyboardView.visibility = View.VISIBLE
                chordFragment.binding.scoreView.visibility = View.GONE
                chordFragment.binding.guitarView.visibility = View.GONE
                chordFragment.binding.guitarControlView.visibility = View.GONE
            }
            ChordViewType.ChordViewTypeDiagram -> {
                chordFragment.binding.chordViewArea.visibility = View.VISIBLE
                chordFragment.binding.keyboardView.visibility = View.GONE
                chordFragment.binding.scoreView.visibility = View.GONE
                chordFragment.binding.guitarView.visibility = View.VISIBLE
                chordFragment.binding.guitarControlView.visibility = View.VISIBLE
            }
            ChordViewType.ChordViewTypePlaySetting -> {
                chordFragment.binding.chordViewArea.visibility = View.GONE
                chordFragment.binding.keyboardView.visibility = View.GONE
                chordFragment.binding.scoreView.visibility = View.GONE
                chordFragment.binding.guitarView.visibility = View.GONE
                chordFragment.binding.guitarControlView.visibility = View.GONE
            }
        }
        chordViewType = type

        when (type) {
            ChordViewType.ChordViewTypeExteded -> {
                binding!!.extendedTab.setState(true)
                binding!!.scoreTab.setState(false)
                binding!!.keyboardTab.setState(false)
                binding!!.diagramTab.setState(false)
                binding!!.playSettingTab.setState(false)
                // The play-setting panel is hidden only in portrait. In landscape this method
                // leaves it as it is.
                if (CommonUtility.isPortrait()) {
                    binding!!.playSettingPanel.visibility = View.GONE
                }
            }
            ChordViewType.ChordViewTypeScore -> {
                binding!!.extendedTab.setState(false)
                binding!!.scoreTab.setState(true)
                binding!!.keyboardTab.setState(false)
                binding!!.diagramTab.setState(false)
                binding!!.playSettingTab.setState(false)
                if (CommonUtility.isPortrait()) {
                    binding!!.playSettingPanel.visibility = View.GONE
                }
                FIRAnalyticsWrapper.shared.logEvent("ShowScore", null)
            }
            ChordViewType.ChordViewTypeKeyboard -> {
                binding!!.extendedTab.setState(false)
                binding!!.scoreTab.setState(false)
                binding!!.keyboardTab.setState(true)
                binding!!.diagramTab.setState(false)
                binding!!.playSettingTab.setState(false)
                if (CommonUtility.isPortrait()) {
                    binding!!.playSettingPanel.visibility = View.GONE
                }
                FIRAnalyticsWrapper.shared.logEvent("ShowKeyboard", null)
            }
            ChordViewType.ChordViewTypeDiagram -> {
                binding!!.extendedTab.setState(false)
                binding!!.scoreTab.setState(false)
                binding!!.keyboardTab.setState(false)
                binding!!.diagramTab.setState(true)
                binding!!.playSettingTab.setState(false)
                if (CommonUtility.isPortrait()) {
                    binding!!.playSettingPanel.visibility = View.GONE
                }
                FIRAnalyticsWrapper.shared.logEvent("ShowGuitar", null)
            }
            ChordViewType.ChordViewTypePlaySetting -> {
                binding!!.extendedTab.setState(false)
                binding!!.scoreTab.setState(false)
                binding!!.keyboardTab.setState(false)
                binding!!.diagramTab.setState(false)
                binding!!.playSettingTab.setState(true)

                if (CommonUtility.isPortrait()) {
                    binding!!.playSettingPanel.visibility = View.VISIBLE
                    // Unlike the other tabs, this event is logged only in portrait.
                    FIRAnalyticsWrapper.shared.logEvent("ShowPlaySettings", null)
                }
            }
        }

        // save current view type to SharedPreference
        ChordTrackerSharedPreferences.preferences().edit().putInt("chordSelectedTab", type.ordinal).apply()
    }

    /**
     * Displays a confirmation window on screen with title, message, OK button and Cancel button.
     *
     * @param title Title of the alert window.
     * @param message Message of the alert window.
     * @param buttonOKString Text show on the OK button.
     * @param buttonCancelString Text show on the cancel button.
     * @param okFuncPre OK button callback.
     * @param cancelFuncPre Cancel button callback.
     */
    fun showConfirmWindow(
        title: Int,
        message: Int,
        buttonOKString: Int,
        buttonCancelString: Int,
        okFuncPre: Runnable?,
        cancelFuncPre: Runnable?
    ) {
        val rootView = T ?: return
        val overlayContainer = rootView.findViewById<FrameLayout>(R.id.modal_window_container)
        val confirmOverlayContainer =
            T!!.findViewById<ConstraintLayout>(R.id.infoInputWindowOverlay)
        if (overlayContainer == null || confirmOverlayContainer == null) {
            return
        }

        val confirmView = LayoutInflater.from(activity).inflate(R.layout.item_confirm_window, overlayContainer, false)
        val titleText = confirmView.findViewById<TextView>(com.google.firebase.crashlytics.R.id.title)
        // -1 means "none". With -1 the title, the message or the cancel button is hidden, while
        // the OK button is always shown.
        if (title != -1) {
            titleText.visibility = View.VISIBLE
            titleText.setText(title)
        } else {
            titleText.visibility = View.GONE
        }

        val messageText = confirmView.findViewById<TextView>(R.id.message)
        if (message != -1) {
            messageText.visibility = View.VISIBLE
            messageText.setText(message)
        } else {
            messageText.visibility = View.GONE
        }

        val okBtn = confirmView.findViewById<Button>(R.id.btn_ok)
        okBtn.setText(buttonOKString)
        okBtn.setOnClickListener {
            // The window is removed and the overlay hidden before okFuncPre runs. In
            // showInputWindow the order is the other way round.
            overlayContainer.removeView(confirmView)
            confirmOverlayContainer.visibility = View.GONE
            okFuncPre?.run()
        }

        val cancelBtn = confirmView.findViewById<Button>(R.id.btn_cancel)
        if (buttonCancelString != -1) {
            cancelBtn.visibility = View.VISIBLE
            cancelBtn.setText(buttonCancelString)
            cancelBtn.setOnClickListener {
                overlayContainer.removeView(confirmView)
                confirmOverlayContainer.visibility = View.GONE
                cancelFuncPre?.run() }
        } else {
            cancelBtn.visibility = View.GONE
        }

        confirmOverlayContainer.visibility = View.VISIBLE
        overlayContainer.addView(confirmView)
        T!!.invalidate()
    }

    fun showInputWindow(title: Int, placeholder: String, buttonOKString: Int, buttonCancelString: Int, cancelFunc: GenericCompletion, okFunc: GenericCompletion) {
        val rootView = T ?: return
        val overlayContainer = rootView.findViewById<FrameLayout>(R.id.input_window_container)
        val confirmOverlayContainer =
            T!!.findViewById<ConstraintLayout>(R.id.infoInputWindowOverlay)
        if (overlayContainer == null || confirmOverlayContainer == null) {
            return
        }

        val confirmView = LayoutInflater.from(activity).inflate(R.layout.item_info_input_window, overlayContainer, false)
        val editField = confirmView.findViewById<AllClearableEditText>(R.id.editField)
        val titleText = confirmView.findViewById<TextView>(com.google.firebase.crashlytics.R.id.title)
        titleText.setText(R.string.file_rename_title)

        editField.setTextColor(ContextCompat.getColor(editField.context, R.color.textHighlight))
        // The field starts with placeholder as real text, not as a hint.
        editField.setText(placeholder)

        val okBtn = confirmView.findViewById<Button>(R.id.btn_ok)
        okBtn.setText(R.string.btnOK)
        okBtn.setOnClickListener {
            // The OK callback receives the text currently in the field, and the window is removed
            // after the callback returns.
            okFunc.onComplete(editField.text.toString())
            overlayContainer.removeView(confirmView)
            confirmOverlayContainer.visibility = View.GONE }

        val cancelBtn = confirmView.findViewById<Button>(R.id.btn_cancel)
        cancelBtn.setText(R.string.btnCancel)
        cancelBtn.setOnClickListener {
            cancelFunc.onComplete("")
            overlayContainer.removeView(confirmView)
            confirmOverlayContainer.visibility = View.GONE }

        confirmOverlayContainer.visibility = View.VISIBLE
        overlayContainer.addView(confirmView)
        T!!.invalidate()
    }

    fun resetPlaybackControls() {
        CommonUtility.runOnUiThread {
            // This re-enables the play button that closeSong disables, along with the seek bar.
            binding!!.playButton.isEnabled = true
            binding!!.seekBar.isEnabled = true
        }
    }

    fun refreshPlayControls() {
        CommonUtility.runOnUiThread {
            // The ff/rwd buttons are disabled while playback is stopped
            val isStopped = songController.playStatus == CommonSongController.SongPlayStatus.stop
            binding!!.fastForwardButton.isEnabled = !isStopped
            binding!!.rewindButton.isEnabled = !isStopped
        }
    }

    fun shareFileByMail(path: String) {
        val context = context
        if (context != null) {
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null))
            // The chooser lists only ACTION_SEND targets whose package also handles mailto links.
            // When no package matches, the list of initial intents is empty.
            val emailApps = context.packageManager.queryIntentActivities(emailIntent, PackageManager.MATCH_ALL)
            val outputFile = File(path)
            // The authority is the package name followed by ".provider", and it has to match the
            // FileProvider authority declared for the app.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", outputFile)
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
                type = "text/plain"
            }
            val shareApps = context.packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_ALL)
            val intents = mutableListOf<Intent>()
            emailApps.forEach { resolveInfo ->
                shareApps.forEach { shareResolve ->
                    if (resolveInfo.activityInfo.packageName == shareResolve.activityInfo.packageName) {
                        val targetIntent = Intent(shareIntent).apply {
                            setPackage(shareResolve.activityInfo.packageName)
                        }
                        intents.add(targetIntent)
                    }
                }
            }
            // The chooser wraps an empty intent, so the offered targets come from
            // EXTRA_INITIAL_INTENTS.
            val chooserIntent = Intent.createChooser(Intent(), "").apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())
                // The file is shared as a content URI, so receivers need read permission on it.
                setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(chooserIntent)
        }
    }

    /**
     * Registered in A() and unregistered in y(), so remote messages are handled only between those
     * two calls.
     */
    val remoteControlReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // -128 is the default value for a missing extra. A message whose type byte is -128 is
            // treated the same as no message, and any other value toggles playback.
            val messageType = intent.getByteExtra("RemoteControlMessageType", (-128).toByte())
            if (messageType != (-128).toByte()) {
                CommonUtility.runOnUiThread {
                    togglePlayback(object : GenericCompletion {
                        override fun onComplete(result: Any?) {}
                    })
                }
            }
        }
    }
}
