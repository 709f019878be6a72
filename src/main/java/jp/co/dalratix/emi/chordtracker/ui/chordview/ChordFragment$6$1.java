/*
 * Listens for the capo picker tooltip built in ChordFragment$6 to close, then makes the fragment's
 * overlay view clickable again through the listener's fragment.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

class ChordFragment$6$1 implements SimpleTooltip.OnDismissListener {
    public final ChordFragment$6 clickListener;

    public ChordFragment$6$1(ChordFragment$6 which) {
        clickListener = which;
    }

    @Override
    public final void onDismiss(SimpleTooltip tooltip) {
        clickListener.fragment.overlayView.setClickable(true);
    }
}
