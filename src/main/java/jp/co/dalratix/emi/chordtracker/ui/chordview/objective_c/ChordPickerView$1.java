/*
 * Click listener that builds an AnalyzedChordDataWrapper from the picker view's current root, type
 * and on-bass, plays it with sound(soundTarget), then calls destruction() on it, so each click
 * uses a fresh wrapper.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c;

import android.view.View;

import jp.co.dalratix.emi.chordtracker.ui.chordview.AnalyzedChordDataWrapper;

class ChordPickerView$1 implements View.OnClickListener {


   public final ChordPickerView pickerView;

   public ChordPickerView$1(ChordPickerView view) {
      pickerView = view;
   }

   @Override
   public final void onClick(View view) {
      AnalyzedChordDataWrapper ad = new AnalyzedChordDataWrapper(
            (pickerView).getRoot(),
            (pickerView).getType(),
            (pickerView).getOnBass());
      ad.sound((pickerView).soundTarget);
      ad.destruction();
   }
}
