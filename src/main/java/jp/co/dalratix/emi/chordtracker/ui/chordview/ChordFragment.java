package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AccelAndroidWrapper;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.ChordEditManagerWrapper;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MahaAndroidWrapper;
import jp.co.dalratix.emi.chordtracker.databinding.FragmentChordBinding;
import jp.co.dalratix.emi.chordtracker.eventSender.AnalyzedDataEventSender;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.media.CtcProtocolWrapper;
import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;
import jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c.MRCommonUIDefinitions;
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController;
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongUtility;
import jp.co.dalratix.emi.chordtracker.ui.recording.RecordingController;
import jp.co.dalratix.emi.chordtracker.ui.utility.trancepose.TransposeController;

/**
 * The transpose handler, both broadcast receivers and both delegates are added in onResume and
 * removed in onPause, so they only fire between those calls; the list's touch and scroll listeners
 * are set once in onCreateView and stay attached to the list.
 */
public class ChordFragment extends Fragment {
    // -- special private nested types

    public enum EditRangeType {
        /**
         * None marks a fresh single-beat selection (updateEditRange sets both edges to the beat)
         * or a touch down that hit neither edge, which lets the list scroll; Start and End name
         * the edge an ongoing drag moves.
         */
        None,
        Start,
        End
    }

    /**
     * Progress shows the analysis progress bar and hides the list, Chord shows the list;
     * setViewType switches the views and stores the choice in the viewType field.
     */
    public enum ViewType {
        Progress,
        Chord
    }

    /**
     * Which buttons the range menu offers: the Paste states follow a copy, and the Undo suffix
     * follows a delete or paste. createBeatTooltip only distinguishes whether Paste is present;
     * the Undo part changes nothing in that menu.
     */
    public enum EditMenuState {
        CopyDelete,
        CopyDeleteUndo,
        CopyPasteDelete,
        CopyPasteDeleteUndo;

        /**
         * Pure transition function: copy adds Paste, delete and paste add Undo, undo removes Undo;
         * a state that already has the flag, or any other view id, is returned unchanged. Example:
         * CopyDelete after copy is CopyPasteDelete, after paste CopyPasteDeleteUndo, after undo
         * CopyPasteDelete again; paste from CopyDelete leaves CopyDelete.
         */
        public static EditMenuState nextMenuState(EditMenuState editMenuState, int resId) {
            switch (resId) {
                case R.id.chord_view_edit_copy:
                    if (editMenuState == EditMenuState.CopyDelete) {
                        editMenuState = EditMenuState.CopyPasteDelete;
                    } else if (editMenuState == EditMenuState.CopyDeleteUndo) {
                        editMenuState = EditMenuState.CopyPasteDeleteUndo;
                    }
                    break;
                case R.id.chord_view_edit_delete:
                    if (editMenuState == EditMenuState.CopyDelete) {
                        editMenuState = EditMenuState.CopyDeleteUndo;
                    } else if (editMenuState == EditMenuState.CopyPasteDelete) {
                        editMenuState = EditMenuState.CopyPasteDeleteUndo;
                    }
                    break;
                case R.id.chord_view_edit_paste:
                    if (editMenuState == EditMenuState.CopyPasteDelete) {
                        editMenuState = EditMenuState.CopyPasteDeleteUndo;
                    }
                    break;
                case R.id.chord_view_edit_undo:
                    if (editMenuState == EditMenuState.CopyDeleteUndo) {
                        editMenuState = EditMenuState.CopyDelete;
                    } else if (editMenuState == EditMenuState.CopyPasteDeleteUndo) {
                        editMenuState = EditMenuState.CopyPasteDelete;
                    }
                    break;
                default:
                    break;
            }
            return editMenuState;
        }
    }

    /**
     * A span over list rows: startIndex and endIndex are row positions, and the fractions say
     * where inside the first and last row the span begins and ends, from 0 to 1. The default -1
     * everywhere means no span; applyRangeToInfo then treats every row as outside, since any
     * position of 0 or more is greater than endIndex -1.
     */
    public static class CellRangeData {
        public int startIndex = -1;
        public int endIndex = -1;
        public float startFraction = -1.0f;
        public float endFraction = -1.0f;
    }

    // -- constants

    public static final int INITIAL_INDEX = 0;

    // -- special references infrastructure cruft

    public View overlayView;

    /**
     * Undo button taken from the header of the parent ChordMainFragment in onCreateView; it is
     * made visible after a paste or delete and hidden when chord analysis starts.
     */
    public ImageView menuButtonImageView;

    /**
     * Set by the long-press runnable and cleared on each touch down outside range editing; while
     * set, the matching ACTION_UP is not treated as a tap, so opening the range menu does not also
     * select and seek.
     */
    public boolean isLongPressTriggered;

    /**
     * Row that rebuildChordList passes to setSelection when shouldRestoreSelection is set.
     */
    public int savedListPosition;

    /**
     * Created at the end of onCreateView and released in onDestroy; every send first hands it the
     * current analysis handle with setAnalyzedData, because the analysis object can change between
     * calls.
     */
    public AnalyzedDataEventSender eventSender;

    public FragmentChordBinding binding;

    /**
     * Last value given to setViewType, null until the first call; the chord progress callback
     * switches only when this differs, and onSetupReset rebuilds only when it is Chord.
     */
    public ViewType viewType;

    /**
     * Created once in onCreateView with the measures per row at that moment; rebuildChordList
     * replaces its row infos and range data rather than the adapter itself.
     */
    public ChordListViewAdapter listAdapter;

    /**
     * Capo labels 0 to 7, read from the application's string resources when the fragment object is
     * constructed.
     */
    public final String[] sectionLabels = new String[]{
            ChordTrackerApplication.getSharedInstance().getString(R.string.capo_label_0),
            ChordTrackerApplication.getSharedInstance().getString(R.string.capo_label_1),
            ChordTrackerApplication.getSharedInstance().getString(R.string.capo_label_2),
            ChordTrackerApplication.getSharedInstance().getString(R.string.capo_label_3),
            ChordTrackerApplication.getSharedInstance().getString(R.string.capo_label_4),
            ChordTrackerApplication.getSharedInstance().getString(R.string.capo_label_5),
            ChordTrackerApplication.getSharedInstance().getString(R.string.capo_label_6),
            ChordTrackerApplication.getSharedInstance().getString(R.string.capo_label_7)
    };

    // -- state

    public boolean isRangeEditing = false;
    /**
     * Inclusive beat indexes of the edit selection, -1 when nothing is selected. updateEditRange
     * keeps start at or below end, and setRangeEditing(false) puts both back to -1.
     */
    public int rangeStartBeat = -1;
    public int rangeEndBeat = -1;
    /**
     * Edge chosen at ACTION_DOWN during range editing; null means no down has been handled since
     * editing was last reset, and then up and move events in editing change nothing.
     */
    public EditRangeType editRangeType = null;
    /**
     * Becomes true once a move in range editing leaves the 20-pixel box around the down point; an
     * ACTION_UP after such a drag keeps editing on instead of ending it.
     */
    public boolean isDragged = false;
    public EditMenuState editMenuState = EditMenuState.CopyDelete;

    /**
     * First visible row and its top pixel offset, saved by rebuildChordList and onPause;
     * setSelectionFromTop restores them only when the current song title equals lastSongName, so
     * another song's scroll offset is not reused.
     */
    public int savedFirstPosition = 0;
    public int savedTopOffset = 0;

    // -- special references constructor dependencies

    public final CommonSongController songController = CommonSongController.instance;
    /**
     * Shared song setup; getAnalyzedInfo, the song data used for durations, the score-pending flag
     * and the delegate list all come from it.
     */
    public final SongSetupWrapper songSetup = SongSetupWrapper.instance;

    // Keep weak references to reduce risk of memory leak
    public WeakReference cellRef = new WeakReference<>(null);
    /**
     * cellRef holds the selected beat's row cell and beatViewRef the beat view itself;
     * selectBeatView sets both, and rebuildChordList clears both because the old cells no longer
     * match the new rows. The references are raw, so every read casts and type-checks.
     */
    public WeakReference beatViewRef = new WeakReference<>(null);

    /**
     * Row that updateLocator last scrolled into view; while playing, the list is scrolled again
     * only when the locator reaches a different row. MIN_VALUE matches no row, so the first check
     * always scrolls.
     */
    public int lastPlayedBeat = Integer.MIN_VALUE;
    /**
     * True between onResume and onPause.
     */
    public boolean isVisible = false;
    /**
     * Set while a tap moves the play position; updateLocator returns before its auto-scroll while
     * this is true.
     */
    public boolean isSeeking = false;

    /**
     * Keeps a second tap on the selected beat from opening another chord editor; the editor's
     * dismiss listener clears it.
     */
    public boolean isTooltipShown = false;
    /**
     * Last range menu built by createBeatTooltip, held weakly so setRangeEditing(false) can
     * dismiss it without keeping it alive.
     */
    public WeakReference tooltipRef = new WeakReference<>(null);

    // Key = beat index
    public final ArrayMap chordBackup = new ArrayMap<>();
    /**
     * chordBackup above is the undo snapshot: every beat's chord by beat index, filled by
     * rebuildChordBackup before a paste or delete and written back from beat 0 by the undo button.
     * This map is the copy clipboard, keyed by offset from the range start. Values in both may be
     * null, and held chord wrappers are released with destruction() before a map is cleared.
     */
    public final ArrayMap chordBackupSecondary = new ArrayMap<>();

    /**
     * Beat span highlighted while the chord editor is open, set to the clicked beat on opening;
     * (-1, -1) means none and is restored by the editor's dismiss listener.
     */
    public Pair highlightedBeats = Pair.create(-1, -1);

    /**
     * Bound to the main looper, so the long-press runnable runs on the UI thread; touch handling
     * posts and removes it here.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used to sound the applied chord when the editor opens and each chord choice when it is
     * picked.
     */
    public final MRAudioManager audioManager = MRAudioManager.INSTANCE;

    public boolean shouldRestoreSelection = false;

    /**
     * White label created in onCreateView and added to the left frame, 100 by 50 dp with centered
     * text.
     */
    public ChordLabel chordLabel = null;

    // -- chord list long-press detection

    public final GenericCompletion longPressCompletion = new GenericCompletion<ChordProgressionBeatView, Void, Void>() {
        // Posted 500 ms after a touch down on a beat view of a live audio analysis, with value set
        // to that view; a move out of the 20-pixel box or an earlier tap removes it. When it runs
        // it turns range editing on, leaves the range as that single beat through
        // updateEditRange(None), stops playback with an empty completion and opens the range menu
        // over the beat.
        @Override
        public final void run() {
            isLongPressTriggered = true;
            setRangeEditing(true);
            int beatIndex = ((ChordProgressionBeatView) value).getBeatIndex();
            if (rangeStartBeat == -1 || beatIndex < rangeStartBeat) rangeStartBeat = beatIndex;
            if (rangeEndBeat == -1 || beatIndex > rangeEndBeat) rangeEndBeat = beatIndex;
            updateEditRange(beatIndex, EditRangeType.None);
            if (songController.playStatus == CommonSongController.SongPlayStatus.play) {
                songController.setPlayStatus(CommonSongController.SongPlayStatus.stop, new GenericCompletion() {
                    @Override
                    public void run() {
                    }
                });
            }
            Context context = getContext();
            if (context != null) {
                createBeatTooltip((ChordProgressionBeatView) value, context).show();
            }
        }
    };

    /**
     * Position of the last ACTION_DOWN; isNearPoint compares later events against it with a
     * 20-pixel tolerance on each axis. (-1, -1) before the first touch.
     */
    public PointF touchDownPoint = new PointF(-1.0F, -1.0F);

    // Scrolling state tracking
    public boolean isScrolling = false;
    /**
     * Holds only scrollIdleRunnable: idle posts it with a 2 second delay, and a touch scroll, a
     * fling or onPause removes it, so isScrolling clears only after 2 quiet seconds.
     */
    public final Handler scrollHandler = new Handler();
    public final Runnable scrollIdleRunnable = new Runnable() {
        @Override
        public final void run() {
            isScrolling = false;
        }
    };

    public boolean isTooltipPending = false;

    // last name based tracking for scroll
    public String lastSongName = null;

    // -- broadcast receivers and listeners

