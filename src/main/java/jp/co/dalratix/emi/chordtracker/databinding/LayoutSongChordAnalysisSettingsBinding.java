/*
 * Gives typed access to the chord-analysis settings layout: seven segmented-control buttons, seven
 * plain buttons, two linear-layout panels, two radio groups and a title text view, all held in
 * final fields. Static factories create the binding. The inflate overloads with and without a
 * parent and bind for an existing view each pass DataBindingUtil's default component to a
 * deprecated overload. That overload calls ViewDataBinding.inflateInternal or bind with
 * layout_song_chord_analysis_settings. A subclass constructor resolves every view and passes them
 * in the constructor's fixed argument order.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.SegmentedControlButton;

/**
 * Callers hold this base type; which concrete subclass fills the fields is decided when the layout
 * is inflated or bound.
 */
public abstract class LayoutSongChordAnalysisSettingsBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final SegmentedControlButton firstSegment;

    public final SegmentedControlButton secondSegment;

    public final Button firstButton;

    public final Button secondButton;

    public final Button thirdButton;

    public final LinearLayout firstPanel;

    public final SegmentedControlButton thirdSegment;

    public final SegmentedControlButton fourthSegment;

    public final Button fourthButton;

    public final SegmentedControlButton fifthSegment;

    public final TextView titleText;

    public final SegmentedControlButton sixthSegment;

    public final SegmentedControlButton seventhSegment;

    public final RadioGroup firstGroup;

    public final Button fifthButton;

    public final Button sixthButton;

    public final Button seventhButton;

    public final LinearLayout secondPanel;

    public final SegmentedControlButton eighthSegment;

    public final SegmentedControlButton ninthSegment;

    public final SegmentedControlButton tenthSegment;

    public final RadioGroup secondGroup;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The 22 view arguments are positional, and several share a type: ten SegmentedControlButton,
     * seven Button, two LinearLayout, two RadioGroup. A subclass that passes two same-typed views
     * in the wrong order still compiles and silently binds each field to the other view, so the
     * order here and in any subclass call must match exactly.
     */
    public LayoutSongChordAnalysisSettingsBinding(Object _bindingComponent, View _root, SegmentedControlButton firstSegment, SegmentedControlButton secondSegment, Button firstButton, Button secondButton, Button thirdButton, LinearLayout firstPanel, SegmentedControlButton thirdSegment, SegmentedControlButton fourthSegment, Button fourthButton, SegmentedControlButton fifthSegment, TextView titleText, SegmentedControlButton sixthSegment, SegmentedControlButton seventhSegment, RadioGroup firstGroup, Button fifthButton, Button sixthButton, Button seventhButton, LinearLayout secondPanel, SegmentedControlButton eighthSegment, SegmentedControlButton ninthSegment, SegmentedControlButton tenthSegment, RadioGroup secondGroup) {
        // 0 local observable fields, so ViewDataBinding tracks no field changes for this binding.
        super(_bindingComponent, _root, 0);
        // Assignments follow the parameter order; each field is final and keeps its view for the
        // binding's life.
        this.firstSegment = firstSegment;
        this.secondSegment = secondSegment;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.firstPanel = firstPanel;
        this.thirdSegment = thirdSegment;
        this.fourthSegment = fourthSegment;
        this.fourthButton = fourthButton;
        this.fifthSegment = fifthSegment;
        this.titleText = titleText;
        this.sixthSegment = sixthSegment;
        this.seventhSegment = seventhSegment;
        this.firstGroup = firstGroup;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.seventhButton = seventhButton;
        this.secondPanel = secondPanel;
        this.eighthSegment = eighthSegment;
        this.ninthSegment = ninthSegment;
        this.tenthSegment = tenthSegment;
        this.secondGroup = secondGroup;
    }

    /**
     * Uses the default component with the caller's parent and attach choice.
     */
    public static LayoutSongChordAnalysisSettingsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSongChordAnalysisSettingsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates layout_song_chord_analysis_settings, attaching to root only when attachToRoot
        // is true, and returns the binding cast to this type.
        return ViewDataBinding.<LayoutSongChordAnalysisSettingsBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.layout_song_chord_analysis_settings, root, attachToRoot, component);
    }

    public static LayoutSongChordAnalysisSettingsBinding inflate(android.view.LayoutInflater inflater) {
        // Parentless inflation with the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSongChordAnalysisSettingsBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // A null parent with attachToRoot false returns a detached view with no parent layout
        // params.
        return ViewDataBinding.<LayoutSongChordAnalysisSettingsBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.layout_song_chord_analysis_settings, null, false, component);
    }

    public static LayoutSongChordAnalysisSettingsBinding bind(android.view.View view) {
        // Binds a view already inflated from this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSongChordAnalysisSettingsBinding bind(android.view.View view, Object component) {
        // Looks up or creates the binding for an existing view under this layout id and casts it
        // to this type.
        return (LayoutSongChordAnalysisSettingsBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.layout_song_chord_analysis_settings);
    }
}
