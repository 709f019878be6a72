/*
 * Connects the permission-denied layout to its binding fields. The static table gives six view ids
 * slots 1 to 6, and the constructor has mapBindings fill a seven-slot array from the root, hands
 * four of those views to the base class and schedules a rebind. All binding state is the one word
 * mDirtyFlags, guarded by the object's lock: invalidateAll sets it, hasPendingBindings tests it
 * and executeBindings clears it, with no view values to update because the layout declares no
 * variables.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.R;

public class LayoutPermissionDeniedBindingImpl extends LayoutPermissionDeniedBinding {

    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot numbers here decide which array entry each id lands in, and the constructor reads
        // the views back by those numbers.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.permissionHeadText, 2);
        sViewsWithIds.put(R.id.permissionMessageText, 3);
        sViewsWithIds.put(R.id.permissionNoteText, 4);
        sViewsWithIds.put(R.id.cancelButton, 5);
        sViewsWithIds.put(R.id.negativeButton, 6);
    }

    /**
     * All bits set at construction; invalidateAll narrows it to 0x2, and any nonzero value counts
     * as pending.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutPermissionDeniedBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots, one for the ConstraintLayout root at index 0 and one per table entry.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private LayoutPermissionDeniedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Fields are filled by slot, not by name. positiveButton gets slot 5, the cancelButton
        // view, and negativeButton gets slot 6. messageText gets slot 3, permissionMessageText,
        // and titleText gets slot 1, the title view. A view of another type at any of these slots
        // throws ClassCastException during construction.
        super(bindingComponent, root
                , (Button) bindings[5]
                , (TextView) bindings[3]
                , (Button) bindings[6]
                , (TextView) bindings[1]
            );
        // Views with ids that have no field in the binding
        TextView textView2 = (TextView) bindings[2];
        TextView textView4 = (TextView) bindings[4];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Storing this binding as the root's R.id.dataBinding tag lets later lookups for the same
        // view return this instance.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidated value used by this class.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing under the lock means an invalidateAll that runs before is consumed here,
            // while one that runs after leaves the flag set for the next pass.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        boolean variableSet = true;
        // Returns true for any id without storing anything.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No field is observed, so no change callback can mark this binding dirty.
        return false;
    }
}
