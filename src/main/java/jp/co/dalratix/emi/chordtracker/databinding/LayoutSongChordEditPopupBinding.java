/*
 * Gives typed access to the chord-edit popup layout's root LinearLayout through a single final
 * field. Static factories inflate the layout or wrap an existing view: the short overloads supply
 * DataBindingUtil's default component, and the deprecated ones call
 * ViewDataBinding.inflateInternal or bind with layout_song_chord_edit_popup.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutSongChordEditPopupBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    /**
     * The root layout is stored once; 0 tells ViewDataBinding no local fields are observed.
     */
    public LayoutSongChordEditPopupBinding(Object _bindingComponent, View _root, LinearLayout rootLayout) {
        super(_bindingComponent, _root, 0);
        this.rootLayout = rootLayout;
    }

    /**
     * Default-component form with the caller's parent and attach flag.
     */
    public static LayoutSongChordEditPopupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSongChordEditPopupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates layout_song_chord_edit_popup, attaching to root only if attachToRoot is true.
        return ViewDataBinding.<LayoutSongChordEditPopupBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.layout_song_chord_edit_popup, root, attachToRoot, component);
    }

    public static LayoutSongChordEditPopupBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSongChordEditPopupBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // Null parent and attachToRoot false, so the popup view comes back detached.
        return ViewDataBinding.<LayoutSongChordEditPopupBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.layout_song_chord_edit_popup, null, false, component);
    }

    public static LayoutSongChordEditPopupBinding bind(android.view.View view) {
        // Wraps a view already inflated from this layout.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSongChordEditPopupBinding bind(android.view.View view, Object component) {
        // Looks up or creates the binding for the view under this layout id and casts it.
        return (LayoutSongChordEditPopupBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.layout_song_chord_edit_popup);
    }
}
