/*
 * Fills FragmentSongControlBinding from the song control layout: eleven view ids map to slots 1 to
 * 11, mapBindings collects the views, and ten of them are cast and passed to the superclass. No
 * expressions are bound, so mDirtyFlags only marks a pending rebind, which invalidateAll sets and
 * executeBindings clears under the lock on this binding.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import jp.co.dalratix.emi.chordtracker.R;

public class FragmentSongControlBindingImpl extends FragmentSongControlBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.volumeValueText, 1);
        sViewsWithIds.put(R.id.centralLabelText, 2);
        sViewsWithIds.put(R.id.centralSeekBar, 3);
        sViewsWithIds.put(R.id.songTitleText, 4);
        sViewsWithIds.put(R.id.balanceLabelText, 5);
        sViewsWithIds.put(R.id.balanceSeekBar, 6);
        sViewsWithIds.put(R.id.balanceValueText, 7);
        sViewsWithIds.put(R.id.volumeLabelText, 8);
        sViewsWithIds.put(R.id.volumeSeekBar, 9);
        sViewsWithIds.put(R.id.songControlPanel, 10);
        sViewsWithIds.put(R.id.songSwitch, 11);
    }
    /**
     * Every bit is set until the first executeBindings, so the binding reports pending work from
     * construction on.
     */
    public long mDirtyFlags = -1L;

    public FragmentSongControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 12 entries: the root at 0 and slots 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }
    private FragmentSongControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in superclass parameter order, not slot order; for example slot 11 goes
        // first as songSwitch, slot 1 becomes volumeValueText and slot 3, the centralSeekBar id,
        // is cast to VolumeSeekBar. The root at slot 0 must be a FrameLayout.
        super(bindingComponent, root
            , (androidx.appcompat.widget.SwitchCompat) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (jp.co.dalratix.emi.chordtracker.ui.common.commonviews.DualOrientationSeekBar) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (jp.co.dalratix.emi.chordtracker.ui.common.commonviews.CentralSeekBar) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (jp.co.dalratix.emi.chordtracker.ui.balance.VolumeSeekBar) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // associate the root view with this binding
        root.setTag(R.id.dataBinding, this);
        // Runs after every field is assigned and the root tag is set, so the requested rebind sees
        // a finished binding.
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
