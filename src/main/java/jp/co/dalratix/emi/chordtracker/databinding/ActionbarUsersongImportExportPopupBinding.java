package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.AutoTextSizeTextView;

/**
 * Holds the views of the import/export popup action bar. The binding declares no variables of its
 * own and only exposes views, set once at construction.
 */
public abstract class ActionbarUsersongImportExportPopupBinding extends ViewDataBinding {

	public final ImageView leftIcon;

	public final TextView titleText;

	public final ImageView rightIcon;

	public final AutoTextSizeTextView autoSizeText;

	public final TextView subtitleText;

	public ActionbarUsersongImportExportPopupBinding(Object _bindingComponent, View _root, ImageView leftIcon, TextView titleText, ImageView rightIcon, AutoTextSizeTextView autoSizeText, TextView subtitleText) {
		super(0,_root,_bindingComponent);
		this.leftIcon = leftIcon;
		this.titleText = titleText;
		this.rightIcon = rightIcon;
		this.autoSizeText = autoSizeText;
		this.subtitleText = subtitleText;
	}

}
