/*
 * Tracks the recording state and drives the audio controller's recorder. toggleRecording either
 * starts a take or stops the running one, and a cleanly stopped take goes on to saveRecording,
 * which converts it and imports it as a user song. Each change reaches the registered delegates
 * through a copy of the delegate list made by snapshot. A broadcast receiver set up in the
 * constructor forwards recorder time updates to the delegates.
 */
package jp.co.dalratix.emi.chordtracker.ui.recording;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager;
import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine;
import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.JavaErrorCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DialogFragmentSuspensionProcessor;
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController;
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongUtility;

/**
 * Audio recording: starts and stops the recorder of the audio controller, saves the take into the
 * user songs and tells the delegates. Created once by the application.
 */
public class RecordingController {

    public static RecordingController instance;

    public static final DialogFragmentSuspensionProcessor suspensionProcessor = new DialogFragmentSuspensionProcessor() {
    };

    public enum RecordingFormat {
        aac,
        wav,
        midi
    }

    public enum RecWindow {
        none,
        recording,
        saving
    }

    public interface RecordingControllerDelegate {
        void onConnectionChanged();

        void onPlaybackChanged();

        void onRecordingStarted();

        /**
         * Receives the recording time in seconds.
         */
        void onErrorCode(int errorCode);

        void onRecordingPrepared();

        void onRecordingAborted();

        void onRecordingStopped();

        void onSaveFinished();
    }

    /**
     * Each notification loops over a copy made by snapshot, so a delegate that unregisters itself
     * inside a callback does not disturb the loop.
     */
    public final List<RecordingControllerDelegate> delegates = Collections.synchronizedList(new ArrayList<RecordingControllerDelegate>());
    public boolean connected = false;
    public boolean dialogShowing = false;
    /**
     * It is none while idle and recording after a successful start. It is saving from the stop
     * request until saveRecording ends, and a failed start leaves it unchanged.
     */
    public RecWindow recWindow = RecWindow.none;
    /**
     * Only isActive reads this flag; toggleRecording picks start or stop from
     * AudioManagerWrapper.isRecording instead.
     */
    private boolean recording = false;

