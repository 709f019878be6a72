/*
 * Fills FragmentRecyclerMenuBinding from the menu layout by mapping three view ids to slots 1 to
 * 3, collecting them with mapBindings and passing slots 1 and 2 to the superclass. With no bound
 * expressions, mDirtyFlags only records a pending rebind, set by invalidateAll and cleared by
 * executeBindings under the lock on this binding.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import jp.co.dalratix.emi.chordtracker.R;

public class FragmentRecyclerMenuBindingImpl extends FragmentRecyclerMenuBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerView, 1);
        sViewsWithIds.put(R.id.menuList, 2);
        sViewsWithIds.put(R.id.menuFooter, 3);
    }
    public long mDirtyFlags = -1L;

    public FragmentRecyclerMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Size 4 holds the root at 0 plus slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private FragmentRecyclerMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1, the view with id headerView, is stored as menuRootView, and slot 2 as menuList;
        // slot 0 must be a ConstraintLayout for the root cast to succeed.
        super(bindingComponent, root
            , (android.view.View) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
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
