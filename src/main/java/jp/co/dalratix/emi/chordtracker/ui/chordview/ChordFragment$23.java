/*
 * Click handler in the analysis dialog that retries score creation, dismisses the dialog with both
 * flags false, and clears shouldRestoreSelection. Unlike ChordFragment$24, it does not rebuild the
 * chord list.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

class ChordFragment$23 implements View.OnClickListener {
    public final ChordFragment fragment;
    public final AnalysisDialogFragment dialog;

    @Override
    public final void onClick(View v) {
        this.fragment.songSetup.retryScoreCreate();
        this.dialog.dismissDialog(false, false);
        this.fragment.shouldRestoreSelection = false;
    }

    public ChordFragment$23(ChordFragment fragment, AnalysisDialogFragment analysisDialogFragment) {
        this.fragment = fragment;
        this.dialog = analysisDialogFragment;
    }
}
