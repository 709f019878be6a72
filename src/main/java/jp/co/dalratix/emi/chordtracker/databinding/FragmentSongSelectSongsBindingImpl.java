/*
 * Fills FragmentSongSelectSongsBinding from the song list layout: four view ids map to slots 1 to
 * 4, mapBindings collects them, and only slot 2 reaches the superclass as songList. A lock-guarded
 * dirty flag, set by invalidateAll and cleared by executeBindings, records whether a rebind is
 * pending; no view values are ever set.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import jp.co.dalratix.emi.chordtracker.R;

public class FragmentSongSelectSongsBindingImpl extends FragmentSongSelectSongsBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.songsHeader, 1);
        sViewsWithIds.put(R.id.songsList, 2);
        sViewsWithIds.put(R.id.songsListContainer, 3);
        sViewsWithIds.put(R.id.songsFooter, 4);
    }
    public long mDirtyFlags = -1L;

    public FragmentSongSelectSongsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Size 5 covers the root at 0 and slots 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private FragmentSongSelectSongsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the view with id songsList and must be a RecyclerView; the root at slot 0
        // must be a LinearLayout, or construction throws ClassCastException.
        super(bindingComponent, root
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
