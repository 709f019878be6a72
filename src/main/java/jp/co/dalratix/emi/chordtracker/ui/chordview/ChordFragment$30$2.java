/*
 * Applies the chord chosen in a bar's picker. It stops the preview track, builds a fresh chord
 * wrapper from the picker's root, type, bass and accidentals, and broadcasts it as Gson JSON
 * through ChordFragment. It then updates the same fragment state as a beat tap, marks score
 * creation pending, logs the edit and the screen, and dismisses the dialog.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

import com.google.gson.Gson;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;
import jp.co.dalratix.emi.chordtracker.ui.app.ModalDialogFragment;
import jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c.ChordPickerView;

class ChordFragment$30$2 implements View.OnClickListener {
    public final ModalDialogFragment dialogFragment;
    public final ChordPickerView picker;
    public final ChordFragment$30 parentDialogClick;

    public ChordFragment$30$2(ChordFragment$30 parentDialogClick, ChordPickerView chordPickerView, ModalDialogFragment modalDialogFragment) {
        this.parentDialogClick = parentDialogClick;
        this.picker = chordPickerView;
        this.dialogFragment = modalDialogFragment;
    }

    @Override
    public final void onClick(View v) {
        // Throws NullPointerException if the fragment's audioManager field is null, and the track
        // itself comes from MRAudioManager.INSTANCE.
        this.parentDialogClick.chordFragment.audioManager.getClass();
        // Stop and release the chord preview playback
        if (MRAudioManager.INSTANCE.getAudioIO() != null) {
            MRAudioManager.INSTANCE.getAudioIO().getAudioTrack().stop();
            MRAudioManager.INSTANCE.getAudioIO().getAudioTrack().release();
        }
        // Cleared even when no IO existed, so the singleton no longer points at a released
        // AudioTrack, which cannot be played again.
        MRAudioManager.INSTANCE.setAudioIO(null);
        ChordFragment.rebuildChordBackup(this.parentDialogClick.chordFragment);
        AnalyzedChordDataWrapper chordData = new AnalyzedChordDataWrapper(this.picker.getRoot(), this.picker.getType(), this.picker.getOnBass());
        chordData.setAccidentalRoot(this.picker.getCurrentAccidentalChordRoot());
        chordData.setAccidentalOnBass(this.picker.getCurrentAccidentalOnBass());
        String jsonChordData = new Gson().toJson(chordData);
        ChordFragment.broadcastChordEdit(this.parentDialogClick.chordFragment, jsonChordData);
        // Destroyed only after the JSON string has been built and broadcast, and the wrapper is
        // not used past this line.
        chordData.destruction();
        this.parentDialogClick.chordFragment.songSetup.setScoreCreatePending(true);
        this.parentDialogClick.chordFragment.editMenuState = ChordFragment.EditMenuState.nextMenuState(this.parentDialogClick.chordFragment.editMenuState, R.id.chord_view_edit_chord_option);
        this.parentDialogClick.chordFragment.menuButtonImageView.setVisibility(View.VISIBLE);
        this.parentDialogClick.chordFragment.postUiUpdate(true);
        FIRAnalyticsWrapper instance = FIRAnalyticsWrapper.INSTANCE;
        // 1 marks an edit made through the picker, and beat taps log 0.
        instance.logEditChordName(1);
        instance.logScreen("PlaybackView");
        this.dialogFragment.dismissDialog(false, false);
    }
}
