/*
 * Runs the song playback screen: it shows chord views for the current song, drives play, record,
 * seek and fast-forward/rewind controls, reflects song analysis progress, and turns WAV recordings
 * into AAC files that can be shared. The fragment registers delegates with CommonSongController,
 * RecordingController and SongSetupWrapper in onResume and removes them in onPause, so their
 * callbacks only reach it while it is resumed. Broadcasts arrive through NotificationCenter, which
 * lives from onCreateView to onDestroy, and through remoteControlReceiver, which lives from
 * onResume to onPause. Most view updates are handed to CommonUtility.runOnMainThread, often as
 * small Runnable classes that hold the fragment. ConvertTask and the NotificationCenter share
 * AudioConverter.enabled: the converter loops while it is false, and entering the background sets
 * it to true.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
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
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.adjust.AdjustAccesser
import jp.co.dalratix.emi.chordtracker.adjust.AdjustEventPageOption
import jp.co.dalratix.emi.chordtracker.adjust.AdjustEventTypeMusic
import jp.co.dalratix.emi.chordtracker.databinding.FragmentChordBinding
import jp.co.dalratix.emi.chordtracker.databinding.FragmentChordMainBinding
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper
import jp.co.dalratix.emi.chordtracker.model.global.ParamID
import jp.co.dalratix.emi.chordtracker.model.global.datatype.DataTypeDefines
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager
import jp.co.dalratix.emi.chordtracker.model.managers.completionmethods.PMCompletion
import jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord.CrowdChordManager
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper
import jp.co.dalratix.emi.chordtracker.ui.SongSetupTask
import jp.co.dalratix.emi.chordtracker.ui.app.ModalDialogFragment
import jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c.MRCommonUIDefinitions
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.FileManager
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertManager
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.AllClearableEditText
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrawnButton
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.DualOrientationSeekBar
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.IncDecButtonManager
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager
import jp.co.dalratix.emi.chordtracker.ui.common.ios.uikit.UIActivityIndicatorView
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongUtility
import jp.co.dalratix.emi.chordtracker.ui.recording.RecordingController

/**
 * Name map of the views of fragment_chord_main used here onto the binding's fields.
 */
internal val FragmentChordMainBinding.playButton get() = drawnButton3
/**
 * The record button is drawnButton1; the aliases below give the generic binding fields the names
 * this screen uses, so renaming a layout id only needs a change here.
 */
internal val FragmentChordMainBinding.recordButton get() = drawnButton1
internal val FragmentChordMainBinding.fastForwardButton get() = drawnButton4
internal val FragmentChordMainBinding.rewindButton get() = drawnButton2
internal val FragmentChordMainBinding.recordingMark get() = hintLabel
internal val FragmentChordMainBinding.playingIndicator get() = logo
internal val FragmentChordMainBinding.positionArea get() = buttonBar
internal val FragmentChordMainBinding.extendedTab get() = topLeftButton
internal val FragmentChordMainBinding.scoreTab get() = topCenterButton
internal val FragmentChordMainBinding.keyboardTab get() = topRightButton
internal val FragmentChordMainBinding.diagramTab get() = topEndButton
internal val FragmentChordMainBinding.playSettingTab get() = bottomButton
/**
 * Looked up by id instead of through a binding field; the !! throws if the layout has no
 * settingFrame, which is also the container the play setting fragment is added to in onCreateView.
 */
internal val FragmentChordMainBinding.playSettingPanel: View get() = root.findViewById<View>(R.id.settingFrame)!!
internal val FragmentChordMainBinding.positionSeekBar get() = seekBar
/**
 * Same view as playButton (drawnButton3), so state set through either name shows on the one
 * button.
 */
internal val FragmentChordMainBinding.playPauseButton get() = drawnButton3
internal val FragmentChordMainBinding.chordToggleButton get() = drawnButton5
internal val FragmentChordMainBinding.chordNameText get() = titleLabel
internal val FragmentChordMainBinding.artistText get() = subtitleLabel
internal val FragmentChordMainBinding.albumText get() = infoLabel
internal val FragmentChordMainBinding.currentTimeText get() = detailLabel
internal val FragmentChordMainBinding.totalTimeText get() = valueLabel
/**
 * Same view as recordingMark (hintLabel); updatePlayButtonState toggles its visibility, which also
 * hides or shows anything written through this name.
 */
internal val FragmentChordMainBinding.seekTimeText get() = hintLabel
/**
 * Artwork view used by the song information block that refreshUi fills.
 */
internal val FragmentChordMainBinding.artworkImage get() = iconView

/**
 * The value the thumb of the bar shows now, in parameter units (the bar notifies only some of its
 * changes).
 */
private fun DualOrientationSeekBar.currentParameterValue(): Double {
    // Maps the thumb position linearly from the display range onto the parameter range; when both
    // display bounds are equal the span would be zero, so the parameter minimum is returned
    // instead of dividing by it.
    if (mDisplayMax == mDisplayMin) {
        return mParameterMin
    }
    return (progress - mDisplayMin) / (mDisplayMax - mDisplayMin) * (mParameterMax - mParameterMin) + mParameterMin
}

/**
 * Name map of the chord views of fragment_chord used by selectView.
 */
private val FragmentChordBinding.chordViewArea get() = rightFrame
/**
 * The keyboard, score and guitar views live inside rightFrame, so hiding chordViewArea hides all
 * of them whatever their own visibility.
 */
private val FragmentChordBinding.keyboardView get() = keyboard
private val FragmentChordBinding.scoreView get() = chordScore
private val FragmentChordBinding.guitarView get() = chordDiagram
/**
 * Same view as guitarView (chordDiagram), so selectView sets its visibility twice with the same
 * value in every branch.
 */
private val FragmentChordBinding.guitarControlView get() = chordDiagram

class ChordMainFragment : Fragment() {

    /**
     * selectView stores the ordinal of the chosen value in shared preferences and onResume reads
     * it back by index, so reordering or inserting values changes which tab a saved preference
     * restores; the default of 2 restores ChordViewTypeKeyboard.
     */
    enum class ChordViewType {
        ChordViewTypeExteded,
        ChordViewTypeScore,
        ChordViewTypeKeyboard,
        ChordViewTypeDiagram,
        ChordViewTypePlaySetting
    }

    /**
     * Receives the three app broadcasts registered in onCreateView; the action string is first
     * mapped to an index and the index then picks the reaction.
     */
    inner class NotificationCenter : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                // An action outside the three known strings keeps -1 and falls through the second
                // when without doing anything.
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

