package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes only the header cell's container. No variables are bound.
 */
public abstract class DisplayinputlistHeaderCellBinding extends ViewDataBinding {

	public final LinearLayout container;

	public DisplayinputlistHeaderCellBinding(Object _bindingComponent, View _root, LinearLayout container) {
		super(0,_root,_bindingComponent);
		this.container = container;
	}

}
