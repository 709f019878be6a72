/*
 * Runnable that moves the fragment's chord list to the beat in playedBeats.first and records that
 * beat as lastPlayedBeat. It acts only while the fragment is visible. While isScrolling is set,
 * the list is not moved, but the beat is still recorded.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.util.Pair;

class ChordFragment$13 implements Runnable {
    public final ChordFragment fragment;
    public final boolean slide;
    public final Pair playedBeats;

    @Override
    public final void run() {
        if (this.fragment.isVisible) {
            if (!this.fragment.isScrolling) {
                // slide picks an animated scroll; otherwise the list jumps straight to the row.
                // Both use the adapter's scroll offset as the distance from the top.
                if (this.slide) {
                    this.fragment.binding.chordList.smoothScrollToPositionFromTop(((Integer) this.playedBeats.first).intValue(), this.fragment.listAdapter.getScrollOffset());
                } else {
                    this.fragment.binding.chordList.setSelectionFromTop(((Integer) this.playedBeats.first).intValue(), this.fragment.listAdapter.getScrollOffset());
                }
            }
            this.fragment.lastPlayedBeat = (Integer) this.playedBeats.first;
        }
    }

    public ChordFragment$13(ChordFragment fragment, boolean slide, Pair playedBeats) {
        this.fragment = fragment;
        this.slide = slide;
        this.playedBeats = playedBeats;
    }
}
