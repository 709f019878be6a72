/*
 * Resolves the chord-edit picker layout into its base binding's six fields. A static table assigns
 * six ids to slots 1 to 6, and mapBindings fills a seven-slot array with the LinearLayout root at
 * 0. The constructor passes all six slots to the base class, then tags the root and calls
 * invalidateAll. mDirtyFlags, guarded by the object's lock, is the only state: nonzero means a
 * rebind is pending, and executeBindings just clears it.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrumPicker;

public class LayoutSongChordEditPickerBindingImpl extends LayoutSongChordEditPickerBinding {

    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The slot numbers given here are read back by index in the private constructor, so the
        // two must change together.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.chord_view_picker_first, 1);
        sViewsWithIds.put(R.id.chord_view_picker_second, 2);
        sViewsWithIds.put(R.id.chord_view_picker_third, 3);
        sViewsWithIds.put(R.id.chord_view_picker_delete, 4);
        sViewsWithIds.put(R.id.chord_view_picker_ok, 5);
        sViewsWithIds.put(R.id.chord_view_picker_cancel, 6);
    }

    /**
     * -1 at construction, later narrowed to 0x2 by invalidateAll.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutSongChordEditPickerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 slots for the root plus the six picker ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private LayoutSongChordEditPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // okButton is slot 5, chord_view_picker_ok, and cancelButton is slot 6,
        // chord_view_picker_cancel. firstPicker, secondPicker and thirdPicker are slots 1 to 3,
        // and deleteButton is slot 4. Every id in the table reaches a field, so no locals are
        // needed.
        super(bindingComponent, root
                , (Button) bindings[5]
                , (Button) bindings[6]
                , (DrumPicker) bindings[1]
                , (DrumPicker) bindings[2]
                , (DrumPicker) bindings[3]
                , (ImageButton) bindings[4]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Records this binding on the root view under R.id.dataBinding once the root's old tag is
        // cleared.
        root.setTag(R.id.dataBinding, this);
        // Flags the binding dirty and requests the first rebind.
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
            // Nonzero in any bit counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Zeroing the flag is all a rebind does, since the layout has no expressions.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        boolean variableSet = true;
        // Accepts any id without storing a value.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases, so no field change marks the binding dirty.
        switch (localFieldId) {
        }
        return false;
    }
}
