/*
 * Declares the connection screen's view fields and the static ways to get a binding for
 * R.layout.fragment_connection_main. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal to inflate the layout or ViewDataBinding.bind to wrap an
 * existing view, then cast the result to this type. A subclass supplies the views once through the
 * constructor.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentConnectionMainBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final RecyclerView deviceList;
    public final View connectionRootView;
    public final ConstraintLayout contentLayout;
    public final Button connectButton;

    static {
        DEFAULT_VALUE = 0;
    }

    public FragmentConnectionMainBinding(Object obj, View view, View view2, ConstraintLayout constraintLayout, Button button, RecyclerView recyclerView) {
        // 0 is the number of local observable fields the base class tracks, so no field listeners
        // are set up for this binding.
        super(obj, view, 0);
        // view is the binding root given to the base class; view2 is a different view stored as
        // connectionRootView.
        this.connectionRootView = view2;
        this.contentLayout = constraintLayout;
        this.connectButton = button;
        this.deviceList = recyclerView;
    }

    public static FragmentConnectionMainBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentConnectionMainBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot false the inflated view is not added to root, though root still
        // supplies its layout params.
        return ViewDataBinding.<FragmentConnectionMainBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.fragment_connection_main, root, attachToRoot, component);
    }

    public static FragmentConnectionMainBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentConnectionMainBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // No parent is given, so the returned root view is detached and has no parent layout
        // params.
        return ViewDataBinding.<FragmentConnectionMainBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.fragment_connection_main, null, false, component);
    }

    public static FragmentConnectionMainBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentConnectionMainBinding bind(android.view.View view, Object component) {
        return (FragmentConnectionMainBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.fragment_connection_main);
    }
}
