/*
 * Deferred retry for a plain-message dialog: when invoked, it posts a fresh ErrorAlertManager$2
 * with the same message through runOnMainThread, so the resumed check runs again.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog;

import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

class ErrorAlertManager$2$1 implements Function0<Unit> {
    public final ErrorAlertManager$2 outer;

    public ErrorAlertManager$2$1(ErrorAlertManager$2 errorAlertManager$2) {
        this.outer = errorAlertManager$2;
    }

    @Override
    public final Unit invoke() {
        CommonUtility.runOnMainThread(new ErrorAlertManager$2(this.outer.manager, this.outer.message));
        return null;
    }
}
