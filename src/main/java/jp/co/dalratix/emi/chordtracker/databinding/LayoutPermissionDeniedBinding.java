/*
 * Holds final references to two buttons and two text views of the permission-denied layout, and
 * offers static factories that inflate that layout or attach to an existing view. The
 * three-argument inflate, the one-argument inflate and bind(View) each supply DataBindingUtil's
 * default component and forward to the deprecated overload that takes it explicitly. Those
 * overloads call ViewDataBinding.inflateInternal or bind with layout_permission_denied, and a
 * subclass constructor supplies the four views.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutPermissionDeniedBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final Button positiveButton;

    public final TextView messageText;

    public final Button negativeButton;

    public final TextView titleText;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Each field is final and set only here, so it keeps the view it was constructed with for the
     * binding's whole life.
     */
    public LayoutPermissionDeniedBinding(Object _bindingComponent, View _root, Button positiveButton, TextView messageText, Button negativeButton, TextView titleText) {
        // The 0 is the local field count given to ViewDataBinding, meaning this binding observes
        // no fields.
        super(_bindingComponent, _root, 0);
        this.positiveButton = positiveButton;
        this.messageText = messageText;
        this.negativeButton = negativeButton;
        this.titleText = titleText;
    }

    /**
     * Convenience form that uses the default binding component and keeps the caller's root and
     * attachToRoot choices.
     */
    public static LayoutPermissionDeniedBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutPermissionDeniedBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates layout_permission_denied, attaching it to root only when
        // attachToRoot is true, and returns its binding cast to this type.
        return ViewDataBinding.<LayoutPermissionDeniedBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.layout_permission_denied, root, attachToRoot, component);
    }

    public static LayoutPermissionDeniedBinding inflate(android.view.LayoutInflater inflater) {
        // Same path as the three-argument form, but with no parent at all.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutPermissionDeniedBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // A null parent and attachToRoot false give back a detached view with no parent layout
        // params.
        return ViewDataBinding.<LayoutPermissionDeniedBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.layout_permission_denied, null, false, component);
    }

    public static LayoutPermissionDeniedBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutPermissionDeniedBinding bind(android.view.View view, Object component) {
        // Wraps a view that already exists instead of inflating one; the cast relies on the layout
        // id passed alongside the view.
        return (LayoutPermissionDeniedBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.layout_permission_denied);
    }
}
