/*
 * Exposes the chord-edit picker layout's three DrumPicker views and its OK, cancel and delete
 * buttons as final fields, with static factories to obtain the binding. The parent and no-parent
 * inflate overloads and bind for an existing view each supply DataBindingUtil's default component
 * to a deprecated overload. That overload calls ViewDataBinding.inflateInternal or bind with
 * layout_song_chord_edit_picker. A subclass constructor resolves the six views and passes them in
 * the constructor's order.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrumPicker;

/**
 * The type callers work with; the concrete subclass comes from inflating or binding the layout.
 */
public abstract class LayoutSongChordEditPickerBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final Button okButton;

    public final Button cancelButton;

    public final DrumPicker firstPicker;

    public final DrumPicker secondPicker;

    public final DrumPicker thirdPicker;

    public final ImageButton deleteButton;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Two Button and three DrumPicker arguments share types, so an argument order mistake in a
     * subclass still compiles and swaps fields silently.
     */
    public LayoutSongChordEditPickerBinding(Object _bindingComponent, View _root, Button okButton, Button cancelButton, DrumPicker firstPicker, DrumPicker secondPicker, DrumPicker thirdPicker, ImageButton deleteButton) {
        // 0 observable local fields, so no field changes are tracked.
        super(_bindingComponent, _root, 0);
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.firstPicker = firstPicker;
        this.secondPicker = secondPicker;
        this.thirdPicker = thirdPicker;
        this.deleteButton = deleteButton;
    }

    /**
     * Default-component form that keeps the caller's parent and attach flag.
     */
    public static LayoutSongChordEditPickerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSongChordEditPickerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates layout_song_chord_edit_picker into root, attached only when attachToRoot is
        // true, and casts the returned binding.
        return ViewDataBinding.<LayoutSongChordEditPickerBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.layout_song_chord_edit_picker, root, attachToRoot, component);
    }

    public static LayoutSongChordEditPickerBinding inflate(android.view.LayoutInflater inflater) {
        // No-parent inflation using the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSongChordEditPickerBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // Passes a null parent with attachToRoot false, so the view is returned detached.
        return ViewDataBinding.<LayoutSongChordEditPickerBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.layout_song_chord_edit_picker, null, false, component);
    }

    public static LayoutSongChordEditPickerBinding bind(android.view.View view) {
        // Binds an existing view from this layout with the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSongChordEditPickerBinding bind(android.view.View view, Object component) {
        // Obtains the binding for the view under this layout id and casts it to this type.
        return (LayoutSongChordEditPickerBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.layout_song_chord_edit_picker);
    }
}
