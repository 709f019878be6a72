/*
 * Turns a click on a bar's tooltip into a chord-picker dialog for that bar's chord. It first
 * records on the fragment that a tooltip action is pending, sets the shared blink flag, closes the
 * tooltip and stops the overlay from taking clicks, and only then looks up the chord. The picker's
 * Cancel and Done buttons get ChordFragment$30$1 and ChordFragment$30$2, which reach the fragment
 * through this listener and dismiss the same ModalDialogFragment.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.ui.app.ModalDialogFragment;
import jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c.ChordPickerView;

/**
 * Tooltip click on a bar. It dismisses the tooltip and opens a chord picker for the chord at
 * barIndex.
 */
class ChordFragment$30 implements View.OnClickListener {
    public final ChordFragment chordFragment;
    public final int barIndex;
    public final SimpleTooltip simpleTooltip;
    /**
     * A shared holder, so setting its value here is visible to any other code holding the same
     * WrappedVariable.
     */
    public final ParameterManager.WrappedVariable wrappedBlinkTarget;

    public ChordFragment$30(ChordFragment chordFragment, ParameterManager.WrappedVariable wrappedVariable, SimpleTooltip simpleTooltip, int barIndex) {
        this.chordFragment = chordFragment;
        this.wrappedBlinkTarget = wrappedVariable;
        this.simpleTooltip = simpleTooltip;
        this.barIndex = barIndex;
    }

    @Override
    public final void onClick(View v) {
        this.chordFragment.isTooltipPending = true;
        this.wrappedBlinkTarget.value = Boolean.valueOf(true);
        this.simpleTooltip.dismiss();
        this.chordFragment.overlayView.setClickable(false);
        // The steps above run even if no dialog opens: a null activity, a null or destructed
        // analysis, or no chord at barIndex leaves the tooltip closed with no picker shown.
        FragmentActivity activity = this.chordFragment.getActivity();
        if (activity != null) {
            AnalyzedInfoWrapper analyzedInfo = this.chordFragment.getAnalyzedInfo();
            if (analyzedInfo != null && analyzedInfo.isNotDestructed()) {
                AnalyzedChordDataWrapper chordData = analyzedInfo.chordDataAppliedToBeatAtIndex(this.barIndex);
                if (chordData != null) {
                    ChordPickerView levelEditingPicker = new ChordPickerView(activity.getApplicationContext());
                    levelEditingPicker.setChord(chordData);
                    ModalDialogFragment dialogFragment = new ModalDialogFragment();
                    levelEditingPicker.setCancelButtonOnClickListener(new ChordFragment$30$1(this, dialogFragment));
                    levelEditingPicker.setDoneButtonOnClickListener(new ChordFragment$30$2(this, levelEditingPicker, dialogFragment));
                    // -2 is WRAP_CONTENT, so the dialog sizes to the picker in both directions.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-2, -2);
                    dialogFragment.contentView = levelEditingPicker;
                    dialogFragment.contentLayoutParams = params;
                    dialogFragment.show(activity.getSupportFragmentManager(), ModalDialogFragment.class.getName());
                }
            }
        }
    }
}
