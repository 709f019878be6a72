/*
 * Shows and edits playback settings with three sliders and a switch: centralSeekBar carries the
 * wireless-audio volume, balanceSeekBar the tempo, volumeSeekBar the transpose, and songSwitch the
 * melody-suppress parameter. onCreateView builds the slider listeners and the controller
 * callbacks, onStart registers those callbacks with the shared controllers and pulls the current
 * values, and onStop unregisters them. User moves go through onSeekBarChanged, which only updates
 * labels while a bar is being dragged and writes the parameter once it is not. Controller
 * callbacks call the refresh methods, which reread the parameters and reconfigure each bar on the
 * main thread. Tempo and transpose edits are stamped and logged to analytics once per burst
 * through a 10-second timer.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.databinding.FragmentSongControlBinding;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.media.CtcProtocolWrapper;
import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.ParamValueInfo;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.model.managers.completionmethods.PMCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.EventReducer;
import jp.co.dalratix.emi.chordtracker.ui.common.JavaErrorCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertManager;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.CentralSeekBar;
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.DualOrientationSeekBar;
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager;
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController;
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongUtility;
import jp.co.dalratix.emi.chordtracker.ui.recording.RecordingController;
import jp.co.dalratix.emi.chordtracker.ui.utility.trancepose.TransposeController;

/**
 * Holds no song state of its own; every displayed value is read back from ParameterManager or the
 * controllers, so the bars always mirror the shared parameters after a refresh.
 */
public class SongPlaySettingFragment extends Fragment {

    /**
     * Assigned in onCreateView; every refresh, update and listener method dereferences it, so none
     * of them may run before the view has been created.
     */
    private FragmentSongControlBinding binding;
    /**
     * Shared singletons; this fragment reads and writes parameters through them and registers its
     * callbacks with the three controllers in onStart.
     */
    private final ParameterManager parameterManager = ParameterManager.instance;
    private final CommonSongController commonSongController = CommonSongController.instance;
    private final RecordingController recordingController = RecordingController.instance;
    private final TransposeController transposeController = TransposeController.instance;
    private View rootView;
    /**
     * Created once per view in onCreateView so the very same instances are added in onStart and
     * removed in onStop.
     */
    private CommonSongController.CommonSongControllerDelegate commonSongDelegate;
    private RecordingController.RecordingControllerDelegate recordingDelegate;
    private TransposeController.TransposeControllerHandler transposeHandler;
    /**
     * Set just before a song-tempo request is sent and cleared first thing in its completion, so
     * at most one such request from this fragment is outstanding at a time.
     */
    private boolean tempoRequestPending = false; /** テンポ要求中か */
    /**
     * Range and default of the wireless volume, used when the connection is RTP.
     */
    private ParamValueInfo wirelessVolumeInfo;
    /**
     * Range and default for MIDI song tempo; audioTempoInfo below is used for audio songs.
     */
    private ParamValueInfo songTempoInfo;
    private ParamValueInfo audioTempoInfo;
    /**
     * Only null versus non-null is ever read: non-null means a tempo change that has not been
     * logged yet; transposeChangedAt below plays the same role for transpose.
     */
    private Date tempoChangedAt = null;
    private Date transposeChangedAt = null;
    /**
     * The single pending debounce timer, replaced by restartChangeTimer and cancelled in onPause.
     */
    private Timer changeTimer = null;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public SongPlaySettingFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // making the root clickable lets it consume touches so they do not reach views behind it.
        rootView = inflater.inflate(R.layout.fragment_song_control, container, false);
        rootView.setClickable(true);

        // ------------
        // View の生成
        // ------------

        binding = DataBindingUtil.bind(rootView);

        // Label
        binding.volumeValueText.setText(ChordTrackerApplication.getSharedInstance().getString(R.string.volume_val));
        // Volume
        ParamValueInfo songVolumeInfo = parameterManager.getParamInfo(ParamID.ParamID_VolumeSongAll);
        // Kept in a field because refreshVolumeControls needs it later to give the volume bar its
        // range under an RTP connection.
        wirelessVolumeInfo = parameterManager.getParamInfo(ParamID.ParamID_VolumeWirelessAudio);
        ParamValueInfo styleVolumeInfo = parameterManager.getParamInfo(ParamID.ParamID_VolumeStyAll);
        binding.centralSeekBar.setShouldReset(false);
        // The fromUser check keeps the refresh methods, which set values programmatically, from
        // feeding back into parameter writes.
        binding.centralSeekBar.setListener(new DualOrientationSeekBar.OnDualOrientationSeekBarListener() {
            @Override
            public void onValueChanged(View seekBar, double newValue, boolean fromUser) {
                // ユーザ操作のみ
                if (fromUser) {
                    onSeekBarChanged(seekBar, newValue);
                }
            }

            @Override
            public void onTouchReleased() {
                // Release is forwarded regardless of song kind; onSeekBarStopTracking decides what
                // to do.
                onSeekBarStopTracking(binding.centralSeekBar);
            }
        });

