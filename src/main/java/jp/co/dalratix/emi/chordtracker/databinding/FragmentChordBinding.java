/*
 * Abstract binding for the fragment_chord layout, exposing nine views as final fields: the title
 * text, the root ConstraintLayout, a progress bar, left and right frames, and the chord list,
 * score, diagram and keyboard views. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or bind with this layout's resource ID and cast the result to
 * this type.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.ui.chordview.ChordListView;
import jp.co.dalratix.emi.chordtracker.ui.chordview.chordDiagram.ChordDiagramView;
import jp.co.dalratix.emi.chordtracker.ui.chordview.keyboard.KeyboardView;
import jp.co.dalratix.emi.chordtracker.ui.chordview.score.ChordScoreView;

public abstract class FragmentChordBinding extends ViewDataBinding {

	public static final int DEFAULT_FLAG = 0;

	public final TextView titleText;

	public final ConstraintLayout rootLayout;

	public final ProgressBar progressBar;

	public final FrameLayout leftFrame;

	public final ChordListView chordList;

	public final ChordScoreView chordScore;

	public final ChordDiagramView chordDiagram;

	public final FrameLayout rightFrame;

	public final KeyboardView keyboard;

	public FragmentChordBinding(Object _bindingComponent, View _root, TextView titleText, ConstraintLayout rootLayout, ProgressBar progressBar, FrameLayout leftFrame, ChordListView chordList, ChordScoreView chordScore, ChordDiagramView chordDiagram, FrameLayout rightFrame, KeyboardView keyboard) {
		// The 0 means there are no observable local fields; the binding watches no data.
		super(_bindingComponent, _root, 0);
		this.titleText = titleText;
		this.rootLayout = rootLayout;
		this.progressBar = progressBar;
		this.leftFrame = leftFrame;
		this.chordList = chordList;
		this.chordScore = chordScore;
		this.chordDiagram = chordDiagram;
		this.rightFrame = rightFrame;
		this.keyboard = keyboard;
	}

    /**
     * root and attachToRoot behave as in LayoutInflater.inflate: when attachToRoot is false, root
     * is used only for layout parameters and the view is returned unattached.
     */
    public static FragmentChordBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentChordBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<FragmentChordBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.fragment_chord, root, attachToRoot, component);
    }

    public static FragmentChordBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentChordBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // Inflates with a null parent and no attachment, so the view gets no layout parameters
        // from a container until it is added to one.
        return ViewDataBinding.<FragmentChordBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.fragment_chord, null, false, component);
    }

    public static FragmentChordBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentChordBinding bind(android.view.View view, Object component) {
        // Builds the binding for an already inflated view; the cast assumes that view came from
        // fragment_chord.
        return (FragmentChordBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.fragment_chord);
    }
}
