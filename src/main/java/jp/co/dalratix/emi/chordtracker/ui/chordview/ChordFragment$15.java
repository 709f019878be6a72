/*
 * Tooltip dismiss listener that removes the temporary anchor view from its ConstraintLayout and
 * clears the fragment's tooltipRef.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

class ChordFragment$15 implements SimpleTooltip.OnDismissListener {
    public final ChordFragment fragment;
    public final ConstraintLayout layout;
    public final View toolTipAnchor;

    @Override
    public final void onDismiss(SimpleTooltip tip) {
        // The anchor is a view added only for this tooltip, so it is removed together with it.
        layout.removeView(toolTipAnchor);
        this.fragment.tooltipRef.clear();
    }

    public ChordFragment$15(ChordFragment fragment, ConstraintLayout constraintLayout, View view) {
        this.fragment = fragment;
        this.layout = constraintLayout;
        this.toolTipAnchor = view;
    }
}
