/*
 * Fills FragmentConnectionMainBinding from the connection layout: five view ids map to slots 1 to
 * 5, mapBindings collects the views, and four of them go to the superclass fields. The layout
 * binds no expressions, so mDirtyFlags only marks a rebind as pending between invalidateAll and
 * executeBindings.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import jp.co.dalratix.emi.chordtracker.R;

public class FragmentConnectionMainBindingImpl extends FragmentConnectionMainBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.connectionRootView, 1);
        sViewsWithIds.put(R.id.deviceList, 2);
        sViewsWithIds.put(R.id.contentLayout, 3);
        sViewsWithIds.put(R.id.connectionBackButton, 4);
        sViewsWithIds.put(R.id.connectButton, 5);
    }
    /**
     * All bits set at first, so hasPendingBindings is true until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public FragmentConnectionMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array size, 6, must exceed the largest slot in sViewsWithIds, 5, or mapBindings has
        // no entry for that view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private FragmentConnectionMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 3 becomes
        // contentLayout and slot 2 becomes deviceList. Slot 0 must be a LinearLayout for the cast
        // on the root to succeed.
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
