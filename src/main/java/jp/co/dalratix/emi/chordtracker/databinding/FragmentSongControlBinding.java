/*
 * Declares the song control panel's switch, three seek bars and six text views as final fields,
 * plus static inflate and bind entry points for R.layout.fragment_song_control. Overloads without
 * a component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or bind and cast the result. A subclass supplies all ten views
 * through the constructor.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.ui.balance.VolumeSeekBar;
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.CentralSeekBar;
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.DualOrientationSeekBar;

public abstract class FragmentSongControlBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final SwitchCompat songSwitch;
    public final TextView songTitleText;
    public final DualOrientationSeekBar balanceSeekBar;
    public final TextView balanceLabelText;
    public final TextView balanceValueText;
    /**
     * volumeSeekBar is typed CentralSeekBar, and centralSeekBar below is typed VolumeSeekBar, so
     * code reading these fields gets those classes.
     */
    public final CentralSeekBar volumeSeekBar;
    public final TextView volumeLabelText;
    public final TextView volumeValueText;
    public final VolumeSeekBar centralSeekBar;
    public final TextView centralLabelText;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Parameters are positional: textView through textView6 go to songTitleText, balanceLabelText,
     * balanceValueText, volumeLabelText, volumeValueText and centralLabelText in that order, so
     * swapping two TextView arguments compiles but binds the wrong views.
     */
    public FragmentSongControlBinding(Object obj, View view, SwitchCompat switchCompat, TextView textView, DualOrientationSeekBar dualOrientationSeekBar, TextView textView2, TextView textView3, CentralSeekBar centralSeekBar, TextView textView4, TextView textView5, VolumeSeekBar volumeSeekBar, TextView textView6) {
        // 0 local observable fields, so no field listeners are set up.
        super(obj, view, 0);
        this.songSwitch = switchCompat;
        this.songTitleText = textView;
        this.balanceSeekBar = dualOrientationSeekBar;
        this.balanceLabelText = textView2;
        this.balanceValueText = textView3;
        this.volumeSeekBar = centralSeekBar;
        this.volumeLabelText = textView4;
        this.volumeValueText = textView5;
        this.centralSeekBar = volumeSeekBar;
        this.centralLabelText = textView6;
    }

    public static FragmentSongControlBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSongControlBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot is passed through unchanged; root supplies layout params whether or not the
        // view is attached.
        return ViewDataBinding.<FragmentSongControlBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.fragment_song_control, root, attachToRoot, component);
    }

    public static FragmentSongControlBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSongControlBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // No parent and no attachment, so the caller must add the returned root view to a
        // hierarchy itself.
        return ViewDataBinding.<FragmentSongControlBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.fragment_song_control, null, false, component);
    }

    public static FragmentSongControlBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSongControlBinding bind(android.view.View view, Object component) {
        return (FragmentSongControlBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.fragment_song_control);
    }
}
