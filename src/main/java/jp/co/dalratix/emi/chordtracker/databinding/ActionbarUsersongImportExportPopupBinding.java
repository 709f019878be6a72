/*
 * Abstract binding for the actionbar_usersong_import_export_popup layout that holds five of its
 * views as final fields. The overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or bind with this layout's resource ID and cast the result to
 * this type.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.AutoTextSizeTextView;

public abstract class ActionbarUsersongImportExportPopupBinding extends ViewDataBinding {

	public final ImageView leftIcon;

	public final TextView titleText;

	public final ImageView rightIcon;

	public final AutoTextSizeTextView autoSizeText;

	public final TextView subtitleText;

	public ActionbarUsersongImportExportPopupBinding(Object _bindingComponent, View _root, ImageView leftIcon, TextView titleText, ImageView rightIcon, AutoTextSizeTextView autoSizeText, TextView subtitleText) {
		// The 0 tells ViewDataBinding there are no observable local fields to listen to.
		super(_bindingComponent, _root, 0);
		this.leftIcon = leftIcon;
		this.titleText = titleText;
		this.rightIcon = rightIcon;
		this.autoSizeText = autoSizeText;
		this.subtitleText = subtitleText;
	}

    /**
     * root and attachToRoot behave as in LayoutInflater.inflate: when attachToRoot is false, root
     * only supplies layout parameters.
     */
    public static ActionbarUsersongImportExportPopupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActionbarUsersongImportExportPopupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<ActionbarUsersongImportExportPopupBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.actionbar_usersong_import_export_popup, root, attachToRoot, component);
    }

    public static ActionbarUsersongImportExportPopupBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActionbarUsersongImportExportPopupBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // Inflates with no parent and no attachment, so the returned root carries no layout
        // parameters from a container.
        return ViewDataBinding.<ActionbarUsersongImportExportPopupBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.actionbar_usersong_import_export_popup, null, false, component);
    }

    public static ActionbarUsersongImportExportPopupBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActionbarUsersongImportExportPopupBinding bind(android.view.View view, Object component) {
        // Builds the binding for an already inflated view of this layout; the cast assumes the
        // view came from this layout.
        return (ActionbarUsersongImportExportPopupBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.actionbar_usersong_import_export_popup);
    }
}
