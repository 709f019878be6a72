/*
 * On-bass picker listener: on commit it turns the picker row into the view's onBass and
 * onBassAccidental, offsetting rows by one against ChordPickerView.RootValue so that row 0 can
 * clear the on-bass. A null picker is ignored.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrumPicker;

class ChordPickerView$4 implements DrumPicker.PickerControlListenerInterface {


   public final ChordPickerView pickerView;

   public ChordPickerView$4(ChordPickerView view) {
      pickerView = view;
   }

   @Override
   public final void onValueCommitted(DrumPicker picker) {
      if (picker != null) {
         // The first picker row stands for "no on-bass"
         int i = picker.getValue() - 1;
         // Row 1 maps to RootValue index 0; row 0 gives -1 and stores the None root with no
         // accidental.
         if (i >= 0) {
            ChordPickerView.RootValue root = ChordPickerView.RootValue.values()[i];
            pickerView.onBass = root.rootRawValue;
            pickerView.onBassAccidental = root.accidental;
         } else {
            pickerView.onBass = ChordDefine.CIChordRoot.CIChordRoot_None.rawValue();
            pickerView.onBassAccidental = ChordDefine.CIAccidental.None;
         }
      }
   }
}