        // Label
        binding.songTitleText.setText(ChordTrackerApplication.getSharedInstance().getString(R.string.tempo_val));
        // Tempo
        songTempoInfo = parameterManager.getParamInfo(ParamID.ParamID_SongTempo);
        // Read once here; refreshTempoControls returns early for audio songs if this is null.
        audioTempoInfo = parameterManager.getParamInfo(ParamID.ParamID_AudioTempo);

        binding.balanceSeekBar.setShouldReset(false);
        binding.balanceSeekBar.setEnabledMashingSuppressor(true); // 連打対策
        // Tempo bar. Both a user move and a release stamp tempoChangedAt and restart the debounce
        // timer, so a drag that ends with a release still counts as one burst.
        binding.balanceSeekBar.setListener(new DualOrientationSeekBar.OnDualOrientationSeekBarListener() {
            @Override
            public void onValueChanged(View seekBar, double newValue, boolean fromUser) {
                // ユーザ操作のみ
                if (fromUser) {
                    onSeekBarChanged(seekBar, newValue);
                    tempoChangedAt = new Date();
                    restartChangeTimer();
                }
            }

            @Override
            public void onTouchReleased() {
                onSeekBarStopTracking(binding.balanceSeekBar);
                tempoChangedAt = new Date();
                restartChangeTimer();
            }
        });
        // balanceValueText only receives the tempo unit string; the numeric tempo is written to
        // balanceLabelText by updatePercentLabel.
        binding.balanceValueText.setText(ChordTrackerApplication.getSharedInstance().getString(R.string.tempo_unit));

        // Transpose
        ParamValueInfo songTranspose = parameterManager.getParamInfo(ParamID.ParamID_SongTranspose);
        ParamValueInfo audioTranspose = parameterManager.getParamInfo(ParamID.ParamID_AudioTranspose);
        // volumeSeekBar is the transpose bar; its range and value are set by updateCentralSeekBar.
        binding.volumeSeekBar.defaultValueEnabled = false;
        binding.volumeSeekBar.setEnabledMashingSuppressor(true); // 連打対策
        binding.volumeSeekBar.eventReducer = new EventReducer(0L);

        // Transpose bar, wired like the tempo bar but stamping transposeChangedAt.
        binding.volumeSeekBar.setListener(new CentralSeekBar.OnCentralSeekBarListener() {
            @Override
            public void onValueChanged(View seekBar, double newValue, boolean fromUser) {
                // ユーザ操作のみ
                if (fromUser) {
                    onSeekBarChanged(seekBar, newValue);
                    transposeChangedAt = new Date();
                    restartChangeTimer();
                }
            }

            @Override
            public void onReleased() {
                onSeekBarStopTracking(binding.volumeSeekBar);
                transposeChangedAt = new Date();
                restartChangeTimer();
            }
        });

        // Delegate
        commonSongDelegate = new CommonSongController.Delegate() {
            // Selecting a song or changing play status refreshes all three controls, while a queue
            // update refreshes only tempo and transpose.
            @Override
            public void songControllerSongSelected() {
                refreshVolumeControls();
                refreshTempoControls();
                refreshTransposeControls();
            }

            @Override
            public void songControllerPlayStatusChanged() {
                refreshVolumeControls();
                refreshTempoControls();
                refreshTransposeControls();
            }

            @Override
            public void songControllerQueueUpdated() {
                refreshTempoControls();
                refreshTransposeControls();
            }
        };
        // Connection and playback changes refresh all three controls because the enabled state of
        // tempo and transpose depends on the recorder's connection and format.
        recordingDelegate = new RecordingController.RecordingControllerDelegate() {
            @Override
            public void onConnectionChanged() {
                refreshVolumeControls();
                refreshTempoControls();
                refreshTransposeControls();
            }

            @Override
            public void onPlaybackChanged() {
                refreshVolumeControls();
                refreshTempoControls();
                refreshTransposeControls();
            }

            @Override
            public void onRecordingStarted() {

            }

            @Override
            public void onRecordingPrepared() {

            }

            @Override
            public void onErrorCode(int speed) {

            }

            @Override
            public void onRecordingAborted() {

            }

            @Override
            public void onRecordingStopped() {

            }

            @Override
            public void onSaveFinished() {

            }
        };

