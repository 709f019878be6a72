/*
 * Handles a tap that picks the second of four beat views as the chord to keep. Only the second
 * label goes Light and the first, third and fourth go Dark. The chord captured at construction is
 * then broadcast as Gson JSON and played, and the fragment's menu button, edit-menu state and UI
 * are updated. It shares every step and its order with the first- and third-beat handlers and
 * differs only in which label is lit.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

import com.google.gson.Gson;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;

class ChordFragment$28 implements View.OnClickListener {
    public final ChordFragment chordFragment;
    public final ChordProgressionBeatView beatView1;
    public final ChordProgressionBeatView beatView2;
    public final ChordProgressionBeatView beatView3;
    public final ChordProgressionBeatView beatView4;
    /**
     * Fixed for the listener's life; every click sends and plays this same wrapper.
     */
    public final AnalyzedChordDataWrapper chordData;

    public ChordFragment$28(ChordFragment chordFragment, ChordProgressionBeatView chordProgressionBeatView, ChordProgressionBeatView chordProgressionBeatView2, ChordProgressionBeatView chordProgressionBeatView3, ChordProgressionBeatView chordProgressionBeatView4, AnalyzedChordDataWrapper analyzedChordDataWrapper) {
        this.chordFragment = chordFragment;
        this.beatView1 = chordProgressionBeatView;
        this.beatView2 = chordProgressionBeatView2;
        this.beatView3 = chordProgressionBeatView3;
        this.beatView4 = chordProgressionBeatView4;
        this.chordData = analyzedChordDataWrapper;
    }

    @Override
    public final void onClick(View v) {
        // Runs ahead of the highlight changes and the broadcast, as in the other beat handlers.
        ChordFragment.rebuildChordBackup(this.chordFragment);
        this.beatView1.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.beatView2.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
        this.beatView3.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.beatView4.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        // The chord travels to broadcastChordEdit only as this JSON text, built from the wrapper's
        // fields by Gson.
        String json = new Gson().toJson(this.chordData);
        ChordFragment.broadcastChordEdit(this.chordFragment, json);
        this.chordData.sound(this.chordFragment.audioManager);
        this.chordFragment.menuButtonImageView.setVisibility(View.VISIBLE);
        // The next state is computed from the current one plus the edit-chord option id, then
        // assigned before the UI refresh is posted.
        this.chordFragment.editMenuState = ChordFragment.EditMenuState.nextMenuState(this.chordFragment.editMenuState, R.id.chord_view_edit_chord_option);
        this.chordFragment.postUiUpdate(true);
        // 0 identifies an edit made by tapping a beat, and the picker path logs 1.
        FIRAnalyticsWrapper.INSTANCE.logEditChordName(0);
    }
}
