/*
 * OK handler for a plain-message dialog, with the same bookkeeping as the typed one: the code is
 * mapped to an error type, that type and this dialog's builder are removed from the manager's
 * lists, and the first pending completion with that type runs.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;

class ErrorAlertManager$2$2 implements ErrorAlertDialogFragment.ErrorAlertOKListener {
    public final ErrorAlertManager$2 outer;
    public final ErrorAlertDialogFragment.Builder builder;

    public ErrorAlertManager$2$2(ErrorAlertManager$2 errorAlertManager$2, ErrorAlertDialogFragment.Builder builder) {
        this.outer = errorAlertManager$2;
        this.builder = builder;
    }

    @Override
    public final void onOkClicked(int okCode) {
        KotlinErrorType kotlinErrorType = KotlinErrorType.Companion.findByValue(okCode);
        this.outer.manager.shownErrors.remove(kotlinErrorType);
        // The builder is the one captured when the dialog was created, so this dialog's own entry
        // leaves builders.
        this.outer.manager.builders.remove(this.builder);
        ErrorAlertCompletion current;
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
