/*
 * Runnable holding a capo transpose; when run, it shows the section label at the negated transpose
 * in the fragment's title text.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.widget.TextView;

import jp.co.dalratix.emi.chordtracker.R;

class ChordFragment$9$1 implements Runnable {
    public final ChordFragment$9 listener;

    public final int transpose;

    public ChordFragment$9$1(ChordFragment$9 which, int capoTranspose) {
        listener = which;
        transpose = capoTranspose;
    }

    @Override
    public final void run() {
        ChordFragment F = listener.fragment;
        // Example: a transpose of -3 selects sectionLabels[3]; the transpose must lie between
        // minus the last index and 0.
        F.binding.titleText.setText(F.sectionLabels[-transpose]);
    }
}
