/*
 * Applies a capo value committed in the drum picker. The negated picker value becomes the capo
 * transpose of the shared ChordInfoWrapper, and the live analysis then takes its value from that
 * wrapper. After that the fragment's UI and chord list are rebuilt, and the title label is set on
 * the main thread. A commit is ignored when there is no analysis or it has been destroyed.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrumPicker;

class ChordFragment$6$2 implements DrumPicker.PickerControlListenerInterface {
    public final ChordFragment$6 clickListener;
    public ChordFragment$6$2(ChordFragment$6 which, DrumPicker picker) {
        clickListener = which;
        drumPicker = picker;
    }

    @Override
    public final void onValueCommitted(DrumPicker picker) {
        AnalyzedInfoWrapper analyzedInfo;
        ChordFragment F = clickListener.fragment;
        int initialIndex = ChordFragment.INITIAL_INDEX;
        analyzedInfo = F.getAnalyzedInfo();
        if (analyzedInfo == null || !analyzedInfo.isNotDestructed()) {
            return;
        }
        int value = drumPicker.getValue();
        ChordInfoWrapper chordInfoWrapper = ChordInfoWrapper.INSTANCE;
        // Example: picker value 2 gives a transpose of -2, and ChordFragment$9$1 turns -2 back
        // into label index 2.
        chordInfoWrapper.setCapoTranspose(-value);
        analyzedInfo.setCapoTranspose(chordInfoWrapper.getCapoTranspose());
        clickListener.fragment.postUiUpdate(true);
        clickListener.fragment.rebuildChordList();
        // The title change runs through runOnMainThread, with the picker value as the label index.
        CommonUtility.runOnMainThread(new ChordFragment$6$2$1(this, value));
        FIRAnalyticsWrapper.INSTANCE.logEvent("ChangeCapo", null);
    }

    public final DrumPicker drumPicker;
}
