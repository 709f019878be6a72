/*
 * Ties the landscape chord-screen layout to the view fields of FragmentChordMainBinding. The
 * static table maps view ids to array slots, mapBindings fills an array from the view tree under
 * root in the public constructor, and the private constructor casts chosen slots and passes them
 * to the superclass in its parameter order. No expressions are bound, so the remaining methods
 * only track a pending-rebind flag in mDirtyFlags: invalidateAll sets it and asks for a rebind,
 * hasPendingBindings reads it and executeBindings clears it. Every read and write of that flag
 * holds the lock on this binding.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import jp.co.dalratix.emi.chordtracker.R;

public class FragmentChordMainBindingLandImpl extends FragmentChordMainBinding  {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the slots run 1
     * to 38 and mapBindings must be asked for 39. Raising a slot past 38 means raising that count
     * too.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // SparseIntArray.put replaces an existing key, so an id listed twice would keep only its
        // later slot and leave the earlier slot empty.
        sViewsWithIds.put(R.id.headerView, 1);
        sViewsWithIds.put(R.id.landSidePanel, 2);
        sViewsWithIds.put(R.id.infoLabel, 3);
        sViewsWithIds.put(R.id.subtitleLabel, 4);
        sViewsWithIds.put(R.id.titleLabel, 5);
        sViewsWithIds.put(R.id.landInfoPanel, 6);
        sViewsWithIds.put(R.id.logo, 7);
        sViewsWithIds.put(R.id.landButtonPanel, 8);
        sViewsWithIds.put(R.id.seekBar, 9);
        sViewsWithIds.put(R.id.landSeekPanel, 10);
        sViewsWithIds.put(R.id.detailLabel, 11);
        sViewsWithIds.put(R.id.valueLabel, 12);
        sViewsWithIds.put(R.id.landTimePanel, 13);
        sViewsWithIds.put(R.id.drawnButton5, 14);
        sViewsWithIds.put(R.id.drawnButton2, 15);
        sViewsWithIds.put(R.id.landDrawnButtonSpacer1, 16);
        sViewsWithIds.put(R.id.landDrawnButtonSpacer2, 17);
        sViewsWithIds.put(R.id.drawnButton1, 18);
        sViewsWithIds.put(R.id.drawnButton3, 19);
        sViewsWithIds.put(R.id.hintLabel, 20);
        sViewsWithIds.put(R.id.iconView, 21);
        sViewsWithIds.put(R.id.divider, 22);
        sViewsWithIds.put(R.id.buttonBarDivider, 23);
        sViewsWithIds.put(R.id.voiceTrackTop, 24);
        sViewsWithIds.put(R.id.voiceTrackContainer, 25);
        sViewsWithIds.put(R.id.topLeftButton, 26);
        sViewsWithIds.put(R.id.bottomButton, 27);
        sViewsWithIds.put(R.id.topRightButton, 28);
        sViewsWithIds.put(R.id.topCenterButton, 29);
        sViewsWithIds.put(R.id.topEndButton, 30);
        sViewsWithIds.put(R.id.controlBarSection, 31);
        sViewsWithIds.put(R.id.verticalGuideline2, 32);
        sViewsWithIds.put(R.id.fragmentChordLayout, 33);
        sViewsWithIds.put(R.id.fragmentContainerView, 34);
        sViewsWithIds.put(R.id.logoContainer, 35);
        sViewsWithIds.put(R.id.overlayLayout, 36);
        sViewsWithIds.put(R.id.chordActivityIndicator, 37);
        sViewsWithIds.put(R.id.drawnButton4, 38);
    }
    /**
     * Starts at -1L, all bits set, so hasPendingBindings already answers true during construction,
     * before invalidateAll replaces it with its own nonzero flag.
     */
    public long mDirtyFlags = -1L;

    public FragmentChordMainBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The lookup runs inside the this(...) arguments because a constructor must call super
        // first, and the superclass needs the views. A slot whose id is absent from the inflated
        // layout stays null, and casting null passes it through to the superclass field without an
        // exception.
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
        root.setTag(R.id.dataBinding, this);
        // Called last, after super has filled every field and the tag is set, so the rebind it
        // requests runs against a complete binding.
        invalidateAll();
    }

    /**
     * Sets no view values because the layout has no expressions; clearing the flag is what ends
     * the pending state that hasPendingBindings reports.
     */
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the initial -1L; the lock is released before
            // returning false.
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
        // Runs outside the synchronized block, so the lock is not held while the base class
        // schedules the rebind.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        boolean variableSet = true;
        // Reports every variable id as set and stores nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No field listeners exist, so the empty switch falls through and false tells the base
        // class that no rebind is needed.
        return false;
    }
}
