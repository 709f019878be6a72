/*
 * Handles a click by making the fragment's overlay view non-clickable; ChordFragment$6$1 makes it
 * clickable again when the tooltip closes.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

class ChordFragment$5 implements View.OnClickListener {
    public final ChordFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.overlayView.setClickable(false);
    }

    public ChordFragment$5(ChordFragment fragment) {
        this.fragment = fragment;
    }
}
