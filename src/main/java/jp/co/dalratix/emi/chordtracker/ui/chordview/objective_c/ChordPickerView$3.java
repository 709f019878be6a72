/*
 * Chord type picker listener: on commit, the row index selects a ChordPickerView.TypeValue by
 * ordinal and its raw type value is stored in the view; a null picker is ignored.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c;

import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrumPicker;

class ChordPickerView$3 implements DrumPicker.PickerControlListenerInterface {
   public final ChordPickerView pickerView;

   public ChordPickerView$3(ChordPickerView view) {
      this.pickerView = view;
   }

   @Override
   public final void onValueCommitted(DrumPicker picker) {
      if (picker != null) {
         int value = picker.getValue();
         ChordPickerView.TypeValue type = ChordPickerView.TypeValue.values()[value];
         (this.pickerView).type = type.typeRawValue;
      }
   }
}
