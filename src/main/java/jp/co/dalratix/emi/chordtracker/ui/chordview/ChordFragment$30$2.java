package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

import com.google.gson.Gson;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;
import jp.co.dalratix.emi.chordtracker.ui.app.ModalDialogFragment;
import jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c.ChordPickerView;

/**
 * Done button of the chord picker. It stops the preview, then broadcasts the picked chord as an
 * edit.
 */
class ChordFragment$30$2 implements View.OnClickListener {
    public final ModalDialogFragment val$dialogFragment;
    public final ChordPickerView val$picker;
    public final ChordFragment$30 val$parentDialogClick;

    public ChordFragment$30$2(ChordFragment$30 parentDialogClick, ChordPickerView chordPickerView, ModalDialogFragment modalDialogFragment) {
        this.val$parentDialogClick = parentDialogClick;
        this.val$picker = chordPickerView;
        this.val$dialogFragment = modalDialogFragment;
    }

    @Override
    public final void onClick(View v) {
        this.val$parentDialogClick.chordFragment.audioManager.getClass();
        // Stop and release the chord preview playback
        if (MRAudioManager.INSTANCE.getAudioIO() != null) {
            MRAudioManager.INSTANCE.getAudioIO().getAudioTrack().stop();
            MRAudioManager.INSTANCE.getAudioIO().getAudioTrack().release();
        }
        MRAudioManager.INSTANCE.setAudioIO(null);
        // Called before the edit is built and broadcast.
        ChordFragment.rebuildChordBackup(this.val$parentDialogClick.chordFragment);
        // The constructor takes only root, type and bass. The accidentals must be set separately,
        // or the JSON would lack them.
        AnalyzedChordDataWrapper chordData = new AnalyzedChordDataWrapper(this.val$picker.getRoot(), this.val$picker.getType(), this.val$picker.getOnBass());
        chordData.setAccidentalRoot(this.val$picker.getCurrentAccidentalChordRoot());
        chordData.setAccidentalOnBass(this.val$picker.getCurrentAccidentalOnBass());
        // Serialized before destruction() runs. The broadcast carries only this string.
        String jsonChordData = new Gson().toJson(chordData);
        ChordFragment.broadcastChordEdit(this.val$parentDialogClick.chordFragment, jsonChordData);
        // Not used after this line. Any later use of chordData would act on a destructed object.
        chordData.destruction();
        this.val$parentDialogClick.chordFragment.songSetup.setScoreCreatePending(true);
        this.val$parentDialogClick.chordFragment.editMenuState = ChordFragment.EditMenuState.nextMenuState(this.val$parentDialogClick.chordFragment.editMenuState, R.id.chord_view_edit_chord_option);
        this.val$parentDialogClick.chordFragment.menuButtonImageView.setVisibility(View.VISIBLE);
        this.val$parentDialogClick.chordFragment.postUiUpdate(true);
        FIRAnalyticsWrapper instance = FIRAnalyticsWrapper.INSTANCE;
        // 1 marks an edit made in the picker. Beat-label taps log 0.
        instance.logEditChordName(1);
        instance.logScreen("PlaybackView");
        this.val$dialogFragment.dismissDialog(false, false);
    }
}
