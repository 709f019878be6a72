/*
 * Abstract binding for the all_clearable_edit_text layout, exposing the clear button, the
 * FrameLayout container and the edit text as final fields. Overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones. Those inflate or bind
 * using this layout's resource ID and cast the result to this type.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

public abstract class AllClearableEditTextBinding extends ViewDataBinding {

	public static final int DEFAULT_FLAG = 0;

	public final ImageButton clearButton;

	public final FrameLayout container;

	public final EditText editText;

	public AllClearableEditTextBinding(Object _bindingComponent, View _root, ImageButton clearButton, FrameLayout container, EditText editText) {
		// The 0 means there are no observable local fields, so no data changes are watched.
		super(_bindingComponent, _root, 0);
		this.clearButton = clearButton;
		this.container = container;
		this.editText = editText;
	}

    /**
     * With attachToRoot false, root only supplies layout parameters, as with
     * LayoutInflater.inflate.
     */
    public static AllClearableEditTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AllClearableEditTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<AllClearableEditTextBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.all_clearable_edit_text, root, attachToRoot, component);
    }

    public static AllClearableEditTextBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AllClearableEditTextBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // Passes a null parent and false, so the view is created detached with no parent layout
        // parameters.
        return ViewDataBinding.<AllClearableEditTextBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.all_clearable_edit_text, null, false, component);
    }

    public static AllClearableEditTextBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AllClearableEditTextBinding bind(android.view.View view, Object component) {
        // The cast assumes view was inflated from this layout.
        return (AllClearableEditTextBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.all_clearable_edit_text);
    }
}