                when (idx) {
                    0 -> {
                        // Setting AudioConverter.enabled to true ends the encode loop of a running
                        // ConvertTask, which loops only while the flag is false; this happens only
                        // once tempFileCreated is set.
                        if (tempFileCreated) {
                            AudioConverter.enabled = true
                        }
                    }
                    1 -> {
                        val extras: BaseBundle? = intent.extras
                        if (extras != null) {
                            val result = extras.get("result")
                            // Only an Int extra named result equal to 501 counts; any other value
                            // or type, or missing extras, leaves the play-complete event
                            // untracked.
                            if (result is Int && result == 501) {
                                val actionType = AdjustEventTypeMusic.AdjustEventTypeMusic_PlayComplete
                                AdjustAccesser.trackAdjustEvent(actionType, currentSongName(), currentSongArtist(), currentPageOption())
                            }
                        }
                    }
                    2 -> {
                        // On a MIDI connection change the buttons are redrawn and a song that is
                        // playing is stopped; a paused or stopped song is left as it is and the
                        // empty completion ignores the outcome.
                        CommonUtility.runOnMainThread {
                            updatePlayButtonState(this@ChordMainFragment)
                        }
                        CommonSongController.instance.apply {
                            if (playStatus == CommonSongController.SongPlayStatus.play) {
                                setPlayStatus(CommonSongController.SongPlayStatus.stop, object : GenericCompletion<Any?, Any?, Any?>() {
                                    override fun run() {}
                                })
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Sentinel index ("none"): hides the title or cancel button of a confirm window and clears
         * the AB repeat B point.
         */
        const val DEFAULT_INDEX: Int = -1

        @JvmStatic
        fun updateAbRepeatStatus(fragment: ChordMainFragment) {
            // Asks the native audio layer to refresh only the AB repeat part of the play status;
            // the fragment argument is not read.
            AudioManagerWrapper.shared.updatePlayStatusABRepeatOnlyJNI()
        }

        @JvmStatic
        fun updatePlayButtonState(fragment: ChordMainFragment) {
            // While recording, the button shows a stop glyph, the recording mark appears and the
            // playing indicator is hidden with any running animation cancelled and detached, so it
            // does not resume on its own.
            if (AudioManagerWrapper.isRecording()) {
                fragment.recordingController.setRecording(true)
                fragment.binding!!.recordingMark.visibility = View.VISIBLE
                val animation: Animation? = fragment.binding!!.playingIndicator.animation
                if (animation != null) {
                    animation.cancel()
                    fragment.binding!!.playingIndicator.animation = null
                }
                fragment.binding!!.playingIndicator.visibility = View.GONE
                fragment.binding!!.playButton.drawingType = DrawnButton.DrawnButton_Type.DrawnButtonTypeStop
                fragment.binding!!.playButton.invalidate()
            } else {
                // Outside recording the record-with-playback mode is cleared here, so the next
                // togglePlayback goes down the plain playback branch unless something sets the
                // flag again.
                fragment.binding!!.recordingMark.visibility = View.GONE
                fragment.binding!!.playingIndicator.visibility = View.VISIBLE
                fragment.binding!!.playButton.drawingType = DrawnButton.DrawnButton_Type.DrawnButtonTypePlay
                fragment.binding!!.playButton.invalidate()
                fragment.recordWithPlayback = false
            }
            // The indicator is redrawn in both branches because its visibility or animation may
            // just have changed.
            fragment.binding!!.playingIndicator.invalidate()
        }

        /**
         * Seeks to the given position. The seek bar reports milliseconds, the ff/rew buttons report seconds.
         */
        @JvmStatic
        fun onSeekRequested(fragment: ChordMainFragment, source: Any?, position: Double) {
            var playPos = position
            // Seeks only apply to audio songs; other song kinds ignore the request entirely.
            if (fragment.songController.songKind == CommonSongController.SelectSongKind.audio) {
                if (source is DualOrientationSeekBar) {
                    // Seek bar positions are milliseconds and the ff/rew manager keeps whole
                    // seconds, so 83500 ms mirrors as 83500 / 1000 = 83.5, truncated to 83.0.
                    fragment.ffRewButtonManager.currentValueState.replaceValue((playPos / 1000.0).toInt().toDouble())
                } else if (source is FFAndRewButtonManager) {
                    // Going the other way, 83 seconds become 83 * 1000 + 1 = 83001 ms, which is
                    // also written back to the seek bar so both controls agree.
                    playPos = playPos * 1000.0 + 1.0
                    fragment.binding!!.seekBar.setValueAnytime(playPos)
                } else {
                    // Any other source (including null, as sent by the position area) seeks to the
                    // start.
                    playPos = 0.0
                }
                fragment.seekPlayPosition(playPos)
            }
        }

        @JvmStatic
        fun refreshUi(fragment: ChordMainFragment) {
            // The title and the song information block are posted as two separate main-thread
            // tasks; both read the current song at the time they run.
            CommonUtility.runOnMainThread {
                fragment.titleTextView?.text = fragment.currentSongName()
            }
            // Artwork, title, artist and album of the song information block
            CommonUtility.runOnMainThread(ChordMainFragmentSongInfoRunnable(fragment))
        }

        /**
         * Displays an error alert window.
         * @param message Error message to show on screen.
         */
        @JvmStatic
        fun showErrorAlert(message: String) {
            // The alert button text comes from the application context, so this can be called
            // without a fragment instance.
            ErrorAlertManager.instance.showErrorMessage(ChordTrackerApplication.sharedInstance.getString(R.string.info_alert_btnOK), message)
        }
    }

    /**
     * A click on the main screen outside the chord list; ChordFragment sets it to end range editing.
     */
    interface ViewClickListener : View.OnClickListener

    /**
     * Set from outside; onCreateView forwards clicks on the root view to it, and a null listener
     * makes those clicks do nothing.
     */
    @JvmField
    var clickListener: ViewClickListener? = null

    /**
     * Assigned in onCreateView and never cleared; nearly every method dereferences it with !!, so
     * they throw if called before the view is created.
     */
    var binding: FragmentChordMainBinding? = null

    /**
     * A transparent full-screen view added over the activity content in onResume and removed in
     * onPause; when clickable it swallows every tap because its click handler does nothing, and
     * the tooltip and overlay listeners below switch that on and off.
     */
    var overlayView: View? = null
    var titleTextView: TextView? = null
    var loadingIndicator: UIActivityIndicatorView? = null
    var recordingIndicator: UIActivityIndicatorView? = null
    var sectionButton: ImageButton? = null

    /**
     * Path of the last converted file, written by ConvertTask's delegate; onDestroy deletes it
     * only when tempFileCreated is also true.
     */
    var tempFilePath: String? = null
    var isRecordingActive: Boolean = false
    var tempFileCreated: Boolean = false

    val notificationReceiver = NotificationCenter()
    /**
     * Null until the first selectView call; currentPageOption dereferences it with !!, so Adjust
     * events that need the page option require selectView to have run first.
     */
    var chordViewType: ChordViewType? = null
    /**
     * Longest play time reached (seconds) for the Adjust play events; 0 when nothing was played.
     */
    var pendingTab = 0.0

    var chordFragment: ChordFragment? = null

    /**
     * The !! makes construction of the fragment throw if the ParameterManager singleton does not
     * exist yet.
     */
    val parameterManager = ParameterManager.instance!!
    val songController = CommonSongController.instance
    val songSetupWrapper = SongSetupWrapper.instance
    /**
     * Mirrors songController.loopState after an AB repeat change and falls back to normal whenever
     * playback stops.
     */
    var playbackLoopState = MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateNormal
    val intParamInfo = DataTypeDefines.IntegerParamInfo()
    val ffRewButtonManager = FFAndRewButtonManager()
    /**
     * Registered with the song controller only between onResume and onPause; the public overrides
     * delegate to the small helper functions below.
     */
    val songControllerDelegate = object : CommonSongController.CommonSongControllerDelegate {
        override fun songControllerSongCleared() {}
        override fun songControllerQueueUpdated() {}
        override fun songControllerAbRepeatReset() {}
        override fun songControllerSongSelected() {
            onSongChanged()
            CommonUtility.runOnMainThread(ChordMainFragmentPlaybackRunnable(this@ChordMainFragment))
        }
        // A stop resets the button enablement and the loop state; any other status, play or
        // otherwise, just refreshes the ff/rew buttons.
        override fun songControllerPlayStatusChanged() {
            onPlayStatusChanged()
            if (songController.playStatus == CommonSongController.SongPlayStatus.stop) {
                onPlaybackStopped()
            } else {
                onPlaybackStarted()
            }
        }
        override fun songControllerAbRepeatChanged() {
            onLoopStateChanged()
        }
        override fun songControllerPlayPositionChanged(position: Int) {
            onPlayPositionChanged(position)
        }

        fun onSongChanged() {
            refreshUi(this@ChordMainFragment)
        }
        fun onPlayStatusChanged() {
            // The AB repeat status is only refreshed for audio songs, matching onSeekRequested
            // which also ignores other kinds.
            if (songController.songKind == CommonSongController.SelectSongKind.audio) {
                updateAbRepeatStatus(this@ChordMainFragment)
            }
        }
        fun onPlaybackStarted() {
            refreshPlayControls()
        }
        fun onPlaybackStopped() {
            resetPlaybackControls()
            playbackLoopState = MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateNormal
            refreshPlayControls()
        }
        fun onLoopStateChanged() {
            playbackLoopState = songController.loopState
            CommonUtility.runOnMainThread {
                refreshPlayControls()
            }
        }
        fun onPlaybackFinished() {
            resetPlaybackControls()
            playbackLoopState = MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateNormal
            refreshPlayControls()
        }

        fun onPlayPositionChanged(position: Int) {
            // Positions arrive as Int and are handed to the main thread as a Double for the seek
            // runnable.
            CommonUtility.runOnMainThread(ChordMainFragmentSeekRunnable(this@ChordMainFragment, position.toDouble()))
        }
    }

    val recordingController = RecordingController.instance
    var recordWithPlayback = false

    /**
     * Registered with RecordingController only while the fragment is resumed, so events after
     * onPause do not touch the views.
     */
    val recordingDelegate = object : RecordingController.RecordingControllerDelegate {
        override fun onRecordingAborted() {}
        override fun onRecordingStopped() {
            // The record button is deselected on the main thread, while the following calls run on
            // whichever thread delivers the callback and post their own view work.
            CommonUtility.runOnMainThread { binding!!.recordButton.isSelected = false }
            updatePlayButtonState(this@ChordMainFragment)
            resetPlaybackControls()
            // The ff/rew buttons are only refreshed if the recording controller still reports
            // itself active.
            if (recordingController.isActive) {
                refreshPlayControls()
            }
        }
        override fun onSaveFinished() {
            // The save step ends the screen: the activity gets RESULT_OK and, only when it is a
            // FixOrientationAppCompatActivity, the progress display started by LockTask or
            // onRecordingStarted is stopped, the interaction lock released and the activity
            // finished.
            activity?.let {
                it.setResult(Activity.RESULT_OK)
                if (it is FixOrientationAppCompatActivity) {
                    // Stop recording animation
                    recordingIndicator!!.stopAnimating()
                    progressLayout!!.visibility = View.INVISIBLE

                    InteractionLockManager.Shared.unlock()

                    it.suspendAndFinish()
                }
            }
        }
        override fun onConnectionChanged() {}
        override fun onPlaybackChanged() {}
        override fun onErrorCode(songTimeInSec: Int) {
            // Despite the name this receives a song time in seconds; 12 seconds become 12000 ms
            // for both the recording time display and the seek bar.
            CommonUtility.runOnMainThread(ChordMainFragmentRecordingTimeRunnable(ChordMainFragmentRecordingTask(this@ChordMainFragment), songTimeInSec * 1000))
            CommonUtility.runOnMainThread {
                binding!!.seekBar.setValueAnytime(songTimeInSec * 1000.0)
            }
        }
        override fun onRecordingPrepared() {
            resetPlaybackControls()
            refreshPlayControls()
        }
        override fun onRecordingStarted() {
            // Starts the recording task on the main thread and shows the spinner; the spinner is
            // stopped again in onSaveFinished or by ConvertTask's HideTask.
            CommonUtility.runOnMainThread(ChordMainFragmentRecordingTask(this@ChordMainFragment))
            // Indicate recording is starting
            recordingIndicator!!.startAnimating()
            progressLayout!!.visibility = View.VISIBLE
        }
    }
    var progressLayout: RelativeLayout? = null

    /**
     * Routes SongSetupWrapper analysis events onto the section button and the loading indicator;
     * isEnabled is set directly from the callback thread while isSelected changes are posted to
     * the main thread.
     */
    val songSetupDelegate = object : SongSetupWrapper.SongSetupWrapperDelegate {
        override fun onSongChanged() {
            onSongDataUpdated()
        }
        override fun onCodeAnalyzeStarted() {
            // Both the code and the section analysis start share one handler, which disables the
            // section button and shows the loading indicator.
            onAnalyzeStarted()
        }
        override fun onSectionAnalyzeStarted() {
            onAnalyzeStarted()
        }
        override fun onStyleAnalyzeStarted() {
            // The start of style analysis is treated as the end of section analysis: the section
            // button is enabled and selected.
            onSectionAnalyzeCompleted()
        }
        override fun onChordProgress(progress: Float) {
            onAnalyzeResumed()
        }
        override fun onSectionAnalyzeProgressUpdated() {}
        override fun onStyleAnalyzeComplete() {}
        override fun onAnalyzeFinished() {
            onAnalyzeCompleted()
        }
        override fun onSongSetupFinished() {
            onAnalyzePaused()
        }
        override fun onSetupReset() {
            // A reset first deselects and enables the section button, then refreshes the UI and
            // hides the loading indicator.
            onSectionAnalyzeCancelled()
            onAnalyzeFailed()
        }

        fun onSongDataUpdated() {
            refreshUi(this@ChordMainFragment)
        }
        fun onAnalyzeResumed() {}
        fun onAnalyzeFailed() {
            refreshUi(this@ChordMainFragment)
            CommonUtility.runOnMainThread(ChordMainFragmentLoadingRunnable(this@ChordMainFragment, false))

            sectionButton!!.isEnabled = true
        }
        fun onSectionAnalyzeCompleted() {
            sectionButton!!.isEnabled = true

            CommonUtility.runOnMainThread {
                sectionButton!!.isSelected = true
            }
        }
        fun onSectionAnalyzeCancelled() {
            sectionButton!!.isEnabled = true

            CommonUtility.runOnMainThread {
                sectionButton!!.isSelected = false
            }
        }
        fun onAnalyzeStarted() {
            sectionButton!!.isEnabled = false
            CommonUtility.runOnMainThread(ChordMainFragmentLoadingRunnable(this@ChordMainFragment, true))

            // The section button keeps its selection only during the SectionAnalyze phase; in any
            // other phase it is deselected.
            if (songSetupWrapper.analyzeStatus != SongSetupWrapper.AnalyzeStatus.SectionAnalyze) {
                CommonUtility.runOnMainThread {
                    sectionButton!!.isSelected = false
                }
            }
        }
        fun onAnalyzePaused() {}
        fun onAnalyzeCompleted() {
            // The preference defaults to true, so a device that never stored it logs "1".
            val isAnalyzeSectionEnabled = ChordTrackerSharedPreferences.getPreferences().getBoolean("enableSectionEstimator", true)
            FIRAnalyticsWrapper.logEvent("SectionEstimator", if (isAnalyzeSectionEnabled) "1" else "0")
            refreshUi(this@ChordMainFragment)
            sectionButton!!.isEnabled = true
            CommonUtility.runOnMainThread(ChordMainFragmentLoadingRunnable(this@ChordMainFragment, false))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the root is made clickable so taps outside the child views
        // reach clickListener.
        val view = inflater.inflate(R.layout.fragment_chord_main, group, false)
        view.isClickable = true
        view.setOnClickListener { clickListener?.onClick(it) }

        binding = DataBindingUtil.bind<FragmentChordMainBinding>(view)

        titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        loadingIndicator = view.findViewById<UIActivityIndicatorView>(R.id.indicator)
        recordingIndicator = view.findViewById<UIActivityIndicatorView>(R.id.recordingIndicator)
        overlayView = View(context)
        overlayView!!.setBackgroundColor(Color.TRANSPARENT)
        overlayView!!.setOnClickListener {
            // Do nothing to consume all tap events.
        }
        // Starts not clickable so the overlay lets taps through until TooltipDismissListener turns
        // it on.
        overlayView!!.isClickable = false

        sectionButton = view.findViewById<ImageButton>(R.id.sectionButton)
        // Compares enum declaration order, so any analysis phase declared before StyleAnalyze
        // disables the section button; reordering AnalyzeStatus changes this check.
        if (SongSetupWrapper.instance.analyzeStatus.ordinal < SongSetupWrapper.AnalyzeStatus.StyleAnalyze.ordinal) {
            sectionButton!!.isEnabled = false
        }
        progressLayout = view.findViewById(R.id.progressLayout)

        // Each tap flips the selected state before the more-options listener runs, so that
        // listener sees the new state.
        sectionButton!!.setOnClickListener { v ->
            sectionButton!!.isSelected = !sectionButton!!.isSelected
            // The more-options menu (share, favourite, song settings) opens below this button.
            ChordMainFragmentMoreOptionsClickListener(this).onClick(v)
        }

        val closeButton = view.findViewById<TextView>(R.id.closeButton)
        // The close button is optional in the layout; without it only onClosePressed closes the
        // song.
        if (closeButton != null) {
            closeButton.setOnClickListener(ChordMainFragmentCloseClickListener(this))
        }

        // add play control fragment
        val playControl = SongPlaySettingFragment()
        // Hosts the play setting controls inside settingFrame, the same frame playSettingPanel
        // shows or hides in portrait.
        val trans: FragmentTransaction = childFragmentManager.beginTransaction()
        trans.add(R.id.settingFrame, playControl)
        trans.commit()

        setHasOptionsMenu(true)

        ffRewButtonManager.useMashingSuppressor = true
        // The first button passed is used for fast-forward and the second for rewind; the delegate
        // receives their seek requests and forwards them to onSeekRequested.
        ffRewButtonManager.bindButtons(binding!!.fastForwardButton, binding!!.rewindButton)
        ffRewButtonManager.delegate = ChordMainFragmentSeekDelegate(this)

        // Sets the initial play button glyph and recording mark from the current recording state.
        CommonUtility.runOnMainThread { updatePlayButtonState(this@ChordMainFragment) }

        binding!!.playButton.setOnClickListener {
            togglePlayback(object : GenericCompletion<Any?, Any?, Any?>() {
                override fun run() {}
            })
        }

        // The record button is shown and armed only when the instrument can record.
        CommonUtility.runOnMainThread(ChordMainFragmentCapabilityRunnable(this))

        // The tap-to-start behaviour of the position area exists only in portrait; the listener
        // returns true for every event, so the area consumes all touches.
        if (isPortrait()) {
            // Tapping the position area while stopped returns to the beginning
            binding!!.positionArea.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP
                    && songController.playStatus != CommonSongController.SongPlayStatus.play
                    && !AudioManagerWrapper.isRecording()
                ) {
                    seekPlayPosition(0.0)
                }
                true
            }
        }
        binding!!.seekBar.enabledMashingSuppressor = true

        binding!!.seekBar.playTimeSeek = true
        // The listener both records the latest value and turns user changes into seeks;
        // programmatic updates only update seekBarValue.
        binding!!.seekBar.setListener(object : DualOrientationSeekBar.OnDualOrientationSeekBarListener {
            /// calls when commits new play position
            override fun onTouchReleased() {
                // The value is read from the thumb itself because the bar does not report every
                // change, so seekBarValue may be stale at release.
                seekBarValue = binding!!.seekBar.currentParameterValue()
                onSeekRequested(this@ChordMainFragment, binding!!.seekBar, seekBarValue)
            }

            /// optional calls when numeric value is changed
            override fun onValueChanged(seekBar: View, value: Double, fromUser: Boolean) {
                seekBarValue = value
                if (fromUser) {
                    onSeekRequested(this@ChordMainFragment, seekBar, value)
                }
            }

        })

        binding!!.extendedTab.setOnClickListener(ChordMainFragmentExtendedClickListener(this))

        binding!!.scoreTab.setOnClickListener(ChordMainFragmentScoreClickListener(this))

        binding!!.keyboardTab.setOnClickListener(ChordMainFragmentKeyboardClickListener(this))

        binding!!.diagramTab.setOnClickListener(ChordMainFragmentDiagramClickListener(this))

        binding!!.playSettingTab.setOnClickListener(ChordMainFragmentPlaySettingClickListener(this))

        // add chordFragment
        chordFragment = ChordFragment()

        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // selectView, first called from onResume, reads this child's binding, so ChordFragment has
        // to have created its views by then; the transaction is committed, not executed
        // immediately.
        transaction.add(R.id.containerView, chordFragment!!)
        transaction.commit()

        val noti = IntentFilter("UIApplicationDidEnterBackground")
        // These three receivers stay registered until onDestroy, unlike the remote control
        // receivers that only live between onResume and onPause.
        ChordTrackerApplication.broadcastManager.registerReceiver(notificationReceiver, noti)
        ChordTrackerApplication.broadcastManager.registerReceiver(notificationReceiver, IntentFilter("MidiIOManager_ConnectChangeNotification"))
        ChordTrackerApplication.broadcastManager.registerReceiver(notificationReceiver, IntentFilter("AudioManager_StopPlayingNotification"))

        FIRAnalyticsWrapper.logScreen("PlaybackView")
        val actionType = AdjustEventTypeMusic.AdjustEventTypeMusic_Select_Music
        // Counted as a song selection every time the view is created, including recreation after a
        // configuration change.
        AdjustAccesser.trackAdjustEvent(actionType, currentSongName(), currentSongArtist(), AdjustEventPageOption.AdjustEventPageOption_None)
        return view
    }

    override fun onResume() {
        super.onResume()

        val currentActivity: AppCompatActivity = ActivityStore.INSTANCE.currentActivity
        // Adding the same view a second time without removing it would throw because it would
        // already have a parent, so this must stay paired with the removeView in onPause.
        currentActivity.findViewById<FrameLayout>(android.R.id.content)!!.addView(overlayView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The controller's play status is synced before the delegates are added, so the sync
        // itself does not reach this fragment's delegate.
        songController.syncPlayStatus()
        // Register as delegate
        songController.delegates.add(songControllerDelegate)
        recordingController.delegates.add(recordingDelegate)
        songSetupWrapper.delegates.add(songSetupDelegate)
        CommonUtility.logCallerLocation()
        songSetupWrapper.delegates.size
        val remoteControlFilter = IntentFilter("RemoteControlMessage")
        // The fragment and the ff/rew manager both listen for the same remote control action, each
        // reacting to its own message types.
        ChordTrackerApplication.broadcastManager.registerReceiver(remoteControlReceiver, remoteControlFilter)
        ChordTrackerApplication.broadcastManager.registerReceiver(ffRewButtonManager.remoteControlReceiver, remoteControlFilter)

        // Buttons are re-enabled and the ff/rew state follows the current play status, since
        // status changes while paused were not delivered.
        resetPlaybackControls()
        refreshPlayControls()
        // Seek bar, time texts and ff/rew ranges follow the current song.
        CommonUtility.runOnMainThread(ChordMainFragmentSyncRunnable(this))
        if (songSetupWrapper.analyzeStatus != SongSetupWrapper.AnalyzeStatus.SectionAnalyze) {
            CommonUtility.runOnMainThread {
                sectionButton!!.isSelected = false
            }
        }

        // Restores the last tab; the default index 2 is ChordViewTypeKeyboard, and values() throws
        // if the stored index is outside the enum.
        val selectedTab = ChordTrackerSharedPreferences.getPreferences().getInt("chordSelectedTab", 2)
        selectView(ChordViewType.values()[selectedTab])
    }

    override fun onPause() {
        val currentActivity: AppCompatActivity = ActivityStore.INSTANCE.currentActivity
        // Removed before super.onPause so the overlay stops intercepting taps as soon as the
        // fragment pauses.
        currentActivity.findViewById<FrameLayout>(android.R.id.content)!!.removeView(overlayView)
        super.onPause()

        // Unregister
        ChordTrackerApplication.broadcastManager.unregisterReceiver(remoteControlReceiver)
        ChordTrackerApplication.broadcastManager.unregisterReceiver(ffRewButtonManager.remoteControlReceiver)
        songController.delegates.remove(songControllerDelegate)

        recordingController.delegates.remove(recordingDelegate)

        songSetupWrapper.delegates.remove(songSetupDelegate)
        CommonUtility.logCallerLocation()
        songSetupWrapper.delegates.size
    }

    override fun onDestroy() {
        // The temporary file is deleted only if it was flagged as created and still exists; a
        // failed delete is logged and ignored so destruction continues.
        if (tempFileCreated && FileManager.fileExists(tempFilePath)) {
            try {
                FileManager.deleteRecursively(tempFilePath)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        ChordTrackerApplication.broadcastManager.unregisterReceiver(notificationReceiver)
        super.onDestroy()
    }

    fun closeSong() {
        // Hands the song setup wrapper to a SongSetupTask with the code 2 on the main thread, then
        // disables the play button so a second close or play tap cannot race the shutdown.
        CommonUtility.runOnMainThread(SongSetupTask(songSetupWrapper, 2))
        binding!!.playButton.isEnabled = false
        if (chordFragment!!.isRangeEditing) {
            chordFragment!!.setRangeEditing(false)
        }

        // With nothing playing and nothing recording the view closes immediately; any other state
        // is first toggled off.
        if (songController.playStatus != CommonSongController.SongPlayStatus.play) {
            if (!AudioManagerWrapper.isRecording()) {
                closeView()
                return
            }
        }

        // Captured before toggling because the toggle changes the recording state; only when no
        // recording was running does the completion close the view, otherwise the screen stays
        // until the save finishes.
        val wasRecording = AudioManagerWrapper.isRecording()
        togglePlayback(object : GenericCompletion<Any?, Any?, Any?>() {
            override fun run() {
                val result = value
                if (!wasRecording) {
                    closeView()
                }
            }
        })
    }

    fun closeView() {
        // Analysis is cancelled only if a song was loaded; clearing the selection and resetting
        // the crowd chord state then happen unconditionally.
        if (songSetupWrapper.songLoaded) {
            // Cancel music analysis
            songSetupWrapper.scoreCreateManager.cancelSetup()
        }

        songSetupWrapper.selectSong(null)
        CrowdChordManager.reset()

        // The activity is finished only when it is a FixOrientationAppCompatActivity; other host
        // activities stay open.
        if (activity != null && activity is FixOrientationAppCompatActivity) {
            (activity as FixOrientationAppCompatActivity).suspendAndFinish()
        }
    }

    /**
     * Range editing is ended first so the chord list does not stay in edit mode while playback or
     * recording changes.
     */
    fun togglePlayback(comp: GenericCompletion<*, *, *>) {
        if (chordFragment!!.isRangeEditing) {
            chordFragment!!.setRangeEditing(false)
        }
        // Wraps the caller's completion so the play button and recording mark are redrawn before
        // the caller sees the result, which is forwarded as it came.
        val newComp = object : GenericCompletion<Any?, Any?, Any?>() {
            override fun run() {
                val result = value
                updatePlayButtonState(this@ChordMainFragment)
                comp.value = result
                comp.run()
            }
        }

        if (recordWithPlayback) {
            // In record-with-playback mode a running playback that is not recording is simply
            // toggled, so pressing play while playing stops it instead of starting a recording.
            if (songController.playStatus != CommonSongController.SongPlayStatus.stop) {
                if (!AudioManagerWrapper.isRecording()) {
                    songController.togglePlayback(newComp)
                    return
                }
            }

            // The format is logged only when a new recording starts from a stopped recorder:
            // parameter value 0 logs "AAC" and any other value "WAV".
            if (RecordingController.instance.status == CommonSongUtility.SongControlStatus.stop) {
                // A new recording starts: log its format
                val result = ParameterManager.getParamValue(ParamID.ParamID_AudioRecFormat) as Int
                val recordFormat = if (result == 0) "AAC" else "WAV"
                FIRAnalyticsWrapper.logEvent("StartRecordingWithPlayback", recordFormat)

                val actionType = AdjustEventTypeMusic.AdjustEventTypeMusic_Record
                AdjustAccesser.trackAdjustEvent(actionType, currentSongName(), currentSongArtist(), AdjustEventPageOption.AdjustEventPageOption_None)
            }

            val recordComp = object : GenericCompletion<Any?, Any?, Any?>() {
                override fun run() {
                val result = value
                    updatePlayButtonState(this@ChordMainFragment)
                    comp.value = result
                comp.run()
                }
            }
            // Starts or stops the recording; recordComp does the same redraw and forwarding as
            // newComp.
            recordingController.toggleRecording(recordComp)
        } else {
            // Playback starts from the stopped state
            if (CommonSongController.instance.playStatus == CommonSongController.SongPlayStatus.stop) {
                val actionType = AdjustEventTypeMusic.AdjustEventTypeMusic_PlayStart
                AdjustAccesser.trackAdjustEvent(actionType, currentSongName(), currentSongArtist(), currentPageOption())
            }
            songController.togglePlayback(newComp)
        }
    }

    fun currentPageOption(): AdjustEventPageOption {
        // Maps the current tab to the Adjust page option; the extended tab reports the Nothing
        // option.
        return when (chordViewType!!) {
            ChordViewType.ChordViewTypeExteded -> AdjustEventPageOption.AdjustEventPageOption_Nothing
            ChordViewType.ChordViewTypeScore -> AdjustEventPageOption.AdjustEventPageOption_MusicScore
            ChordViewType.ChordViewTypeKeyboard -> AdjustEventPageOption.AdjustEventPageOption_Keyboard
            ChordViewType.ChordViewTypeDiagram -> AdjustEventPageOption.AdjustEventPageOption_Guitar
            ChordViewType.ChordViewTypePlaySetting -> AdjustEventPageOption.AdjustEventPageOption_PlayControl
        }
    }

    fun currentSongArtist(): String? {
        // Both song accessors return null when no song is selected.
        val currentSongData: SongDataInfo? = songController.currentSong
        return currentSongData?.artistName()
    }

    fun currentSongName(): String? {
        val currentSongData: SongDataInfo? = songController.currentSong
        return currentSongData?.songName()
    }

    fun seekPlayPosition(playPos: Double) {
        // While the user drags the bar or holds ff/rew the engine is not moved; only the bar
        // follows, so the real seek happens once when the interaction ends.
        if (!binding!!.seekBar.isDragging && !(ffRewButtonManager.pressingState.value as Boolean)) {
            // Rounded up before truncating to Int, so 83000.2 ms seeks to 83001.
            AudioManagerWrapper.shared.setPlayPositionJNI(Math.ceil(playPos).toInt())
        } else {
            // Here the position is truncated instead, so 83000.7 ms puts the bar at 83000.
            val position = playPos.toInt()
            CommonUtility.runOnMainThread {
                binding!!.seekBar.setValueAnytime(position.toDouble())
            }
        }
    }

    fun selectView(type: ChordViewType) {
        val chordFragment = this.chordFragment!!
        // The first when decides which chord views inside ChordFragment are shown; the extended
        // and play setting tabs hide the whole chord area.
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
        // Stored before the tab buttons change so currentPageOption already reports the new tab.
        chordViewType = type

        // The second when highlights exactly one tab button and logs the view change; the play
        // setting panel is only shown or hidden in portrait, and landscape leaves it untouched.
        when (type) {
            ChordViewType.ChordViewTypeExteded -> {
                binding!!.extendedTab.setState(true)
                binding!!.scoreTab.setState(false)
                binding!!.keyboardTab.setState(false)
                binding!!.diagramTab.setState(false)
                binding!!.playSettingTab.setState(false)
                if (isPortrait()) {
                    binding!!.playSettingPanel.visibility = View.GONE
                }
            }
            ChordViewType.ChordViewTypeScore -> {
                binding!!.extendedTab.setState(false)
                binding!!.scoreTab.setState(true)
                binding!!.keyboardTab.setState(false)
                binding!!.diagramTab.setState(false)
                binding!!.playSettingTab.setState(false)
                if (isPortrait()) {
                    binding!!.playSettingPanel.visibility = View.GONE
                }
                FIRAnalyticsWrapper.logEvent("ShowScore", null)
            }
            ChordViewType.ChordViewTypeKeyboard -> {
                binding!!.extendedTab.setState(false)
                binding!!.scoreTab.setState(false)
                binding!!.keyboardTab.setState(true)
                binding!!.diagramTab.setState(false)
                binding!!.playSettingTab.setState(false)
                if (isPortrait()) {
                    binding!!.playSettingPanel.visibility = View.GONE
                }
                FIRAnalyticsWrapper.logEvent("ShowKeyboard", null)
            }
            ChordViewType.ChordViewTypeDiagram -> {
                binding!!.extendedTab.setState(false)
                binding!!.scoreTab.setState(false)
                binding!!.keyboardTab.setState(false)
                binding!!.diagramTab.setState(true)
                binding!!.playSettingTab.setState(false)
                if (isPortrait()) {
                    binding!!.playSettingPanel.visibility = View.GONE
                }
                FIRAnalyticsWrapper.logEvent("ShowGuitar", null)
            }
            ChordViewType.ChordViewTypePlaySetting -> {
                binding!!.extendedTab.setState(false)
                binding!!.scoreTab.setState(false)
                binding!!.keyboardTab.setState(false)
                binding!!.diagramTab.setState(false)
                binding!!.playSettingTab.setState(true)

                if (isPortrait()) {
                    binding!!.playSettingPanel.visibility = View.VISIBLE
                    // The play settings event is logged only in portrait, where the panel actually
                    // appears.
                    FIRAnalyticsWrapper.logEvent("ShowPlaySettings", null)
                }
            }
        }

        // save current view type to SharedPreference
        ChordTrackerSharedPreferences.getPreferences().edit().putInt("chordSelectedTab", type.ordinal).apply()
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
        // Returns without showing anything if the fragment has no view or either container is
        // missing from the layout.
        val rootView = view ?: return
        val overlayContainer = rootView.findViewById<FrameLayout>(R.id.modal_window_container)
        val confirmOverlayContainer =
            view!!.findViewById<ConstraintLayout>(R.id.infoInputWindowOverlay)
        if (overlayContainer == null || confirmOverlayContainer == null) {
            return
        }

        val confirmView = LayoutInflater.from(activity).inflate(R.layout.item_confirm_window, overlayContainer, false)
        val titleText = confirmView.findViewById<TextView>(R.id.title)!!
        // A value of -1 (DEFAULT_INDEX) hides the title, the message or the cancel button; any
        // other value is used as a string resource id.
        if (title != -1) {
            titleText.visibility = View.VISIBLE
            titleText.setText(title)
        } else {
            titleText.visibility = View.GONE
        }

        val messageText = confirmView.findViewById<TextView>(R.id.message)!!
        if (message != -1) {
            messageText.visibility = View.VISIBLE
            messageText.setText(message)
        } else {
            messageText.visibility = View.GONE
        }

        val okBtn = confirmView.findViewById<Button>(R.id.btn_ok)!!
        okBtn.setText(buttonOKString)
        // Both buttons detach the window and hide the shared overlay before running their
        // callback, so a callback can open another window on a clean overlay.
        okBtn.setOnClickListener {
            overlayContainer.removeView(confirmView)
            confirmOverlayContainer.visibility = View.GONE
            okFuncPre?.run()
        }

        val cancelBtn = confirmView.findViewById<Button>(R.id.btn_cancel)!!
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
        // The overlay is made visible before the window is added so the window appears on top of
        // it.
        overlayContainer.addView(confirmView)
        view!!.invalidate()
    }

    /**
     * Shows a text input window in the input container, sharing the overlay used by
     * showConfirmWindow.
     */
    fun showInputWindow(title: Int, placeholder: String, buttonOKString: Int, buttonCancelString: Int, cancelFunc: GenericCompletion<*, *, *>, okFunc: GenericCompletion<*, *, *>) {
        val rootView = view ?: return
        val overlayContainer = rootView.findViewById<FrameLayout>(R.id.input_window_container)
        val confirmOverlayContainer =
            view!!.findViewById<ConstraintLayout>(R.id.infoInputWindowOverlay)
        if (overlayContainer == null || confirmOverlayContainer == null) {
            return
        }

        val confirmView = LayoutInflater.from(activity).inflate(R.layout.item_info_input_window, overlayContainer, false)
        val editField = confirmView.findViewById<AllClearableEditText>(R.id.editField)!!
        val titleText = confirmView.findViewById<TextView>(R.id.title)!!
        // The title and button texts come from fixed string resources (file_rename_title, btnOK,
        // btnCancel) rather than from the Int arguments.
        titleText.setText(R.string.file_rename_title)

        editField.setTextColor(ContextCompat.getColor(editField.context, R.color.textHighlight))
        editField.setText(placeholder)

        val okBtn = confirmView.findViewById<Button>(R.id.btn_ok)!!
        okBtn.setText(R.string.btnOK)
        okBtn.setOnClickListener {
            // OK passes the edited text as a String, cancel passes an empty string; in both cases
            // the callback runs before the window is removed, the reverse of showConfirmWindow.
            okFunc.value = editField.text.toString()
            okFunc.run()
            overlayContainer.removeView(confirmView)
            confirmOverlayContainer.visibility = View.GONE }

        val cancelBtn = confirmView.findViewById<Button>(R.id.btn_cancel)!!
        cancelBtn.setText(R.string.btnCancel)
        cancelBtn.setOnClickListener {
            cancelFunc.value = ""
            cancelFunc.run()
            overlayContainer.removeView(confirmView)
            confirmOverlayContainer.visibility = View.GONE }

        confirmOverlayContainer.visibility = View.VISIBLE
        overlayContainer.addView(confirmView)
        view!!.invalidate()
    }

    /**
     * Re-enables the play button and seek bar on the main thread; closeSong is what disables the
     * play button.
     */
    fun resetPlaybackControls() {
        CommonUtility.runOnMainThread {
            binding!!.playButton.isEnabled = true
            binding!!.seekBar.isEnabled = true
        }
    }

    /**
     * The ff/rew buttons are enabled for every status except stop, so they stay usable while
     * paused.
     */
    fun refreshPlayControls() {
        CommonUtility.runOnMainThread {
            // The ff/rwd buttons are disabled while playback is stopped
            val isStopped = songController.playStatus == CommonSongController.SongPlayStatus.stop
            binding!!.fastForwardButton.isEnabled = !isStopped
            binding!!.rewindButton.isEnabled = !isStopped
        }
    }

    fun shareFileByMail(path: String) {
        val context = context
        if (context != null) {
            // Only apps that handle mailto and also accept an ACTION_SEND with a stream are
            // offered, so the chooser lists mail apps that can attach the file.
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null))
            val emailApps = context.packageManager.queryIntentActivities(emailIntent, PackageManager.MATCH_ALL)
            val outputFile = File(path)
            // The authority is the package name plus ".provider", which must match the
            // FileProvider declared in the manifest or getUriForFile throws.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", outputFile)
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
                type = "text/plain"
            }
            val shareApps = context.packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_ALL)
            val intents = mutableListOf<Intent>()
            // Every pair of matching packages adds one targeted copy of the share intent, so a
            // package with several matching activities appears more than once.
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
            // The chooser wraps an empty Intent and offers the targeted intents as initial
            // choices; with no matching apps the list is empty.
            val chooserIntent = Intent.createChooser(Intent(), "").apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())
                setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(chooserIntent)
        }
    }

