/*
 * Binds a layout whose root is a LinearLayout holding one text cell, and exposes that root through
 * the inherited rootLayout field. The constructor has mapBindings collect the views into a
 * two-slot array, tags the root with this binding and marks it dirty. After that, invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under the object's lock, where a
 * nonzero value means a rebind is pending.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.R;

public class ItemListContentSimpleTextBindingImpl extends ItemListContentSimpleTextBinding {

    /**
     * Gives the cellText view slot 1 of the array mapBindings fills; slot 0 holds the root, which
     * the constructor casts from bindings[0].
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cellText, 1);
    }

    public ItemListContentSimpleTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 2 is slot 0 plus the one slot in sViewsWithIds, and it has to grow if a table
        // entry with a higher slot is added.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private ItemListContentSimpleTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (LinearLayout) bindings[0]
            );
        // Views with ids that have no field in the binding
        TextView textView1 = (TextView) bindings[1];
        // Clears the root's tag once mapBindings has read it, then stores this binding under
        // R.id.dataBinding so the root view leads back to this instance.
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Leaves mDirtyFlags at 0x2, so hasPendingBindings reports true until the first
        // executeBindings call.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts as -1 with every bit set, so a binding counts as pending even before invalidateAll
     * runs; only executeBindings brings it back to zero.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        boolean variableSet = true;
        // Any id is reported as accepted while nothing is stored, so this call never changes
        // mDirtyFlags or schedules a rebind.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so every field change returns false and leaves mDirtyFlags
        // untouched.
        switch (localFieldId) {
        }
        return false;
    }
}