        // Reacts only to the song transpose type; which case of the switch below runs depends on
        // the parameter ID that TransposeType.song maps to.
        transposeHandler = new TransposeController.TransposeControllerHandler() {
            @Override
            public void onTransposeChanged(TransposeController.TransposeType type) {
                if (type == TransposeController.TransposeType.song) {
                    // The value is read on the calling thread before posting, so the posted work
                    // shows the value as it was when the callback fired.
                    final double value = ((Integer) transposeController.parameterManager.getParamValue(TransposeController.TransposeType.song.getParamId())).intValue();
                    final ParamID paramId = TransposeController.TransposeType.song.getParamId();
                    CommonUtility.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonSongController.SelectSongKind kind = commonSongController.getSongKind();
                            switch (paramId) {
                                case ParamID_SongTranspose:
                                    // Audio songs are ignored in this case, and with no song
                                    // selected the bar is only updated while a MIDI recorder is
                                    // connected.
                                    if (kind == CommonSongController.SelectSongKind.audio) { return; }
                                    if ((kind == CommonSongController.SelectSongKind.none) && !(isMidiRecording())) { return; }
                                    binding.volumeSeekBar.setValueOnlyNoTracking(value);
                                    CommonUtility.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Integer transposeValue = null;
                                            transposeValue = (int) value;

                                            if (transposeValue == null) {
                                                binding.volumeLabelText.setText("");
                                                return;
                                            }
                                            int p = transposeValue.intValue();
                                            String s = "";
                                            // Positive values get a leading plus: 3 becomes "+3",
                                            // -2 stays "-2" and 0 stays "0".
                                            if (p > 0) {
                                                s = "+";
                                            }
                                            String str = s + p;
                                            // With no song selected, the label is blanked unless a
                                            // MIDI recorder is connected, matching
                                            // refreshTransposeControls.
                                            if (commonSongController.getSongKind() == CommonSongController.SelectSongKind.none) {
                                                if (!isMidiRecording()) {
                                                    str = "";
                                                }
                                            }
                                            binding.volumeLabelText.setText(str);
                                        }
                                    });
                                    break;
                                case ParamID_AudioTranspose:
                                    // In this case only audio songs take the value; other kinds
                                    // leave the bar and label as they are.
                                    if (kind == CommonSongController.SelectSongKind.audio) {
                                        binding.volumeSeekBar.setValueOnlyNoTracking(value);
                                        CommonUtility.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Integer transposeValue = null;
                                                transposeValue = (int) value;

                                                if (transposeValue == null) {
                                                    binding.volumeLabelText.setText("");
                                                    return;
                                                }
                                                int p = transposeValue.intValue();
                                                String s = "";
                                                if (p > 0) {
                                                    s = "+";
                                                }
                                                String str = s + p;
                                                if (commonSongController.getSongKind() == CommonSongController.SelectSongKind.none) {
                                                    if (!isMidiRecording()) {
                                                        str = "";
                                                    }
                                                }
                                                binding.volumeLabelText.setText(str);
                                            }
                                        });
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        };

        // The screen-shown analytics event is only logged on screens that are not small.
        if (!CommonUtility.isSmallScreen()) {
            FIRAnalyticsWrapper.INSTANCE.logEvent("ShowPlaySettings", null);
        }

        // 最初は100%にセットしてしまう
        if (CtcProtocolWrapper.getShared().currentState() == CtcProtocolWrapper.ConnectionType.ConnectionTypeRTP) {
            // Under an RTP connection the wireless volume is set to 100 every time this view is
            // created, before the bar is first refreshed in onStart.
            parameterManager.setParamValue(ParamID.ParamID_VolumeWirelessAudio, 100, null);
            final Integer percent = 100;
            CommonUtility.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Integer p = percent;
                    if (p == null) {
                        binding.centralLabelText.setText("");
                        return;
                    }
                    int intVal = p.intValue();
                    // The label shows "100" only for audio songs; other kinds leave it untouched.
                    if (commonSongController.getSongKind() == CommonSongController.SelectSongKind.audio) {
                        binding.centralLabelText.setText(CommonUtility.concatStrings(String.valueOf(intVal)));
                    }
                }
            });
            // Lets the audio layer pick up the volume just written.
            AudioManagerWrapper.Companion.updatePlayStatus();
        }

        return rootView;
    }

    @Override
    public void onStart(){
        super.onStart();;

        // The two delegate lists are added to directly, while transposeHandler is only added if it
        // is not already present.
        commonSongController.delegates.add(commonSongDelegate);
        recordingController.delegates.add(recordingDelegate);
        if (!transposeController.handlers.contains(transposeHandler)) {
            transposeController.handlers.add(transposeHandler);
        }
        // Syncs the switch with the current melody-suppress parameter each time the fragment
        // starts.
        updateVocalCancelSwitch();
        refreshVolumeControls();
        // Clearing the flag before refreshing lets refreshTempoControls issue a fresh request even
        // if an earlier completion never arrived.
        tempoRequestPending = false; // 一応リセット
        refreshTempoControls();
        refreshTransposeControls();

    }

    @Override
    public void onPause(){
        super.onPause();
        // Once the timer has fired it clears the stamp, so a stamp still set here belongs to a
        // change whose timer is about to be cancelled below. Logging it now keeps the event from
        // being lost when the fragment pauses.
        if (tempoChangedAt != null) {
            FIRAnalyticsWrapper.INSTANCE.logEvent("ChangeTempo", null);
            tempoChangedAt = null;
        }
        if (transposeChangedAt != null) {
            FIRAnalyticsWrapper.INSTANCE.logEvent("ChangeTranspose", null);
            transposeChangedAt = null;
        }
        // The stamps were flushed just above, so cancelling here drops no analytics event.
        if (changeTimer != null) {
            changeTimer.cancel();
            changeTimer = null;
        }
    }

    @Override
    public void onStop(){
        // Mirrors onStart so the shared controllers stop calling into this fragment's views once
        // it is stopped.
        commonSongController.delegates.remove(commonSongDelegate);
        recordingController.delegates.remove(recordingDelegate);
        if (transposeController.handlers.contains(transposeHandler)) {
            transposeController.handlers.remove(transposeHandler);
        }
        super.onStop();
    }

    /**
     * ボリュームの表示を更新する
     */
    private void refreshVolumeControls() {
        // Posted to the main thread because it is called from controller callbacks as well as from
        // UI code, and it touches views.
        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CommonSongController.SelectSongKind kind = commonSongController.getSongKind();
                // With no song selected, the bar is disabled and given an info of zeros with a
                // value of 0.
                switch (kind) {
                    case none:
                        binding.volumeValueText.setEnabled(false);
                        binding.centralSeekBar.eventReducerEnabled.replaceValue(Boolean.FALSE);
                        binding.centralSeekBar.setEnabled(false);
                        ParamValueInfo info = new ParamValueInfo(0, 0, 0, null, null, null);
                        updateDualSeekBar(0, info);
                        break;
                    case audio:
                        binding.volumeValueText.setEnabled(true);

                        // For audio songs the connection decides: USB, BLE or none enable the bar
                        // with the event reducer on and hide the label; RTP turns the reducer off,
                        // loads the current wireless volume with its range and shows the label.
                        CtcProtocolWrapper.ConnectionType ct = CtcProtocolWrapper.getShared().currentState();
                        switch (ct) {
                            case ConnectionTypeUSB:
                            case ConnectionTypeBLE:
                            case ConnectionTypeNone:
                                binding.centralSeekBar.eventReducerEnabled.replaceValue(Boolean.TRUE);
                                binding.centralSeekBar.setEnabled(true);
                                binding.centralLabelText.setVisibility(View.INVISIBLE);
                                break;
                            case ConnectionTypeRTP:
                                binding.centralSeekBar.eventReducerEnabled.replaceValue(Boolean.FALSE);
                                binding.centralSeekBar.setEnabled(true);
                                Integer iPercent = (Integer) parameterManager.getParamValue(ParamID.ParamID_VolumeWirelessAudio);
                                updateDualSeekBar((double) iPercent, wirelessVolumeInfo);

                                binding.centralLabelText.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                        break;
                    // MIDI and lss songs leave the volume controls as they are.
                    case midi:
                    case lss:
                        // fallthrough
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Audio songs read the audio tempo directly; MIDI, lss, and no-song-while-MIDI-recording ask
     * the device through sendRequest, with tempoRequestPending keeping a second request from being
     * sent while one is outstanding.
     */
    private void refreshTempoControls() {
        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CommonSongController.SelectSongKind kind = commonSongController.getSongKind();
                switch (kind) {
                    case audio:
                        binding.songTitleText.setEnabled(true);
                        binding.balanceSeekBar.setEnabled(true);
                        // The value is read before the info check; if the info is null the bar
                        // stays enabled but is not reconfigured.
                        int value = (Integer) parameterManager.getParamValue(ParamID.ParamID_AudioTempo);
                        if (audioTempoInfo == null) {
                            return;
                        }
                        updateTempoSeekBar(value, audioTempoInfo, ParamID.ParamID_AudioTempo);
                        break;
                    default:
                        // MIDI/None

                        boolean isADIRecording = recordingController.connected
                                && RecordingController.getRecordingFormat() == RecordingController.RecordingFormat.midi
                                && recordingController.getStatus() == CommonSongUtility.SongControlStatus.recording;
                        // This check also requires recording status, unlike isMidiRecording, so a
                        // connected MIDI recorder that is not recording still resets tempo.
                        if (kind == CommonSongController.SelectSongKind.none &&
                                !isADIRecording) {
                            resetTempo();
                            return;
                        }

                        // 未ロック時のみtempoRequestPendingをセットし、リクエストを投げる
                        if (!tempoRequestPending) {
                            // A refresh that arrives while a request is outstanding is dropped,
                            // not queued; the completion shows the value it received.
                            tempoRequestPending = true;
                        } else {
                            // ロック中
                            return;
                        }

                        // The completion clears the flag first, so every early return below still
                        // lets the next refresh send a new request.
                        parameterManager.sendRequest(new PMCompletion() {
                            @Override
                            public void run() {
                                tempoRequestPending = false;

                                // The song kind is read again because it may have changed while
                                // the request was outstanding.
                                CommonSongController.SelectSongKind kind = commonSongController.getSongKind();
                                switch (kind) {
                                    case none:
                                    case midi:
                                    case lss: {

                                        boolean isMIDIRecording = recordingController.connected
                                                && RecordingController.getRecordingFormat() == RecordingController.RecordingFormat.midi
                                                && recordingController.getStatus() == CommonSongUtility.SongControlStatus.recording;
                                        if (kind == CommonSongController.SelectSongKind.none &&
                                                !isMIDIRecording) {
                                            resetTempo();
                                            return;
                                        }

                                        // A failed request blanks the tempo label and leaves the
                                        // bar where it is.
                                        if (!this.completed) {
                                            updatePercentLabel(null);
                                            return;
                                        }

                                        final ParamValueInfo info = songTempoInfo;
                                        if (info == null) {
                                            return;
                                        }
                                        // On success the result is cast to Integer and used as the
                                        // song tempo.
                                        Object r = this.result;

                                        double value = ((Integer) r).intValue();
                                        final ParamID id = ParamID.ParamID_SongTempo;
                                        updateTempoSeekBar(value, info, id);
                                        break;
                                    }
                                    default:
                                        break;
                                }

                            }
                        });

                        break;
                }
            }
        });
    }

    /**
     * The transpose bar is enabled when any song is selected, or with none selected while a MIDI
     * recorder is connected; this check ignores recording status.
     */
    private void refreshTransposeControls() {
        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean isEnable = false;
                if (commonSongController.getSongKind() != CommonSongController.SelectSongKind.none) {
                    isEnable = true;
                } else {
                    isEnable = isMidiRecording();
                }

                binding.balanceValueText.setEnabled(isEnable);
                binding.volumeSeekBar.setEnabled(isEnable);

                if (isEnable) {
                    // Range, default and value all come from the parameter that TransposeType.song
                    // maps to.
                    ParamValueInfo transposeInfo = transposeController.parameterManager.getParamInfo(TransposeController.TransposeType.song.getParamId());
                    final double value = ((Integer) transposeController.parameterManager.getParamValue(TransposeController.TransposeType.song.getParamId())).intValue();
                    updateCentralSeekBar(value, transposeInfo);
                } else {
                    // When disabled, the bar is given a small range built around zero with 0 as
                    // both value and default.
                    Integer zero = 0; // 0 点に固定する
                    ParamValueInfo info = new ParamValueInfo(zero, -1, 1, null, null, null);
                    updateCentralSeekBar((double) zero.intValue() , info);
                }
            }
        });
    }

    /**
     * True whenever a recorder is connected in MIDI format, whether or not it is currently
     * recording.
     */
    private boolean isMidiRecording() {
        return  (recordingController.connected &&
                (RecordingController.getRecordingFormat() == RecordingController.RecordingFormat.midi));
    }

    // SeekBar

    /**
     * volumeSeekBarの値を更新する
     */
    private void updateCentralSeekBar(double value, ParamValueInfo info) {
        // If the bar already has this range and default, only the value is moved; otherwise the
        // range is rebuilt before the value is set.
        double min = info.minValue;
        double max = info.maxValue;
        double def = ((Integer) info.defaultValue).intValue();
        if ((binding.volumeSeekBar.minValue == min) && (binding.volumeSeekBar.maxValue == max) && (binding.volumeSeekBar.defaultValue == def)) {
            binding.volumeSeekBar.setValueOnlyNoTracking(value);
        } else {
            binding.volumeSeekBar.setDefaultValue(def);
            // 範囲を変更する間はリスナーを外す
            CentralSeekBar seekBar = binding.volumeSeekBar;
            // The listener is detached while the max changes, since setMax can clamp progress and
            // report a change; it is reattached before the value is set.
            seekBar.setOnSeekBarChangeListener(null);
            // The progress scale has one step per unit: a range of -6 to 6 gives setMax(12).
            seekBar.setMax((int) Math.round(max - min));
            seekBar.minValue = min;
            seekBar.maxValue = max;
            // progressRange is kept equal to the new max so the bar's own mapping uses the same
            // scale.
            seekBar.progressRange = seekBar.getMax();
            seekBar.setOnSeekBarChangeListener(seekBar.seekBarChangeListener);
            binding.volumeSeekBar.setValueAnytime(value);
        }

        // value
        final Integer val = (Integer) (int) value;
        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (val == null) {
                    binding.volumeLabelText.setText("");
                    return;
                }
                int p = val.intValue();
                String s = "";
                if (p > 0) {
                    s = "+";
                }
                String str = s + p;
                if (commonSongController.getSongKind() == CommonSongController.SelectSongKind.none) {
                    if (!isMidiRecording()) {
                        str = "";
                    }
                }
                binding.volumeLabelText.setText(str);
            }
        });
    }

    /**
     * centralSeekBarの値を更新する
     */
    private void updateDualSeekBar(double value, ParamValueInfo info) {
        // Has no main-thread post of its own; its only caller, refreshVolumeControls, runs it
        // inside a posted runnable.
        double min = info.minValue;
        double max = info.maxValue;
        double def = ((Integer) info.defaultValue).intValue();

        // Skipping the range reset when nothing changed avoids reapplying range and default on
        // every refresh.
        if ((binding.centralSeekBar.parameterMin == min) && (binding.centralSeekBar.parameterMax == max) && (binding.centralSeekBar.getDefaultValue() == def)) {
            binding.centralSeekBar.setValueOnlyNoTracking(value);
        } else {
            binding.centralSeekBar.setDefaultValue(def);
            binding.centralSeekBar.setParameterRange(min, max);
            binding.centralSeekBar.setValueAnytime(value);
        }
    }


    /**
     * Configures the tempo bar for the given parameter ID, choosing both the range source and the
     * label update from that ID.
     */
    private void updateTempoSeekBar(final double value, final ParamValueInfo info, final ParamID id) {
        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                double min = info.minValue;
                double max = info.maxValue;
                double def = ((Integer) info.defaultValue).intValue();

                switch (id) {
                    // For song tempo the bar's range is capped at 280, and a value above the cap
                    // puts the bar at 280 while the uncapped value is passed to
                    // updatePercentLabel.
                    case ParamID_SongTempo: {
                        // 表示上の上限は 280
                        double limited = Math.min(value, 280.0);
                        if ((binding.balanceSeekBar.getMParameterMin() == min) && (binding.balanceSeekBar.getMParameterMax() == max) && (binding.balanceSeekBar.getDefaultValue() == def)) {
                            binding.balanceSeekBar.setValueOnlyNoTracking(limited);
                        } else {
                            binding.balanceSeekBar.setDefaultValue(def);
                            binding.balanceSeekBar.setParameterRange(min, 280.0);
                            binding.balanceSeekBar.setValueAnytime(limited);
                        }
                        updatePercentLabel((int) value);
                        break;
                    }
                    // For audio tempo the bar uses the full range from the info.
                    case ParamID_AudioTempo:
                        if ((binding.balanceSeekBar.getMParameterMin() == min) && (binding.balanceSeekBar.getMParameterMax() == max) && (binding.balanceSeekBar.getDefaultValue() == def)) {
                            binding.balanceSeekBar.setValueOnlyNoTracking(value);
                        } else {
                            binding.balanceSeekBar.setDefaultValue(def);
                            binding.balanceSeekBar.setParameterRange(min, max);
                            binding.balanceSeekBar.setValueAnytime(value);
                        }
                        updatePercentLabel((int) value);
                        break;
                    // Any other ID, such as the system-tempo ID from resetTempo, always rebuilds
                    // the range and blanks the label.
                    default:
                        binding.balanceSeekBar.setDefaultValue(def);
                        binding.balanceSeekBar.setParameterRange(min, max);
                        binding.balanceSeekBar.setValueAnytime(value);
                        updatePercentLabel(null);
                        break;
                }
            }
        });
    }


    /**
     * テンポを初期化する
     */
    private void resetTempo() {
        // Disables the tempo controls and puts the bar at 0 with an info of zeros, using the
        // system-tempo ID to reach the default case of updateTempoSeekBar.
        binding.songTitleText.setEnabled(false);
        binding.balanceSeekBar.setEnabled(false);
        Integer zero = 0; // 0 点に固定する
        final ParamValueInfo info = new ParamValueInfo(zero, 0, 0, null, null, null);
        final double value = zero.intValue();
        final ParamID id = ParamID.ParamID_SystemTempo;
        updateTempoSeekBar(value, info, id);
    }


    /**
     * null blanks the label; a non-null value is only written for audio songs, for example 120
     * becomes "120%", and other kinds leave the label unchanged.
     */
    private void updatePercentLabel(final Integer value) {
        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Integer p = value;
                if (p == null) {
                    binding.balanceLabelText.setText("");
                    return;
                }
                int intVal = p.intValue();
                if (commonSongController.getSongKind() == CommonSongController.SelectSongKind.audio) {
                    binding.balanceLabelText.setText(CommonUtility.concatStrings(String.valueOf(intVal), "%"));
                }
            }
        });
    }

    /**
     * Dispatches on which bar sent the change by identity; progress is the bar's value in
     * parameter units.
     */
    private void onSeekBarChanged(Object sender, double progress) {
        final double value = progress;
        if (sender == binding.centralSeekBar) {
            // The label shows the bar's raw progress, not the progress argument.
            final Integer progress2 = (Integer) binding.centralSeekBar.getProgress();
            CommonUtility.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Integer p = progress2;
                    if (p == null) {
                        binding.centralLabelText.setText("");
                        return;
                    }
                    int intVal = p.intValue();
                    if (commonSongController.getSongKind() ==
                            CommonSongController.SelectSongKind.audio) {
                        binding.centralLabelText.setText(CommonUtility.concatStrings(String.valueOf(intVal)));
                    }
                }
            });

            // While dragging, only the volume view is refreshed; the parameter is written once the
            // drag is over.
            if (binding.centralSeekBar.isDragging()) {
                refreshVolumeControls();
            } else {
                // Only an RTP connection writes the wireless volume, and if a song is playing,
                // playback is toggled twice, off and then on, so the new volume is applied.
                if (CtcProtocolWrapper.getShared().currentState() == CtcProtocolWrapper.ConnectionType.ConnectionTypeRTP) {
                    // 無線接続時は値を変えて PLAY 中ならば曲の再生をいったん中止し、再生を再開する
                    parameterManager.setParamValue(ParamID.ParamID_VolumeWirelessAudio, binding.centralSeekBar.getProgress(), null);
                    if (commonSongController.playStatus == CommonSongController.SongPlayStatus.play) {
                        commonSongController.togglePlayback(new GenericCompletion<Boolean, KotlinErrorType, Void>() {
                            @Override
                            public void run() {
                                commonSongController.togglePlayback(new GenericCompletion<Boolean, KotlinErrorType, Void>() {
                                    @Override
                                    public void run() {
                                        // The second toggle's completion carries its error in
                                        // owner; a non-null owner is shown as an error alert.
                                        Object type = this.owner;
                                        if (type != null) {
                                            KotlinErrorType errorType = (KotlinErrorType) type;
                                            ErrorAlertManager.instance.showError(errorType, new ErrorAlertCompletion() {
                                                @Override
                                                public void run() {
                                                    // does nothing
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                    }
                    // Called after every RTP write, whether or not playback was restarted.
                    AudioManagerWrapper.Companion.updatePlayStatus();
                }
            }
        } else if (sender == binding.balanceSeekBar) {
            // Only audio songs write tempo from this bar; for other kinds a move changes nothing
            // here.
            CommonUtility.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    CommonSongController.SelectSongKind kind = commonSongController.getSongKind();
                    switch (kind) {
                        case audio:
                            // While dragging only the label follows the bar, and on release the
                            // audio tempo is written, with the label updated only if the write
                            // succeeds.
                            if (binding.balanceSeekBar.isDragging()) {
                                updatePercentLabel((int) value);
                            } else {
                                parameterManager.setParamValue(ParamID.ParamID_AudioTempo, (int) value, new PMCompletion() {
                                    @Override
                                    public void run() {
                                        if (!this.completed) {
                                            // On failure result holds an error value that
                                            // findByValue maps to an error type for the alert, and
                                            // the label is not updated.
                                            KotlinErrorType errorType = KotlinErrorType.Companion.findByValue(this.result);
                                            ErrorAlertManager.instance.showError(errorType, new ErrorAlertCompletion() {
                                                @Override
                                                public void run() {
                                                    // does nothing
                                                }
                                            });
                                            return;
                                        } else {
                                            AudioManagerWrapper.Companion.updatePlayStatus();
                                        }
                                        updatePercentLabel((int) value);
                                    }
                                });
                            }
                            break;
                        default:

                            break;
                    }
                }
            });
        } else if (sender == binding.volumeSeekBar) {
            // Only a finished move sets the transpose; while dragging just the label previews the
            // value with the same sign rule.
            if (!binding.volumeSeekBar.dragging) {
                transposeController.setTranspose((int) value, new JavaErrorCompletion() {
                    @Override
                    public void run() {
                        if (this.errorType != null) {
                            ErrorAlertManager.instance.showError(errorType, new ErrorAlertCompletion() {
                                @Override
                                public void run() {
                                    // does nothing
                                }
                            });
                        }
                    }
                });
            } else {
                final Integer transposeValue = Integer.valueOf((int) value);

                CommonUtility.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Integer transposeValue2 = transposeValue;
                        if (transposeValue2 == null) {
                            binding.volumeLabelText.setText("");
                            return;
                        }
                        int p = transposeValue2.intValue();
                        String s = "";
                        if (p > 0) {
                            s = "+";
                        }
                        String str = s + p;
                        if (commonSongController.getSongKind() == CommonSongController.SelectSongKind.none) {
                            if (!isMidiRecording()) {
                                str = "";
                            }
                        }
                        binding.volumeLabelText.setText(str);
                    }
                });
            }
        }
    }

    /**
     * Handles a bar's release: the volume bar and, for audio songs, the tempo bar are reset to
     * their defaults, and the transpose is set to the song parameter's default value.
     */
    private void onSeekBarStopTracking(AppCompatSeekBar sender) {
        if (sender == binding.centralSeekBar) {
            binding.centralSeekBar.resetToDefault();
        } else if (sender == binding.balanceSeekBar) {
            CommonUtility.runOnMainThread(new Runnable() {
                      @Override
                      public void run() {
                          CommonSongController.SelectSongKind kind = commonSongController.getSongKind();
                          switch (kind) {
                          case audio:
                              binding.balanceSeekBar.resetToDefault();
                              break;
                          default:
                              break;
                          }
                      }
                  });
        } else if (sender == binding.volumeSeekBar) {
            // The default value of the transpose parameter info is cast to Integer and passed to
            // setTranspose.
            transposeController.setTranspose((Integer) transposeController.parameterManager.getParamInfo(TransposeController.TransposeType.song.getParamId()).defaultValue, new JavaErrorCompletion() {
                @Override
                public void run() {
                    if (this.errorType != null) {
                        ErrorAlertManager.instance.showError(errorType, new ErrorAlertCompletion() {
                            @Override
                            public void run() {
                                // does nothing
                            }
                        });
                    }
                }
            });
        }
    }

    private void updateVocalCancelSwitch() {
        // The listener is removed before setChecked so that syncing the switch from the parameter
        // does not trigger a write, and then restored.
        binding.songSwitch.setOnCheckedChangeListener(null);
        boolean isEnable = ((Boolean) parameterManager.getParamValue(ParamID.ParamID_AudioMelodySuppress)).booleanValue();
        binding.songSwitch.setChecked(isEnable);
        binding.songSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Interaction stays locked until the write completes, and both completion branches
                // unlock it.
                InteractionLockManager.Companion.getShared().lock();
                parameterManager.setParamValue(ParamID.ParamID_AudioMelodySuppress, Boolean.valueOf(isChecked), new PMCompletion() {
                    @Override
                    public void run() {
                        if (!this.completed) {
                            // On failure the switch is re-synced from the parameter, undoing the
                            // toggle, and the error falls back to unknown when no result is given.
                            updateVocalCancelSwitch();
                            Object result = this.result;
                            KotlinErrorType errorType = result != null
                                    ? KotlinErrorType.Companion.findByValue(result)
                                    : KotlinErrorType.ERROR_TYPE_UNKNOWN_ERROR;
                            ErrorAlertManager.instance.showError(errorType, null);
                            InteractionLockManager.Companion.getShared().unlock();
                            return;
                        }

                        AudioManagerWrapper.Companion.updatePlayStatus();

                        InteractionLockManager.Companion.getShared().unlock();
                    }
                });

                // The enable event is logged as soon as the write is sent, before its outcome is
                // known.
                if (isChecked) {
                    FIRAnalyticsWrapper.INSTANCE.logEvent("EnableVocalCancel", null);
                }
            }
        });
    }

    /**
     * Debounces the change analytics. Every tempo or transpose change cancels the pending timer
     * and starts a new 10-second one, so a burst of changes logs each event at most once. For
     * example, changes at 0 s, 3 s and 5 s give one "ChangeTempo" at about 15 s. The task runs on
     * the Timer's own thread, hands the logging to the main thread and cancels its own timer after
     * firing, so that thread does not stay alive.
     */
    private void restartChangeTimer() {
        if (changeTimer != null) {
            changeTimer.cancel();
            changeTimer = null;
        }

        // Held as a final local so the task cancels its own timer even after changeTimer has been
        // replaced by a newer one.
        final Timer timer = new Timer();
        changeTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                CommonUtility.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The stamps are read and cleared on the main thread, the same thread
                        // where the slider listeners and onPause set and clear them.
                        if (tempoChangedAt != null) {
                            FIRAnalyticsWrapper.INSTANCE.logEvent("ChangeTempo", null);
                            tempoChangedAt = null;
                        }
                        if (transposeChangedAt != null) {
                            FIRAnalyticsWrapper.INSTANCE.logEvent("ChangeTranspose", null);
                            transposeChangedAt = null;
                        }
                    }
                });
                timer.cancel();
            }
        }, 10000);
    }
}
