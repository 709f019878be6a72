/*
 * Resolves the chord-edit popup layout for its binding. A static table assigns eight
 * ChordProgressionBeatView ids to slots 1 to 8, and mapBindings fills a nine-slot array from the
 * root. The constructor passes only slot 0, the LinearLayout root, to the base class as
 * rootLayout, and casts the other eight to locals. mDirtyFlags, guarded by the object's lock,
 * tracks pending work: invalidateAll sets it and requests a rebind, hasPendingBindings tests it,
 * and executeBindings clears it.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.chordview.ChordProgressionBeatView;

public class LayoutSongChordEditPopupBindingImpl extends LayoutSongChordEditPopupBinding {

    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot numbers set here must match the indexes the private constructor reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.chord_view_popup_choice_1, 1);
        sViewsWithIds.put(R.id.chord_view_popup_choice_2, 2);
        sViewsWithIds.put(R.id.chord_view_popup_choice_3, 3);
        sViewsWithIds.put(R.id.chord_view_popup_no_chord, 4);
        sViewsWithIds.put(R.id.chord_view_popup_section_a, 5);
        sViewsWithIds.put(R.id.chord_view_popup_section_b, 6);
        sViewsWithIds.put(R.id.chord_view_popup_section_c, 7);
        sViewsWithIds.put(R.id.chord_view_popup_section_d, 8);
    }

    /**
     * All bits set at construction, so a rebind is pending from the start.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutSongChordEditPopupBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 slots for the root plus the eight beat-view ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private LayoutSongChordEditPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only slot 0 reaches a field, so callers of this binding see the root layout and nothing
        // else.
        super(bindingComponent, root
                , (LinearLayout) bindings[0]
            );
        // Views with ids that have no field in the binding
        ChordProgressionBeatView beatView4 = (ChordProgressionBeatView) bindings[4];
        // Slots 1 to 8 hold eight ChordProgressionBeatView instances: choice_1 to choice_3 at 1 to
        // 3, no_chord at 4, and section_a to section_d at 5 to 8. They are held only as locals, so
        // this binding keeps no reference to them, but each cast still throws if the view type
        // differs.
        ChordProgressionBeatView beatView5 = (ChordProgressionBeatView) bindings[5];
        ChordProgressionBeatView beatView6 = (ChordProgressionBeatView) bindings[6];
        ChordProgressionBeatView beatView7 = (ChordProgressionBeatView) bindings[7];
        ChordProgressionBeatView beatView8 = (ChordProgressionBeatView) bindings[8];
        ChordProgressionBeatView beatView1 = (ChordProgressionBeatView) bindings[1];
        ChordProgressionBeatView beatView2 = (ChordProgressionBeatView) bindings[2];
        ChordProgressionBeatView beatView3 = (ChordProgressionBeatView) bindings[3];
        // Clears the root's tag after mapBindings has used it, before this binding is stored under
        // R.id.dataBinding.
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // This class uses 0x1 as its invalidated value; hasPendingBindings only checks for
                // nonzero, so the exact bit makes no difference to the methods shown.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, since no expressions are bound.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        boolean variableSet = true;
        // Reports every id as set while keeping nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty switch, so no field change dirties the binding.
        switch (localFieldId) {
        }
        return false;
    }
}
