/*
 * Handles a tap that picks the first of four beat views as the chord to keep. It lights that
 * view's label, darkens the other three, and broadcasts the captured chord data as Gson JSON
 * through ChordFragment. It then plays the chord through the fragment's audioManager, shows the
 * menu button again, advances the fragment's edit-menu state and posts a UI refresh. All the state
 * it changes lives on the shared ChordFragment, and every value it acts on is fixed when the
 * listener is built.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

import com.google.gson.Gson;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;

class ChordFragment$27 implements View.OnClickListener {
    public final ChordFragment chordFragment;
    public final ChordProgressionBeatView beatView1;
    public final ChordProgressionBeatView beatView2;
    public final ChordProgressionBeatView beatView3;
    public final ChordProgressionBeatView beatView4;
    /**
     * Captured once at construction; each click serializes and sounds this same object.
     */
    public final AnalyzedChordDataWrapper chordData;

    public ChordFragment$27(ChordFragment chordFragment, ChordProgressionBeatView chordProgressionBeatView, ChordProgressionBeatView chordProgressionBeatView2, ChordProgressionBeatView chordProgressionBeatView3, ChordProgressionBeatView chordProgressionBeatView4, AnalyzedChordDataWrapper analyzedChordDataWrapper) {
        this.chordFragment = chordFragment;
        this.beatView1 = chordProgressionBeatView;
        this.beatView2 = chordProgressionBeatView2;
        this.beatView3 = chordProgressionBeatView3;
        this.beatView4 = chordProgressionBeatView4;
        this.chordData = analyzedChordDataWrapper;
    }

    @Override
    public final void onClick(View v) {
        // Called first, before any label highlight changes and before the edit is broadcast.
        ChordFragment.rebuildChordBackup(this.chordFragment);
        this.beatView1.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
        this.beatView2.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.beatView3.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.beatView4.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        // Gson writes the wrapper's fields to JSON; broadcastChordEdit receives the chord only as
        // this string.
        String json = new Gson().toJson(this.chordData);
        ChordFragment.broadcastChordEdit(this.chordFragment, json);
        this.chordData.sound(this.chordFragment.audioManager);
        this.chordFragment.menuButtonImageView.setVisibility(View.VISIBLE);
        // nextMenuState derives the new state from the current state and the edit-chord option id,
        // and the result is stored before postUiUpdate runs.
        this.chordFragment.editMenuState = ChordFragment.EditMenuState.nextMenuState(this.chordFragment.editMenuState, R.id.chord_view_edit_chord_option);
        this.chordFragment.postUiUpdate(true);
        // Logs 0 for this tap-on-a-beat path, while the picker's Done button logs 1.
        FIRAnalyticsWrapper.INSTANCE.logEditChordName(0);
    }
}
