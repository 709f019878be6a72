/*
 * Fills ItemListContentDisplayinputlistBinding from its item layout: two child ids map to slots 1
 * and 2, mapBindings collects them with the root at slot 0, and only the root is passed to the
 * superclass as rootLayout. mDirtyFlags, guarded by the lock on this binding, only records a
 * pending rebind between invalidateAll and executeBindings.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import jp.co.dalratix.emi.chordtracker.R;

public class ItemListContentDisplayinputlistBindingImpl extends ItemListContentDisplayinputlistBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cellIcon, 1);
        sViewsWithIds.put(R.id.cellText, 2);
    }
    public long mDirtyFlags = -1L;

    public ItemListContentDisplayinputlistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Size 3 covers the root at 0 and slots 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ItemListContentDisplayinputlistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.LinearLayout) bindings[0]
            );
        // rootLayout is slot 0, the root itself, so this clears the root's plain tag; the
        // R.id.dataBinding tag set next is keyed and separate.
        this.rootLayout.setTag(null);
        // associate the root view with this binding
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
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
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
