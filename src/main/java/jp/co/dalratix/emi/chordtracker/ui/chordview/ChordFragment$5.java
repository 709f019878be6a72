package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

class ChordFragment$5 implements View.OnClickListener {
    public final ChordFragment f;

    @Override
    public final void onClick(View view) {
        // Only the first overlay click goes through; the capo tooltip's dismiss listener restores
        // clickability.
        this.f.overlayView.setClickable(false);
    }

    public ChordFragment$5(ChordFragment f) {
        this.f = f;
    }
}
