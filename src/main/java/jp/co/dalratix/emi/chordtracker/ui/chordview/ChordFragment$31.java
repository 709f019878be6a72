/*
 * Toggles section A for a row of eight beat views. The first view's label switches between Light
 * and Dark, the next three are forced Dark, and the last four are colored with the chosen section.
 * The chosen section is then broadcast through ChordFragment, so one click both redraws the views
 * and reports the change. The toggle keeps no state of its own, because the first label's current
 * highlight decides which way it goes.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

class ChordFragment$31 implements View.OnClickListener {
    public final ChordFragment chordFragment;
    public final ChordProgressionBeatView beatView1;
    public final ChordProgressionBeatView beatView2;
    public final ChordProgressionBeatView beatView3;
    public final ChordProgressionBeatView beatView4;
    public final ChordProgressionBeatView beatView5;
    public final ChordProgressionBeatView beatView6;
    public final ChordProgressionBeatView beatView7;
    public final ChordProgressionBeatView beatView8;

    public ChordFragment$31(ChordFragment chordFragment, ChordProgressionBeatView chordProgressionBeatView, ChordProgressionBeatView chordProgressionBeatView2, ChordProgressionBeatView chordProgressionBeatView3, ChordProgressionBeatView chordProgressionBeatView4, ChordProgressionBeatView chordProgressionBeatView5, ChordProgressionBeatView chordProgressionBeatView6, ChordProgressionBeatView chordProgressionBeatView7, ChordProgressionBeatView chordProgressionBeatView8) {
        this.chordFragment = chordFragment;
        this.beatView1 = chordProgressionBeatView;
        this.beatView2 = chordProgressionBeatView2;
        this.beatView3 = chordProgressionBeatView3;
        this.beatView4 = chordProgressionBeatView4;
        this.beatView5 = chordProgressionBeatView5;
        this.beatView6 = chordProgressionBeatView6;
        this.beatView7 = chordProgressionBeatView7;
        this.beatView8 = chordProgressionBeatView8;
    }

    @Override
    public final void onClick(View v) {
        ChordDefine.MRSection sectionType;
        // Toggle section A: a highlighted label turns it off again
        ChordLabel.ChordLabelHighlight nextHighlight = this.beatView1.getLabelHighlight() != ChordLabel.ChordLabelHighlight.Light ? ChordLabel.ChordLabelHighlight.Light : ChordLabel.ChordLabelHighlight.Dark;
        if (nextHighlight == ChordLabel.ChordLabelHighlight.Light) {
            sectionType = ChordDefine.MRSection.MRSectionA;
        } else {
            sectionType = ChordDefine.MRSection.MRSectionNone;
        }
        this.beatView1.setLabelHighlight(nextHighlight);
        // Views 2 to 4 are set Dark in both directions, so at most one of the four labels is Light
        // after the click.
        this.beatView2.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.beatView3.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.beatView4.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        // Turning the section off paints all four views with MRSectionNone rather than leaving the
        // old color.
        this.beatView5.setSectionColor(sectionType);
        this.beatView6.setSectionColor(sectionType);
        this.beatView7.setSectionColor(sectionType);
        this.beatView8.setSectionColor(sectionType);
        ChordFragment.sendSectionBroadcast(this.chordFragment, sectionType);
    }
}
