/*
 * Declares one field, rootLayout, and static inflate and bind entry points for
 * R.layout.item_list_content_displayinputlist. Overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or bind and cast the result to this type.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ItemListContentDisplayinputlistBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;

    public ItemListContentDisplayinputlistBinding(Object obj, View view, LinearLayout linearLayout) {
        // 0 local observable fields, so no field listeners are set up.
        super(obj, view, 0);
        this.rootLayout = linearLayout;
    }

    public static ItemListContentDisplayinputlistBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemListContentDisplayinputlistBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot false the view is not added to root but still gets layout params from
        // it.
        return ViewDataBinding.<ItemListContentDisplayinputlistBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.item_list_content_displayinputlist, root, attachToRoot, component);
    }

    public static ItemListContentDisplayinputlistBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemListContentDisplayinputlistBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // Inflates with no parent, so the root view has no parent layout params.
        return ViewDataBinding.<ItemListContentDisplayinputlistBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.item_list_content_displayinputlist, null, false, component);
    }

    public static ItemListContentDisplayinputlistBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemListContentDisplayinputlistBinding bind(android.view.View view, Object component) {
        // Wraps an existing view instead of inflating the layout again.
        return (ItemListContentDisplayinputlistBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.item_list_content_displayinputlist);
    }
}
