package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the recycler menu binding. It has no observable fields.
 */
public abstract class FragmentRecyclerMenuBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final RecyclerView menuList;
    public final View menuRootView;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * menuRootView takes the third argument and menuList the fourth.
     */
    public FragmentRecyclerMenuBinding(Object obj, View view, View view2, RecyclerView recyclerView) {
        super(0, view, obj);
        this.menuRootView = view2;
        this.menuList = recyclerView;
    }
}
