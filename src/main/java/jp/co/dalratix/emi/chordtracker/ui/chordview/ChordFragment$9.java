package jp.co.dalratix.emi.chordtracker.ui.chordview;

/**
 * Shows the current capo transpose in the capo label.
 */
class ChordFragment$9 implements Runnable {
    public final ChordFragment fragment;

    public ChordFragment$9(ChordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        new ChordFragment$9$1(this, ChordInfoWrapper.INSTANCE.getCapoTranspose()).run();
    }
}
