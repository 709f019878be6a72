/*
 * Coordinates loading and audio analysis of the selected song, and passes analysis events on to
 * registered delegates. selectSong either starts a setup directly or, while a song is loaded,
 * parks the new song in songInfoState and cancels the running setup. startSongSetup saves the
 * outgoing analysis, resets state and, once ScoreCreateManager is idle, hands the file to a worker
 * thread. Status and progress arrive as local broadcasts, which the receivers turn into state
 * changes and main-thread delegate callbacks. When a setup ends, onScoreCreateResult reports any
 * error, and its completion calls applyPendingSong to start the parked song.
 */
package jp.co.dalratix.emi.chordtracker.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.google.firebase.crashlytics.internal.common.f_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2
import java.util.Collections
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.ChordEditManagerWrapper
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine
import jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord.CCClusterModel
import jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord.CrowdChordManager
import jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager.ScoreCreateManager
import jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager.ScoreCreateSetupRunnable
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager
import jp.co.dalratix.emi.chordtracker.ui.common.ios.MonitoringVariableState
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController
import kotlin.math.ceil

class SongSetupWrapper {
    /**
     * Shared manager; init calls reset on it, so constructing a wrapper discards whatever setup
     * state the manager held.
     */
    val scoreCreateManager = ScoreCreateManager.shared

    /**
     * Entries may be null, so callers use it?. The broadcast paths iterate inside
     * synchronized(delegates) because iterating a synchronizedList is not atomic by itself.
     */
    val delegates = Collections.synchronizedList(mutableListOf<SongSetupWrapperDelegate?>())

    /**
     * Holds a song chosen while another setup is running; any change marks songChangePending, so
     * applyPendingSong later starts the parked value.
     */
    @JvmField
    val songInfoState = object : MonitoringVariableState<SongDataInfo?>(null) {
            override fun onChanged(value: Any?) {
                songChangePending = true
            }
        }
    /**
     * Cleared only in applyPendingSong; while false, that method returns at once.
     */
    var songChangePending = false

    /**
     * When true, the next audio setup takes the reanalysis path with tempoType and timeSignature
     * and clears the flag. selectSong on the same song id then skips setSongData and
     * onSongChanged.
     */
    var reanalyze = false
    /**
     * Guards onAnalyzeFinished so delegates get it at most once per setup; the normal path presets
     * it from isNeedAnalyzeAudio, so an audio song that needs no analysis never fires it.
     */
    var analyzeDone = false
    /**
     * Lets the status-6 and status-7 branches send onStyleAnalyzeStarted only once between a
     * section start and the next reset.
     */
    var styleRunning = false
    /**
     * Reset to UnAnalyzed by every startSongSetup; the background receiver checks it against
     * Complete.
     */
    var analyzeStatus = AnalyzeStatus.UnAnalyzed

    /**
     * Read only on the reanalysis path of startSongSetup, where it is passed with timeSignature to
     * ScoreCreateSetupRunnable.
     */
    var tempoType = ChordDefine.MahaTempoType.MahaTempoType_NormalTempo
    var timeSignature = ChordDefine.MRACATimeSignature.MRACATimeSignature_4_4

    /**
     * retryScoreCreate does nothing unless this is true; only a successful save there clears it.
     */
    var scoreCreatePending = false
    /**
     * Cleared by the renew-score receiver and by setup completions; the receiver only applies the
     * parked song when this was set.
     */
    var songChangeWaiting = false
    /**
     * True from the start of a setup with a non-null song until onScoreCreateResult clears it;
     * while true, selectSong parks songs instead of starting them.
     */
    @JvmField var songLoaded = false

    @JvmField
    var songData: SongDataInfo? = null
    /**
     * setAnalyzedInfo destroys the previous object before replacing it; getAnalyzedInfo reads it
     * under the same monitor.
     */
    @JvmField
    var analyzedInfo: AnalyzedInfoWrapper? = null

    /**
     * Each of the three float extras is optional; the Float.MAX_VALUE default marks an absent
     * value, so one broadcast can carry any subset of the three.
     */
    private val analyzeProgressReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without extras is ignored.
            val extras = intent.extras ?: return

