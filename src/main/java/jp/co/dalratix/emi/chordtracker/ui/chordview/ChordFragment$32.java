/*
 * Toggles section B across eight beat views. The first label flips between Light and Dark
 * according to its current highlight, labels two to four are darkened, and views five to eight
 * take the section color. The resulting section is sent out with sendSectionBroadcast on the
 * fragment. Apart from the section constant, the logic matches the A, C and D handlers, so a
 * change to one usually belongs in all four.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

class ChordFragment$32 implements View.OnClickListener {
    public final ChordFragment chordFragment;
    public final ChordProgressionBeatView beatView1;
    public final ChordProgressionBeatView beatView2;
    public final ChordProgressionBeatView beatView3;
    public final ChordProgressionBeatView beatView4;
    public final ChordProgressionBeatView beatView5;
    public final ChordProgressionBeatView beatView6;
    public final ChordProgressionBeatView beatView7;
    public final ChordProgressionBeatView beatView8;

    public ChordFragment$32(ChordFragment chordFragment, ChordProgressionBeatView chordProgressionBeatView, ChordProgressionBeatView chordProgressionBeatView2, ChordProgressionBeatView chordProgressionBeatView3, ChordProgressionBeatView chordProgressionBeatView4, ChordProgressionBeatView chordProgressionBeatView5, ChordProgressionBeatView chordProgressionBeatView6, ChordProgressionBeatView chordProgressionBeatView7, ChordProgressionBeatView chordProgressionBeatView8) {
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
        // Toggle section B: a highlighted label turns it off again
        ChordLabel.ChordLabelHighlight nextHighlight = this.beatView1.getLabelHighlight() != ChordLabel.ChordLabelHighlight.Light ? ChordLabel.ChordLabelHighlight.Light : ChordLabel.ChordLabelHighlight.Dark;
        if (nextHighlight == ChordLabel.ChordLabelHighlight.Light) {
            sectionType = ChordDefine.MRSection.MRSectionB;
        } else {
            sectionType = ChordDefine.MRSection.MRSectionNone;
        }
        this.beatView1.setLabelHighlight(nextHighlight);
        // Forced Dark whichever way the toggle goes, which leaves the first label as the only one
        // that can be Light.
        this.beatView2.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.beatView3.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.beatView4.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        // Views five to eight share one section value, and switching off sets MRSectionNone rather
        // than keeping B.
        this.beatView5.setSectionColor(sectionType);
        this.beatView6.setSectionColor(sectionType);
        this.beatView7.setSectionColor(sectionType);
        this.beatView8.setSectionColor(sectionType);
        ChordFragment.sendSectionBroadcast(this.chordFragment, sectionType);
    }
}
