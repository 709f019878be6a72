/*
 * Completion callback for the looper file send. Whatever the error and time arguments, it only
 * dismisses the progress spinner, and it returns null.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRFileSenderError;
import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

class ChordFragment$19$1$1 implements Function2<MRFileSenderError, Long, Unit> {
    public ChordFragment$19$1$1() {
    }

    @Override
    public final Unit invoke(MRFileSenderError error, Long time) {
        SVProgressHUD.INSTANCE.dismissProgress();
        return null;
    }
}
