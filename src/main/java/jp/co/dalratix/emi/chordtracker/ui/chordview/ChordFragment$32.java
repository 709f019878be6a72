package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

/**
 * Click handler for the section-B label of a bar. It toggles the bar between section B and no
 * section.
 */
class ChordFragment$32 implements View.OnClickListener {
    public final ChordFragment chordFragment;
    public final ChordProgressionBeatView val$beatView1;
    public final ChordProgressionBeatView val$beatView2;
    public final ChordProgressionBeatView val$beatView3;
    public final ChordProgressionBeatView val$beatView4;
    public final ChordProgressionBeatView val$beatView5;
    public final ChordProgressionBeatView val$beatView6;
    public final ChordProgressionBeatView val$beatView7;
    public final ChordProgressionBeatView val$beatView8;

    public ChordFragment$32(ChordFragment chordFragment, ChordProgressionBeatView chordProgressionBeatView, ChordProgressionBeatView chordProgressionBeatView2, ChordProgressionBeatView chordProgressionBeatView3, ChordProgressionBeatView chordProgressionBeatView4, ChordProgressionBeatView chordProgressionBeatView5, ChordProgressionBeatView chordProgressionBeatView6, ChordProgressionBeatView chordProgressionBeatView7, ChordProgressionBeatView chordProgressionBeatView8) {
        this.chordFragment = chordFragment;
        this.val$beatView1 = chordProgressionBeatView;
        this.val$beatView2 = chordProgressionBeatView2;
        this.val$beatView3 = chordProgressionBeatView3;
        this.val$beatView4 = chordProgressionBeatView4;
        this.val$beatView5 = chordProgressionBeatView5;
        this.val$beatView6 = chordProgressionBeatView6;
        this.val$beatView7 = chordProgressionBeatView7;
        this.val$beatView8 = chordProgressionBeatView8;
    }

    @Override
    public final void onClick(View v) {
        ChordDefine.MRSection sectionType;
        // Toggle section B: a highlighted label turns it off again
        ChordLabel.ChordLabelHighlight nextHighlight = this.val$beatView1.getLabelHighlight() != ChordLabel.ChordLabelHighlight.Light ? ChordLabel.ChordLabelHighlight.Light : ChordLabel.ChordLabelHighlight.Dark;
        // Light after the toggle means B is now set. Dark sends MRSectionNone instead.
        if (nextHighlight == ChordLabel.ChordLabelHighlight.Light) {
            sectionType = ChordDefine.MRSection.MRSectionB;
        } else {
            sectionType = ChordDefine.MRSection.MRSectionNone;
        }
        // beatView1 is the only label that may be Light. The other three are forced Dark, which
        // also clears any other lit section label.
        this.val$beatView1.setLabelHighlight(nextHighlight);
        this.val$beatView2.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.val$beatView3.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.val$beatView4.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        // Views five to eight take the colour of the chosen section, or none.
        this.val$beatView5.setSectionColor(sectionType);
        this.val$beatView6.setSectionColor(sectionType);
        this.val$beatView7.setSectionColor(sectionType);
        this.val$beatView8.setSectionColor(sectionType);
        // Broadcast on every click. Turning B off sends MRSectionNone.
        ChordFragment.sendSectionBroadcast(this.chordFragment, sectionType);
    }
}
