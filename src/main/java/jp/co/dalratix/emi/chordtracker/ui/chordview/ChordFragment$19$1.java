/*
 * OK handler of the looper send confirmation. It creates a LooperFileSenderWrapper and sends the
 * analyzed info for the fragment's selected beat range, with a spinner that ChordFragment$19$1$1
 * dismisses when the send completes.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.LooperFileSenderWrapper;
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter;
import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD;

class ChordFragment$19$1 extends AlertWindowPresenter.OkHandler {
    public final ChordFragment$19 parent;

    public ChordFragment$19$1(ChordFragment$19 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        LooperFileSenderWrapper sender = new LooperFileSenderWrapper();
        AnalyzedInfoWrapper analyzedInfo = this.parent.fragment.getAnalyzedInfo();
        // Without analysis, nothing is sent and no spinner is shown, so none is left waiting for a
        // completion.
        if (analyzedInfo != null) {
            SVProgressHUD.INSTANCE.showSpinner();
            // The range is read from the fragment when OK is pressed, not when the alert was
            // opened.
            sender.sendData(analyzedInfo, this.parent.fragment.rangeStartBeat, this.parent.fragment.rangeEndBeat, false, new ChordFragment$19$1$1());
        }
    }
}
