/*
 * Abstract binding for the fragment_chord_main layout that holds twenty-one views as final fields:
 * a logo, five TextImageButtons, an icon, five DrawnButtons, a button bar, a divider, a
 * DualOrientationSeekBar and six TextViews. The overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or bind with this layout's resource ID and cast the result to
 * this type.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrawnButton;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.TextImageButton;
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.DualOrientationSeekBar;

public abstract class FragmentChordMainBinding extends ViewDataBinding {

	public static final int DEFAULT_FLAG = 0;

	public final ImageView logo;

	public final TextImageButton topLeftButton;

	public final TextImageButton topCenterButton;

	public final TextImageButton topRightButton;

	public final TextImageButton topEndButton;

	public final ImageView iconView;

	public final TextImageButton bottomButton;

	public final DrawnButton drawnButton1;

	public final DrawnButton drawnButton2;

	public final DrawnButton drawnButton3;

	public final DrawnButton drawnButton4;

	public final DrawnButton drawnButton5;

	public final LinearLayout buttonBar;

	public final View divider;

	public final DualOrientationSeekBar seekBar;

	public final TextView titleLabel;

	public final TextView subtitleLabel;

	public final TextView infoLabel;

	public final TextView detailLabel;

	public final TextView valueLabel;

	public final TextView hintLabel;

	/**
	 * Takes the views in the order the fields are declared, and the subclass supplies them from
	 * mapped slots. Adding a view therefore means changing this parameter list and that call
	 * together.
	 */
	public FragmentChordMainBinding(Object _bindingComponent, View _root, ImageView logo, TextImageButton topLeftButton, TextImageButton topCenterButton, TextImageButton topRightButton, TextImageButton topEndButton, ImageView iconView, TextImageButton bottomButton, DrawnButton drawnButton1, DrawnButton drawnButton2, DrawnButton drawnButton3, DrawnButton drawnButton4, DrawnButton drawnButton5, LinearLayout buttonBar, View divider, DualOrientationSeekBar seekBar, TextView titleLabel, TextView subtitleLabel, TextView infoLabel, TextView detailLabel, TextView valueLabel, TextView hintLabel) {
		// The 0 means there are no observable local fields, so nothing in this binding reacts to
		// data changes.
		super(_bindingComponent, _root, 0);
		this.logo = logo;
		this.topLeftButton = topLeftButton;
		this.topCenterButton = topCenterButton;
		this.topRightButton = topRightButton;
		this.topEndButton = topEndButton;
		this.iconView = iconView;
		this.bottomButton = bottomButton;
		this.drawnButton1 = drawnButton1;
		this.drawnButton2 = drawnButton2;
		this.drawnButton3 = drawnButton3;
		this.drawnButton4 = drawnButton4;
		this.drawnButton5 = drawnButton5;
		this.buttonBar = buttonBar;
		this.divider = divider;
		this.seekBar = seekBar;
		this.titleLabel = titleLabel;
		this.subtitleLabel = subtitleLabel;
		this.infoLabel = infoLabel;
		this.detailLabel = detailLabel;
		this.valueLabel = valueLabel;
		this.hintLabel = hintLabel;
	}

    /**
     * When attachToRoot is false, root only supplies layout parameters and the returned view is
     * not attached, as in LayoutInflater.inflate.
     */
    public static FragmentChordMainBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentChordMainBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // component is taken as Object and forwarded as is to inflateInternal.
        return ViewDataBinding.<FragmentChordMainBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.fragment_chord_main, root, attachToRoot, component);
    }

    public static FragmentChordMainBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentChordMainBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // Passes a null parent and false, so the inflated view is detached and has no parent
        // layout parameters.
        return ViewDataBinding.<FragmentChordMainBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.fragment_chord_main, null, false, component);
    }

    public static FragmentChordMainBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentChordMainBinding bind(android.view.View view, Object component) {
        // Builds the binding for an already inflated view; the cast assumes it was inflated from
        // fragment_chord_main.
        return (FragmentChordMainBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.fragment_chord_main);
    }
}
