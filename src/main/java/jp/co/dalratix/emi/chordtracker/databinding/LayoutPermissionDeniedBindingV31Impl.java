/*
 * Maps the permission-denied layout's views into the fields of LayoutPermissionDeniedBinding. A
 * static table assigns six ids to slots 1 to 6, the constructor reads them back from a seven-slot
 * mapBindings array and passes four to the base class, then calls invalidateAll. mDirtyFlags is
 * the only state, read and written under the object's lock: nonzero means a rebind is pending, and
 * executeBindings simply zeroes it since the layout has no variables.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.R;

public class LayoutPermissionDeniedBindingV31Impl extends LayoutPermissionDeniedBinding {

    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The slot values must stay in step with the indexes the private constructor reads from
        // the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.permissionHeadText, 2);
        sViewsWithIds.put(R.id.permissionMessageText, 3);
        sViewsWithIds.put(R.id.permissionNoteText, 4);
        sViewsWithIds.put(R.id.cancelButton, 5);
        sViewsWithIds.put(R.id.negativeButton, 6);
    }

    /**
     * Initialised to -1, so hasPendingBindings is true from the start; invalidateAll then sets
     * 0x2.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutPermissionDeniedBindingV31Impl(DataBindingComponent bindingComponent, View root) {
        // The count 7 covers the root at slot 0 and the six table slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private LayoutPermissionDeniedBindingV31Impl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Pairs follow the slot numbers: positiveButton takes slot 5, the cancelButton id, and
        // negativeButton takes slot 6. messageText takes slot 3, permissionMessageText, and
        // titleText takes slot 1, title. Slots 2 and 4 stay local only.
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
        // Tags the root under R.id.dataBinding so the binding can be recovered from its view; the
        // root's previous tag was cleared just above.
        root.setTag(R.id.dataBinding, this);
        // Flags the new binding dirty and asks the base class to schedule the first rebind.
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
            // Any nonzero flag counts as pending, whichever bits are set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Nothing else happens here because the layout has no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        boolean variableSet = true;
        // Every id is accepted and ignored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so this always returns false and never marks the binding
        // dirty.
        switch (localFieldId) {
        }
        return false;
    }
}
