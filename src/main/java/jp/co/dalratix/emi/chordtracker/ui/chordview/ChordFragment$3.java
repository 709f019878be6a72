/*
 * Opens the analysis settings dialog for ChordFragment unless playback or recording is running, in
 * which case it asks the parent ChordMainFragment to show a warning and stops. Before opening, it
 * stores the chord list's first visible position and flags the selection for restoring. It then
 * wires close, done and update callbacks into the settings view and hands the view and its layout
 * to the dialog.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import jp.co.dalratix.emi.chordtracker.R;

class ChordFragment$3 implements View.OnClickListener {
    public final ChordFragment chordFragment;

    public ChordFragment$3(ChordFragment chordFragment) {
        this.chordFragment = chordFragment;
    }

    @Override
    public final void onClick(View view) {
        // Either condition blocks editing, and when the parent is not a ChordMainFragment the
        // click is ignored with no message.
        if (this.chordFragment.isPlaying() || ChordFragment.isRecording(this.chordFragment)) {
            if (this.chordFragment.getParentFragment() instanceof ChordMainFragment) {
                ((ChordMainFragment) this.chordFragment.getParentFragment()).showConfirmWindow(R.string.cannot_edit_during_recording, R.string.ok, R.string.alert_ok, -1, null, null);
            }
            return;
        }
        this.chordFragment.savedListPosition = this.chordFragment.binding.chordList.getFirstVisiblePosition();
        this.chordFragment.shouldRestoreSelection = true;
        AnalysisDialogFragment dialog = new AnalysisDialogFragment();
        AnalysisSettingsView dialogContents = new AnalysisSettingsView(this.chordFragment.getActivity());
        dialogContents.setCloseButtonClickListener(new ChordFragment$23(this.chordFragment, dialog));
        dialogContents.setDoneButtonClickProcess(new ChordFragment$24(this.chordFragment, dialog));
        dialogContents.setUpdateCallback(new ChordFragment$25(this.chordFragment));
        // The width matches the root layout's current width, and -2 is
        // ViewGroup.LayoutParams.WRAP_CONTENT for the height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.chordFragment.binding.rootLayout.getWidth(), -2);
        dialog.contentView = dialogContents;
        dialog.contentLayoutParams = params;
        FragmentActivity activity = this.chordFragment.getActivity();
        if (activity != null) {
            dialog.show(activity.getSupportFragmentManager(), AnalysisDialogFragment.class.getName());
        }
    }
}
