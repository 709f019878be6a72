/*
 * Handles a tap that picks the third of four beat views as the chord to keep. It lights the third
 * label and darkens the other three, so after the click exactly one label is Light. It then
 * serializes the captured chord with Gson, broadcasts it through ChordFragment, plays it, shows
 * the menu button, steps the edit-menu state and posts a UI update. Apart from the lit index, the
 * steps match the first- and second-beat handlers line for line.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

import com.google.gson.Gson;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;

class ChordFragment$29 implements View.OnClickListener {
    public final ChordFragment chordFragment;
    public final ChordProgressionBeatView beatView1;
    public final ChordProgressionBeatView beatView2;
    public final ChordProgressionBeatView beatView3;
    public final ChordProgressionBeatView beatView4;
    /**
     * The one chord this listener knows; it is never replaced, so each click broadcasts the same
     * data.
     */
    public final AnalyzedChordDataWrapper chordData;

    public ChordFragment$29(ChordFragment chordFragment, ChordProgressionBeatView chordProgressionBeatView, ChordProgressionBeatView chordProgressionBeatView2, ChordProgressionBeatView chordProgressionBeatView3, ChordProgressionBeatView chordProgressionBeatView4, AnalyzedChordDataWrapper analyzedChordDataWrapper) {
        this.chordFragment = chordFragment;
        this.beatView1 = chordProgressionBeatView;
        this.beatView2 = chordProgressionBeatView2;
        this.beatView3 = chordProgressionBeatView3;
        this.beatView4 = chordProgressionBeatView4;
        this.chordData = analyzedChordDataWrapper;
    }

    @Override
    public final void onClick(View v) {
        // Comes before the highlights and the broadcast, keeping the same order as the sibling
        // beat handlers.
        ChordFragment.rebuildChordBackup(this.chordFragment);
        this.beatView1.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.beatView2.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.beatView3.setLabelHighlight(ChordLabel.ChordLabelHighlight.Light);
        this.beatView4.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        // broadcastChordEdit takes the chord as a JSON string, so the wrapper is serialized here
        // by Gson.
        String json = new Gson().toJson(this.chordData);
        ChordFragment.broadcastChordEdit(this.chordFragment, json);
        this.chordData.sound(this.chordFragment.audioManager);
        this.chordFragment.menuButtonImageView.setVisibility(View.VISIBLE);
        // Uses the current menu state and the edit-chord option id to compute the next one, stored
        // before postUiUpdate is called.
        this.chordFragment.editMenuState = ChordFragment.EditMenuState.nextMenuState(this.chordFragment.editMenuState, R.id.chord_view_edit_chord_option);
        this.chordFragment.postUiUpdate(true);
        // The 0 argument marks a beat-tap edit, and the picker's Done path passes 1.
        FIRAnalyticsWrapper.INSTANCE.logEditChordName(0);
    }
}
