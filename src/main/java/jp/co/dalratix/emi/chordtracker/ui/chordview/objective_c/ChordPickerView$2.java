/*
 * Root picker listener: on commit it uses the picker's row as an index into
 * ChordPickerView.RootValue.values() and copies that entry's raw root and accidental into the
 * view. A null picker changes nothing.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c;

import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrumPicker;

class ChordPickerView$2 implements DrumPicker.PickerControlListenerInterface {


   public final ChordPickerView pickerView;

   public ChordPickerView$2(ChordPickerView view) {
      this.pickerView = view;
   }

   @Override
   public final void onValueCommitted(DrumPicker picker) {
      if (picker != null) {
         int value = picker.getValue();
         ChordPickerView.RootValue root = ChordPickerView.RootValue.values()[value];
         (pickerView).root = root.rootRawValue;
         (pickerView).rootAccidental = root.accidental;
      }
   }
}