            val chordProgress = extras.getFloat("IntentExtraChordProgress", Float.MAX_VALUE)
            if (chordProgress != Float.MAX_VALUE) {
                // Only chord progress passes its value on; the section and style extras just
                // trigger a callback.
                CommonUtility.runOnMainThread {
                    synchronized(delegates) {
                        delegates.forEach { it?.onChordProgress(chordProgress) }
                    }
                }
            }

            val sectionProgress = extras.getFloat("IntentExtraSectionProgress", Float.MAX_VALUE)
            if (sectionProgress != Float.MAX_VALUE) {
                CommonUtility.runOnMainThread {
                    synchronized(delegates) {
                        delegates.forEach { it?.onSectionAnalyzeProgressUpdated() }
                    }
                }
            }

            val styleProgress = extras.getFloat("IntentExtraStyleProgress", Float.MAX_VALUE)
            if (styleProgress != Float.MAX_VALUE) {
                CommonUtility.runOnMainThread {
                    synchronized(delegates) {
                        delegates.forEach { it?.onStyleAnalyzeComplete() }
                    }
                }
            }
        }
    }

    private val renewScoreReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras

            CommonUtility.runOnMainThread {
                // A non-zero ProcessSts ends handling; extras!! throws if the broadcast has no
                // extras.
                if (!(extras!!.getInt("ProcessSts") == 0)) return@runOnMainThread

                // Runs only while a song change is waiting; it clears the flag, then starts the
                // parked song unless a setup still holds songLoaded.
                if (songChangeWaiting) {
                    songChangeWaiting = false
                    if (!songLoaded) applyPendingSong()
                }
            }
        }
    }

    /**
     * Unlike the other receivers, this one is registered by startSongSetup for each audio setup.
     * It is unregistered here on status 0, or by startSongSetup when the manager rejects the
     * request.
     */
    private val setupAudioReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras
            // Kept so the status-0 branch can unregister this receiver from inside the posted
            // block.
            val receiver = this

            CommonUtility.runOnMainThread {
                // Status codes not listed fall through without effect.
                when (extras!!.getInt("ProcessSts")) {
                    0 -> {
                        // Marks completion, tells delegates once that analysis finished, stops
                        // listening, saves the analysis and reports the result.
                        analyzeStatus = AnalyzeStatus.Complete
                        if (!analyzeDone) {
                            analyzeDone = true
                            synchronized(delegates) {
                                delegates.forEach { it?.onAnalyzeFinished() }
                            }
                        }

                        val resultCode = ChordDefine.ScoreCreatorResCode.getEnum(extras.getInt("ResultCode"))

                        // Ends this setup's status stream; the next audio setup registers the
                        // receiver again.
                        ChordTrackerApplication.broadcastManager.unregisterReceiver(receiver)

                        val analyzedInfo = getAnalyzedInfo()
                        // Saved only while the analysis object exists and has not been destroyed.
                        if ((analyzedInfo != null) && analyzedInfo.isNotDestructed) {
                            scoreCreateManager.saveAudioInfo(analyzedInfo, false)
                        }

                        // On success the completion tells delegates setup finished, then starts
                        // any parked song; failures reach the same completion through an alert or
                        // a posted task.
                        onScoreCreateResult(resultCode, object : SongSetupWrapperCompletionInterface {
                            override fun onComplete() {
                                synchronized(delegates) {
                                    delegates.forEach { it?.onSongSetupFinished() }
                                }
                                songChangeWaiting = false
                                applyPendingSong()
                            }
                        })
                    }

                    3 -> {
                        // Opens the chord screen only when the current activity is a MainActivity;
                        // the start callback is skipped when analysis is already known to be done.
                        analyzeStatus = AnalyzeStatus.CodeAnalyze
                        (ActivityStore.INSTANCE.currentActivity as? MainActivity)?.openChordActivity()

                        if (!analyzeDone) {
                            synchronized(delegates) {
                                delegates.forEach { it?.onCodeAnalyzeStarted() }
                            }
                        }

                        // Takes the manager's current analysis; setAnalyzedInfo destroys the
                        // previous object and sends onSetupReset to delegates.
                        setAnalyzedInfo(scoreCreateManager.getAnalyzedInfo(), true)
                    }

                    4 -> {
                        setAnalyzedInfo(scoreCreateManager.getAnalyzedInfo(), true)

                        if (!analyzeDone) {
                            analyzeDone = true
                            synchronized(delegates) {
                                delegates.forEach { it?.onAnalyzeFinished() }
                            }
                        }

                        songData?.let { songData ->
                            getAnalyzedInfo()?.let { analyzedInfo ->
                                if (analyzedInfo.isNotDestructed) {
                                    // Duration in seconds is samples divided by sampling
                                    // frequency, e.g. 441000 samples at 44100 gives 10.
                                    songData.analyzedDuration = (analyzedInfo.getNumberOfSamples() / analyzedInfo.getSamplingFreq()).toFloat()
                                }
                            }
                        }
                    }

                    5 -> {
                        // Clearing styleRunning lets a later status 7 send onStyleAnalyzeStarted
                        // again.
                        analyzeStatus = AnalyzeStatus.SectionAnalyze
                        styleRunning = false

                        synchronized(delegates) {
                            delegates.forEach { it?.onSectionAnalyzeStarted() }
                        }
                    }

                    6 -> {
                        // Sends the style start callback without checking styleRunning, then
                        // refreshes the analysis.
                        styleRunning = true

                        synchronized(delegates) {
                            delegates.forEach { it?.onStyleAnalyzeStarted() }
                        }

                        setAnalyzedInfo(scoreCreateManager.getAnalyzedInfo(), true)
                    }

                    7 -> {
                        analyzeStatus = AnalyzeStatus.StyleAnalyze

                        // Sends the style start only if status 6 has not already done so since the
                        // last section start.
                        if (!styleRunning) {
                            styleRunning = true
                            synchronized(delegates) {
                                delegates.forEach { it?.onStyleAnalyzeStarted() }
                            }
                        }
                    }

                    // Only relays a named broadcast; no wrapper state changes.
                    8 -> ChordTrackerApplication.broadcastManager.sendBroadcast(Intent("finishStyleRecommendationNotification"))
                }
            }
        }
    }

    @JvmField var pendingSongData: SongDataInfo? = null
    @JvmField var unusedFlag = false
    @JvmField var unusedFlag2 = false

    /**
     * On entering background it queues crowd-chord data, posts SongSetupTask with code 0 while
     * analysis is incomplete, and saves an audio analysis, alerting only on a file write error.
     */
    private val enterBackgroundReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            instance.songData?.let { songData ->
                instance.getAnalyzedInfo()?.let { analyzedInfo ->
                    if (analyzedInfo.isNotDestructed && songData.isAudioSong() && CCClusterModel.getInstance().hasNewLabInfo(analyzedInfo, songData.id)) {
                        CCClusterModel.getInstance().addToUnsent(analyzedInfo)
                    }
                }
            }

            if (analyzeStatus != AnalyzeStatus.Complete) {
                CommonUtility.runOnMainThread (SongSetupTask(this@SongSetupWrapper,0))
            }

            analyzedInfo?.let { analyzedInfo ->
                if (analyzedInfo.isNotDestructed) {
                    if (analyzedInfo.getAnalyzeType() == ChordDefine.AnalyzeType.AnalyzeType_Audio) {
                        // Only fileWriteErr is reported here; any other failed save goes
                        // unreported, unlike in retryScoreCreate.
                        if (scoreCreateManager.saveAudioInfo(analyzedInfo, false) == ChordDefine.ScoreCreatorResCode.fileWriteErr) {
                            val title = ChordTrackerApplication.sharedInstance.getString(R.string.alert_error_title)
                            val errorMessage = ChordTrackerApplication.sharedInstance.getString(R.string.error_convert_file)

                            val okAction = AlertWindowPresenter.OkHandler()

                            AlertWindowPresenter.getShared().showAlert(
                                title,
                                errorMessage,
                                false,
                                ChordTrackerApplication.sharedInstance.getString(R.string.alert_ok),
                                null,
                                okAction,
                                null
                            )
                        }
                    }
                }
            }
        }
    }

    private val enterForegroundReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Posted to the main thread on every foreground event, with code 1 where the
            // background receiver uses 0.
            CommonUtility.runOnMainThread (SongSetupTask(this@SongSetupWrapper,1))
        }
    }

    /**
     * Registers the four receivers that live as long as the wrapper; setupAudioReceiver is
     * registered per setup instead.
     */
    init {
        scoreCreateManager.reset()

        ChordTrackerApplication.broadcastManager.registerReceiver(analyzeProgressReceiver, IntentFilter("AudioDataControlUpdateAudioAnalyzeProgress"))
        ChordTrackerApplication.broadcastManager.registerReceiver((renewScoreReceiver), IntentFilter("NtfName_RenewScore"))
        ChordTrackerApplication.broadcastManager.registerReceiver((enterBackgroundReceiver), IntentFilter("UIApplicationDidEnterBackground"))
        ChordTrackerApplication.broadcastManager.registerReceiver((enterForegroundReceiver), IntentFilter("UIApplicationWillEnterForeground"))

        // The most recently constructed wrapper becomes the companion instance used by the
        // background receiver.
        instance = this
    }

    /**
     * Consumes the parked song. startSongSetup can call back here synchronously through
     * onScoreCreateResult, e.g. a null song reports success at once, so the flag and state are
     * cleared first to stop the same value starting again.
     */
    fun applyPendingSong() {
        if (!songChangePending) return

        val informationState = songInfoState

        val songData = informationState.value as SongDataInfo?
        if (songData != null) {
            informationState.replaceValue(null)
            songChangePending = false
            startSongSetup(songData)
        } else {
            songChangePending = false
            // A parked null unloads the current song through the null branch of startSongSetup.
            startSongSetup(null)
        }
    }

    /**
     * Always clears songLoaded, so selectSong starts later songs directly. On success completion
     * runs at once (completionInterface!! throws if null). On failure edit buffers and analysis
     * are cleared; cancellation then posts a task with the completion, and any other code shows an
     * alert whose OK runs it.
     */
    fun onScoreCreateResult(
        code: ChordDefine.ScoreCreatorResCode?,
        completionInterface: SongSetupWrapperCompletionInterface?
    ) {
        code.toString()

        songLoaded = false

        if (code == ChordDefine.ScoreCreatorResCode.success) {
            styleRunning = false
            completionInterface!!.onComplete()
        } else {
            ChordEditManagerWrapper.clearUndoBackup()
            ChordEditManagerWrapper.clearCopyData()
            setAnalyzedInfo(null, true)

            if (code != ChordDefine.ScoreCreatorResCode.cancelled) {
                // The interaction lock is released before the alert so the user can dismiss it.
                InteractionLockManager.Shared.unlock()
                // fileWriteErr gets the convert-file message; every other non-cancel code, null
                // included, gets the read-file message.
                val errorMessage:String = if (code == ChordDefine.ScoreCreatorResCode.fileWriteErr) {
                    ChordTrackerApplication.sharedInstance.getString(R.string.error_convert_file)
                } else {
                    ChordTrackerApplication.sharedInstance.getString(R.string.error_read_file)
                }

                val currentActivity = ActivityStore.INSTANCE.currentActivity
                currentActivity.showAlert(
                    errorMessage,
                    object : AlertWindowPresenter.OkHandler() {
                        override fun run() {
                            styleRunning = false
                            completionInterface?.onComplete()
                        }
                    }
                )
            } else {
                CommonUtility.runOnMainThread(
                    b_2(3, this, completionInterface)
                )
            }
        }
    }

    /**
     * Shares the wrapper monitor with setAnalyzedInfo, so a reader gets the value from before or
     * after a whole destroy-and-replace step.
     */
    @Synchronized
    fun getAnalyzedInfo(): AnalyzedInfoWrapper? {
        return analyzedInfo
    }

    /**
     * With no song loaded this returns true. With one loaded, it returns true only for an audio
     * song whose analysis is done, and false if songData is null.
     */
    fun isReadyForScore(): Boolean {
        if (!songLoaded) return true

        val songData = songData ?: return false

        return songData.isAudioSong() && analyzeDone
    }

    /**
     * Retries the save only while a retry is pending and the analysis is live and ready. Success
     * clears the pending flag; a failure keeps it set and shows an error alert.
     */
    fun retryScoreCreate() {

        if (!(scoreCreatePending)) return

        val analyzedInfo = this.analyzedInfo
        if ((analyzedInfo != null) && analyzedInfo.isNotDestructed && isReadyForScore()) {
            val result = ScoreCreateManager.shared.saveAudioInfo(analyzedInfo, true)

            // Identity comparison is equivalent to == for enum constants.
            if (result === ChordDefine.ScoreCreatorResCode.success) {
                scoreCreatePending = false
            } else {
                if (result == ChordDefine.ScoreCreatorResCode.fileWriteErr) {
                    val title = ChordTrackerApplication.sharedInstance.getString(R.string.alert_error_title)
                    val errorMessage = ChordTrackerApplication.sharedInstance.getString(R.string.error_convert_file)
                    val okAction = AlertWindowPresenter.OkHandler()

                    AlertWindowPresenter.getShared().showAlert(
                        title,
                        errorMessage,
                        false,
                        ChordTrackerApplication.sharedInstance.getString(R.string.alert_ok),
                        null,
                        okAction,
                        null
                    )
                } else {
                    val title = ChordTrackerApplication.sharedInstance.getString(R.string.alert_error_title)
                    // The generic message has the result code appended in parentheses after a line
                    // break.
                    val unknownMessage:String = ChordTrackerApplication.sharedInstance.getString(R.string.error_generic) + "\n (SCM "+ result+")"

                    val okAction = AlertWindowPresenter.OkHandler()

                    AlertWindowPresenter.getShared().showAlert(
                        title,
                        unknownMessage,
                        false,
                        ChordTrackerApplication.sharedInstance.getString(R.string.alert_ok),
                        null,
                        okAction,
                        null
                    )
                }
            }
        }
    }

    /**
     * Removes the four receivers registered in init when the wrapper is collected.
     */
    protected fun finalize() {
        ChordTrackerApplication.broadcastManager.unregisterReceiver(analyzeProgressReceiver)
        ChordTrackerApplication.broadcastManager.unregisterReceiver(renewScoreReceiver)
        ChordTrackerApplication.broadcastManager.unregisterReceiver(enterBackgroundReceiver)
        ChordTrackerApplication.broadcastManager.unregisterReceiver(enterForegroundReceiver)
    }

    /**
     * The old object is destroyed inside the lock, but delegates are notified afterwards on the
     * main thread, so their callbacks never run while holding the wrapper monitor.
     */
    fun setAnalyzedInfo(analyzedInfo: AnalyzedInfoWrapper?, notifyDelegates: Boolean) {
        synchronized(this) {
            this.analyzedInfo?.let {
                if (it.isNotDestructed) it.destruction()
            }

            this.analyzedInfo = analyzedInfo
        }

        if (notifyDelegates) {
            CommonUtility.runOnMainThread {
                synchronized(delegates) {
                    delegates.forEach { it?.onSetupReset() }
                }
            }
        }
    }

    /**
     * When the new object has the same song id, the analyzedDuration measured on the old object is
     * carried over, because the status-4 branch sets it only once.
     */
    fun setSongData(songDataInfo: SongDataInfo?) {
        if ((songData != null) && (songDataInfo != null) && (songData?.id == songDataInfo.id) ) {
            songDataInfo.analyzedDuration = songData!!.analyzedDuration
        }

        songData = songDataInfo
    }

    fun selectSong(songDataInfo: SongDataInfo?) {
        if (songLoaded) {
            // The running setup is cancelled; its completion then calls applyPendingSong, which
            // starts this parked song.
            songInfoState.replaceValue(songDataInfo)

            if (songLoaded) {
                scoreCreateManager.cancelSetup()
            }
        } else {
            if (songData != null) {
                if (songDataInfo != null) {
                    // A different id gets a full setup. The same id with reanalyze set goes
                    // straight to setup. The same id without it first updates the data and sends
                    // onSongChanged. A null selection unloads.
                    if ((songData?.id != songDataInfo.id)) {
                        startSongSetup(songDataInfo)
                    } else {
                        if (reanalyze) {
                            startSongSetup(songDataInfo)
                        } else {
                            setSongData(songDataInfo)
                            delegates.forEach { it?.onSongChanged() }
                            startSongSetup(songDataInfo)
                        }
                    }
                } else {
                    startSongSetup(null)
                }
            } else {
                startSongSetup(songDataInfo)
            }
        }
    }

    /**
     * Any previous analysis is saved and dropped, and the new song becomes current. A null song
     * clears edit data and resets the manager; an audio song starts its setup on a worker thread,
     * and any failure before the thread starts is reported at once.
     */
    fun startSongSetup(songDataInfo: SongDataInfo?) {
        this.analyzeStatus = AnalyzeStatus.UnAnalyzed
        
        // The outgoing song's analysis must be saved before setSongData and setAnalyzedInfo
        // replace and destroy it.
        songData?.let { songData ->
            analyzedInfo?.let { analyzedInfo ->
                if (analyzedInfo.isNotDestructed && songData.isAudioSong()) {
                    // Ensure most recent state is saved before changing song
                    scoreCreateManager.saveAudioInfo(analyzedInfo, false)
                    CrowdChordManager.updateClusterModel()
                }
            }
        }

        setSongData(songDataInfo)
        setAnalyzedInfo(null, true)
        
        if (songDataInfo != null) {
            // Set before any branch, so songs selected from now on are parked until
            // onScoreCreateResult clears it.
            songLoaded = true
            
            if (songDataInfo.isAudioSong()) {
                val filePath = CommonSongController.instance.tempFilePath
                
                if (filePath.isNotEmpty()) {
                    // Registered before the worker thread starts, so no status broadcast from it
                    // is missed.
                    ChordTrackerApplication.broadcastManager.registerReceiver(
                        setupAudioReceiver, IntentFilter("NtfName_SetupAudio"))

                    // Stays notAcceptedErr when the manager is busy; the receiver is then removed
                    // and the error reported.
                    var resultCode:ChordDefine.ScoreCreatorResCode = ChordDefine.ScoreCreatorResCode.notAcceptedErr
                    if (reanalyze) {
                        reanalyze = false
                        analyzeDone = false
                        styleRunning = false

                        AudioManagerWrapper.shared.setEnableGuideLampAndMidiEventAccessJNI(false)

                        var isAccepted = false
                        val id = songDataInfo.id
                        val tempo = tempoType
                        val signature = timeSignature
                        val nextSts = ScoreCreateManager.ScoreCreateActSts.audioReanalyze
                        val actSts = scoreCreateManager.actSts
                        val pendingActSts = scoreCreateManager.pendingActSts

                        // The manager accepts a new request only while it is idle
                        if ((actSts == ScoreCreateManager.ScoreCreateActSts.idol) && (pendingActSts == ScoreCreateManager.ScoreCreateActSts.idol)) {
                            // Setting actSts claims the manager before the thread starts, so a
                            // later request in this method sees it as busy.
                            scoreCreateManager.actSts = nextSts
                            isAccepted = true
                        }

                        if (isAccepted) {
                            // Reanalysis runs on a new thread with the chosen tempo and time
                            // signature.
                            Thread(ScoreCreateSetupRunnable(scoreCreateManager, id, filePath, tempo, signature, 1)).start()
                            resultCode = ChordDefine.ScoreCreatorResCode.success
                        }
                    } else {
                        // When the manager reports no analysis is needed, analyzeDone starts true,
                        // so the status-3 and status-4 branches skip their start and finish
                        // callbacks.
                        analyzeDone = !scoreCreateManager.isNeedAnalyzeAudio(songDataInfo.id, filePath)
                        
                        val id = songDataInfo.id
                        val nextSts = ScoreCreateManager.ScoreCreateActSts.audioSetup
                        
                        var isAccepted = false
                        val actSts = scoreCreateManager.actSts
                        val pendingActSts = scoreCreateManager.pendingActSts

                        if ((actSts == ScoreCreateManager.ScoreCreateActSts.idol) && (pendingActSts == ScoreCreateManager.ScoreCreateActSts.idol)) {
                            scoreCreateManager.actSts = nextSts
                            isAccepted = true
                        }

                        if (isAccepted) {
                            // On acceptance a new thread runs f_2, built from the manager, song id
                            // and file path.
                            Thread(f_2(1, scoreCreateManager, id, filePath)).start()
                            resultCode = ChordDefine.ScoreCreatorResCode.success
                        }
                    }

                    if (resultCode != ChordDefine.ScoreCreatorResCode.success) {
                        ChordTrackerApplication.broadcastManager.unregisterReceiver(setupAudioReceiver)
                        onScoreCreateResult(resultCode, object : SongSetupWrapperCompletionInterface {
                            override fun onComplete() {
                                songChangeWaiting = false
                                applyPendingSong()
                            }
                        })
                    }
                } else {
                    // An empty temp file path fails at once with otherErr.
                    onScoreCreateResult(ChordDefine.ScoreCreatorResCode.otherErr, object : SongSetupWrapperCompletionInterface {
                        override fun onComplete() {
                            songChangeWaiting = false
                            applyPendingSong()
                        }
                    })
                }
            }
        } else {
            // Unloading: clears edit buffers and resets the manager, then reports success, so the
            // completion and applyPendingSong run before this method returns.
            ChordEditManagerWrapper.clearUndoBackup()
            ChordEditManagerWrapper.clearCopyData()
            scoreCreateManager.reset()
            
            onScoreCreateResult(ChordDefine.ScoreCreatorResCode.success, object : SongSetupWrapperCompletionInterface {
                override fun onComplete() {
                    songChangeWaiting = false
                    applyPendingSong()
                }
            })
        }
    }

    /**
     * Maps ms to a sample in proportion to song duration, picks the nearer of that sample's beat
     * and the next one (ties go to the next), converts back to ms and adds 1.
     */
    fun snapToBeat(ms: Int): Int {
        var returnValue = ms

        analyzedInfo?.let { analyzedInfo ->
            songData?.let { songData ->
                if (analyzedInfo.isNotDestructed && analyzedInfo.getAnalyzeType() != ChordDefine.AnalyzeType.AnalyzeType_MIDI) {
                    val duration = songData.getDuration()
                    
                    // A zero duration maps every time to sample 0.
                    val sample = if (duration > 0.0) {
                        // Example: 441000 samples, duration 10 and ms 1234 give ceil(441000 ×
                        // 0.1234) = 54420.
                        ceil(analyzedInfo.getNumberOfSamples() * (ms / 1000.0 / duration)).toInt()
                    } else 0

                    val index = analyzedInfo.beatIndexOfSample(sample)

                    val prevSample = analyzedInfo.sampleOfBeatAtIndex(index)
                    val nextSample = analyzedInfo.sampleOfBeatAtIndex(index + 1)
                    val endSample = 
                        if (nextSample == -1) analyzedInfo.getNumberOfSamples().toInt()
                        else nextSample

                    val behindDiff = sample - prevSample
                    val aheadDiff = endSample - sample

                    // Example: beats at 44100 and 66150 with sample 54420 give behind 10320 and
                    // ahead 11730, so the earlier beat 44100 is chosen.
                    val roundedSample = if (behindDiff >= aheadDiff) endSample else prevSample

                    returnValue = (ceil(roundedSample / analyzedInfo.getNumberOfSamples() * duration * 1000.0) + 1).toInt()
                }
            }
        }

        return returnValue
    }

    /**
     * Callbacks triggered by broadcasts are delivered on the main thread.
     */
    interface SongSetupWrapperDelegate {
        fun onSongChanged()
        fun onCodeAnalyzeStarted()
        fun onSectionAnalyzeStarted()
        fun onStyleAnalyzeStarted()
        fun onChordProgress(progress: Float)
        fun onSectionAnalyzeProgressUpdated()
        fun onStyleAnalyzeComplete()
        fun onAnalyzeFinished()
        fun onSongSetupFinished()
        fun onSetupReset()
    }

    /**
     * No-op base for delegates; onSongChanged is final, so subclasses cannot override it.
     */
    open class Delegate : SongSetupWrapperDelegate {
        final override fun onSongChanged() {}
        override fun onCodeAnalyzeStarted() {}
        override fun onSectionAnalyzeStarted() {}
        override fun onStyleAnalyzeStarted() {}
        override fun onChordProgress(progress: Float) {}
        override fun onSectionAnalyzeProgressUpdated() {}
        override fun onStyleAnalyzeComplete() {}
        override fun onAnalyzeFinished() {}
        override fun onSongSetupFinished() {}
        override fun onSetupReset() {}
    }

    interface SongSetupWrapperCompletionInterface {
        fun onComplete()
    }

    /**
     * Status values set by the setup receiver as analysis moves through its stages; Complete is
     * set only on status 0.
     */
    enum class AnalyzeStatus {
        UnAnalyzed,
        CodeAnalyze,
        SectionAnalyze,
        StyleAnalyze,
        Complete,
    }

    companion object {
        /**
         * Reading this before any wrapper is constructed throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: SongSetupWrapper
    }
}
