/*
 * Declares one field, rootLayout, and static inflate and bind entry points for
 * R.layout.item_list_content_simple_text. Overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or bind and cast the result to this type. A subclass supplies
 * the LinearLayout through the constructor.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ItemListContentSimpleTextBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;

    public ItemListContentSimpleTextBinding(Object obj, View view, LinearLayout linearLayout) {
        // 0 local observable fields, so no field listeners are set up.
        super(obj, view, 0);
        this.rootLayout = linearLayout;
    }

    public static ItemListContentSimpleTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemListContentSimpleTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot false the view is not added to root but still gets layout params from
        // it.
        return ViewDataBinding.<ItemListContentSimpleTextBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.item_list_content_simple_text, root, attachToRoot, component);
    }

    public static ItemListContentSimpleTextBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemListContentSimpleTextBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // No parent is passed, so the returned view is detached and has no parent layout params.
        return ViewDataBinding.<ItemListContentSimpleTextBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.item_list_content_simple_text, null, false, component);
    }

    public static ItemListContentSimpleTextBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemListContentSimpleTextBinding bind(android.view.View view, Object component) {
        // Wraps an already inflated view rather than inflating a new one.
        return (ItemListContentSimpleTextBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.item_list_content_simple_text);
    }
}
