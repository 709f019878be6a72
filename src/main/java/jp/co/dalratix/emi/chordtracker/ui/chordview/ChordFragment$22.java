/*
 * Runnable that attaches the list adapter to the chord list. Only when the fragment is visible
 * does it also refresh the data and switch the view type to Chord.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

class ChordFragment$22 implements Runnable {
    public final ChordFragment fragment;

    @Override
    public final void run() {
        this.fragment.binding.chordList.setAdapter(this.fragment.listAdapter);
        if (this.fragment.isVisible) {
            this.fragment.listAdapter.notifyDataSetChanged();
            ChordFragment.setViewType(this.fragment, ChordFragment.ViewType.Chord);
        }
    }

    public ChordFragment$22(ChordFragment fragment) {
        this.fragment = fragment;
    }
}
