/*
 * Runnable like ChordFragment$23, except that it rebuilds the chord list between retrying score
 * creation and dismissing the analysis dialog, then clears shouldRestoreSelection.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

class ChordFragment$24 implements Runnable {
    public final ChordFragment fragment;
    public final AnalysisDialogFragment dialog;

    @Override
    public final void run() {
        this.fragment.songSetup.retryScoreCreate();
        this.fragment.rebuildChordList();
        this.dialog.dismissDialog(false, false);
        this.fragment.shouldRestoreSelection = false;
    }

    public ChordFragment$24(ChordFragment fragment, AnalysisDialogFragment analysisDialogFragment) {
        this.fragment = fragment;
        this.dialog = analysisDialogFragment;
    }
}
