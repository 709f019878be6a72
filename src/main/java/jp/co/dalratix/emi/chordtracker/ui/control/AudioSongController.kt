/*
 * Mirrors the audio engine's play and record state for one UI delegate. Construction reads the
 * current state from AudioManagerWrapper and registers a receiver for engine broadcasts; each
 * broadcast then updates playStatus, controlStatus or songPosition, or is forwarded to the
 * delegate. The command methods follow one pattern: lock interaction, store a callback in a slot
 * on AudioManagerWrapper, then call the native side. When that callback fires, it unlocks, updates
 * the status on success and runs the caller's completion with an error or null. The status setters
 * call the delegate only when the value actually changes.
 */
package jp.co.dalratix.emi.chordtracker.ui.control

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper
import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine
import jp.co.dalratix.emi.chordtracker.model.global.ParamID
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager

class AudioSongController {
    /**
     * Changed only through setPlayStatus, so each real transition reaches the delegate exactly
     * once.
     */
    var playStatus: CommonSongController.SongPlayStatus = CommonSongController.SongPlayStatus.stop
        private set       // 演奏状態
    var controlStatus: CommonSongUtility.SongControlStatus = CommonSongUtility.SongControlStatus.stop
        private set // 演奏,録音状態

    /**
     * Overwritten with the result of the stop-recording broadcast.
     */
    var songPosition = 500
        private set

    /**
     * One receiver instance serves all seven actions registered in init.
     */
    private val notificationCenter = NotificationCenter()

    /**
     * Every delegate call uses a safe call, so events are silently dropped while this is null.
     */
    var delegate: AudioSongControllerDelegate? = null

    init {
        // Initial state is taken from the engine so that a controller created during playback or
        // recording starts correct; later changes arrive through broadcasts or command callbacks.
        playStatus = if (AudioManagerWrapper.shared.isPlayingJNI())
            CommonSongController.SongPlayStatus.play
        else
            CommonSongController.SongPlayStatus.stop
        controlStatus = if (AudioManagerWrapper.isRecording())
            CommonSongUtility.SongControlStatus.recording
        else
            CommonSongUtility.SongControlStatus.stop
        // The same receiver is registered once per filter, each with a single action.
        notificationCenter.register(IntentFilter("updateModelByDevice"))
        notificationCenter.register(IntentFilter("AudioManager_StartPlayingNotification"))
        notificationCenter.register(IntentFilter("AudioManager_StopPlayingNotification"))
        notificationCenter.register(IntentFilter("AudioManager_UpdatePlaySongPositionNotification"))
        notificationCenter.register(IntentFilter("AudioManager_StopRecordingNotification"))
        notificationCenter.register(IntentFilter("AudioManager_UpdateRecSongTimeNotification"))
        notificationCenter.register(IntentFilter("AudioManager_UpdatePlayStatusNotification"))
    }

    interface AudioSongControllerDelegate {
        fun onAbRepeatChanged()

        fun onPlaySongPositionChanged(position: Int)

        fun onRecSongTimeUpdated(time: Int)

        fun onSongSelected(songInfo: SongDataInfo?)

        fun onControlStatusChanged()

        fun onPlayStatusChanged()
    }

    inner class NotificationCenter : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val bundle = intent.extras
            // Bundle.getInt returns 0 when the key is absent, so paramID is whatever fromValue
            // gives for 0; data and result are untyped and are cast per action below.
            val paramID = if (bundle != null) ParamID.fromValue(bundle.getInt("paramID")) else null
            val data = bundle?.get("data")
            val result = bundle?.get("result")