    public final BroadcastReceiver chordEditReceiver = new BroadcastReceiver() {

        // Handles the local chordEdit_changeChord broadcast sent by sendSectionBroadcast and
        // broadcastChordEdit. Its extras are handled independently: EditSection sets the selected
        // beat's section, EditChord carries a JSON chord for the selected beat, and
        // chord_update_is_need_remake marks the score for regeneration. Nothing is applied unless
        // the intent has extras and the analysis is alive and came from audio.
        @Override
        public final void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            AnalyzedInfoWrapper wrapper = getAnalyzedInfo();
            if (bundle == null
                    || wrapper == null || !wrapper.isNotDestructed())
                return;

            if (wrapper.getAnalyzeType() != ChordDefine.AnalyzeType.AnalyzeType_Audio)
                return;

            // MIN_VALUE is the default returned when the EditSection extra is absent, so only a
            // sent section continues. The section is written only when it differs from the one
            // already applied to the selected beat, but the list is redrawn either way.
            int section = bundle.getInt("EditSection", Integer.MIN_VALUE);
            if (section != Integer.MIN_VALUE) {
                View view = (View) beatViewRef.get();
                ChordProgressionViewCell cell = (ChordProgressionViewCell) cellRef.get();
                // sanity check, ensure beatViewRef refers to a ChordProgressionBeatView
                if (view != null && cell != null && view instanceof ChordProgressionBeatView) {
                    ChordProgressionBeatView beatView = (ChordProgressionBeatView) view;
                    if (section != wrapper.sectionAppliedToBeatAtIndex(beatView.getBeatIndex())) {
                        wrapper.setSection(ChordDefine.MRSection.getEnum(section), beatView.getBeatIndex());
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }

            // The JSON chord is decoded with Gson, shown on the selected beat view at once, the
            // previous chord of that single beat is backed up for undo, and only then is the
            // analysis updated, after which the current beat's events are resent and the list
            // redrawn.
            String dataStr = intent.getStringExtra("EditChord");
            if (dataStr != null) {
                AnalyzedChordDataWrapper data = (AnalyzedChordDataWrapper) new Gson()
                        .fromJson(dataStr, AnalyzedChordDataWrapper.class);
                View view = (View) beatViewRef.get();
                // sanity check, ensure beatViewRef refers to a ChordProgressionBeatView
                if (view instanceof ChordProgressionBeatView) {
                    ChordProgressionBeatView beatView = (ChordProgressionBeatView) view;
                    beatView.chordLabel.setChord(data);
                    beatView.setLabelTextVisibility(View.VISIBLE);
                    ChordEditManagerWrapper.backupChordDataForUndo(beatView.getBeatIndex(), beatView.getBeatIndex(), wrapper);
                    wrapper.setChordData(data, beatView.getBeatIndex());
                    sendPlayPosition(true);
                    listAdapter.notifyDataSetChanged();
                }
            }

            // Regeneration is only flagged as pending in the song setup; the score itself is not
            // rebuilt here.
            if (bundle.getBoolean("chord_update_is_need_remake", false)) {
                songSetup.setScoreCreatePending(true);
            }
        }
    };

    /**
     * Only setup reset, song change and the chord analysis start, progress and finish callbacks
     * act; the other section and style callbacks are left empty.
     */
    public final SongSetupWrapper.SongSetupWrapperDelegate songSetupDelegate = new SongSetupWrapper.SongSetupWrapperDelegate() {
        @Override
        public void onSectionAnalyzeStarted() {
        }

        @Override
        public void onStyleAnalyzeStarted() {
        }

        @Override
        public void onSectionAnalyzeProgressUpdated() {
        }

        @Override
        public void onStyleAnalyzeComplete() {
        }

        @Override
        public void onSongSetupFinished() {
        }

        @Override
        public void onSetupReset() {
            // The rows hold the analysis that was just replaced (sections and styles arrive this
            // way once the grid shows), so a shown grid is built again from the new one.
            if (viewType == ViewType.Chord) {
                rebuildChordList();
            }
        }

        @Override
        public final void onSongChanged() {
            rebuildChordList();
        }

        @Override
        public final void onCodeAnalyzeStarted() {
            // Hides the undo button and replaces the list with the progress bar reset to 0 while
            // the chords are analyzed.
            menuButtonImageView.setVisibility(View.GONE);
            setViewType(ChordFragment.this, ViewType.Progress);
        }

        @Override
        public final void onChordProgress(float progress) {
            if (viewType != ViewType.Progress) {
                setViewType(ChordFragment.this, ViewType.Progress);
            }
            // progress arrives as a fraction from 0 to 1 and is rounded up to whole percent: 0.421
            // becomes ceil(42.1) = 43.
            binding.progressBar.setProgress((int) Math.ceil(progress * 100.0F));
        }

        @Override
        public final void onAnalyzeFinished() {
            // With a live analysis, its MIDI events are quantized, the event sender is pointed at
            // it, its capo transpose is stored for chord display, and the list is rebuilt and the
            // current beat resent before a queued redraw. The trailing refresh and rebuild run in
            // every case; without an analysis the rebuild produces no rows.
            AnalyzedInfoWrapper wrapper = getAnalyzedInfo();
            if (wrapper != null && wrapper.isNotDestructed()) {
                wrapper.midiEventQuantize();

                eventSender.setAnalyzedData(wrapper.getHandle());

                // Update the capo transpose value-holder.
                int capoTranspose = wrapper.getCapoTranspose();
                ChordInfoWrapper.INSTANCE.setCapoTranspose(capoTranspose);

                postUiUpdate(true);
                rebuildChordList();
                sendPlayPosition(true);

                CommonUtility.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Redraw the chords with the new capo transpose
                        listAdapter.notifyDataSetChanged();
                    }
                });
            }
            postUiUpdate(true);
            rebuildChordList();
        }
    };

    public final CommonSongController.Delegate songControllerDelegate = new CommonSongController.Delegate() {

        @Override
        public final void songControllerAbRepeatChanged() {
            // Recomputes the loop span from the A/B parameters, stores it on the adapter and
            // writes it into the attached cells.
            CellRangeData cellRange = buildPlaybackRange(getAnalyzedInfo());
            listAdapter.cellRange = cellRange;
            refreshCellRanges(cellRange);
        }

        @Override
        public final void songControllerPlayStatusChanged() {
            postUiUpdate(true);
            if (isPlaying()) {
                sendPlayPosition(true);
            } else {
                AnalyzedInfoWrapper wrapper = getAnalyzedInfo();
                if (wrapper != null && wrapper.isNotDestructed()) {
                    focusCurrentBeat(ChordFragment.this, wrapper);
                }
            }
        }

        @Override
        public final void songControllerPlayPositionChanged(int audioPos) {
            // audioPos is in milliseconds; it is divided by 1000 below to get seconds for the beat
            // lookup.
            updateLocator(ChordFragment.this, true, getAnalyzedInfo());
            CellRangeData cellRange = buildPlaybackRange(getAnalyzedInfo());
            listAdapter.cellRange = cellRange;
            refreshCellRanges(cellRange);

            if (isPlaying()) {
                float audioPosSec = (float) (audioPos / 1000.0);
                AnalyzedInfoWrapper wrapper = getAnalyzedInfo();
                if (wrapper != null && wrapper.isNotDestructed()) {
                    SongDataInfo songData = songSetup.songData;
                    // A missing song gives duration 0, which sends the lookup below to the fixed
                    // offset sample alone.
                    double songDuration;
                    if (songData == null) {
                        songDuration = 0.0;
                    } else {
                        songDuration = songData.getDuration();
                    }
                    // The sample is advanced by a fixed offset before looking up the beat
                    int beatIndex = wrapper.beatIndexOfSample((int) (songDuration > 0.0
                            ? Math.ceil(wrapper.getNumberOfSamples() * (audioPosSec / songDuration)) : 0.0) + 4410);
                    // The beat index comes from the position scaled onto the sample count, rounded
                    // up, plus the fixed 4410: with 180 s, 7,938,000 samples and audioPos 45,000
                    // ms, ceil(7,938,000 × 0.25) = 1,984,500 and the lookup uses sample 1,988,910.
                    // The event sender is re-pointed at the analysis before the chord event for
                    // that beat is sent.
                    eventSender.setAnalyzedData(wrapper.getHandle());
                    eventSender.sendChordEvent(beatIndex, false);
                }
            } else {
                // When not playing, the current beat's events are sent without invokeImmediately;
                // the list is then refreshed without invalidating its views.
                sendPlayPosition(false);
            }
            postUiUpdate(false);
        }
    };

    // -- listener registry

    public final TransposeController.TransposeControllerHandler transposeHandler = new TransposeController.TransposeControllerHandler() {
        // Only song transposition is handled; other transpose kinds return at once. A song
        // transpose rebuilds the rows, redraws and resends the current beat so the shown chord
        // names follow the new key.
        @Override
        public final void onTransposeChanged(TransposeController.TransposeType type) {
            if (type != TransposeController.TransposeType.song) {
                return;
            }
            rebuildChordList();
            postUiUpdate(true);
            sendPlayPosition(true);
        }
    };

    /**
     * Listens to updateModelByDevice broadcasts carrying an int paramID; a missing bundle or an id
     * that maps to no ParamID is dropped. A or B repeat points re-mark the loop span on the
     * attached cells, score quantize re-quantizes and rebuilds, and lyric on/off rebuilds because
     * it decides the double row height.
     */
    public final BroadcastReceiver paramReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) return;

            ParamID paramID = ParamID.fromValue(bundle.getInt("paramID", Integer.MIN_VALUE));
            if (paramID == null) return;

            if (paramID == ParamID.ParamID_AudioABRepeatA || paramID == ParamID.ParamID_AudioABRepeatB) {
                refreshCellRanges(buildPlaybackRange(getAnalyzedInfo()));
            } else if (paramID == ParamID.ParamID_SongScoreQuantize) {
                AnalyzedInfoWrapper wrapper = getAnalyzedInfo();
                if (wrapper != null && wrapper.isNotDestructed()) {
                    wrapper.midiEventQuantize();
                    rebuildChordList();
                }
            } else if (paramID == ParamID.ParamID_SongChordLyricOnOff) {
                rebuildChordList();
            }
        }
    };

    public AnalyzedChordDataWrapper pendingChordData = new AnalyzedChordDataWrapper();

    /**
     * Every list touch passes through here before the list handles it. During range editing a down
     * on an edge beat picks that edge, moves drag it with auto-scroll near the list's top and
     * bottom, and an up with no edge and no drag ends editing. Otherwise a down arms the long
     * press, a move beyond 20 px disarms it, and an up near the down point selects and seeks to
     * the beat, or opens the chord editor when that beat was already selected.
     */
    public final View.OnTouchListener chordListTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            if (isRangeEditing) {
                // When in edit mode, touches move the range edges instead of seeking
                ChordListView chordListView = (ChordListView) view;
                int action = event.getAction();
                EditRangeType rangeType = EditRangeType.None;
                boolean consumed = false;
                // Edge choice: on a one-beat range the beat view is split at its horizontal
                // center, left half Start and right half End; on a longer range touching the start
                // beat picks Start and the end beat End; any other beat leaves None, which lets
                // the list scroll.
                if (action == MotionEvent.ACTION_DOWN) {
                    touchDownPoint = new PointF(event.getX(), event.getY());
                    isDragged = false;
                    // check if editing start or end
                    PointF pressedPoint = new PointF(event.getX(), event.getY());
                    // findViewAt gives a pair whose second element is the view under the point;
                    // only beat views can pick an edge.
                    Pair pair = binding.chordList.findViewAt((int) pressedPoint.x, (int) pressedPoint.y);
                    if (pair != null && pair.second instanceof ChordProgressionBeatView) {
                        int beatIndex = ((ChordProgressionBeatView) pair.second).getBeatIndex();
                        if (beatIndex == rangeStartBeat && beatIndex == rangeEndBeat) {
                            Rect rect = new Rect();
                            ((View) pair.second).getHitRect(rect);
                            if (rect.contains((int) pressedPoint.x, rect.centerY())) {
                                if (pressedPoint.x < rect.centerX()) {
                                    rangeType = EditRangeType.Start;
                                } else {
                                    rangeType = EditRangeType.End;
                                }
                            }
                        } else if (rangeStartBeat + 0 <= beatIndex && beatIndex <= rangeStartBeat + 0) {
                            if (beatIndex < rangeEndBeat) {
                                rangeType = EditRangeType.Start;
                            } else {
                                rangeType = EditRangeType.End;
                            }
                        } else if (rangeEndBeat + 0 <= beatIndex && beatIndex <= rangeEndBeat + 0) {
                            if (beatIndex <= rangeStartBeat) {
                                rangeType = EditRangeType.Start;
                            } else {
                                rangeType = EditRangeType.End;
                            }
                        }
                    }
                    editRangeType = rangeType;
                } else if (action == MotionEvent.ACTION_UP) {
                    if (editRangeType != null) {
                        if (editRangeType != EditRangeType.None) {
                            Pair pair = chordListView.findViewAt((int) event.getX(), (int) event.getY());
                            if (pair != null && pair.second instanceof ChordProgressionBeatView) {
                                ChordProgressionBeatView beatView = (ChordProgressionBeatView) pair.second;
                                updateEditRange(beatView.getBeatIndex(), editRangeType);

                                // show tooltip at the edge of the range
                                Context context = getContext();
                                if (context != null) {
                                    if (beatView.getBeatIndex() <= rangeStartBeat) {
                                        ChordProgressionBeatView startView = findBeatViewByIndex(rangeStartBeat);
                                        if (startView != null) {
                                            createBeatTooltip(startView, context).show();
                                        }
                                    } else {
                                        ChordProgressionBeatView endView = findBeatViewByIndex(rangeEndBeat);
                                        if (endView != null) {
                                            createBeatTooltip(endView, context).show();
                                        }
                                    }
                                }
                            }
                        } else if (!isDragged) {
                            setRangeEditing(false);
                        }
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // For None the move is left to the list so it scrolls, returning false at
                    // once; an edge drag is consumed (consumed becomes true) so only the explicit
                    // edge scroll moves the list.
                    if (editRangeType != null) {
                        if (editRangeType == EditRangeType.None) {
                            // Detect dragging of the list in edit mode to allow scrolling
                            if (!isDragged) {
                                // Once the finger has left the 20-pixel box the flag stays true
                                // until the next down.
                                isDragged = !isNearPoint(event.getX(), event.getY(), touchDownPoint);
                            }
                            return false;
                        }
                        // The move's historical points and then its current point are applied.
                        for (int i = 0; i <= event.getHistorySize(); i++) {
                            // The move's historical points come first and the current point last,
                            // so a fast drag still passes every beat it crossed to
                            // updateEditRange.
                            float x = i < event.getHistorySize() ? event.getHistoricalX(i) : event.getX();
                            float y = i < event.getHistorySize() ? event.getHistoricalY(i) : event.getY();
                            Pair pair = binding.chordList.findViewAt((int) x, (int) y);
                            if (pair != null && pair.second instanceof ChordProgressionBeatView) {
                                updateEditRange(((ChordProgressionBeatView) pair.second).getBeatIndex(), editRangeType);
                            }

                            Context context = getContext();
                            if (context != null) {
                                // Scroll the list while dragging near its top or bottom edge
                                int scrollTrigger = CommonUtility.dpToPx(context, 80.0F);
                                Rect hitRect = new Rect();
                                binding.chordList.getHitRect(hitRect);

                                // The auto-scroll check runs for each historical point as well, so
                                // a batched move can queue several 30 px, 30 ms scrolls. Example:
                                // if 80 dp converts to 160 px and the list's hit rect spans y 100
                                // to 1100, y at or above 260 scrolls up and y at or below 940 is
                                // left alone until it reaches 940.
                                if (event.getY() <= hitRect.top + scrollTrigger) {
                                    binding.chordList.smoothScrollBy(-30, 30);
                                } else if (event.getY() >= hitRect.bottom - scrollTrigger) {
                                    binding.chordList.smoothScrollBy(30, 30);
                                }
                            }
                        }
                    }
                    consumed = true;
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture ends range editing outright.
                    setRangeEditing(false);
                }
                return consumed;
            }

            // Outside range editing, events that hit no row view are ignored, and every path below
            // returns false so the list keeps its own scrolling and click handling.
            Pair pair = ((ChordListView) view).findViewAt((int) event.getX(), (int) event.getY());
            if (pair != null) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Start the long-press detection that opens the range editing
                    if (!isRecording(ChordFragment.this)) {
                        isLongPressTriggered = false;
                        touchDownPoint = new PointF(event.getX(), event.getY());
                        // No long press while recording, and only over beat views of a live audio
                        // analysis; the view is handed to the runnable through its value field.
                        AnalyzedInfoWrapper wrapper = getAnalyzedInfo();
                        if (wrapper != null && wrapper.isNotDestructed()
                                && wrapper.getAnalyzeType() == ChordDefine.AnalyzeType.AnalyzeType_Audio) {
                            if (pair.second instanceof ChordProgressionBeatView) {
                                longPressCompletion.value = pair.second;
                                mainHandler.postDelayed(longPressCompletion, 500L);
                            }
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    // While the suppressor reports suppressed, this tap is dropped together with
                    // any pending long press; otherwise suppress(true) is called before the tap is
                    // handled.
                    MashingSuppressorForMediaCodec mashingSuppressor = MashingSuppressorForMediaCodec.instance;
                    if (mashingSuppressor.suppressed) {
                        mainHandler.removeCallbacks(longPressCompletion);
                        return false;
                    }
                    mashingSuppressor.suppress(true);

                    // A tap counts only when not recording, when the long press has not fired and
                    // when the finger stayed within 20 px of the down point on both axes.
                    if (!isRecording(ChordFragment.this) && !isLongPressTriggered
                            && isNearPoint(event.getX(), event.getY(), touchDownPoint)) {
                        mainHandler.removeCallbacks(longPressCompletion);
                        View capturedTargetView = (View) pair.second;
                        WeakReference targetViewRef = new WeakReference<>(capturedTargetView);
                        AnalyzedInfoWrapper wrapper = getAnalyzedInfo();
                        isScrolling = false;

                        View pressedView = (View) targetViewRef.get();
                        if (pressedView != null && wrapper != null && wrapper.isNotDestructed()) {
                            // The chord editor path applies only when stopped; during playback a
                            // tap on the selected beat seeks like any other beat.
                            if (!isPlaying()) {
                                View currentView = (View) beatViewRef.get();
                                // Tapping the already selected beat opens the chord edit tooltip
                                if (pressedView.equals(currentView)
                                        && wrapper.getAnalyzeType() == ChordDefine.AnalyzeType.AnalyzeType_Audio
                                        && (ChordProgressionViewCell) cellRef.get() != null) {
                                    // A tap while the editor is already open returns without doing
                                    // anything.
                                    if (!isTooltipShown) {
                                        isTooltipShown = true;
                                        Context context = getContext();
                                        if (context != null) {
                                            showChordEditTooltip((ChordProgressionBeatView) currentView, context);
                                            return false;
                                        }
                                    }
                                    return false;
                                }
                            }

                            // selectBeatView fails for MIDI analyses or for a view with no parent
                            // cell, and then no seek and no loop refresh happen.
                            if (selectBeatView(targetViewRef, wrapper)) {
                                isSeeking = true;
                                if (wrapper.isNotDestructed()) {
                                    // MIN_VALUE marks that no beat index was found; only audio
                                    // analyses with a selected beat view yield one.
                                    int pointedBeatIndex = Integer.MIN_VALUE;
                                    View selectedView = (View) beatViewRef.get();
                                    if (selectedView != null) {
                                        switch (wrapper.getAnalyzeType()) {
                                            case AnalyzeType_Audio:
                                                if (selectedView instanceof ChordProgressionBeatView) {
                                                    pointedBeatIndex = ((ChordProgressionBeatView) selectedView).getBeatIndex();
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    if (pointedBeatIndex != Integer.MIN_VALUE) {
                                        SongDataInfo songData = songSetup.songData;
                                        double songDuration = songData == null ? 0.0 : songData.getDuration();
                                        // The seek target is the beat's sample as a share of all
                                        // samples, times the song length in milliseconds, rounded
                                        // up, plus 1.
                                        int audioPositionMSec = (int) (Math.ceil(wrapper.sampleOfBeatAtIndex(pointedBeatIndex)
                                                / wrapper.getNumberOfSamples() * songDuration * 1000.0) + 1.0);
                                        AudioManagerWrapper.Companion.getShared().setPlayPositionJNI(audioPositionMSec);
                                    }
                                }
                                // The flag drops right after the seek, so later locator updates
                                // scroll again; the loop span is then recomputed and written to
                                // the adapter and attached cells.
                                isSeeking = false;

                                CellRangeData cellRange = buildPlaybackRange(wrapper);
                                listAdapter.cellRange = cellRange;
                                refreshCellRanges(cellRange);
                            }
                        }
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // If the touch left the acceptable range, cancel the long press
                    if (!isRecording(ChordFragment.this) && !isLongPressTriggered
                            && !isNearPoint(event.getX(), event.getY(), touchDownPoint)) {
                        mainHandler.removeCallbacks(longPressCompletion);
                    }
                }
            }
            return false;
        }

        // Builds the modal chord editor anchored to the selected beat: up to three chord choices,
        // a no-chord item and section buttons A to D. The applied chord is sounded and shown first
        // with its original values, the Maha chord follows when it differs, then one-shot analysis
        // candidates for the beat, or alternate chords when that analysis returns none. The choice
        // matching the chord applied before opening is lit.
        private void showChordEditTooltip(ChordProgressionBeatView beatView, Context context) {
            isTooltipPending = false;

            ArrayList<AnalyzedChordDataWrapper> resultChord = new ArrayList<>(3);

            Rect displayFrame = new Rect();
            int[] windowLocation = new int[2];
            beatView.getLocationInWindow(windowLocation);
            beatView.getWindowVisibleDisplayFrame(displayFrame);
            int beatViewCenterY = beatView.getHeight() / 2 + windowLocation[1];

            // Highlight the clicked chord
            int clickedBeatIndex = beatView.getBeatIndex();
            highlightedBeats = Pair.create(clickedBeatIndex, clickedBeatIndex);

            View sampleView = new View(context);

            ConstraintLayout tooltipOverlay = (ConstraintLayout) getView();
            SimpleTooltip tooltip;
            // With no root view a default tooltip is built, the content setup below is skipped and
            // that tooltip is shown as is.
            if (tooltipOverlay == null) {
                tooltip = new SimpleTooltip.Builder(getActivity()).build();
            } else {
                // Mount an anchor view on the main view when the beat view has no window location yet
                boolean anchorOnBeatView;
                if (windowLocation[0] == 0 && windowLocation[1] == 0) {
                    Rect beatViewRectOnWindow = new Rect();
                    Rect expectedParentRectOnWindow = new Rect();
                    beatView.getGlobalVisibleRect(beatViewRectOnWindow);
                    View parentView = getView();
                    if (parentView != null) {
                        parentView.getGlobalVisibleRect(expectedParentRectOnWindow);
                    }
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(beatView.getWidth(),
                            beatView.getHeight());
                    // The margins place the added anchor over the beat: its visible rect relative
                    // to the root's visible rect. A beat at (40, 900) in a root at (0, 200) gives
                    // leftMargin 40 and topMargin 700.
                    layoutParams.topMargin = beatViewRectOnWindow.top - expectedParentRectOnWindow.top;
                    layoutParams.leftMargin = beatViewRectOnWindow.left - expectedParentRectOnWindow.left;
                    tooltipOverlay.addView(sampleView, layoutParams);

                    tooltipOverlay.getLocationInWindow(windowLocation);
                    int anchorTop = windowLocation[1] + layoutParams.topMargin;
                    beatViewCenterY = layoutParams.height / 2 + anchorTop;
                    anchorOnBeatView = false;
                } else {
                    anchorOnBeatView = true;
                }
                // A beat whose center is above the middle of the visible display gets the editor
                // below it, otherwise above: center y 500 in a frame centered at 960 gives BOTTOM.
                int gravity = beatViewCenterY < displayFrame.centerY() ? Gravity.BOTTOM : Gravity.TOP;

                // recognize other tap
                final ParameterManager.WrappedVariable tooltipClicked = new ParameterManager.WrappedVariable<>();
                tooltipClicked.value = Boolean.FALSE;

                tooltip = new SimpleTooltip.Builder(getActivity())
                        .anchorView(anchorOnBeatView ? beatView : sampleView)
                        .arrowColor(ContextCompat.getColor(ChordTrackerApplication.getSharedInstance(), R.color.tooltip_arrow))
                        .backgroundColor(Color.TRANSPARENT)
                        .gravity(gravity)
                        .dismissOnOutsideTouch(true)
                        .dismissOnInsideTouch(false)
                        .modal(true)
                        .contentView(R.layout.layout_song_chord_edit_popup)
                        .margin(0.0F)
                        .onDismissListener(new SimpleTooltip.OnDismissListener() {
                            @Override
                            public void onDismiss(SimpleTooltip dismissedTooltip) {
                                // Dismissal removes the added anchor, restores the normal
                                // highlight, clears the shown flag so a later tap can open the
                                // editor again, and empties the choice list.
                                tooltipOverlay.removeView(sampleView);
                                // Restore normal highlight
                                highlightedBeats = Pair.create(-1, -1);
                                isTooltipShown = false;
                                resultChord.clear();
                            }
                        }).build();

                View tooltipRoot = tooltip.findViewById(R.id.chord_view_popup_root);
                // Width is 300 dp capped at the list width and height is 60 % of that width: on a
                // 250 px wide list, with 300 dp above 250 px, the editor is 250 by 150.
                int tooltipWidth = CommonUtility.dpToPx(context, 300.0F);
                if (binding.chordList.getWidth() < tooltipWidth) {
                    tooltipWidth = binding.chordList.getWidth();
                }
                tooltipRoot.getLayoutParams().width = tooltipWidth;
                tooltipRoot.getLayoutParams().height = (int) (tooltipWidth * 0.6F);

                final ChordDefine.MRSection beatViewLabelSection = beatView.getSection();
                final AnalyzedInfoWrapper wrapper1 = getAnalyzedInfo();
                if (wrapper1 != null && wrapper1.isNotDestructed()) {
                    final int clickedBeat = beatView.getBeatIndex();
                    AnalyzedChordDataWrapper appliedChord = wrapper1.chordDataAppliedToBeatAtIndex(clickedBeat);
                    if (appliedChord != null) {
                        // The applied chord is sounded, and its current root, type and bass are
                        // kept for the highlight before its fields are overwritten with the
                        // original values that the first choice shows.
                        appliedChord.sound(audioManager);

                        int chordRoot = appliedChord.getRoot();
                        int chordType = appliedChord.getType();
                        int bassNote = appliedChord.getOnBass();

                        // Show the original chord, not the edited one
                        appliedChord.setRoot(appliedChord.getOriginalRoot());
                        appliedChord.setType(appliedChord.getOriginalType());
                        appliedChord.setOnBass(appliedChord.getOriginalOnBass());

                        resultChord.add(appliedChord);

                        // The Maha chord is offered second only when it differs from the original
                        // in root, type or bass.
                        if (appliedChord.getRoot() != appliedChord.getMahaRoot()
                                || appliedChord.getType() != appliedChord.getMahaType()
                                || appliedChord.getOnBass() != appliedChord.getMahaOnBass()) {
                            AnalyzedChordDataWrapper mahaChord = new AnalyzedChordDataWrapper();
                            mahaChord.setRoot(appliedChord.getMahaRoot());
                            mahaChord.setType(appliedChord.getMahaType());
                            mahaChord.setOnBass(appliedChord.getMahaOnBass());
                            resultChord.add(mahaChord);
                        }
                        // Bass shared by the alternates below: the chord's explicit on-bass, or
                        // its root when the on-bass is None.
                        ChordDefine.CIChordRoot bass = ChordDefine.CIChordRoot.getEnum(appliedChord.getOnBass()
                                == ChordDefine.CIChordRoot.CIChordRoot_None.rawValue()
                                ? appliedChord.getRoot() : appliedChord.getOnBass());

                        // One-shot candidates fill the slots up to three; candidates beyond that
                        // are released with destruction(), and a candidate equal to the original
                        // chord is skipped.
                        ArrayList<AnalyzedChordDataWrapper> listForBeatCIEntities = AccelAndroidWrapper.INSTANCE.analyzeOneShot(clickedBeat);
                        if (listForBeatCIEntities.size() != 0) {
                            for (AnalyzedChordDataWrapper entity : listForBeatCIEntities) {
                                if (resultChord.size() >= 3) {
                                    entity.destruction();
                                    continue;
                                }
                                if (entity.getRoot() == appliedChord.getRoot()
                                        && entity.getType() == appliedChord.getType()
                                        && entity.getOnBass() == appliedChord.getOnBass()) {
                                    continue;
                                }
                                resultChord.add(entity);
                            }
                        } else {
                            // Get alternates near the applied chord
                            for (ArrayMap<String, Object> item : MahaAndroidWrapper.INSTANCE.alternateChordsOfChordRoot(appliedChord.getRoot(),
                                    appliedChord.getType(), 3 - resultChord.size())) {
                                Integer mahaChordRoot = (Integer) item.get("MahaChordRootKey");
                                Integer mahaChordType = (Integer) item.get("MahaChordTypeKey");
                                if (mahaChordRoot != null && mahaChordType != null) {
                                    ChordDefine.CIChordRoot rt = ChordDefine.CIChordRoot.getEnum(mahaChordRoot);
                                    ChordDefine.CIChordType ty = ChordDefine.CIChordType.getEnum(mahaChordType);
                                    ChordDefine.CIChordRoot onBass = rt == bass
                                            ? ChordDefine.CIChordRoot.CIChordRoot_None
                                            : bass;
                                    resultChord.add(new AnalyzedChordDataWrapper(rt, ty, onBass));
                                }
                            }
                        }

                        final ChordProgressionBeatView mcv1st = (ChordProgressionBeatView) tooltip.findViewById(R.id.chord_view_popup_choice_1);
                        final ChordProgressionBeatView mcv2nd = (ChordProgressionBeatView) tooltip.findViewById(R.id.chord_view_popup_choice_2);
                        final ChordProgressionBeatView mcv3rd = (ChordProgressionBeatView) tooltip.findViewById(R.id.chord_view_popup_choice_3);
                        final ChordProgressionBeatView mcvNone = (ChordProgressionBeatView) tooltip.findViewById(R.id.chord_view_popup_no_chord);

                        mcv1st.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                        mcv2nd.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                        mcv3rd.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);

                        // highlighted records whether a choice already matched the chord applied
                        // before opening; only the first match is lit, and with no match the
                        // no-chord item is lit instead.
                        boolean highlighted = false;

                        // Original
                        if (resultChord.get(0) != null) {
                            final AnalyzedChordDataWrapper adcw = resultChord.get(0);
                            mcv1st.setSectionColor(beatViewLabelSection);
                            mcv1st.chordLabel.setChord(adcw);
                            // Each choice writes to the beat held in beatViewRef at click time,
                            // backing that beat up for undo first, sounds the chord and redraws;
                            // the editor stays open, so other choices can be tried in turn.
                            mcv1st.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mcv1st.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
                                    mcv2nd.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                    mcv3rd.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                    mcvNone.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                    View selected = (View) beatViewRef.get();
                                    AnalyzedInfoWrapper info = getAnalyzedInfo();
                                    if (selected instanceof ChordProgressionBeatView && info != null && info.isNotDestructed()) {
                                        int index = ((ChordProgressionBeatView) selected).getBeatIndex();
                                        ChordEditManagerWrapper.backupChordDataForUndo(index, index, info);
                                        info.setChordData(adcw, index);
                                        adcw.sound(audioManager);
                                        sendPlayPosition(true);
                                        listAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                            if (adcw.getRoot() == chordRoot && adcw.getType() == chordType && adcw.getOnBass() == bassNote) {
                                mcv1st.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
                                highlighted = true;
                            }
                        }

                        // First alternative
                        if (resultChord.size() > 1 && resultChord.get(1) != null) {
                            final AnalyzedChordDataWrapper adcw = resultChord.get(1);
                            mcv2nd.setSectionColor(beatViewLabelSection);
                            mcv2nd.chordLabel.setChord(adcw);
                            mcv2nd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mcv1st.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                    mcv2nd.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
                                    mcv3rd.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                    mcvNone.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                    View selected = (View) beatViewRef.get();
                                    AnalyzedInfoWrapper info = getAnalyzedInfo();
                                    if (selected instanceof ChordProgressionBeatView && info != null && info.isNotDestructed()) {
                                        int index = ((ChordProgressionBeatView) selected).getBeatIndex();
                                        ChordEditManagerWrapper.backupChordDataForUndo(index, index, info);
                                        info.setChordData(adcw, index);
                                        adcw.sound(audioManager);
                                        sendPlayPosition(true);
                                        listAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                            if (!highlighted && adcw.getRoot() == chordRoot && adcw.getType() == chordType
                                    && adcw.getOnBass() == bassNote) {
                                mcv2nd.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
                                highlighted = true;
                            }
                        }

                        // Second alternative
                        if (resultChord.size() > 2 && resultChord.get(2) != null) {
                            final AnalyzedChordDataWrapper adcw = resultChord.get(2);
                            mcv3rd.setSectionColor(beatViewLabelSection);
                            mcv3rd.chordLabel.setChord(adcw);
                            mcv3rd.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mcv1st.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                    mcv2nd.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                    mcv3rd.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
                                    mcvNone.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                    View selected = (View) beatViewRef.get();
                                    AnalyzedInfoWrapper info = getAnalyzedInfo();
                                    if (selected instanceof ChordProgressionBeatView && info != null && info.isNotDestructed()) {
                                        int index = ((ChordProgressionBeatView) selected).getBeatIndex();
                                        ChordEditManagerWrapper.backupChordDataForUndo(index, index, info);
                                        info.setChordData(adcw, index);
                                        adcw.sound(audioManager);
                                        sendPlayPosition(true);
                                        listAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                            if (!highlighted && adcw.getRoot() == chordRoot && adcw.getType() == chordType
                                    && adcw.getOnBass() == bassNote) {
                                mcv3rd.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
                                highlighted = true;
                            }
                        }

                        // Setup section list
                        final ChordProgressionBeatView mcvA = (ChordProgressionBeatView) tooltip.findViewById(R.id.chord_view_popup_section_a);
                        mcvA.setSectionColor(ChordDefine.MRSection.MRSectionA);
                        mcvA.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);

                        final ChordProgressionBeatView mcvB = (ChordProgressionBeatView) tooltip.findViewById(R.id.chord_view_popup_section_b);
                        mcvB.setSectionColor(ChordDefine.MRSection.MRSectionB);
                        mcvB.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);

                        final ChordProgressionBeatView mcvC = (ChordProgressionBeatView) tooltip.findViewById(R.id.chord_view_popup_section_c);
                        mcvC.setSectionColor(ChordDefine.MRSection.MRSectionC);
                        mcvC.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);

                        final ChordProgressionBeatView mcvD = (ChordProgressionBeatView) tooltip.findViewById(R.id.chord_view_popup_section_d);
                        mcvD.setSectionColor(ChordDefine.MRSection.MRSectionD);
                        mcvD.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);

                        // The button of the beat's current section is lit; a section outside A to
                        // D leaves all four dark.
                        switch (ChordDefine.MRSection.getEnum(wrapper1.sectionAppliedToBeatAtIndex(clickedBeat))) {
                            case MRSectionA:
                                mcvA.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
                                break;
                            case MRSectionB:
                                mcvB.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
                                break;
                            case MRSectionC:
                                mcvC.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
                                break;
                            case MRSectionD:
                                mcvD.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
                                break;
                            default:
                                break;
                        }

                        // Item for entering no chord
                        mcvNone.setSectionColor(beatViewLabelSection);
                        // The no-chord label's content is replaced by a fitted caption; its
                        // pre-draw listener removes itself on the first pass, so the label is laid
                        // out again only once.
                        final ChordLabel noneLabel = mcvNone.chordLabel;
                        noneLabel.removeAllViews();
                        final ChordLabel.FontFitTextView captionView = new ChordLabel.FontFitTextView(ChordTrackerApplication.getSharedInstance()
                                .getApplicationContext());
                        captionView.setText(ChordTrackerApplication.getSharedInstance().getString(R.string.chord_edit_no_chord));
                        captionView.setTextColor(noneLabel.textColor);
                        noneLabel.addView(captionView);
                        captionView.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Lay the caption out again once it has been measured
                                captionView.getViewTreeObserver().removeOnPreDrawListener(this);
                                noneLabel.requestLayout();
                                return true;
                            }
                        };
                        captionView.getViewTreeObserver().addOnPreDrawListener(captionView.preDrawListener);
                        mcvNone.setLabelHighlight(highlighted ? ChordLabel.ChordLabelHighlight.Dark
                                : ChordLabel.ChordLabelHighlight.Light);
                        final SimpleTooltip chordTooltip = tooltip;
                        // Unlike the chord choices, no-chord writes an empty chord to the beat
                        // captured when the editor opened, backing it up for undo, and then closes
                        // the editor.
                        mcvNone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tooltipClicked.value = Boolean.TRUE;
                                AnalyzedInfoWrapper info = getAnalyzedInfo();
                                if (info != null && info.isNotDestructed()) {
                                    ChordEditManagerWrapper.backupChordDataForUndo(clickedBeat, clickedBeat, info);
                                    info.setChordData(new AnalyzedChordDataWrapper(), clickedBeat);
                                    sendPlayPosition(true);
                                    listAdapter.notifyDataSetChanged();
                                }
                                chordTooltip.dismiss();
                            }
                        });

                        // Section buttons recolor every choice at once and send the section as a
                        // broadcast; chordEditReceiver then applies it to the selected beat and
                        // flags the score for regeneration.
                        mcvA.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mcvA.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
                                mcvB.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                mcvC.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                mcvD.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                mcv1st.setSectionColor(ChordDefine.MRSection.MRSectionA);
                                mcv2nd.setSectionColor(ChordDefine.MRSection.MRSectionA);
                                mcv3rd.setSectionColor(ChordDefine.MRSection.MRSectionA);
                                mcvNone.setSectionColor(ChordDefine.MRSection.MRSectionA);
                                sendSectionBroadcast(ChordFragment.this, ChordDefine.MRSection.MRSectionA);
                            }
                        });

                        mcvB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mcvA.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                mcvB.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
                                mcvC.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                mcvD.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                mcv1st.setSectionColor(ChordDefine.MRSection.MRSectionB);
                                mcv2nd.setSectionColor(ChordDefine.MRSection.MRSectionB);
                                mcv3rd.setSectionColor(ChordDefine.MRSection.MRSectionB);
                                mcvNone.setSectionColor(ChordDefine.MRSection.MRSectionB);
                                sendSectionBroadcast(ChordFragment.this, ChordDefine.MRSection.MRSectionB);
                            }
                        });

                        mcvC.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mcvA.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                mcvB.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                mcvC.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
                                mcvD.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                mcv1st.setSectionColor(ChordDefine.MRSection.MRSectionC);
                                mcv2nd.setSectionColor(ChordDefine.MRSection.MRSectionC);
                                mcv3rd.setSectionColor(ChordDefine.MRSection.MRSectionC);
                                mcvNone.setSectionColor(ChordDefine.MRSection.MRSectionC);
                                sendSectionBroadcast(ChordFragment.this, ChordDefine.MRSection.MRSectionC);
                            }
                        });

                        mcvD.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mcvA.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                mcvB.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                mcvC.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
                                mcvD.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
                                mcv1st.setSectionColor(ChordDefine.MRSection.MRSectionD);
                                mcv2nd.setSectionColor(ChordDefine.MRSection.MRSectionD);
                                mcv3rd.setSectionColor(ChordDefine.MRSection.MRSectionD);
                                mcvNone.setSectionColor(ChordDefine.MRSection.MRSectionD);
                                sendSectionBroadcast(ChordFragment.this, ChordDefine.MRSection.MRSectionD);
                            }
                        });
                    }
                }

                // A screen view is logged each time the editor opens over a root view.
                FIRAnalyticsWrapper.INSTANCE.logScreen("ChordEditView");
            }
            tooltip.show();
        }
    };

    /**
     * Tracks user scrolling in isScrolling: a touch scroll sets it, idle clears it only after 2
     * seconds, and a fling keeps the current value while cancelling any pending clear.
     */
    public final AbsListView.OnScrollListener chordListScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Wait until scrolling idle for 2 seconds to determine that it is idle.
                    scrollHandler.postDelayed(scrollIdleRunnable, 2000L);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    scrollHandler.removeCallbacks(scrollIdleRunnable);
                    isScrolling = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    scrollHandler.removeCallbacks(scrollIdleRunnable);
                    break;
            }
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    // Writes the chords of the map to the beats starting at startBeat; a missing chord repeats the previous one
    public static void pasteChordMap(ChordFragment fragment, AnalyzedInfoWrapper wrapper, int startBeat, ArrayMap map) {
        // Values are read in map index order, which for Integer keys 0 to n-1 is key order, and
        // written to consecutive beats from startBeat. A null value reuses the nearest earlier
        // non-null value, and a leading null writes nothing. Example: values C, null, G pasted at
        // beat 10 write C, C, G to beats 10 to 12.
        int size = map.size();
        int i = 0;
        if (size > 0) {
            map.valueAt(0);
        }
        int numberOfBeats = wrapper.numberOfBeats();
        for (; i < map.size(); i++) {
            int beatIndex = startBeat + i;
            // Beats past the song's end are dropped: a four-entry map pasted at beat 98 of 100
            // writes only beats 98 and 99.
            if (beatIndex >= numberOfBeats) {
                break;
            }
            AnalyzedChordDataWrapper chordData = (AnalyzedChordDataWrapper) map.valueAt(i);
            if (chordData == null) {
                for (int j = i - 1; j >= 0; j--) {
                    if (map.valueAt(j) != null) {
                        chordData = (AnalyzedChordDataWrapper) map.valueAt(j);
                        break;
                    }
                }
            }
            if (chordData != null) {
                wrapper.setChordData(chordData, beatIndex);
            }
        }
    }

    /**
     * Finds the locator's row and in-row position, clears the stored locator of every row, sets it
     * on the matching attached cell or else on that row's info, and then scrolls the row into view
     * unless range editing or seeking. While playing it scrolls only when the locator reaches a
     * new row; when not playing and the recorder is stopped or paused, it checks on every call.
     */
    public static void updateLocator(final ChordFragment fragment, final boolean animated, AnalyzedInfoWrapper wrapper) {
        if (wrapper == null || !wrapper.isNotDestructed()) {
            return;
        }
        fragment.postUiUpdate(false);
        final Pair locator = fragment.getLocatorPosition(wrapper);
        // A negative row means no locator, which computeLocatorPosition returns for analyses not
        // made from audio.
        if (((Integer) locator.first).intValue() < 0) {
            return;
        }

        // Clear previous list information for locator
        for (int i = 0; i < fragment.listAdapter.getCount(); i++) {
            // Clearing every row's stored value first leaves at most one row holding the locator.
            fragment.listAdapter.getProgressionInfo(i).locatorPosition = -1.0F;
        }

        boolean progressionCell = false;
        for (int i = 0; i < fragment.binding.chordList.getChildCount(); i++) {
            ChordProgressionViewCell cell = (ChordProgressionViewCell) fragment.binding.chordList.getChildAt(i);
            if (cell != null) {
                if (fragment.binding.chordList.getFirstVisiblePosition() + i == ((Integer) locator.first).intValue()) {
                    cell.setLocatorPosition((Float) locator.second);
                    progressionCell = true;
                } else {
                    cell.setLocatorPosition(-1.0F);
                }
            }
        }
        // A row that is not attached only gets the value in its info, and only when it lies within
        // the adapter's count.
        if (!progressionCell && ((Integer) locator.first).intValue() < fragment.listAdapter.getCount()) {
            fragment.listAdapter.getProgressionInfo((Integer) locator.first).locatorPosition = (Float) locator.second;
        }
        if (fragment.isRangeEditing || fragment.isSeeking) {
            return;
        }

        CommonSongUtility.SongControlStatus status = RecordingController.instance.getStatus();
        boolean checkIsPlaying = !fragment.isPlaying() && (status == CommonSongUtility.SongControlStatus.stop
                || status == CommonSongUtility.SongControlStatus.pause);
        if ((checkIsPlaying || ((Integer) locator.first).intValue() != fragment.lastPlayedBeat)
                && ((Integer) locator.first).intValue() < fragment.binding.chordList.getCount()) {
            CommonUtility.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Scroll the row of the locator into view
                    int row = (Integer) locator.first;
                    // lastPlayedBeat holds this row, so the next call while playing skips
                    // scrolling until the row changes.
                    fragment.lastPlayedBeat = row;
                    int firstPosition = fragment.binding.chordList.getFirstVisiblePosition();
                    int lastPosition = fragment.binding.chordList.getLastVisiblePosition();
                    // The last visible position does not count as visible: with first 5 and last
                    // 12, rows 5 to 11 leave the list still and row 12 scrolls it, smoothly when
                    // animated, otherwise by setSelection.
                    if (row < firstPosition || row > lastPosition - 1) {
                        if (animated) {
                            fragment.binding.chordList.smoothScrollToPosition(row);
                        } else {
                            fragment.binding.chordList.setSelection(row);
                        }
                    }
                }
            });
        }
    }

    /**
     * The caller must pass a non-null analysis. Selects the beat view under the locator in its
     * attached row, splitting the row evenly among its beat views: position 0.6 in a 4-beat row
     * (steps of 0.25) picks the third view, since 0.6 < 0.75. Nothing is selected when the row is
     * not attached.
     */
    public static void focusCurrentBeat(ChordFragment fragment, AnalyzedInfoWrapper wrapper) {
        if (!wrapper.isNotDestructed()) {
            return;
        }
        Pair locator = fragment.getLocatorPosition(wrapper);
        if (((Integer) locator.first).intValue() < 0) {
            return;
        }
        for (int i = 0; i < fragment.binding.chordList.getChildCount(); i++) {
            ChordProgressionViewCell cell = (ChordProgressionViewCell) fragment.binding.chordList.getChildAt(i);
            if (cell != null
                    && fragment.binding.chordList.getFirstVisiblePosition() + i == ((Integer) locator.first).intValue()) {
                ArrayList beatViews = cell.views;
                float fraction = 1.0F / beatViews.size();
                for (int beatIndex = 0; beatIndex < beatViews.size(); beatIndex++) {
                    float position = (Float) locator.second;
                    if (position < (beatIndex + 1) * fraction) {
                        View beatView = (View) beatViews.get(beatIndex);
                        fragment.selectBeatView(new WeakReference<>(beatView), wrapper);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Progress resets the bar to 0 before showing it; the list is made INVISIBLE rather than GONE,
     * so it keeps its place in the layout.
     */
    public static void setViewType(ChordFragment fragment, ViewType viewType) {
        switch (viewType) {
            case Progress:
                fragment.binding.progressBar.setProgress(0);
                fragment.binding.chordList.setVisibility(View.INVISIBLE);
                fragment.binding.progressBar.setVisibility(View.VISIBLE);
                break;
            case Chord:
                fragment.binding.chordList.setVisibility(View.VISIBLE);
                fragment.binding.progressBar.setVisibility(View.INVISIBLE);
                break;
        }
        fragment.viewType = viewType;
    }

    /**
     * Snapshots every beat's chord into chordBackup, releasing the previous snapshot first; beats
     * without a chord get a null entry. Paste and delete call this before changing beats, so undo
     * restores the state before the last of those edits.
     */
    public static void rebuildChordBackup(ChordFragment fragment) {
        ArrayMap chordBackup = fragment.chordBackup;
        for (Map.Entry b : (Set<Map.Entry>) chordBackup.entrySet()) {
            if (b.getValue() != null) {
                ((AnalyzedChordDataWrapper) b.getValue()).destruction();
            }
        }
        chordBackup.clear();
        AnalyzedInfoWrapper wrapper = fragment.getAnalyzedInfo();
        if (wrapper != null && wrapper.isNotDestructed()) {
            int beatCount = wrapper.numberOfBeats();
            for (int i = 0; i < beatCount; i++) {
                AnalyzedChordDataWrapper chordData = wrapper.chordDataOfBeatAtIndex(i);
                if (chordData != null) {
                    chordBackup.put(i, chordData);
                } else {
                    chordBackup.put(i, null);
                }
            }
        }
    }

    // Broadcast chord changes into wrapper
    public static void broadcastChordEdit(ChordFragment fragment, String dataStr) {
        // Same action as sendSectionBroadcast but with a JSON chord; chordEditReceiver decodes it
        // with Gson into an AnalyzedChordDataWrapper and applies it to the selected beat.
        Intent intent = new Intent("chordEdit_changeChord");
        intent.putExtra("EditChord", dataStr);
        intent.putExtra("chord_update_is_need_remake", true);
        ChordTrackerApplication.getBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Logs the section edit, then sends the section's value with the regeneration flag to
     * chordEditReceiver.
     */
    public static void sendSectionBroadcast(ChordFragment fragment, ChordDefine.MRSection section) {
        FIRAnalyticsWrapper.INSTANCE.logEvent("EditSection", null);
        Intent intent = new Intent("chordEdit_changeChord");
        intent.putExtra("EditSection", section.getValue());
        intent.putExtra("chord_update_is_need_remake", true);
        ChordTrackerApplication.getBroadcastManager().sendBroadcast(intent);
    }

    /**
     * Recording and recording pause both count; touch handling uses this to block the long press
     * and taps.
     */
    public static boolean isRecording(ChordFragment fragment) {
        CommonSongUtility.SongControlStatus status = RecordingController.instance.getStatus();
        return status == CommonSongUtility.SongControlStatus.recording
                || status == CommonSongUtility.SongControlStatus.recordingPause;
    }

    /**
     * Writes one row's left and right edges of the loop span: rows outside get -1 on both, inner
     * rows span 0 to 1, and the first and last rows use the stored fractions. Example: rows 2 to 4
     * with fractions 0.25 and 0.5 give row 2 0.25 to 1, row 3 0 to 1, row 4 0 to 0.5, row 5 -1.
     */
    public static void applyRangeToInfo(ChordListViewAdapter.ChordProgressionInfo info, int position, CellRangeData cellRangeData) {
        if (position < cellRangeData.startIndex) {
            info.leftEdge = -1.0F;
            info.rightEdge = -1.0F;
        } else if (position > cellRangeData.endIndex) {
            info.leftEdge = -1.0F;
            info.rightEdge = -1.0F;
        } else {
            if (position == cellRangeData.startIndex) {
                info.leftEdge = cellRangeData.startFraction;
            } else {
                info.leftEdge = 0.0F;
            }
            if (position == cellRangeData.endIndex) {
                info.rightEdge = cellRangeData.endFraction;
            } else {
                info.rightEdge = 1.0F;
            }
        }
    }

    /**
     * Same mapping written to the top and bottom edge fields, which updateCellStates uses for the
     * edit selection, so the loop span and the selection live in separate fields of each row info.
     */
    public static void applyRangeToInfoEf(ChordListViewAdapter.ChordProgressionInfo info, int position, CellRangeData cellRangeData) {
        if (position < cellRangeData.startIndex) {
            info.topEdge = -1.0F;
            info.bottomEdge = -1.0F;
        } else if (position > cellRangeData.endIndex) {
            info.topEdge = -1.0F;
            info.bottomEdge = -1.0F;
        } else {
            if (position == cellRangeData.startIndex) {
                info.topEdge = cellRangeData.startFraction;
            } else {
                info.topEdge = 0.0F;
            }
            if (position == cellRangeData.endIndex) {
                info.bottomEdge = cellRangeData.endFraction;
            } else {
                info.bottomEdge = 1.0F;
            }
        }
    }

    //-- public overrides

    @Override
    public final void onResume() {
        // Attaches the overlay over the activity's content, registers the handlers, and with a
        // live analysis re-points the event sender, quantizes and rebuilds, then moves the locator
        // on the first pre-draw, once the rows are laid out. onPause removes what is added here.
        super.onResume();
        this.isVisible = true;

        AppCompatActivity activity = ActivityStore.INSTANCE.currentActivity;
        FrameLayout rootView = (FrameLayout) activity.findViewById(android.R.id.content);
        // The overlay fills the content view at full width and height.
        rootView.addView(this.overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        List handlers = TransposeController.instance.handlers;
        // The contains check keeps the handler from being listed twice across repeated resumes.
        if (!handlers.contains(this.transposeHandler)) {
            handlers.add(this.transposeHandler);
        }

        // "updateModelByDevice" must be received so that device changes are applied
        ChordTrackerApplication.getBroadcastManager().registerReceiver(this.paramReceiver, new IntentFilter("updateModelByDevice"));
        // Added after the parameter receiver and before the play delegate and chord edit receiver;
        // onPause removes them in the same order.
        this.songSetup.getDelegates().add(this.songSetupDelegate);
        CommonUtility.logCallerLocation();

        this.songController.delegates.add(this.songControllerDelegate);

        ChordTrackerApplication.getBroadcastManager().registerReceiver(this.chordEditReceiver, new IntentFilter("chordEdit_changeChord"));

        AnalyzedInfoWrapper wrapper = getAnalyzedInfo();
        if (wrapper != null && wrapper.isNotDestructed()) {
            this.eventSender.setAnalyzedData(wrapper.getHandle());
            wrapper.midiEventQuantize();
            rebuildChordList();
            // The listener removes itself on its first call, so the locator is placed once without
            // animation.
            this.binding.chordList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Move the locator once the list has been laid out
                    binding.chordList.getViewTreeObserver().removeOnPreDrawListener(this);
                    updateLocator(ChordFragment.this, false, getAnalyzedInfo());
                    return true;
                }
            });
            sendPlayPosition(true);
        } else {
            rebuildChordList();
        }
    }

    /**
     * Locator for the current audio play position, converted from milliseconds to seconds; other
     * song kinds or no live analysis give row 0 at position 0.
     */
    public final Pair getLocatorPosition(AnalyzedInfoWrapper wrapper) {
        if (wrapper != null && wrapper.isNotDestructed() && this.songController.getSongKind() == CommonSongController.SelectSongKind.audio) {
            return computeLocatorPosition(AudioManagerWrapper.Companion.getPlayPosition() / 1000.0, false, wrapper);
        }
        return Pair.create(0, 0.0F);
    }

    // Provide the play position and return the row and position of the locator
    public final Pair computeLocatorPosition(double durationSec, boolean useSampleThreshold, AnalyzedInfoWrapper wrapper) {
        // Turns a time in seconds into (row, position 0 to 1 within the row). The time is scaled
        // to a sample, the sample to a measure and beat; the row is the measure divided by
        // measures per row, plus one pickup row when measure 0 starts after beat 0. The position
        // is the beat's place in its measure plus progress through the beat, halved onto the
        // matching half in two-measure rows. Non-audio analyses give (-1, -1); no activity or no
        // analysis gives (0, 0).
        FixOrientationAppCompatActivity ctx = (FixOrientationAppCompatActivity) getActivity();
        if (wrapper != null && wrapper.isNotDestructed() && ctx != null) {
            float position = -1.0F;
            if (wrapper.getAnalyzeType() != ChordDefine.AnalyzeType.AnalyzeType_Audio) {
                return Pair.create(-1, -1.0F);
            }
            boolean isLarge = ctx.isLargeScreen;
            int measuresPerRow = getMeasuresPerRow();
            int pickupRows = wrapper.isNotDestructed() && wrapper.getAnalyzeType() != ChordDefine.AnalyzeType.AnalyzeType_MIDI
                    && wrapper.beatIndexOfMeasureAtIndex(0) != 0 ? 1 : 0;

            SongDataInfo songData = this.songSetup.songData;
            double songDuration;
            if (songData == null) {
                songDuration = 0.0;
            } else {
                songDuration = songData.getDuration();
            }

            int sample;
            if (songDuration > 0.0) {
                // Example: 7,938,000 samples in a 180 s song at 45 s gives ceil(7,938,000 × 0.25)
                // = sample 1,984,500; zero duration gives sample 0.
                sample = (int) Math.ceil(wrapper.getNumberOfSamples() * (durationSec / songDuration));
            } else {
                sample = 0;
            }

            int measureIndex = wrapper.measureIndexOfSample(sample);
            // measure end threshold is set as 10 samples
            if (useSampleThreshold && measureIndex > 1
                    && Math.abs(wrapper.sampleOfMeasureAtIndex(measureIndex) - sample) < 10) {
                // With useSampleThreshold, a sample within 10 of a measure's start sample is moved
                // to the previous measure and one sample earlier, so a B point on a bar line ends
                // the span at the close of the earlier measure; measures 0 and 1 are never
                // shifted.
                measureIndex--;
                sample--;
            }

            // Example with two measures per row and a pickup: measure 5 gives floor(2.5) + 1 = row
            // 3, and the pickup's measure -1 gives floor(-0.5) + 1 = row 0; without a pickup, -1
            // is clamped to 0.
            int rowIndex = (int) Math.floor((double) measureIndex / measuresPerRow) + pickupRows;
            if (rowIndex < 0) {
                rowIndex = 0;
            }

            int count = this.binding.chordList.getCount();
            // Past the last row the locator is pinned near the end of the final row; with an empty
            // list this gives row -1.
            if (rowIndex >= count) {
                return Pair.create(count - 1, 0.99F);
            }

            boolean isTwoMeasureRow;
            // On large screens the row counts as two-measure unless the measure is alone in a
            // half-filled last row. With 7 measures, measure 6 fails all three tests (6 < 5, 7 % 2
            // == 0, 6 < 6) and uses the whole row, while measure 5 passes 5 < 6.
            if (isLarge && measureIndex >= 0) {
                int measureCount = wrapper.numberOfMeasures();
                isTwoMeasureRow = measureIndex < measureCount - measuresPerRow || measureCount % measuresPerRow == 0
                        || measureIndex < measureCount - 1;
            } else {
                isTwoMeasureRow = false;
            }

            if (wrapper.isNotDestructed()) {
                int beatIndex = wrapper.beatIndexOfSample(sample);
                boolean isLastBeat = beatIndex >= wrapper.numberOfBeats() - 1;
                boolean isLastMeasure = measureIndex >= wrapper.numberOfMeasures() - 1;

                // measureIndex == -1 happens in the pickup measure
                int firstMeasureBeatIndex;
                if (measureIndex >= 0) {
                    firstMeasureBeatIndex = wrapper.beatIndexOfMeasureAtIndex(measureIndex);
                } else {
                    firstMeasureBeatIndex = 0;
                }
                // Beats in this measure: up to the next measure's first beat, to the song's end
                // for the last measure, or up to measure 0 for the pickup; the -1 and +1 cancel. A
                // measure starting at beat 8 with the next at 12 has 4 beats.
                int beatCount = (measureIndex < 0 ? wrapper.beatIndexOfMeasureAtIndex(0)
                        : isLastMeasure ? wrapper.numberOfBeats()
                        : wrapper.beatIndexOfMeasureAtIndex(measureIndex + 1)) - 1 - firstMeasureBeatIndex + 1;
                if (beatCount > 0) {
                    float beatCountF = beatCount;
                    float measureProgress = (beatIndex - firstMeasureBeatIndex) / beatCountF;
                    int beatStartSample = wrapper.sampleOfBeatAtIndex(beatIndex);
                    int beatEndSample;
                    if (isLastBeat) {
                        beatEndSample = (int) wrapper.getNumberOfSamples();
                    } else {
                        beatEndSample = wrapper.sampleOfBeatAtIndex(beatIndex + 1);
                    }
                    if (beatStartSample != -1 && beatEndSample != -1) {
                        int beatSamples;
                        if (beatEndSample > beatStartSample) {
                            beatSamples = beatEndSample - beatStartSample;
                        } else {
                            beatSamples = 0;
                        }
                        // Position is (beat offset + progress through the beat) divided by beats
                        // in the measure: the third of 4 beats (offset 2), halfway through, gives
                        // 2/4 + 0.5/4 = 0.625. A beat of zero length counts as its start, and a
                        // sample before the beat's start counts as 0.
                        position = 1.0F / beatCountF * (beatSamples == 0 ? 0.0F
                                : (float) (sample > beatStartSample ? sample - beatStartSample : 0) / beatSamples) + measureProgress;
                    } else {
                        position = -1.0F;
                    }
                }
            } else {
                position = -1.0F;
            }

            // With two measures per row, each measure takes half of the row
            if (isTwoMeasureRow) {
                // A measure in the right half steps back to the row's first measure, and only when
                // both measures have beats does the position become position / 2, plus 0.5 for the
                // right half: 0.625 in the second measure becomes 0.8125.
                int measureInRow = measureIndex % measuresPerRow;
                if (measureInRow != 0) {
                    measureIndex--;
                }
                int nextMeasureIndex = measureIndex + 1;
                int firstBeatOfRow = wrapper.beatIndexOfMeasureAtIndex(measureIndex);
                int firstBeatOfSecondMeasure = wrapper.beatIndexOfMeasureAtIndex(nextMeasureIndex);
                int numberOfBeats = wrapper.numberOfBeats();
                int secondMeasureBeats = (nextMeasureIndex < wrapper.numberOfMeasures() - 1
                        ? wrapper.beatIndexOfMeasureAtIndex(measureIndex + measuresPerRow) : numberOfBeats)
                        - firstBeatOfSecondMeasure;
                if (firstBeatOfSecondMeasure - firstBeatOfRow > 0 && secondMeasureBeats > 0) {
                    position *= 0.5F;
                    if (measureInRow != 0) {
                        position += 0.5F;
                    }
                }
            }
            // Negative positions, used for a failed beat lookup, are clamped to 0.
            float locatorPosition = position < 0.0F ? 0.0F : position;
            return Pair.create(rowIndex, locatorPosition);
        }
        return Pair.create(0, 0.0F);
    }

    /**
     * Releases every held chord wrapper in both the undo snapshot and the clipboard before
     * emptying them; onPause and onDestroy call this, so neither undo nor paste survives leaving
     * the screen.
     */
    public final void clearChordBackups() {
        ArrayMap backup = chordBackup;
        if (backup != null) {
            for (Map.Entry b : (Set<Map.Entry>) backup.entrySet()) {
                if (b.getValue() != null) {
                    ((AnalyzedChordDataWrapper) b.getValue()).destruction();
                }
            }
            backup.clear();
        }
        ArrayMap backupSecondary = chordBackupSecondary;
        if (backupSecondary != null) {
            for (Map.Entry b : (Set<Map.Entry>) backupSecondary.entrySet()) {
                if (b.getValue() != null) {
                    ((AnalyzedChordDataWrapper) b.getValue()).destruction();
                }
            }
            backupSecondary.clear();
        }
    }

    /**
     * Scans rows from the top for the one holding beatIndex and returns (row, fraction across the
     * row). Start needs the beat inside the row's [start, end); End also accepts end itself, so
     * the beat after a selection lands on the right edge of the earlier row rather than the left
     * of the next. No match gives (-1, -1); End beyond the beat count pins to the last row at 1.
     */
    public final Pair findRangeEdgeFraction(int beatIndex, EditRangeType type, AnalyzedInfoWrapper wrapper) {
        int beatCount = wrapper.numberOfBeats();
        int rowIndex = 0;
        float fraction;
        while (true) {
            if (rowIndex >= listAdapter.getCount()) {
                fraction = -1.0F;
                rowIndex = -1;
                break;
            }
            ChordListViewAdapter.ChordProgressionInfo info = listAdapter.getProgressionInfo(rowIndex);
            if (info.beatGroups.size() > 0) {
                // Start and end beat indexes of this row
                int start = (Integer) ((Pair) info.beatGroups.get(0)).first;
                ArrayList beatGroups = info.beatGroups;
                Pair lastMeasure = (Pair) beatGroups.get(beatGroups.size() - 1);
                // A row's end is the first beat after its last measure: the last group's first
                // beat plus its beat count, so (8, 4) gives 12.
                int end = (Integer) lastMeasure.second + (Integer) lastMeasure.first;
                // Small screens spread the row evenly over all its beats: beat 10 in a row from 8
                // to 12 gives 0.5.
                if (CommonUtility.isSmallScreen()) {
                    if (type == EditRangeType.Start) {
                        if (beatIndex >= start && beatIndex < end) {
                            fraction = (float) (beatIndex - start) / (end - start);
                            break;
                        }
                    } else if (type == EditRangeType.End) {
                        if (beatIndex >= start && beatIndex <= end) {
                            fraction = (float) (beatIndex - start) / (end - start);
                            break;
                        }
                        if (beatIndex > beatCount) {
                            rowIndex = listAdapter.getCount() - 1;
                            fraction = 1.0F;
                            break;
                        }
                    }
                } else {
                    // With two measures in the row, each measure takes half of the row
                    if (type == EditRangeType.Start) {
                        if (beatIndex >= start && beatIndex < end) {
                            int offset = beatIndex - start;
                            // Two-measure rows give each measure half the row whatever its beat
                            // count: with groups of 3 and 4 beats, offset 2 gives 0.5 / 3 × 2 ≈
                            // 0.333, offset 3 gives 0.5 and offset 5 gives 0.5 + 0.5 / 4 × 2 =
                            // 0.75.
                            if (info.beatGroups.size() == 2) {
                                int beats1 = (Integer) ((Pair) info.beatGroups.get(0)).second;
                                int beats2 = (Integer) ((Pair) info.beatGroups.get(1)).second;
                                float fraction1 = 0.5F;
                                float fraction2;
                                if (offset <= beats1) {
                                    fraction1 = 0.5F / beats1 * offset;
                                    fraction2 = 0.0F;
                                } else {
                                    fraction2 = 0.5F / beats2 * (offset - beats1);
                                }
                                fraction = fraction1 + fraction2;
                                break;
                            }
                            fraction = (float) offset / (end - start);
                            break;
                        }
                    } else if (type == EditRangeType.End) {
                        if (beatIndex >= start && beatIndex <= end) {
                            int offset = beatIndex - start;
                            if (info.beatGroups.size() == 2) {
                                int beats1 = (Integer) ((Pair) info.beatGroups.get(0)).second;
                                int beats2 = (Integer) ((Pair) info.beatGroups.get(1)).second;
                                float fraction1 = 0.5F;
                                float fraction2;
                                if (offset <= beats1) {
                                    fraction1 = 0.5F / beats1 * offset;
                                    fraction2 = 0.0F;
                                } else {
                                    fraction2 = 0.5F / beats2 * (offset - beats1);
                                }
                                fraction = fraction1 + fraction2;
                                break;
                            }
                            fraction = (float) offset / (end - start);
                            break;
                        }
                        if (beatIndex > beatCount) {
                            rowIndex = listAdapter.getCount() - 1;
                            fraction = 1.0F;
                            break;
                        }
                    }
                }
            }
            rowIndex++;
        }
        return Pair.create(rowIndex, fraction);
    }

    /**
     * Turns the inclusive beat range into row edges; the end is looked up as endBeat + 1 with End,
     * so the marker closes after the last selected beat. Either beat at -1, or no live analysis,
     * gives the empty range with -1 everywhere.
     */
    public final CellRangeData buildCellRange(int startBeat, int endBeat) {
        if (startBeat != -1 && endBeat != -1) {
            CellRangeData cellRangeData = new CellRangeData();
            AnalyzedInfoWrapper wrapper = getAnalyzedInfo();
            if (wrapper != null && wrapper.isNotDestructed()) {
                Pair startPosition = findRangeEdgeFraction(startBeat, EditRangeType.Start, wrapper);
                Pair endPosition = findRangeEdgeFraction(endBeat + 1, EditRangeType.End, wrapper);
                cellRangeData.startIndex = (Integer) startPosition.first;
                cellRangeData.startFraction = (Float) startPosition.second;
                cellRangeData.endIndex = (Integer) endPosition.first;
                cellRangeData.endFraction = (Float) endPosition.second;
            }
            return cellRangeData;
        }
        return new CellRangeData();
    }

    /**
     * Builds the modal range menu with copy, paste, delete and send-to-looper over a beat and
     * stores it in tooltipRef; the callers show it. When the beat view reports window location (0,
     * 0), an extra view of the beat's size is added to the root at the beat's visible offset and
     * used as anchor, and the dismiss listener removes it. Without a root view a default tooltip
     * with no content is returned.
     */
    public final SimpleTooltip createBeatTooltip(ChordProgressionBeatView beatView, Context ctx) {
        View extraView = beatView;

        Rect displayFrame = new Rect();
        int[] windowLocation = new int[2];
        beatView.getLocationInWindow(windowLocation);
        beatView.getWindowVisibleDisplayFrame(displayFrame);
        int beatViewCenterY = beatView.getHeight() / 2 + windowLocation[1];

        // check if an overlay Container is set
        final View sampleView = new View(ctx);

        final ConstraintLayout tooltipOverlay = (ConstraintLayout) getView();
        if (tooltipOverlay == null) {
            return new SimpleTooltip.Builder(getActivity()).build();
        }

        // Mount an anchor view on the main view when the beat view has no window location yet
        boolean anchorOnBeatView;
        if (windowLocation[0] == 0 && windowLocation[1] == 0) {
            Rect beatViewRectOnWindow = new Rect();
            Rect expectedParentRectOnWindow = new Rect();
            beatView.getGlobalVisibleRect(beatViewRectOnWindow);
            View parentView = getView();
            if (parentView != null) {
                parentView.getGlobalVisibleRect(expectedParentRectOnWindow);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(beatView.getWidth(), beatView.getHeight());
            // The offsets come from the visible rects of the beat and the root: a beat at (0,
            // 1200) in a root starting at y 300 gets topMargin 900 and leftMargin 0.
            layoutParams.topMargin = beatViewRectOnWindow.top - expectedParentRectOnWindow.top;
            layoutParams.leftMargin = beatViewRectOnWindow.left - expectedParentRectOnWindow.left;

            tooltipOverlay.addView(sampleView, layoutParams);

            // Update the window location accordingly
            tooltipOverlay.getLocationInWindow(windowLocation);
            int anchorTop = windowLocation[1] + layoutParams.topMargin;
            beatViewCenterY = layoutParams.height / 2 + anchorTop;
            anchorOnBeatView = false;
        } else {
            anchorOnBeatView = true;
        }

        // A beat center above the middle of the visible display puts the menu below it, otherwise
        // above: center 1400 in a frame centered at 960 gives TOP.
        int gravity = beatViewCenterY < displayFrame.centerY() ? Gravity.BOTTOM : Gravity.TOP;

        final SimpleTooltip tooltip = new SimpleTooltip.Builder(getActivity())
                .anchorView(anchorOnBeatView ? extraView : sampleView)
                .arrowColor(ContextCompat.getColor(ChordTrackerApplication.getSharedInstance(), R.color.tooltip_arrow))
                .backgroundColor(Color.TRANSPARENT)
                .gravity(gravity)
                .dismissOnOutsideTouch(true)
                .dismissOnInsideTouch(false)
                .modal(true)
                .contentView(R.layout.layout_song_chord_edit_menu)
                .margin(0.0F)
                .onDismissListener(new SimpleTooltip.OnDismissListener() {
                    @Override
                    public void onDismiss(SimpleTooltip dismissedTooltip) {
                        tooltipOverlay.removeView(sampleView);
                    }
                }).build();

        final TextView btnCopy = (TextView) tooltip.findViewById(R.id.chord_view_edit_copy);
        final TextView btnPaste = (TextView) tooltip.findViewById(R.id.chord_view_edit_paste);
        final TextView btnDelete = (TextView) tooltip.findViewById(R.id.chord_view_edit_delete);
        final TextView btnSendLooper = (TextView) tooltip.findViewById(R.id.chord_view_edit_send_looper);
        EditMenuState editMenuState = this.editMenuState;
        final TextView btnCopyPlaceHolder = (TextView) tooltip.findViewById(R.id.chord_view_edit_copy);
        final TextView btnPastePlaceHolder = (TextView) tooltip.findViewById(R.id.chord_view_edit_paste);
        final TextView btnDeletePlaceHolder = (TextView) tooltip.findViewById(R.id.chord_view_edit_delete);
        final TextView btnSendLooperPlaceHolder = (TextView) tooltip.findViewById(R.id.chord_view_edit_send_looper);

        // Width of the menu from the visible buttons
        int paramW;
        // The menu width is the sum of the visible buttons' layout widths: Copy and Delete, plus
        // Paste once a copy exists, plus Looper when sending is possible, capped at the list
        // width. Example: 100 px buttons in CopyPasteDelete with the looper give 400, cut to 360
        // on a 360 px list.
        switch (editMenuState) {
            case CopyDelete:
            case CopyDeleteUndo:
                btnCopyPlaceHolder.setVisibility(View.VISIBLE);
                btnPastePlaceHolder.setVisibility(View.GONE);
                btnDeletePlaceHolder.setVisibility(View.VISIBLE);
                paramW = btnCopyPlaceHolder.getLayoutParams().width + btnDeletePlaceHolder.getLayoutParams().width;
                break;
            case CopyPasteDelete:
            case CopyPasteDeleteUndo:
                btnCopyPlaceHolder.setVisibility(View.VISIBLE);
                btnPastePlaceHolder.setVisibility(View.VISIBLE);
                btnDeletePlaceHolder.setVisibility(View.VISIBLE);
                paramW = btnCopyPlaceHolder.getLayoutParams().width + btnPastePlaceHolder.getLayoutParams().width
                        + btnDeletePlaceHolder.getLayoutParams().width;
                break;
            default:
                paramW = 0;
                break;
        }
        // The looper button is only listed when something can be sent to the looper
        if (CtcProtocolWrapper.getShared().canSendLooper()) {
            btnSendLooperPlaceHolder.setVisibility(View.VISIBLE);
            paramW += btnSendLooperPlaceHolder.getLayoutParams().width;
        } else {
            btnSendLooperPlaceHolder.setVisibility(View.GONE);
        }

        int width = binding.chordList.getWidth() < paramW ? binding.chordList.getWidth() : paramW;
        tooltip.findViewById(R.id.chord_view_edit_menu).getLayoutParams().width = width;

        // Copy releases the previous clipboard and stores the range's chords keyed by offset from
        // its start, so beats 12 to 15 become keys 0 to 3; editing then ends and the menu closes.
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy the chords of the selected range
                AnalyzedInfoWrapper wrapper = getAnalyzedInfo();
                if (wrapper != null && wrapper.isNotDestructed()) {
                    for (Object value : chordBackupSecondary.values()) {
                        if (value != null) {
                            ((AnalyzedChordDataWrapper) value).destruction();
                        }
                    }
                    chordBackupSecondary.clear();
                    for (int beat = rangeStartBeat; beat <= rangeEndBeat; beat++) {
                        chordBackupSecondary.put(beat - rangeStartBeat, wrapper.chordDataOfBeatAtIndex(beat));
                    }
                }
                ChordFragment.this.editMenuState = EditMenuState.nextMenuState(ChordFragment.this.editMenuState, R.id.chord_view_edit_copy);
                setRangeEditing(false);
                tooltip.dismiss();
            }
        });

        // Paste snapshots the whole song for undo, writes the clipboard from the range start,
        // flags the score for regeneration and shows the undo button. Only the range start is
        // used, so the clipboard's length, not the selection's, decides how many beats change.
        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyzedInfoWrapper wrapper = getAnalyzedInfo();
                if (wrapper != null && wrapper.isNotDestructed() && rangeStartBeat >= 0) {
                    rebuildChordBackup(ChordFragment.this);
                    pasteChordMap(ChordFragment.this, wrapper, rangeStartBeat, chordBackupSecondary);
                    ChordFragment.this.editMenuState = EditMenuState.nextMenuState(ChordFragment.this.editMenuState, R.id.chord_view_edit_paste);
                    menuButtonImageView.setVisibility(View.VISIBLE);
                    songSetup.setScoreCreatePending(true);
                    rebuildChordList();
                    sendPlayPosition(true);
                }
                setRangeEditing(false);
                tooltip.dismiss();
            }
        });

        // Delete snapshots the whole song for undo, then writes an empty chord to each beat of the
        // inclusive range and flags the score for regeneration.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyzedInfoWrapper wrapper = getAnalyzedInfo();
                if (wrapper != null && wrapper.isNotDestructed() && rangeStartBeat >= 0) {
                    rebuildChordBackup(ChordFragment.this);
                    for (int beat = rangeStartBeat; beat <= rangeEndBeat; beat++) {
                        wrapper.setChordData(new AnalyzedChordDataWrapper(), beat);
                    }
                    ChordFragment.this.editMenuState = EditMenuState.nextMenuState(ChordFragment.this.editMenuState, R.id.chord_view_edit_delete);
                    menuButtonImageView.setVisibility(View.VISIBLE);
                    songSetup.setScoreCreatePending(true);
                    rebuildChordList();
                    sendPlayPosition(true);
                }
                setRangeEditing(false);
                tooltip.dismiss();
            }
        });

        // The looper button only ends editing and closes the menu.
        btnSendLooper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRangeEditing(false);
                tooltip.dismiss();
            }
        });

        tooltipRef = new WeakReference<>(tooltip);
        return tooltip;
    }

    /**
     * Loop span in rows from the A/B repeat parameters, held in milliseconds: normal playback
     * gives the empty range, looping runs from A to B, and the remaining state runs from A to the
     * current play position once that position lies after A, leaving the end at -1 until then. B
     * and the play position use the 10-sample bar-line threshold, A does not.
     */
    public final CellRangeData buildPlaybackRange(AnalyzedInfoWrapper wrapper) {
        CellRangeData cellRangeDatas = new CellRangeData();
        if (wrapper != null && wrapper.isNotDestructed()) {
            MRCommonUIDefinitions.PlaybackLoopState loopState = this.songController.getLoopState();
            if (loopState != MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateNormal) {
                Pair position = computeLocatorPosition(((Integer) ParameterManager.getParamValue(ParamID.ParamID_AudioABRepeatA)).intValue() / 1000.0,
                        false, wrapper);
                cellRangeDatas.startIndex = (Integer) position.first;
                cellRangeDatas.startFraction = (Float) position.second;
                if (loopState == MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateLooping) {
                    Pair position2 = computeLocatorPosition(((Integer) ParameterManager.getParamValue(ParamID.ParamID_AudioABRepeatB)).intValue() / 1000.0,
                            true, wrapper);
                    cellRangeDatas.endIndex = (Integer) position2.first;
                    cellRangeDatas.endFraction = (Float) position2.second;
                } else {
                    // The range ends at the current play position while waiting for point B
                    Pair position2 = computeLocatorPosition(AudioManagerWrapper.Companion.getPlayPosition() / 1000.0, true, wrapper);
                    if (((Integer) position2.first).intValue() > ((Integer) position.first).intValue()
                            || ((Integer) position2.first).equals(position.first) && (Float) position2.second > (Float) position.second) {
                        cellRangeDatas.endIndex = (Integer) position2.first;
                        cellRangeDatas.endFraction = (Float) position2.second;
                    }
                }
            }
        }
        return cellRangeDatas;
    }

    /**
     * Searches only the cells attached to the list, so a beat in a row that has scrolled out of
     * view gives null.
     */
    public final ChordProgressionBeatView findBeatViewByIndex(int beatIndex) {
        for (int i = 0; i < this.binding.chordList.getChildCount(); i++) {
            ChordProgressionViewCell cell = (ChordProgressionViewCell) this.binding.chordList.getChildAt(i);
            if (cell != null) {
                for (int j = 0; j < cell.views.size(); j++) {
                    ChordProgressionBeatView beatView = (ChordProgressionBeatView) cell.views.get(j);
                    if (beatView.getBeatIndex() == beatIndex) {
                        return beatView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 2 on a large-screen activity, otherwise 1, including when the fragment has no activity.
     */
    public final int getMeasuresPerRow() {
        FixOrientationAppCompatActivity ctx = (FixOrientationAppCompatActivity) getActivity();
        return ctx != null && ctx.isLargeScreen ? 2 : 1;
    }

    public final boolean isPlaying() {
        return this.songController.playStatus == CommonSongController.SongPlayStatus.play;
    }

    /**
     * Saves the scroll position, drops the references into old cells, detaches the adapter, then
     * builds one row info per row with its beat groups, loop edges and locator, sets the edit
     * selection and queues re-attaching. The saved scroll position is restored only when the song
     * title is unchanged, and the title is recorded for the next call.
     */
    public final void rebuildChordList() {
        // Save current scroll position
        View topView = this.binding.chordList.getChildAt(0);
        if (topView != null) {
            this.savedFirstPosition = this.binding.chordList.getFirstVisiblePosition();
            this.savedTopOffset = topView.getTop();
        }
        // Prevent referencing invalid cells
        cellRef.clear();
        beatViewRef.clear();

        // Detach before modifying data
        this.binding.chordList.setAdapter(null);

        AnalyzedInfoWrapper wrapper = getAnalyzedInfo();

        int pickupRows;
        // An audio analysis whose first measure starts after beat 0 gets one leading row for the
        // pickup beats; MIDI analyses never do.
        if (wrapper != null && wrapper.isNotDestructed()
                && wrapper.getAnalyzeType() != ChordDefine.AnalyzeType.AnalyzeType_MIDI
                && wrapper.beatIndexOfMeasureAtIndex(0) != 0) {
            pickupRows = 1;
        } else {
            pickupRows = 0;
        }

        int rowCount;
        if (wrapper != null && wrapper.isNotDestructed()) {
            if (wrapper.getAnalyzeType() == ChordDefine.AnalyzeType.AnalyzeType_MIDI) {
                // MIDI rows leave one measure out when isSkipSetup is set: 9 measures, skipping,
                // two per row give ceil(8 / 2) = 4 rows; audio with 7 measures and a pickup gives
                // ceil(7 / 2) + 1 = 5.
                rowCount = (int) Math.ceil((double) (wrapper.isSkipSetup() ? wrapper.numberOfMeasures() - 1
                        : wrapper.numberOfMeasures()) / getMeasuresPerRow());
            } else {
                rowCount = (int) Math.ceil((double) wrapper.numberOfMeasures() / getMeasuresPerRow()) + pickupRows;
            }
        } else {
            rowCount = 0;
        }

        ArrayList progressionInfos = new ArrayList<>();

        if (rowCount > 0) {
            ChordListViewAdapter adapter = this.listAdapter;
            // Enable 2 lines for lyrics
            boolean doubleHeight;
            // Double-height rows are only for analyses not made from audio that have lyrics; a
            // missing or non-Boolean lyric setting counts as on.
            if (wrapper != null && wrapper.isNotDestructed()
                    && wrapper.getAnalyzeType() != ChordDefine.AnalyzeType.AnalyzeType_Audio) {
                Object lyricOnOff = ParameterManager.getParamValue(ParamID.ParamID_SongChordLyricOnOff);
                if ((lyricOnOff == null || !(lyricOnOff instanceof Boolean) || (Boolean) lyricOnOff) && wrapper.hasLyrics()) {
                    doubleHeight = true;
                } else {
                    doubleHeight = false;
                }
            } else {
                doubleHeight = false;
            }
            adapter.doubleHeight = doubleHeight;

            CellRangeData cellRangeData = buildPlaybackRange(wrapper);
            this.listAdapter.cellRange = cellRangeData;

            for (int row = 0; row < rowCount; row++) {
                ChordListViewAdapter.ChordProgressionInfo info = new ChordListViewAdapter.ChordProgressionInfo();

                int measuresPerRow = getMeasuresPerRow();
                // Row r starts at measure (r - pickupRows) × measuresPerRow, so the pickup row
                // gets a negative index and takes the pickup branch below.
                int measureIndex = (row - pickupRows) * measuresPerRow;

                // <first beat index, beats in measure> for each measure in this row
                ArrayList beatGroups = new ArrayList<>();
                if (wrapper != null && wrapper.isNotDestructed()) {
                    if (measureIndex >= 0) {
                        int skipSetup = wrapper.isSkipSetup() ? 1 : 0;
                        int measureCount = wrapper.numberOfMeasures();
                        for (int i = 0; i < measuresPerRow; i++) {
                            int measure = measureIndex + i;
                            // Bounds are checked on the measure shifted by the skip count while
                            // beat lookups use the unshifted measure; a measure past the end is
                            // left out, which gives a half-filled last row.
                            int displayedMeasure = measure + skipSetup;
                            int lastMeasure = measureCount - 1;
                            if (displayedMeasure <= lastMeasure) {
                                int firstMeasureBeatIndex = wrapper.beatIndexOfMeasureAtIndex(measure);
                                int lastMeasureBeatIndex;
                                if (displayedMeasure >= lastMeasure) {
                                    lastMeasureBeatIndex = wrapper.numberOfBeats();
                                } else {
                                    measure++;
                                    lastMeasureBeatIndex = wrapper.beatIndexOfMeasureAtIndex(measure);
                                }
                                // A measure's beats run from its first beat to the next measure's
                                // first beat, or to the song's end for the last one: beats 8 to 11
                                // give the pair (8, 4); a count of 0 or less is stored as 0.
                                lastMeasureBeatIndex--;
                                int beats = lastMeasureBeatIndex - firstMeasureBeatIndex + 1;
                                beatGroups.add(new Pair(Integer.valueOf(firstMeasureBeatIndex),
                                        Integer.valueOf(beats <= 0 ? 0 : beats)));
                            }
                        }
                    } else {
                        // Pickup measure
                        int layoutBeats = wrapper.beatIndexOfMeasureAtIndex(0) - 1;
                        // The pickup row covers beats from 0 up to measure 0's first beat: a first
                        // measure at beat 3 gives the pair (0, 3).
                        int beats = layoutBeats - 0 + 1;
                        beatGroups.add(new Pair(Integer.valueOf(0), Integer.valueOf(beats <= 0 ? 0 : beats)));
                    }
                }

                info.beatGroups = beatGroups;
                applyRangeToInfo(info, row, cellRangeData);
                Pair locator = getLocatorPosition(wrapper);
                if (((Integer) locator.first).equals(row)) {
                    info.locatorPosition = (Float) locator.second;
                } else {
                    info.locatorPosition = -1.0F;
                }
                progressionInfos.add(info);
            }
        }

        this.listAdapter.progressionInfos = progressionInfos;
        // The edit selection is recomputed from the beat range against the new rows, so its marks
        // match the new row layout.
        CellRangeData selectedRange = buildCellRange(this.rangeStartBeat, this.rangeEndBeat);
        this.listAdapter.selectedRange = selectedRange;

        // Re-attach once data is refreshed; while visible the grid replaces the progress bar
        CommonUtility.runOnMainThread(new ChordFragment$22(this));

        if (this.shouldRestoreSelection) {
            this.binding.chordList.setSelection(this.savedListPosition);
        }

        // Restore only if the same song
        SongSetupWrapper songSetup = this.songSetup;
        SongDataInfo songData = songSetup.songData;
        if (songData != null) {
            String lastName = this.lastSongName;
            if (lastName != null && lastName.equals(songData.title)) {
                this.binding.chordList.setSelectionFromTop(this.savedFirstPosition, this.savedTopOffset);
            }
        }

        // Update tracking
        SongDataInfo currentSongData = songSetup.songData;
        if (currentSongData != null) {
            this.lastSongName = currentSongData.title;
        }
    }

    /**
     * None selects a single beat; Start accepts beats up to and including rangeEndBeat, End beats
     * down to and including rangeStartBeat, so an edge can meet the other but not cross it.
     * Example: for range 4 to 9, dragging Start to 11 is ignored and to 9 gives 9 to 9. The
     * selection is then re-marked on every row.
     */
    public final void updateEditRange(int beatIndex, EditRangeType type) {
        switch (type) {
            case None:
                rangeStartBeat = beatIndex;
                rangeEndBeat = beatIndex;
                break;
            case Start:
                // Moving onto the other edge is not allowed
                if (beatIndex <= rangeEndBeat && beatIndex != rangeStartBeat) {
                    rangeStartBeat = beatIndex;
                }
                break;
            case End:
                if (beatIndex >= rangeStartBeat && beatIndex != rangeEndBeat) {
                    rangeEndBeat = beatIndex;
                }
                break;
        }
        CellRangeData cellRange = buildCellRange(rangeStartBeat, rangeEndBeat);
        this.listAdapter.selectedRange = cellRange;
        this.updateCellStates(cellRange);
    }

    /**
     * Finds the beat at the current play position and has the event sender emit that beat's
     * events; nothing is sent without a live analysis and song data. Unlike the playing path of
     * the position delegate, no sample offset is added: 90,000 ms of a 180 s song with 7,938,000
     * samples looks up sample 3,969,000.
     */
    public final void sendPlayPosition(boolean invokeImmediately) {
        AnalyzedInfoWrapper wrapper = getAnalyzedInfo();
        if (wrapper != null && wrapper.isNotDestructed()) {
            SongDataInfo songData = SongSetupWrapper.instance.songData;
            if (songData != null) {
                double songDuration = songData.getDuration();
                double playPosition = AudioManagerWrapper.Companion.getPlayPosition();
                int beatIndex = wrapper.beatIndexOfSample(songDuration > 0.0
                        ? (int) Math.ceil(wrapper.getNumberOfSamples() * (playPosition / 1000.0 / songDuration)) : 0);
                eventSender.setAnalyzedData(wrapper.getHandle());
                eventSender.sendEventForBeatIndex(beatIndex, invokeImmediately, false);
            }
        }
    }

    /**
     * Enabling only sets the flag, the caller sets the range. Disabling clears the range and edge,
     * removes the selection marks from all rows, and dismisses the range menu when it is still
     * referenced.
     */
    public final void setRangeEditing(boolean enabled) {
        this.isRangeEditing = enabled;
        if (!enabled) {
            this.rangeStartBeat = -1;
            this.rangeEndBeat = -1;
            this.editRangeType = null;
            CellRangeData cellRange = new CellRangeData();
            ChordListViewAdapter adapter = this.listAdapter;
            // The adapter is null until onCreateView has run, in which case only the fields are
            // reset.
            if (adapter != null) {
                adapter.selectedRange = cellRange;
                this.updateCellStates(cellRange);
            }

            // Try close tooltip
            SimpleTooltip tooltip = (SimpleTooltip) tooltipRef.get();
            if (tooltip != null) {
                tooltip.dismiss();
                tooltipRef.clear();
            }
        }
    }

    /**
     * Records the view and its parent row cell as the selection; MIDI analyses cannot select
     * beats. A view without a parent fails and clears the cell reference while the previous beat
     * reference stays.
     */
    public final boolean selectBeatView(WeakReference weak, AnalyzedInfoWrapper wrapper) {
        if (wrapper.isNotDestructed() && wrapper.getAnalyzeType() == ChordDefine.AnalyzeType.AnalyzeType_MIDI) {
            return false;
        }
        View v = (View) weak.get();
        if (v != null) {
            ChordProgressionViewCell chordView = (ChordProgressionViewCell) v.getParent();
            if (chordView != null) {
                cellRef = new WeakReference<>(chordView);
                beatViewRef = weak;
                return true;
            }
            cellRef.clear();
        }
        return false;
    }

    /**
     * Writes the loop span into the infos of the attached cells and re-lays their loop markers;
     * rows not attached are not touched here.
     */
    public final void refreshCellRanges(CellRangeData cellRangeData) {
        for (int i = 0; i < this.binding.chordList.getChildCount(); i++) {
            ChordProgressionViewCell cell = (ChordProgressionViewCell) this.binding.chordList.getChildAt(i);
            if (cell != null) {
                int position = this.binding.chordList.getFirstVisiblePosition() + i;
                applyRangeToInfo(cell.getInfo(), position, cellRangeData);
                cell.layoutLoopMarker();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Inflates and binds the layout, creates the adapter, hooks into the parent
        // ChordMainFragment, sizes the keyboard, score, diagram and title for small or normal
        // screens, and creates the overlay, chord label and event sender.
        View root = inflater.inflate(R.layout.fragment_chord, container, false);
        this.binding = DataBindingUtil.bind(root);
        FragmentActivity activity = getActivity();

        // A clickable root consumes touches that reach it, so they do not fall through to views
        // below the fragment.
        root.setClickable(true);

        this.listAdapter = new ChordListViewAdapter(activity, getMeasuresPerRow());

        this.editMenuState = EditMenuState.CopyDelete;

        // A click reported by the parent fragment ends range editing.
        ChordMainFragment.ViewClickListener listener = new ChordMainFragment.ViewClickListener() {
            @Override
            public void onClick(View v) {
                setRangeEditing(false);
            }
        };

        Fragment fragment = getParentFragment();
        if (fragment instanceof ChordMainFragment) {
            ((ChordMainFragment) fragment).clickListener = listener;
            View view = fragment.getView();
            if (view != null) {
                this.menuButtonImageView = (ImageView) view.findViewById(R.id.headerView).findViewById(R.id.chord_view_edit_undo);
                this.menuButtonImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restore the chords backed up before the last edit
                        AnalyzedInfoWrapper wrapper = getAnalyzedInfo();
                        // Undo writes the whole snapshot from beat 0 and drops Undo from the menu
                        // state; the snapshot is kept, so a second undo writes the same chords
                        // again.
                        if (wrapper != null && wrapper.isNotDestructed() && !chordBackup.isEmpty()) {
                            pasteChordMap(ChordFragment.this, wrapper, 0, chordBackup);
                            editMenuState = EditMenuState.nextMenuState(editMenuState, R.id.chord_view_edit_undo);
                            songSetup.setScoreCreatePending(true);
                            rebuildChordList();
                            sendPlayPosition(true);
                        }
                    }
                });
            }
        }

        Context context = getContext();
        if (context != null) {
            // Small screens get a narrower keyboard (310 against 544 dp), a smaller diagram and
            // score and a shorter right frame; the score's height is then set from the right
            // frame's height minus the keyboard's top.
            if (CommonUtility.isSmallScreen()) {
                this.binding.rightFrame.getLayoutParams().height = CommonUtility.dpToPx(context, 145.0F);
                this.binding.leftFrame.getLayoutParams().width = CommonUtility.dpToPx(context, 100.0F);
                this.binding.leftFrame.getLayoutParams().height = CommonUtility.dpToPx(context, 50.0F);
                this.binding.keyboard.getLayoutParams().width = CommonUtility.dpToPx(context, 310.0F);
                this.binding.chordScore.getLayoutParams().width = CommonUtility.dpToPx(context, 210.0F);
                this.binding.chordScore.getLayoutParams().height = CommonUtility.dpToPx(context, 50.0F);
                this.binding.chordDiagram.getLayoutParams().width = CommonUtility.dpToPx(context, 276.0F);
                this.binding.chordDiagram.getLayoutParams().height = CommonUtility.dpToPx(context, 99.0F);
                this.binding.titleText.getLayoutParams().width = CommonUtility.dpToPx(context, 110.0F);
                this.binding.titleText.getLayoutParams().height = CommonUtility.dpToPx(context, 29.0F);
                ((ViewGroup.MarginLayoutParams) this.binding.titleText.getLayoutParams())
                        .setMargins(0, CommonUtility.dpToPx(context, 5.0F), CommonUtility.dpToPx(context, 20.0F), 0);
            } else {
                this.binding.rightFrame.getLayoutParams().height = CommonUtility.dpToPx(context, 196.0F);
                this.binding.leftFrame.getLayoutParams().width = CommonUtility.dpToPx(context, 100.0F);
                this.binding.leftFrame.getLayoutParams().height = CommonUtility.dpToPx(context, 50.0F);
                this.binding.keyboard.getLayoutParams().width = CommonUtility.dpToPx(context, 544.0F);
                this.binding.chordScore.getLayoutParams().width = CommonUtility.dpToPx(context, 260.0F);
                this.binding.chordScore.getLayoutParams().height = CommonUtility.dpToPx(context, 58.0F);
                this.binding.chordDiagram.getLayoutParams().width = CommonUtility.dpToPx(context, 420.0F);
                this.binding.chordDiagram.getLayoutParams().height = CommonUtility.dpToPx(context, 150.0F);
                this.binding.titleText.getLayoutParams().width = CommonUtility.dpToPx(context, 150.0F);
                this.binding.titleText.getLayoutParams().height = CommonUtility.dpToPx(context, 29.0F);
                ((ViewGroup.MarginLayoutParams) this.binding.titleText.getLayoutParams())
                        .setMargins(0, CommonUtility.dpToPx(context, 25.0F), CommonUtility.dpToPx(context, 10.0F), 0);
            }

            // Adjust score on keyboard
            this.binding.chordScore.getLayoutParams().height = this.binding.rightFrame.getLayoutParams().height - this.binding.keyboard.getTop();
            this.binding.rightFrame.invalidate();
        }

        this.binding.chordList.setOnScrollListener(this.chordListScrollListener);
        this.binding.chordList.setOnTouchListener(this.chordListTouchListener);

        // Transparent overlay placed over the activity content in onResume; its click listener
        // ends range editing, and setClickable(false) is called after the listener is attached.
        this.overlayView = new View(activity);
        this.overlayView.setBackgroundColor(Color.TRANSPARENT);
        this.overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChordFragment.this.setRangeEditing(false);
            }
        });
        this.overlayView.setClickable(false);

        Context labelContext = getContext();
        if (labelContext == null) {
            return root;
        }

        // setup chord label
        ChordLabel label = this.chordLabel = new ChordLabel(labelContext, Color.WHITE);
        // The label and its 100 by 50 dp size match the small-screen left frame set above.
        this.binding.leftFrame.addView(label);
        this.chordLabel.setLayoutParams(new FrameLayout.LayoutParams(CommonUtility.dpToPx(labelContext, 100.0F),
                CommonUtility.dpToPx(labelContext, 50.0F)));
        this.chordLabel.setTextGravity(Gravity.CENTER);

        postUiUpdate(true);

        if (!CommonUtility.isSmallScreen()) {
            this.binding.chordDiagram.setMultiViewMode(false);
        } else {
            this.binding.chordDiagram.setMultiViewMode(false);
        }

        this.binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scroll to the row of the current play position
                Pair locator = getLocatorPosition(getAnalyzedInfo());
                // Tapping the title jumps to the locator's row without animation.
                binding.chordList.setSelection((Integer) locator.first);
            }
        });

        this.eventSender = new AnalyzedDataEventSender();
        return root;
    }

    /**
     * Writes the edit selection into every row info's top and bottom edges, then re-lays the
     * markers of attached cells, telling each whether it holds the start row or the end row.
     */
    public final void updateCellStates(CellRangeData cellRange) {
        for (int i = 0; i < this.listAdapter.getCount(); i++) {
            applyRangeToInfoEf(this.listAdapter.getProgressionInfo(i), i, cellRange);
        }
        int firstPosition = this.binding.chordList.getFirstVisiblePosition();
        for (int i = 0; i < this.binding.chordList.getChildCount(); i++) {
            ChordProgressionViewCell cell = (ChordProgressionViewCell) this.binding.chordList.getChildAt(i);
            if (cell != null) {
                int position = firstPosition + i;
                cell.layoutRangeMarkers(cellRange.startIndex == position, cellRange.endIndex == position);
            }
        }
    }

    @Override
    public final void onDestroy() {
        this.clearChordBackups();
        this.eventSender.destruction();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.isVisible = false;

        AppCompatActivity activity = ActivityStore.INSTANCE.currentActivity;
        FrameLayout rootView = (FrameLayout) activity.findViewById(android.R.id.content);
        rootView.removeView(this.overlayView);

        // Remember to remove listener to avoid memory leak
        List handlers = TransposeController.instance.handlers;
        if (handlers.contains(this.transposeHandler)) {
            handlers.remove(this.transposeHandler);
        }

        ChordTrackerApplication.getBroadcastManager().unregisterReceiver(this.paramReceiver);

        this.songSetup.getDelegates().remove(this.songSetupDelegate);
        CommonUtility.logCallerLocation();

        this.songController.delegates.remove(this.songControllerDelegate);

        ChordTrackerApplication.getBroadcastManager().unregisterReceiver(this.chordEditReceiver);

        setRangeEditing(false);

        // Defaults
        this.editMenuState = EditMenuState.CopyDelete;
        this.clearChordBackups();

        // Save scroll position when leaving
        View topView = this.binding.chordList.getChildAt(0);
        if (topView != null) {
            this.savedFirstPosition = this.binding.chordList.getFirstVisiblePosition();
            this.savedTopOffset = topView.getTop();
        }

        this.scrollHandler.removeCallbacks(this.scrollIdleRunnable);
        this.isScrolling = false;
    }

    /**
     * Strictly under 20 px on both axes: a move of (19, 19) is near, (20, 0) is not.
     */
    public static boolean isNearPoint(float newX, float newY, PointF lastPoint) {
        return Math.abs(lastPoint.x - newX) < 20.0F && Math.abs(lastPoint.y - newY) < 20.0F;
    }

    /**
     * Read from the song setup on each call; callers check for null and isNotDestructed before
     * use.
     */
    public final AnalyzedInfoWrapper getAnalyzedInfo() {
        return this.songSetup.getAnalyzedInfo();
    }

    /**
     * immediate only decides whether the list's visible views are invalidated; the chord display
     * update is queued on every call.
     */
    public final void postUiUpdate(final boolean immediate) {
        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Redraw the visible cells
                if (immediate) {
                    binding.chordList.invalidateViews();
                }
            }
        });
        // Current chord on the keyboard, score, diagram and chord label
        CommonUtility.runOnMainThread(new ChordFragment$14(this, immediate));
    }
}
