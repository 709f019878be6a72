package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog;

import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs from pendingTasks once an activity resumes. It posts the stored title and message back to
 * the main thread.
 */
class ErrorAlertManager$3$1 implements Function0<Unit> {
    public final ErrorAlertManager$3 outer;

    public ErrorAlertManager$3$1(ErrorAlertManager$3 errorAlertManager$3) {
        this.outer = errorAlertManager$3;
    }

    @Override
    public final Unit invoke() {
        CommonUtility.runOnMainThread(new ErrorAlertManager$3(this.outer.manager, this.outer.message, this.outer.title));
        return null;
    }
}
