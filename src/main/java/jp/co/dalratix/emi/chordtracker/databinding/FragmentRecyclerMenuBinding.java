/*
 * Declares two view fields, menuRootView and menuList, and the static inflate and bind entry
 * points for R.layout.fragment_recycler_menu. The overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or bind and cast the result to this type.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentRecyclerMenuBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final RecyclerView menuList;
    public final View menuRootView;

    static {
        DEFAULT_VALUE = 0;
    }

    public FragmentRecyclerMenuBinding(Object obj, View view, View view2, RecyclerView recyclerView) {
        // 0 local observable fields, so the base class sets up no field listeners.
        super(obj, view, 0);
        // view2, not view, becomes menuRootView; view is the binding root handed to the base
        // class.
        this.menuRootView = view2;
        this.menuList = recyclerView;
    }

    public static FragmentRecyclerMenuBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentRecyclerMenuBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // Passes attachToRoot straight through, so the caller decides whether the inflated view is
        // added to root.
        return ViewDataBinding.<FragmentRecyclerMenuBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.fragment_recycler_menu, root, attachToRoot, component);
    }

    public static FragmentRecyclerMenuBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentRecyclerMenuBinding inflate(android.view.LayoutInflater inflater, Object component) {
        return ViewDataBinding.<FragmentRecyclerMenuBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.fragment_recycler_menu, null, false, component);
    }

    public static FragmentRecyclerMenuBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentRecyclerMenuBinding bind(android.view.View view, Object component) {
        // Wraps an existing, already inflated view instead of inflating the layout.
        return (FragmentRecyclerMenuBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.fragment_recycler_menu);
    }
}
