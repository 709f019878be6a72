/*
 * Runnable posted to the main thread by ChordFragment$6$2 after a capo change; it shows the
 * section label at the committed picker index in the fragment's title text.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.widget.TextView;

import jp.co.dalratix.emi.chordtracker.R;

class ChordFragment$6$2$1 implements Runnable {
    public final int index;
    public final ChordFragment$6$2 pickerListener;

    public ChordFragment$6$2$1(ChordFragment$6$2 which, int selectedIndex) {
        pickerListener = which;
        index = selectedIndex;
    }

    @Override
    public final void run() {
        ChordFragment F = (pickerListener.clickListener).fragment;
        // The index comes from the picker, whose items were set from sectionLabels, so it points
        // into this same array.
        F.binding.titleText.setText(F.sectionLabels[index]);
    }
}
