/*
 * A Runnable that, when run, applies params it was given earlier to the cell's second text view.
 * It never gets null from getTextView(1), because index 1 is always in range.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.widget.FrameLayout;

class SecondTextViewLayoutUpdater implements Runnable {
    private final FrameLayout.LayoutParams params;
    private final ChordProgressionViewCell cell;

    public SecondTextViewLayoutUpdater(ChordProgressionViewCell cell, FrameLayout.LayoutParams params) {
        this.cell = cell;
        this.params = params;
    }

    @Override
    public void run() {
        cell.getTextView(1).setLayoutParams(params);
    }
}
