/*
 * A Runnable that, when run, applies params it was given earlier to the cell's first text view. It
 * never gets null from getTextView(0), because index 0 is always in range.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.widget.FrameLayout;

class FirstTextViewLayoutUpdater implements Runnable {
    private final FrameLayout.LayoutParams params;
    private final ChordProgressionViewCell cell;

    public FirstTextViewLayoutUpdater(ChordProgressionViewCell cell, FrameLayout.LayoutParams params) {
        this.cell = cell;
        this.params = params;
    }

    @Override
    public void run() {
        cell.getTextView(0).setLayoutParams(params);
    }
}
