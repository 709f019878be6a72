package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.R;

public class FragmentUserSongImportExportPopupBindingImpl extends FragmentUserSongImportExportPopupBinding  {

    /**
     * Records which layout is included under which view, and which slot receives its binding.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // the action bar layout is included into the view at index 1
        // The included binding is stored in slot 2, next to the ids that sViewsWithIds places at 3
        // and 4.
        sIncludes.setIncludes(1, new String[] {"actionbar_usersong_import_export_popup"},
            new int[] {2},
            new int[] {R.layout.actionbar_usersong_import_export_popup});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.popupDimView, 3);
        sViewsWithIds.put(R.id.logoContainer, 4);
    }
    public long mDirtyFlags = -1L;

    public FragmentUserSongImportExportPopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: root, button layout, included binding, and two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentUserSongImportExportPopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ActionbarUsersongImportExportPopupBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Links the child to this binding, so its changes are routed through the parent.
        setContainedBinding(this.actionBarBinding);
        this.popupFrameLayout.setTag(null);
        this.popupButtonLayout.setTag(null);
        // associate the root view with this binding
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
        // The child runs after this binding's flag is cleared, so one executePendingBindings call
        // covers both. The child is contained, so it is run directly rather than through its own
        // executePendingBindings, which would hand back to this binding and rebind every frame.
        executeBindingsOn(actionBarBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The popup counts as pending while its included binding is, even if this binding's own
        // flag is 0.
        if (actionBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // This is a nonzero value, so the binding counts as pending.
            mDirtyFlags = 0x4L;
        }
        // Invalidates the child first, so the scheduled rebind refreshes both.
        actionBarBinding.invalidateAll();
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
