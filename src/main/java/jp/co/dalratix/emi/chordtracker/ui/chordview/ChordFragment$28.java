package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

import com.google.gson.Gson;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;

/**
 * Click handler for the second of four beat labels in a bar. It lights that label, dims the
 * others, then broadcasts, plays and advances the menu like the other label handlers.
 */
class ChordFragment$28 implements View.OnClickListener {
    public final ChordFragment chordFragment;
    public final ChordProgressionBeatView val$beatView1;
    public final ChordProgressionBeatView val$beatView2;
    public final ChordProgressionBeatView val$beatView3;
    public final ChordProgressionBeatView val$beatView4;
    public final AnalyzedChordDataWrapper val$chordData;

    public ChordFragment$28(ChordFragment chordFragment, ChordProgressionBeatView chordProgressionBeatView, ChordProgressionBeatView chordProgressionBeatView2, ChordProgressionBeatView chordProgressionBeatView3, ChordProgressionBeatView chordProgressionBeatView4, AnalyzedChordDataWrapper analyzedChordDataWrapper) {
        this.chordFragment = chordFragment;
        this.val$beatView1 = chordProgressionBeatView;
        this.val$beatView2 = chordProgressionBeatView2;
        this.val$beatView3 = chordProgressionBeatView3;
        this.val$beatView4 = chordProgressionBeatView4;
        this.val$chordData = analyzedChordDataWrapper;
    }

    @Override
    public final void onClick(View v) {
        // Called before any highlight or chord change. Keep new edit steps after it.
        ChordFragment.rebuildChordBackup(this.chordFragment);
        // Only the second label is Light, so exactly one label in the group is lit after the
        // click.
        this.val$beatView1.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.val$beatView2.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
        this.val$beatView3.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.val$beatView4.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        // The JSON keys follow the wrapper's field names. A rename changes the broadcast payload.
        String json = new Gson().toJson(this.val$chordData);
        ChordFragment.broadcastChordEdit(this.chordFragment, json);
        // The chord plays as soon as it is chosen.
        this.val$chordData.sound(this.chordFragment.audioManager);
        this.chordFragment.menuButtonImageView.setVisibility(View.VISIBLE);
        // The menu state moves forward with the edit-chord option id before the UI is refreshed.
        this.chordFragment.editMenuState = ChordFragment.EditMenuState.nextMenuState(this.chordFragment.editMenuState, R.id.chord_view_edit_chord_option);
        this.chordFragment.postUiUpdate(true);
        // 0 marks the beat-label path. The chord picker logs 1 instead.
        FIRAnalyticsWrapper.INSTANCE.logEditChordName(0);
    }
}