    val remoteControlReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // -128 is the default used when the extra is missing, so it marks "no message type"
            // and is ignored below.
            val messageType = intent.getByteExtra("RemoteControlMessageType", (-128).toByte())
            if (messageType == 2.toByte() || messageType == 12.toByte()) {
                // Types 2 and 12 go to ReceiverTask; every other present type toggles playback on
                // the main thread.
                CommonUtility.runOnMainThread(ReceiverTask(this@ChordMainFragment, messageType))
            } else if (messageType != (-128).toByte()) {
                CommonUtility.runOnMainThread {
                    togglePlayback(object : GenericCompletion<Any?, Any?, Any?>() {
                        override fun run() {}
                    })
                }
            }
        }
    }

    /**
     * Latest value reported or read from the seek bar; written by the seek bar listener only.
     */
    var seekBarValue = 0.0

    /**
     * Back key and close button: closes the song.
     */
    fun onClosePressed() {
        closeSong()
    }

    /**
     * Stops the song setup (analysis) and the screen's use of the song.
     */
    fun stopSongSetup() {
        closeView()
    }

    /**
     * Read from the current resources each time, so it reflects the orientation after a
     * configuration change.
     */
    fun isPortrait(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Starts playback when it is stopped; the completion gets the result.
     */
    fun startPlaybackWithCompletion(completion: GenericCompletion<*, *, *>) {
        // When playback is not stopped the completion runs at once with whatever value it already
        // holds, and nothing is toggled.
        if (songController.playStatus == CommonSongController.SongPlayStatus.stop) {
            togglePlayback(completion)
        } else {
            completion.run()
        }
    }

    /**
     * Clears the AB repeat B point by writing DEFAULT_INDEX to its parameter, then refreshes the
     * AB repeat status once the parameter manager calls back.
     */
    internal class AbRepeatBCompletion : PMCompletion
    {
        private class Callback(val parent: AbRepeatBCompletion) : PMCompletion()
        {
            override fun run()
            {
                updateAbRepeatStatus(parent.fragment)
            }
        }

        val fragment : ChordMainFragment
        constructor(fragment: ChordMainFragment) : super()
        {
            this.fragment = fragment
        }

        override fun run()
        {
            this.fragment.parameterManager.setParamValue(ParamID.ParamID_AudioABRepeatB, DEFAULT_INDEX, Callback(this))
        }
    }

    /**
     * Shows a message-only confirm window with an OK button: DEFAULT_INDEX hides the title and
     * cancel button, and index is used as the message resource id.
     */
    internal class ShowConfirmDialogTask(val fragment: ChordMainFragment, val index: Int) : Runnable
    {
        override fun run()
        {
            this.fragment.showConfirmWindow(DEFAULT_INDEX, this.index, R.string.alert_ok, DEFAULT_INDEX, null, null)
        }
    }

    /**
     * Refreshes the ff/rew buttons only when the result value is true, then forwards this
     * completion's owner, not its value, to the wrapped completion.
     */
    private class PlayCompletion : GenericCompletion<Boolean, KotlinErrorType, Void>
    {
        val fragment : ChordMainFragment
        val completion : GenericCompletion<Any?, Any?, Any?>

        constructor(fragment : ChordMainFragment, completion : GenericCompletion<Any?, Any?, Any?>) : super()
        {
            this.fragment = fragment
            this.completion = completion
        }

        override fun run()
        {
            if (this.value == true)
            {
                this.fragment.refreshPlayControls()
            }

            this.completion.value = this.owner
            this.completion.run()
        }
    }

    /**
     * Posts the play button update to the main thread and forwards the value at once, so the
     * wrapped completion may run before the button is redrawn.
     */
    private class RecordUpdateCompletion : GenericCompletion<KotlinErrorType, Void, Void>
    {
        private class Task(val parent: RecordUpdateCompletion) : Runnable
        {
            override fun run()
            {
                updatePlayButtonState(this.parent.fragment)
            }
        }

        val completion : GenericCompletion<Any?, Any?, Any?>
        val fragment : ChordMainFragment

        constructor(fragment : ChordMainFragment, completion : GenericCompletion<Any?, Any?, Any?>) : super()
        {
            this.completion = completion
            this.fragment = fragment
        }

        override fun run()
        {
            CommonUtility.runOnMainThread(Task(this))
            this.completion.value = this.value
            this.completion.run()
        }
    }

    /**
     * Runs the reaction to the remote control message types 2 and 12 chosen by
     * remoteControlReceiver.
     */
    private class ReceiverTask : Runnable
    {
        private class ErrorCompletion : GenericCompletion<KotlinErrorType, Void, Void>()
        {
            override fun run()
            {
                val value = value
                // Only a non-null result is treated as an error and shown; a null value means
                // nothing is reported.
                if(value != null) {
                    ErrorAlertManager.instance.showError(value as KotlinErrorType, null)
                }
            }
        }

        private val parent : ChordMainFragment
        private val type : Byte

        constructor(parent: ChordMainFragment, type: Byte) : super()
        {
            this.parent = parent
            this.type = type
        }

        override fun run()
        {
            // Event code delivered by the receiver
            when (this.type.toInt())
            {
                // Type 2 returns to the start, subject to the same drag and ff/rew check as any
                // other seek.
                2 ->
                    this.parent.seekPlayPosition(0.0)
                // Type 12 starts playback only from the stopped state, reporting any error value
                // through ErrorCompletion.
                12 ->
                    this.parent.startPlaybackWithCompletion(ErrorCompletion())
            }
        }
    }

    /**
     * Dismisses the dialog with both flags false, as a Runnable so it can be posted to the main
     * thread.
     */
    private class DismissDialogTask(val dialog: ModalDialogFragment) : Runnable
    {
        override fun run()
        {
            this.dialog.dismissDialog(false, false)
        }
    }

    private class DismissClickListener(val dialog : ModalDialogFragment) : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            this.dialog.dismissDialog(false, false)
        }
    }

    /**
     * Locks interaction and shows the progress spinner; the lock is released again by
     * ConvertTask's HideTask or by onSaveFinished.
     */
    internal class LockTask(val fragment: ChordMainFragment) : Runnable {
        override fun run() {
            InteractionLockManager.Shared.lock()
            fragment.recordingIndicator!!.startAnimating()
            fragment.progressLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * Encodes the WAV file at path into an AAC .m4a file in the external cache directory and then
     * shares or deletes the result.
     */
    internal class ConvertTask(val fragment: ChordMainFragment, val path: String) : Runnable {
        private class Delegate(private val parent: ConvertTask) : AudioConverter.AudioConverterDelegate {
            /**
             * Deletes the output file when it is not shared; a failed delete is only logged.
             */
            private class DeleteTask(val path: String) : Runnable {
                override fun run() {
                    if (FileManager.fileExists(path)) {
                        try { FileManager.deleteRecursively(path) } catch (e: Exception) { e.printStackTrace() }
                    }
                }
            }

            private class HideTask(private val parent : Delegate) : Runnable {
                override fun run() {
                    val fragment = parent.parent.fragment
                    fragment.recordingIndicator!!.stopAnimating()
                    fragment.progressLayout!!.visibility = View.INVISIBLE
                    InteractionLockManager.Shared.unlock()
                }
            }

            /**
             * shouldShare is the encode status, so only a conversion that reached end-of-stream is
             * mailed; a cancelled or failed one is deleted instead.
             */
            override fun onConversionFinished(path: String, shouldShare: Boolean)
            {
                // The path is stored whether or not the file will survive, so tempFilePath may
                // name a file that DeleteTask removes.
                parent.fragment.tempFilePath = path
                CommonUtility.runOnMainThread(HideTask(this))
                if (shouldShare) {
                    parent.fragment.shareFileByMail(path)
                    FIRAnalyticsWrapper.logEvent("SendRecording", "1")
                } else { CommonUtility.runOnMainThread(DeleteTask(path)) }
            }
        }

        override fun run() {
            // Without an activity or an external cache directory the task returns at once and the
            // delegate is never called.
            val context = fragment.activity ?: return
            val cacheDirPath = context.externalCacheDir?.absolutePath ?: return
            val callback = Delegate(this)
            // Clear the cancel flag before converting
            AudioConverter.enabled = false
            var destinationFilePath = cacheDirPath
            var status = false
            var wavFileStream: FileInputStream? = null
            var encoder: MediaCodec? = null
            var muxer: MediaMuxer? = null
            try {
                // These early returns also leave run before the delegate is called, so the
                // progress display stays as it was.
                if (path.isEmpty()) { return }
                val original = File(path)
                if (original.exists() == false) { return }
                if (original.name.endsWith(".wav") == false && original.name.endsWith(".WAV") == false) { return }
                // Everything from the first dot of the name on is replaced, so "take.1.wav"
                // becomes "take.m4a" in the cache directory.
                destinationFilePath = cacheDirPath + File.separator + original.name.replaceFirst("\\..*".toRegex(), ".m4a")
                wavFileStream = FileInputStream(original)
                val channelCountArray = ByteArray(2)
                try {
                    // Bytes 22 and 23 of the WAV header hold the channel count as a little-endian
                    // 16-bit value; only the low byte is used below.
                    wavFileStream.skip(22)
                    wavFileStream.read(channelCountArray)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val channelCount = channelCountArray[0]
                wavFileStream.skip(44)
                val destinationFile = File(destinationFilePath)
                // An old output with the same name is removed so the muxer starts from an empty
                // file.
                if (destinationFile.exists()) { destinationFile.delete() }
                muxer = MediaMuxer(destinationFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

                // encoding
                val format = MediaFormat()
                // The encoder is configured for AAC LC at a fixed 44100 Hz and 128 kbps; the
                // channel count comes from the header read above.
                format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm")
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
                format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100)
                format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount.toInt())
                format.setInteger(MediaFormat.KEY_BIT_RATE, 128000)
                encoder = MediaCodec.createEncoderByType("audio/mp4a-latm")
                encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                encoder.start()
                val encodeBufferInfo = MediaCodec.BufferInfo()
                var trackIndex = 0
                var isEOS = false
                var presentationTime = 0L
                var totalBytesRead = 0
                var isFinished = false

                // Runs until end-of-stream or until the background notification sets
                // AudioConverter.enabled to true.
                while (!AudioConverter.enabled) {
                    if (!isEOS) {
                        // The timeout is 5000 microseconds, so the loop keeps polling both input
                        // and output instead of blocking on either.
                        val inputBufferIndex = encoder.dequeueInputBuffer(5000)
                        if (inputBufferIndex >= 0) {
                            val inputBuffer = encoder.getInputBuffer(inputBufferIndex)
                            if (inputBuffer != null) {
                                val size = inputBuffer.capacity()
                                val b = ByteArray(size)
                                var readBytes = wavFileStream.read(b, 0, size)
                                // A negative read means the file is exhausted: an empty buffer
                                // carrying the end-of-stream flag is queued once and no more input
                                // is fed.
                                if (readBytes < 0) {
                                    readBytes = 0
                                    isEOS = true
                                } else {
                                    totalBytesRead += readBytes
                                    val dos = ByteArrayOutputStream(size)
                                    dos.write(b, 0, readBytes)
                                    // Timestamps assume 16-bit samples, 2 bytes per channel: after
                                    // 176400 bytes of stereo, 176400 / 4 = 44100 frames, and 44100
                                    // * 1000000 / 44100 = 1000000 microseconds.
                                    presentationTime = (totalBytesRead / (channelCount.toInt() * 2)).toLong() * 1000000L / 44100L
                                    inputBuffer.put(dos.toByteArray())
                                }
                                encoder.queueInputBuffer(inputBufferIndex, 0, readBytes, presentationTime, if (isEOS) { MediaCodec.BUFFER_FLAG_END_OF_STREAM } else { 0 })
                            }
                        }
                    }

                    val outputBufferIndex = encoder.dequeueOutputBuffer(encodeBufferInfo, 5000)
                    if (outputBufferIndex >= 0) {
                        val outputBuffer = encoder.getOutputBuffer(outputBufferIndex)
                        // The buffer's position and limit are set to the range described by the
                        // info, so the muxer writes exactly that sample.
                        outputBuffer!!.position(encodeBufferInfo.offset)
                        outputBuffer.limit(encodeBufferInfo.offset + encodeBufferInfo.size)
                        // Codec config buffers are released without being written; the muxer takes
                        // that data from the output format added as a track.
                        if ((encodeBufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 && encodeBufferInfo.size != 0) {
                            encoder.releaseOutputBuffer(outputBufferIndex, false)
                        } else {
                            muxer.writeSampleData(trackIndex, outputBuffer, encodeBufferInfo)
                            encoder.releaseOutputBuffer(outputBufferIndex, false)
                        }
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // The muxer can only be started after the track is added, which needs the
                        // encoder's real output format, so this happens when the format change is
                        // reported.
                        trackIndex = muxer.addTrack(encoder.outputFormat)
                        muxer.start()
                    }

                    // Conversion only counts as finished when the flags carry end-of-stream.
                    // Leaving through the cancel flag keeps status false.
                    if ((encodeBufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        isFinished = true
                        break
                    }
                }

                wavFileStream.close()
                encoder.stop()
                encoder.release()
                muxer.release()
                // status becomes true only when the loop left through end-of-stream.
                status = isFinished
            } catch (e: Exception) {
                // On any exception each resource is released separately so one failing release
                // does not skip the others, and status stays false, which deletes the output.
                e.printStackTrace()
                try { wavFileStream?.close() } catch (ex: Exception) { ex.printStackTrace() }
                try { encoder?.release() } catch (ex: Exception) { ex.printStackTrace() }
                try { muxer?.release() } catch (ex: Exception) { ex.printStackTrace() }
            }
            // Called on the thread running this task; the delegate posts its view and delete work
            // to the main thread itself.
            callback.onConversionFinished(destinationFilePath, status)
        }
    }

    /**
     * Removes an overlay window, hides its backing layout and then runs the optional callback.
     */
    private class OverlayCloseListener(private val container : FrameLayout, private val overlay : View, private val layout : ConstraintLayout, private val callback : Runnable?) : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            this.container.removeView(this.overlay)
            this.layout.visibility = View.GONE
            this.callback?.run()
        }
    }

    /**
     * Behaves the same as OverlayCloseListener: remove, hide, then callback.
     */
    private class OverlayCloseListener2(private val container : FrameLayout, private val overlay : View, private val layout : ConstraintLayout, private val callback : Runnable?) : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            this.container.removeView(this.overlay)
            this.layout.visibility = View.GONE
            this.callback?.run()
        }
    }

    /**
     * Makes the shared overlay let taps through again.
     */
    private class OverlayClickListener(private val fragment : ChordMainFragment) : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            this.fragment.overlayView!!.isClickable = false
        }
    }

    /**
     * Passes the edit text's current text to the completion, if any, and runs it before removing
     * the window and hiding the layout.
     */
    private class CompletionClickListener(private val completion : GenericCompletion<Any?, Any?, Any?>?, private val editText: AllClearableEditText, private val container : FrameLayout, private val overlay : View, private val layout : ConstraintLayout) : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            if(this.completion != null)
            {
                this.completion.value = this.editText.text
                this.completion.run()
            }
            this.container.removeView(this.overlay)
            this.layout.visibility = View.GONE
        }
    }

    /**
     * Same sequence as CompletionClickListener: the completion sees the text before the window
     * disappears.
     */
    private class CompletionConfirmListener(private val completion : GenericCompletion<Any?, Any?, Any?>?, private val editText: AllClearableEditText, private val container : FrameLayout, private val overlay : View, private val layout : ConstraintLayout) : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            if(this.completion != null)
            {
                this.completion.value = this.editText.text
                this.completion.run()
            }
            this.container.removeView(this.overlay)
            this.layout.visibility = View.GONE
        }
    }

    /**
     * When a tooltip closes, the overlay becomes clickable and, with its empty click handler,
     * swallows every tap until OverlayClickListener clears it.
     */
    internal class TooltipDismissListener(private val fragment : ChordMainFragment) : SimpleTooltip.OnDismissListener
    {
        override fun onDismiss(tooltip: SimpleTooltip)
        {
            this.fragment.overlayView!!.isClickable = true
        }
    }
}
