/*
 * Toggles section C on a group of eight beat views. It reads the first view's label highlight,
 * flips it, and from the result picks MRSectionC or MRSectionNone. Labels two to four are set
 * Dark, views five to eight are recolored with the picked section, and the fragment broadcasts the
 * same value. Nothing is stored in the listener beyond the view references, so the label itself
 * carries the on or off state between clicks.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

class ChordFragment$33 implements View.OnClickListener {
    public final ChordFragment chordFragment;
    public final ChordProgressionBeatView beatView1;
    public final ChordProgressionBeatView beatView2;
    public final ChordProgressionBeatView beatView3;
    public final ChordProgressionBeatView beatView4;
    public final ChordProgressionBeatView beatView5;
    public final ChordProgressionBeatView beatView6;
    public final ChordProgressionBeatView beatView7;
    public final ChordProgressionBeatView beatView8;

    public ChordFragment$33(ChordFragment chordFragment, ChordProgressionBeatView chordProgressionBeatView, ChordProgressionBeatView chordProgressionBeatView2, ChordProgressionBeatView chordProgressionBeatView3, ChordProgressionBeatView chordProgressionBeatView4, ChordProgressionBeatView chordProgressionBeatView5, ChordProgressionBeatView chordProgressionBeatView6, ChordProgressionBeatView chordProgressionBeatView7, ChordProgressionBeatView chordProgressionBeatView8) {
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
        // Toggle section C: a highlighted label turns it off again
        ChordLabel.ChordLabelHighlight nextHighlight = this.beatView1.getLabelHighlight() != ChordLabel.ChordLabelHighlight.Light ? ChordLabel.ChordLabelHighlight.Light : ChordLabel.ChordLabelHighlight.Dark;
        if (nextHighlight == ChordLabel.ChordLabelHighlight.Light) {
            sectionType = ChordDefine.MRSection.MRSectionC;
        } else {
            sectionType = ChordDefine.MRSection.MRSectionNone;
        }
        this.beatView1.setLabelHighlight(nextHighlight);
        // These three go Dark on every click, so only the first label can be left Light.
        this.beatView2.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.beatView3.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        this.beatView4.setLabelHighlight(ChordLabel.ChordLabelHighlight.Dark);
        // The same section value goes to all four colored views, with MRSectionNone clearing them
        // when the toggle turns off.
        this.beatView5.setSectionColor(sectionType);
        this.beatView6.setSectionColor(sectionType);
        this.beatView7.setSectionColor(sectionType);
        this.beatView8.setSectionColor(sectionType);
        ChordFragment.sendSectionBroadcast(this.chordFragment, sectionType);
    }
}
