/*
 * Builds a FragmentConnectionMainBinding for the connection layout by mapping five view ids to
 * slots, gathering the views with mapBindings and handing four of them to the superclass. A dirty
 * flag guarded by the lock on this binding records whether a rebind is pending; invalidateAll sets
 * it and requests a rebind, and executeBindings clears it without touching any view.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import jp.co.dalratix.emi.chordtracker.R;

public class FragmentConnectionMainBindingV31Impl extends FragmentConnectionMainBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.connectionRootView, 1);
        sViewsWithIds.put(R.id.deviceList, 2);
        sViewsWithIds.put(R.id.contentLayout, 3);
        sViewsWithIds.put(R.id.connectionBackButton, 4);
        sViewsWithIds.put(R.id.connectButton, 5);
    }
    public long mDirtyFlags = -1L;

    public FragmentConnectionMainBindingV31Impl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Asks for 6 entries: the root at 0 and slots 1 to 5 from sViewsWithIds; a larger slot
        // value would need a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private FragmentConnectionMainBindingV31Impl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Cast targets must match the views the layout puts at each slot, for example a
        // RecyclerView at slot 2 and a LinearLayout at slot 0, or construction throws
        // ClassCastException.
        super(bindingComponent, root
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.Button) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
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
