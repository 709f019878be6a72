/*
 * Abstract binding for the displayinputlist_header_cell layout, exposing only its LinearLayout
 * container as a field. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads. Those inflate or
 * bind with this layout's resource ID through ViewDataBinding and cast the result to this type.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class DisplayinputlistHeaderCellBinding extends ViewDataBinding {

	public final LinearLayout container;

	public DisplayinputlistHeaderCellBinding(Object _bindingComponent, View _root, LinearLayout container) {
		// The 0 means there are no observable local fields, so nothing is observed for changes.
		super(_bindingComponent, _root, 0);
		this.container = container;
	}

    /**
     * attachToRoot false means root only provides layout parameters, matching
     * LayoutInflater.inflate.
     */
    public static DisplayinputlistHeaderCellBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DisplayinputlistHeaderCellBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<DisplayinputlistHeaderCellBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.displayinputlist_header_cell, root, attachToRoot, component);
    }

    public static DisplayinputlistHeaderCellBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DisplayinputlistHeaderCellBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // A null parent and false inflate the cell detached, without parent layout parameters.
        return ViewDataBinding.<DisplayinputlistHeaderCellBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.displayinputlist_header_cell, null, false, component);
    }

    public static DisplayinputlistHeaderCellBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DisplayinputlistHeaderCellBinding bind(android.view.View view, Object component) {
        // The cast assumes view belongs to this layout.
        return (DisplayinputlistHeaderCellBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.displayinputlist_header_cell);
    }
}
