/*
 * Opens a modal tooltip anchored to the title text that holds a drum picker of the section labels.
 * It picks the label that matches the current title and attaches ChordFragment$6$2 to apply the
 * capo value the user commits. ChordFragment$6$1 makes the overlay clickable again when the
 * tooltip is dismissed.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.widget.TextView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrumPicker;

/**
 * Set / change capo.
 */
class ChordFragment$6 implements View.OnClickListener {

    public final ChordFragment fragment;
    @Override
    public final void onClick(View view) {
        Context context = fragment.getContext();
        // getContext returns null when the fragment is detached, and the dp conversions below need
        // a context.
        if (context == null) {
            return;
        }
        SimpleTooltip simpleTooltip = (new SimpleTooltip.Builder(fragment.getActivity())).anchorView(fragment.binding.titleText).arrowColor(ChordTrackerApplication.getSharedInstance().getColor(R.color.progressBarColor)).backgroundColor(0).gravity(48).dismissOnOutsideTouch(true).dismissOnInsideTouch(false).modal(true).contentView(R.layout.drum_picker_layout).margin(0.0F).onDismissListener(new ChordFragment$6$1(this)).build();
        simpleTooltip.show();
        DrumPicker drumPicker = simpleTooltip.findViewById(R.id.drum_picker);
        String[] labels = fragment.sectionLabels;
        drumPicker.setItems(labels);
        drumPicker.setBackgroundColor(ChordTrackerApplication.getSharedInstance().getColor(R.color.progressBarColor));
        drumPicker.setDividerColor(-12303292);
        drumPicker.setSelectedTextColor(-1);
        drumPicker.setTextColor(Color.rgb(85, 85, 85));
        // Sizes are in dp and are converted to pixels for the screen density: 15 dp text and a 240
        // by 180 dp picker.
        float textSize = CommonUtility.dpToPxFloat(context, 15.0F);
        drumPicker.setTextSize(textSize);
        ViewGroup.LayoutParams layoutParams = drumPicker.getLayoutParams();
        layoutParams.width = CommonUtility.dpToPx(context, 240.0F);
        layoutParams = drumPicker.getLayoutParams();
        layoutParams.height = CommonUtility.dpToPx(context, 180.0F);
        String currentText = fragment.binding.titleText.getText().toString();
        // The loop does not break, so if a label appears twice the last match wins; if no label
        // matches, the picker keeps its default value.
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(currentText))
                drumPicker.setValue(i);
        }
        // The listener is attached after the preselection, so only values committed from here on
        // reach ChordFragment$6$2.
        drumPicker.setListener(new ChordFragment$6$2(this, drumPicker));
    }

    public ChordFragment$6(ChordFragment fragment) {
        this.fragment = fragment;
    }
}
