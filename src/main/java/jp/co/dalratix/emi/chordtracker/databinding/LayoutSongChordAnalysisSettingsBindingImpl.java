/*
 * Resolves the chord-analysis settings layout into the 22 fields of its base binding. A static
 * table assigns 49 view ids to slots 1 to 49, and mapBindings fills a fifty-slot array from the
 * LinearLayout root. The constructor passes 22 slots to the base class and casts the rest, mostly
 * Guideline views, to locals. State is the single mDirtyFlags word guarded by the object's lock:
 * invalidateAll sets it and requests a rebind, hasPendingBindings tests it, and executeBindings
 * zeroes it with nothing else to update.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.SegmentedControlButton;

public class LayoutSongChordAnalysisSettingsBindingImpl extends LayoutSongChordAnalysisSettingsBinding {

    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot numbers assigned here are the indexes the private constructor reads, so an edit to
        // any entry needs the matching cast changed too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.acsSeventhButton, 1);
        sViewsWithIds.put(R.id.acsThirdButton, 2);
        sViewsWithIds.put(R.id.acsSecondPanel, 3);
        sViewsWithIds.put(R.id.acsGuideline8e, 4);
        sViewsWithIds.put(R.id.acsGuideline8f, 5);
        sViewsWithIds.put(R.id.acsGuideline6e, 6);
        sViewsWithIds.put(R.id.acsGuideline6f, 7);
        sViewsWithIds.put(R.id.acsSecondTitle, 8);
        sViewsWithIds.put(R.id.acsSecondGroup, 9);
        sViewsWithIds.put(R.id.ninth_segment, 10);
        sViewsWithIds.put(R.id.tenth_segment, 11);
        sViewsWithIds.put(R.id.eighth_segment, 12);
        sViewsWithIds.put(R.id.acsGuideline90, 13);
        sViewsWithIds.put(R.id.acsGuideline91, 14);
        sViewsWithIds.put(R.id.acsGuideline70, 15);
        sViewsWithIds.put(R.id.acsGuideline71, 16);
        sViewsWithIds.put(R.id.acsFirstTitle, 17);
        sViewsWithIds.put(R.id.acsFirstGroup, 18);
        sViewsWithIds.put(R.id.first_segment, 19);
        sViewsWithIds.put(R.id.second_segment, 20);
        sViewsWithIds.put(R.id.acsGuideline75, 21);
        sViewsWithIds.put(R.id.acsGuideline72, 22);
        sViewsWithIds.put(R.id.acsGuideline73, 23);
        sViewsWithIds.put(R.id.acsGuideline74, 24);
        sViewsWithIds.put(R.id.acsFifthButton, 25);
        sViewsWithIds.put(R.id.acsSixthButton, 26);
        sViewsWithIds.put(R.id.acsFirstPanel, 27);
        sViewsWithIds.put(R.id.acsGuideline92, 28);
        sViewsWithIds.put(R.id.acsGuideline93, 29);
        sViewsWithIds.put(R.id.acsGuideline76, 30);
        sViewsWithIds.put(R.id.acsGuideline77, 31);
        sViewsWithIds.put(R.id.acsFirstButton, 32);
        sViewsWithIds.put(R.id.acsBeatShiftFirst, 33);
        sViewsWithIds.put(R.id.acsBeatShiftSecond, 34);
        sViewsWithIds.put(R.id.acsGuideline95, 35);
        sViewsWithIds.put(R.id.acsGuideline96, 36);
        sViewsWithIds.put(R.id.acsGuideline94, 37);
        sViewsWithIds.put(R.id.acsTitleText, 38);
        sViewsWithIds.put(R.id.acsGuideline78, 39);
        sViewsWithIds.put(R.id.acsGuideline79, 40);
        sViewsWithIds.put(R.id.acsFourthButton, 41);
        sViewsWithIds.put(R.id.acsThirdSegment, 42);
        sViewsWithIds.put(R.id.acsFourthSegment, 43);
        sViewsWithIds.put(R.id.acsFifthSegment, 44);
        sViewsWithIds.put(R.id.acsGuideline7d, 45);
        sViewsWithIds.put(R.id.acsGuideline7a, 46);
        sViewsWithIds.put(R.id.acsGuideline7b, 47);
        sViewsWithIds.put(R.id.acsGuideline7c, 48);
        sViewsWithIds.put(R.id.acsSecondButton, 49);
    }

    /**
     * Starts with all bits set, so hasPendingBindings is true before invalidateAll sets it to 0x2.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutSongChordAnalysisSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 50 slots, which are slot 0 for the root plus the 49 table entries.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 50, null, sViewsWithIds));
    }

    private LayoutSongChordAnalysisSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field order differs from slot order, so each pair must be kept: firstSegment 33 and
        // secondSegment 34 (acsBeatShiftFirst, acsBeatShiftSecond), firstButton 32, secondButton
        // 49, thirdButton 2, firstPanel 27, thirdSegment 42, fourthSegment 43, fifthSegment 44,
        // fourthButton 41, titleText 38, sixthSegment 19 and seventhSegment 20 (first_segment,
        // second_segment), firstGroup 18, fifthButton 25, sixthButton 26, seventhButton 1,
        // secondPanel 3, eighthSegment 12, ninthSegment 10, tenthSegment 11, secondGroup 9.
        super(bindingComponent, root
                , (SegmentedControlButton) bindings[33]
                , (SegmentedControlButton) bindings[34]
                , (Button) bindings[32]
                , (Button) bindings[49]
                , (Button) bindings[2]
                , (LinearLayout) bindings[27]
                , (SegmentedControlButton) bindings[42]
                , (SegmentedControlButton) bindings[43]
                , (Button) bindings[41]
                , (SegmentedControlButton) bindings[44]
                , (TextView) bindings[38]
                , (SegmentedControlButton) bindings[19]
                , (SegmentedControlButton) bindings[20]
                , (RadioGroup) bindings[18]
                , (Button) bindings[25]
                , (Button) bindings[26]
                , (Button) bindings[1]
                , (LinearLayout) bindings[3]
                , (SegmentedControlButton) bindings[12]
                , (SegmentedControlButton) bindings[10]
                , (SegmentedControlButton) bindings[11]
                , (RadioGroup) bindings[9]
            );
        // Views with ids that have no field in the binding
        Guideline guideline6 = (Guideline) bindings[6];
        // Twenty-five slots hold Guideline views kept only as locals: 4 to 7, 13 to 16, 21 to 24,
        // 28 to 31, 35 to 37, 39, 40 and 45 to 48. Each cast still checks the view type at
        // construction.
        Guideline guideline7 = (Guideline) bindings[7];
        Guideline guideline15 = (Guideline) bindings[15];
        Guideline guideline16 = (Guideline) bindings[16];
        Guideline guideline22 = (Guideline) bindings[22];
        Guideline guideline23 = (Guideline) bindings[23];
        Guideline guideline24 = (Guideline) bindings[24];
        Guideline guideline21 = (Guideline) bindings[21];
        Guideline guideline30 = (Guideline) bindings[30];
        Guideline guideline31 = (Guideline) bindings[31];
        Guideline guideline39 = (Guideline) bindings[39];
        Guideline guideline40 = (Guideline) bindings[40];
        Guideline guideline46 = (Guideline) bindings[46];
        Guideline guideline47 = (Guideline) bindings[47];
        Guideline guideline48 = (Guideline) bindings[48];
        Guideline guideline45 = (Guideline) bindings[45];
        Guideline guideline4 = (Guideline) bindings[4];
        Guideline guideline5 = (Guideline) bindings[5];
        Guideline guideline13 = (Guideline) bindings[13];
        Guideline guideline14 = (Guideline) bindings[14];
        Guideline guideline28 = (Guideline) bindings[28];
        Guideline guideline29 = (Guideline) bindings[29];
        Guideline guideline37 = (Guideline) bindings[37];
        Guideline guideline35 = (Guideline) bindings[35];
        Guideline guideline36 = (Guideline) bindings[36];
        // Slots 17 and 8 are the acsFirstTitle and acsSecondTitle text views. Together with the 22
        // field slots and 25 guideline slots they account for all 49 table entries.
        TextView textView17 = (TextView) bindings[17];
        TextView textView8 = (TextView) bindings[8];
        ((LinearLayout) bindings[0]).setTag(null);
        // Tags the root with this binding under R.id.dataBinding, after its previous tag was
        // cleared on the line above.
        root.setTag(R.id.dataBinding, this);
        // Marks the new binding dirty and asks the base class to schedule the first rebind.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing the flag completes the rebind, since the layout has no expressions.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        boolean variableSet = true;
        // Every id is reported as set and nothing is kept.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases, so field changes never dirty this binding.
        switch (localFieldId) {
        }
        return false;
    }
}
