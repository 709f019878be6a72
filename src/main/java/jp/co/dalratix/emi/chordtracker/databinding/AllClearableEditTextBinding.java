package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes the clear button, container and edit text of a clearable text field. No variables are
 * bound.
 */
public abstract class AllClearableEditTextBinding extends ViewDataBinding {

	public static final int DEFAULT_FLAG = 0;

	public final ImageButton clearButton;

	public final FrameLayout container;

	public final EditText editText;

	public AllClearableEditTextBinding(Object _bindingComponent, View _root, ImageButton clearButton, FrameLayout container, EditText editText) {
		super(0,_root,_bindingComponent);
		this.clearButton = clearButton;
		this.container = container;
		this.editText = editText;
	}

}
