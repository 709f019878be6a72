package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;

/**
 * Binding for the landscape chord main layout. It declares no variables, so it only looks up views
 * and tracks whether a rebind is pending.
 */
public class FragmentChordMainBindingLandImpl extends FragmentChordMainBinding  {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the slots run 1
     * to 38 and mapBindings must be asked for 39. Raising a slot past 38 means raising that count
     * too.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296336, 1);
        sViewsWithIds.put(2131296942, 2);
        sViewsWithIds.put(2131296819, 3);
        sViewsWithIds.put(2131296818, 4);
        sViewsWithIds.put(2131296817, 5);
        sViewsWithIds.put(2131296644, 6);
        sViewsWithIds.put(2131296410, 7);
        sViewsWithIds.put(2131296647, 8);
        sViewsWithIds.put(2131296789, 9);
        sViewsWithIds.put(2131296646, 10);
        sViewsWithIds.put(2131296896, 11);
        sViewsWithIds.put(2131296898, 12);
        sViewsWithIds.put(2131296645, 13);
        sViewsWithIds.put(2131296554, 14);
        sViewsWithIds.put(2131296551, 15);
        sViewsWithIds.put(2131296550, 16);
        sViewsWithIds.put(2131296555, 17);
        sViewsWithIds.put(2131296549, 18);
        sViewsWithIds.put(2131296552, 19);
        sViewsWithIds.put(2131296894, 20);
        sViewsWithIds.put(2131296435, 21);
        sViewsWithIds.put(2131296598, 22);
        sViewsWithIds.put(2131296597, 23);
        sViewsWithIds.put(2131296861, 24);
        sViewsWithIds.put(2131296860, 25);
        sViewsWithIds.put(2131296430, 26);
        sViewsWithIds.put(2131296436, 27);
        sViewsWithIds.put(2131296432, 28);
        sViewsWithIds.put(2131296431, 29);
        sViewsWithIds.put(2131296434, 30);
        sViewsWithIds.put(2131296350, 31);
        sViewsWithIds.put(2131296606, 32);
        sViewsWithIds.put(2131296704, 33);
        sViewsWithIds.put(2131296352, 34);
        sViewsWithIds.put(2131296419, 35);
        sViewsWithIds.put(2131296565, 36);
        sViewsWithIds.put(2131296564, 37);
        sViewsWithIds.put(2131296553, 38);
    }
    /**
     * All bits are set, so hasPendingBindings reports true until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public FragmentChordMainBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, null, sViewsWithIds));
    }
    private FragmentChordMainBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // buttonBar is null because this layout gives no view for it; the fragment uses it only in
        // portrait. Each cast must match the view at that slot, or
        // construction throws ClassCastException.
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[7]
            , (jp.co.dalratix.emi.chordtracker.ui.common.android.widget.TextImageButton) bindings[26]
            , (jp.co.dalratix.emi.chordtracker.ui.common.android.widget.TextImageButton) bindings[29]
            , (jp.co.dalratix.emi.chordtracker.ui.common.android.widget.TextImageButton) bindings[28]
            , (jp.co.dalratix.emi.chordtracker.ui.common.android.widget.TextImageButton) bindings[30]
            , (android.widget.ImageView) bindings[21]
            , (jp.co.dalratix.emi.chordtracker.ui.common.android.widget.TextImageButton) bindings[27]
            , (jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrawnButton) bindings[18]
            , (jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrawnButton) bindings[15]
            , (jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrawnButton) bindings[19]
            , (jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrawnButton) bindings[38]
            , (jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrawnButton) bindings[14]
            , null
            , (android.view.View) bindings[22]
            , (jp.co.dalratix.emi.chordtracker.ui.common.commonviews.DualOrientationSeekBar) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // associate the root view with this binding
        root.setTag(2131296519, this);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // There are no variables to apply, so executing only clears the flag.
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
            // Any nonzero value counts as pending. requestRebind then schedules the pass.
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