            if (action != null) {
                when (action) {
                    "updateModelByDevice" -> {
                        // Only song-select device updates are handled, and data must be a String
                        // or null for the cast to succeed; invalid or null song info is not
                        // forwarded.
                        if (paramID == ParamID.ParamID_SongSelect) {
                            val songInfo = CommonSongUtility.getSongInfo(data as String?)
                            if (songInfo != null && songInfo.isValid()) {
                                delegate?.onSongSelected(songInfo)
                            }
                        }
                    }
                    "AudioManager_StartPlayingNotification" -> setPlayStatus(CommonSongController.SongPlayStatus.play)
                    "AudioManager_StopPlayingNotification" -> {
                        result as Int
                        setPlayStatus(CommonSongController.SongPlayStatus.stop)
                    }
                    "AudioManager_UpdatePlaySongPositionNotification" -> {
                        // For this action, result carries the playback position as an Int.
                        val position = result as Int
                        delegate?.onPlaySongPositionChanged(position)
                    }
                    "AudioManager_StopRecordingNotification" -> {
                        // The position is stored before the status change, so the delegate already
                        // sees the new songPosition inside onControlStatusChanged.
                        songPosition = result as Int
                        setControlStatus(CommonSongUtility.SongControlStatus.stop)
                    }
                    "AudioManager_UpdateRecSongTimeNotification" -> {
                        val time = result as Int
                        delegate?.onRecSongTimeUpdated(time)
                    }
                    "AudioManager_UpdatePlayStatusNotification" -> {
                        // Here result carries a parameter ID rather than a value; only changes to
                        // the A or B repeat points reach the delegate.
                        val updatedParamID = ParamID.fromValue(result as Int)
                        if (updatedParamID == ParamID.ParamID_AudioABRepeatA || updatedParamID == ParamID.ParamID_AudioABRepeatB) {
                            delegate?.onAbRepeatChanged()
                        }
                    }
                }
            }
        }

        fun register(filter: IntentFilter) {
            // Registers on the application-wide broadcastManager, which is where the engine's
            // actions are received.
            ChordTrackerApplication.broadcastManager.registerReceiver(this, filter)
        }
    }

    /**
     * Requests a stop from the engine and reports through completion: an error type on failure, or
     * null after playStatus becomes stop; interaction stays locked until the callback runs.
     */
    fun stopSong(completion: GenericCompletion<KotlinErrorType, Void?, Void?>) {
        InteractionLockManager.Shared.lock()

        // Unlocks first on every path, then maps errorID; any code other than NONE is passed on as
        // the error and leaves playStatus unchanged.
        val notifyFunc: (Int) -> Unit = { errorID ->
            InteractionLockManager.Shared.unlock()
            if (KotlinErrorType.findByValue(errorID) !== KotlinErrorType.AUDIO_PLAY_AND_REC_ERROR_TYPE_NONE) {
                completion.value = KotlinErrorType.findByValue(errorID)
                completion.run()
            } else {
                setPlayStatus(CommonSongController.SongPlayStatus.stop)
                completion.value = null
                completion.run()
            }
        }

        // The mutex makes the check and the store of stopPlayingNotifyFunc one step. While a stop
        // is already pending, this call completes at once through notifyFunc with code 511 instead
        // of replacing the pending callback.
        AudioManagerWrapper._stopPlayingMutex.lock.lock()
        if (AudioManagerWrapper.stopPlayingNotifyFunc != null) {
            notifyFunc.invoke(511)
            AudioManagerWrapper._stopPlayingMutex.lock.unlock()
        } else {
            // The callback is stored before the lock is released and before the native call, so a
            // reply cannot arrive while the slot is still empty.
            AudioManagerWrapper.stopPlayingNotifyFunc = notifyFunc
            AudioManagerWrapper._stopPlayingMutex.lock.unlock()
            AudioManagerWrapper.shared.stopPlayingJNI()
        }
    }

    /**
     * Runs on the main thread; if nothing is playing, it succeeds with null without calling the
     * engine, otherwise it passes stopSong's result through unchanged.
     */
    fun stopPlayingIfActive(completion: GenericCompletion<KotlinErrorType, Void?, Void?>) {
        CommonUtility.runOnMainThread(
            Runnable {
                if (!AudioManagerWrapper.shared.isPlayingJNI()) {
                    completion.value = null
                    completion.run()
                    return@Runnable
                }
                val helperCompletion = object : GenericCompletion<KotlinErrorType, Void?, Void?>() {
                    override fun run() {
                        completion.value = value
                        completion.run()
                    }
                }
                stopSong(helperCompletion)
            }
        )
    }

    /**
     * Starts playback. If a start callback is already stored, it returns at once and this
     * completion is not run. Unlike stopSong, the slot is checked and set without the mutex.
     */
    fun startSong(completion: GenericCompletion<KotlinErrorType, Void?, Void?>) {
        if (AudioManagerWrapper.startPlayingNotifyFunc != null) return

        InteractionLockManager.Shared.lock()

        AudioManagerWrapper.startPlayingNotifyFunc = { errorID ->
            InteractionLockManager.Shared.unlock()
            if (KotlinErrorType.findByValue(errorID) !== KotlinErrorType.AUDIO_PLAY_AND_REC_ERROR_TYPE_NONE) {
                completion.value = KotlinErrorType.findByValue(errorID)
                completion.run()
            } else {
                // On success, sets play; the start broadcast also sets play, but setPlayStatus
                // ignores the repeat.
                setPlayStatus(CommonSongController.SongPlayStatus.play)
                completion.value = null
                completion.run()
            }
        }

        AudioManagerWrapper.shared.startPlayingJNI()
    }

    /**
     * Only stop and recording are accepted; any other status is ignored, as is a value equal to
     * the current one.
     */
    fun setControlStatus(status: CommonSongUtility.SongControlStatus) {
        if (status == controlStatus) return

        if (status == CommonSongUtility.SongControlStatus.stop || status == CommonSongUtility.SongControlStatus.recording) {
            controlStatus = status
            delegate?.onControlStatusChanged()
        }
    }

    /**
     * The equality check keeps the delegate from firing twice when both a broadcast and a command
     * callback report the same state.
     */
    fun setPlayStatus(status: CommonSongController.SongPlayStatus) {
        if (status == playStatus) return

        playStatus = status
        delegate?.onPlayStatusChanged()
    }

    companion object {
        @JvmStatic
        fun prepareSongPlayback(completion: GenericCompletion<KotlinErrorType, Void?, Void?>) {
            val filePath = CommonSongController.instance.tempFilePath

            if (filePath.isEmpty()) {
                completion.value = KotlinErrorType.ERROR_TYPE_INVALID_VALUE_ERROR
                completion.run()
                return
            }

            InteractionLockManager.Shared.lock()

            // Play status is initialised before the callback is installed and the native prepare
            // call is made.
            AudioManagerWrapper.shared.initPlayStatusJNI()
            // Whatever the result, the callback turns off guide lamp and MIDI event access first,
            // then maps NONE to null, unlocks and completes.
            AudioManagerWrapper.prepareForPlayingNotifyFunc = { errorID ->
                AudioManagerWrapper.shared.setEnableGuideLampAndMidiEventAccessJNI(false)
                val kotlinErrorType = if (KotlinErrorType.findByValue(errorID) === KotlinErrorType.AUDIO_PLAY_AND_REC_ERROR_TYPE_NONE)
                    null
                else
                    KotlinErrorType.findByValue(errorID)
                InteractionLockManager.Shared.unlock()
                completion.value = kotlinErrorType
                completion.run()
            }

            AudioManagerWrapper.shared.prepareForPlayingLocalFilePathJNI(filePath, true)
        }
    }

    /**
     * On the main thread, succeeds at once if already recording; otherwise locks, starts the
     * engine and completes from startRecordingNotifyFunc.
     */
    fun startRecording(completion: GenericCompletion<KotlinErrorType, Void?, Void?>) {
        CommonUtility.runOnMainThread {
            if (AudioManagerWrapper.isRecording()) {
                completion.value = null
                completion.run()
            } else {
                val wrappingCompletion: GenericCompletion<KotlinErrorType, Void?, Void?> = object : GenericCompletion<KotlinErrorType, Void?, Void?>() {
                    override fun run() {
                        completion.value = value
                        completion.run()
                    }
                }

                InteractionLockManager.Shared.lock()

                // The stored parameter is used as an index into SongFileFormat, and format.ordinal
                // sends that same index to the engine, e.g. parameter 1 gives values()[1] and
                // ordinal 1; a value outside the enum's range throws here.
                val format = AppCommonTypeDefine.SongFileFormat.values()[ParameterManager.getParamValue(ParamID.ParamID_AudioRecFormat) as Int]

                // 必ず AudioManagerWrapper.shared.startRecordingJNI の前に行う
                AudioManagerWrapper.stopRecordingNotifyFunc = null

                // On success, the control status becomes recording before the caller's completion
                // runs.
                AudioManagerWrapper.startRecordingNotifyFunc = { errorID ->
                    InteractionLockManager.Shared.unlock()
                    if (KotlinErrorType.findByValue(errorID) !== KotlinErrorType.AUDIO_PLAY_AND_REC_ERROR_TYPE_NONE) {
                        wrappingCompletion.value = KotlinErrorType.findByValue(errorID)
                        wrappingCompletion.run()
                    } else {
                        setControlStatus(CommonSongUtility.SongControlStatus.recording)
                        wrappingCompletion.value = null
                        wrappingCompletion.run()
                    }
                }
                AudioManagerWrapper.shared.startRecordingJNI(format.ordinal)
            }
        }
    }

    /**
     * Mirrors startRecording: succeeds at once when not recording; otherwise locks, stops the
     * engine and completes from stopRecordingNotifyFunc.
     */
    fun stopRecording(completion: GenericCompletion<KotlinErrorType, Void?, Void?>) {
        CommonUtility.runOnMainThread {
            if (!AudioManagerWrapper.isRecording()) {
                completion.value = null
                completion.run()
            } else {
                val wrappingCompletion: GenericCompletion<KotlinErrorType, Void?, Void?> = object : GenericCompletion<KotlinErrorType, Void?, Void?>() {
                    override fun run() {
                        completion.value = value
                        completion.run()
                    }
                }

                InteractionLockManager.Shared.lock()

                // This assignment replaces any callback left in the slot. The stop-recording
                // broadcast also sets stop, and setControlStatus drops the duplicate.
                AudioManagerWrapper.stopRecordingNotifyFunc = { errorID ->
                    InteractionLockManager.Shared.unlock()
                    if (KotlinErrorType.findByValue(errorID) !== KotlinErrorType.AUDIO_PLAY_AND_REC_ERROR_TYPE_NONE) {
                        wrappingCompletion.value = KotlinErrorType.findByValue(errorID)
                        wrappingCompletion.run()
                    } else {
                        setControlStatus(CommonSongUtility.SongControlStatus.stop)
                        wrappingCompletion.value = null
                        wrappingCompletion.run()
                    }
                }
                AudioManagerWrapper.shared.stopRecordingJNI()
            }
        }
    }
}
