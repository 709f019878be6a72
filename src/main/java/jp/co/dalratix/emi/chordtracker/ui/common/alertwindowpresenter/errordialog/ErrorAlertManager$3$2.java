/*
 * OK handler for a dialog with a caller-chosen title and message: it decodes the reported code to
 * an error type, drops that type from shownErrors and this dialog's builder from builders, then
 * removes and runs the first pending completion tagged with that type, if any.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;

class ErrorAlertManager$3$2 implements ErrorAlertDialogFragment.ErrorAlertOKListener {
    public final ErrorAlertManager$3 outer;
    public final ErrorAlertDialogFragment.Builder builder;

    public ErrorAlertManager$3$2(ErrorAlertManager$3 errorAlertManager$3, ErrorAlertDialogFragment.Builder builder) {
        this.outer = errorAlertManager$3;
        this.builder = builder;
    }

    @Override
    public final void onOkClicked(int okCode) {
        KotlinErrorType kotlinErrorType = KotlinErrorType.Companion.findByValue(okCode);
        this.outer.manager.shownErrors.remove(kotlinErrorType);
        this.outer.manager.builders.remove(this.builder);
        ErrorAlertCompletion current;
        // With no pending completions nothing else happens; when several share the type, only the
        // earliest one queued runs.
        if (!this.outer.manager.pendingCompletions.isEmpty() && this.outer.manager.pendingCompletions.size() > 0) {
            int i = 0;
            while (i < this.outer.manager.pendingCompletions.size() && ((ErrorAlertCompletion) this.outer.manager.pendingCompletions.get(i)).errorType != kotlinErrorType) {
                i++;
            }
            if (i < this.outer.manager.pendingCompletions.size()) {
                current = (ErrorAlertCompletion) this.outer.manager.pendingCompletions.remove(i);
                current.run();
            }
        }
    }
}