    private RecordingController() {
        instance = this;
        // The recorder's time updates arrive as app-local broadcasts, and the int extra "result"
        // is forwarded, with 0 when the extra is absent.
        ChordTrackerApplication.getBroadcastManager().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateRecordingTime(intent.getIntExtra("result", 0));
            }
        }, new IntentFilter("AudioManager_UpdateRecSongTimeNotification"));
    }

    /**
     * ParamID_AudioRecFormat 1 is AAC, 2 is WAV (as Settings writes it).
     */
    public static RecordingFormat getRecordingFormat() {
        // Only an Integer equal to 2 selects WAV; 1, any other number, null or a non-Integer value
        // all fall back to AAC.
        Object value = ParameterManager.getParamValue(ParamID.ParamID_AudioRecFormat);
        if (value instanceof Integer && (Integer) value == 2) {
            return RecordingFormat.wav;
        }
        return RecordingFormat.aac;
    }

    public final CommonSongUtility.SongControlStatus getStatus() {
        // Recording is checked first, so a take made while a song plays reports recording, not
        // play; with no song controller the status is stop.
        if (AudioManagerWrapper.Companion.isRecording()) {
            return CommonSongUtility.SongControlStatus.recording;
        }
        CommonSongController controller = CommonSongController.instance;
        if (controller != null && controller.playStatus == CommonSongController.SongPlayStatus.play) {
            return CommonSongUtility.SongControlStatus.play;
        }
        return CommonSongUtility.SongControlStatus.stop;
    }

    public final boolean isActive() {
        return connected || recording;
    }

    public final void setConnected(boolean connected) {
        // Delegates hear onConnectionChanged only on a real change; setting the same value again
        // is silent.
        if (this.connected == connected) {
            return;
        }
        this.connected = connected;
        for (RecordingControllerDelegate delegate : snapshot()) {
            delegate.onConnectionChanged();
        }
    }

    public final void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Stops playback when it runs, then reports with no error.
     */
    public final void resetPlayStatus(final JavaErrorCompletion completion) {
        final CommonSongController controller = CommonSongController.instance;
        // With no song controller or nothing playing, the completion runs at once on the calling
        // thread, with no error and no onPlaybackChanged.
        if (controller == null || controller.playStatus != CommonSongController.SongPlayStatus.play) {
            dialogShowing = false;
            completion.errorType = null;
            completion.run();
            return;
        }
        controller.setPlayStatus(CommonSongController.SongPlayStatus.stop, new GenericCompletion<Object, Object, Object>() {
            @Override
            public void run() {
                dialogShowing = false;
                for (RecordingControllerDelegate delegate : snapshot()) {
                    delegate.onPlaybackChanged();
                }
                // The stop callback's value is passed on only when it is a KotlinErrorType; any
                // other value is reported as no error.
                completion.errorType = value instanceof KotlinErrorType ? (KotlinErrorType) value : null;
                completion.run();
            }
        });
    }

    /**
     * Starts a recording, or stops the running one and saves it. The completion gets the error, or
     * null.
     */
    public final void toggleRecording(final GenericCompletion completion) {
        final CommonSongController controller = CommonSongController.instance;
        // recWindow becomes saving before the stop is requested, so delegates that ask during the
        // stop already see saving.
        if (AudioManagerWrapper.Companion.isRecording()) {
            recWindow = RecWindow.saving;
            controller.audioController.stopRecording(new GenericCompletion<KotlinErrorType, Void, Void>() {
                @Override
                public void run() {
                    final KotlinErrorType error = (KotlinErrorType) value;
                    recording = false;
                    for (RecordingControllerDelegate delegate : snapshot()) {
                        delegate.onRecordingStopped();
                    }
                    // Only a clean stop is saved; after a stop error no save runs and recWindow
                    // goes straight back to none.
                    if (error == null) {
                        saveRecording();
                    } else {
                        recWindow = RecWindow.none;
                    }
                    // The caller's completion runs after saveRecording returns, but the
                    // onSaveFinished callbacks are posted to the main thread and may arrive later.
                    completion.value = error;
                    completion.run();
                }
            });
        } else {
            // onRecordingPrepared goes out before the start is requested, so delegates hear it
            // even when the start fails and onRecordingAborted follows.
            for (RecordingControllerDelegate delegate : snapshot()) {
                delegate.onRecordingPrepared();
            }
            controller.audioController.startRecording(new GenericCompletion<KotlinErrorType, Void, Void>() {
                @Override
                public void run() {
                    final KotlinErrorType error = (KotlinErrorType) value;
                    if (error == null) {
                        recording = true;
                        recWindow = RecWindow.recording;
                        for (RecordingControllerDelegate delegate : snapshot()) {
                            delegate.onRecordingStarted();
                        }
                    } else {
                        recording = false;
                        for (RecordingControllerDelegate delegate : snapshot()) {
                            delegate.onRecordingAborted();
                        }
                    }
                    completion.value = error;
                    completion.run();
                }
            });
        }
    }

    /**
     * Passes the recording time in seconds to the delegates.
     */
    public final void updateRecordingTime(int seconds) {
        for (RecordingControllerDelegate delegate : snapshot()) {
            delegate.onErrorCode(seconds);
        }
    }

    private void saveRecording() {
        AppCommonTypeDefine.SongFileFormat format = getRecordingFormat() == RecordingFormat.wav
                ? AppCommonTypeDefine.SongFileFormat.SongFileFormat_WAVE
                : AppCommonTypeDefine.SongFileFormat.SongFileFormat_AAC;
        String path = AudioManagerWrapper.Companion.convertPlaySongFile(format, false);
        // If conversion to the chosen format gives no path, it is tried once more as WAVE, and
        // WAVE is then the format passed to the import.
        if (path == null) {
            format = AppCommonTypeDefine.SongFileFormat.SongFileFormat_WAVE;
            path = AudioManagerWrapper.Companion.convertPlaySongFile(format, false);
        }
        // If neither attempt gives a path, nothing is imported, but recWindow is still reset and
        // onSaveFinished is still sent.
        if (path != null) {
            // Each recording is its own song, named after the time it was saved
            Date date = new Date();
            // The title is the save time in yyyyMMdd_HHmmss with Locale.US, which keeps the digits
            // ASCII in any device language; the same Date becomes the song's date.
            MediaFileManager.Companion.getSharedInstance().importSongFile(path, format, date, null,
                    new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(date));
        }
        recWindow = RecWindow.none;
        // saveRecording runs on whichever thread the stop callback used, so onSaveFinished is
        // posted to the main thread.
        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (RecordingControllerDelegate delegate : snapshot()) {
                    delegate.onSaveFinished();
                }
            }
        });
    }

    private List<RecordingControllerDelegate> snapshot() {
        // Iterating a synchronized list needs its lock. Copying under the lock lets the callbacks
        // run outside it.
        synchronized (delegates) {
            return new ArrayList<>(delegates);
        }
    }
}
