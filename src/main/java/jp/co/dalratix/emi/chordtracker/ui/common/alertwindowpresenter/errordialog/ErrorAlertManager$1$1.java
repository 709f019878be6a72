/*
 * Deferred retry for a typed error: when invoked, it hands the stored type and completion back to
 * showError, so every check in the manager's run is redone from the start.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

class ErrorAlertManager$1$1 implements Function0<Unit> {
    public final ErrorAlertManager$1 outer;

    public ErrorAlertManager$1$1(ErrorAlertManager$1 errorAlertManager$1) {
        this.outer = errorAlertManager$1;
    }

    @Override
    public final Unit invoke() {
        this.outer.manager.showError(this.outer.type, this.outer.completion);
        return null;
    }
}
