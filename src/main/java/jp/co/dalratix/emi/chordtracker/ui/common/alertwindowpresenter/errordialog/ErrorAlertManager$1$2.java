/*
 * Handles OK on a typed error dialog: it maps the reported code back to an error type, drops that
 * type from shownErrors and this dialog's builder from builders, then runs the first pending
 * completion tagged with the same type.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;

class ErrorAlertManager$1$2 implements ErrorAlertDialogFragment.ErrorAlertOKListener {
    public final ErrorAlertManager$1 outer;
    public final ErrorAlertDialogFragment.Builder builder;

    public ErrorAlertManager$1$2(ErrorAlertManager$1 errorAlertManager$1, ErrorAlertDialogFragment.Builder builder) {
        this.outer = errorAlertManager$1;
        this.builder = builder;
    }

    @Override
    public final void onOkClicked(int okCode) {
        KotlinErrorType kotlinErrorType = KotlinErrorType.Companion.findByValue(okCode);
        // Removing the type lets a later showError for it open a new dialog instead of hitting the
        // duplicate guard.
        this.outer.manager.shownErrors.remove(kotlinErrorType);
        this.outer.manager.builders.remove(this.builder);
        ErrorAlertCompletion current;
        if (!this.outer.manager.pendingCompletions.isEmpty() && this.outer.manager.pendingCompletions.size() > 0) {
            int i = 0;
            // Linear search for the first completion whose errorType matches; only that one is
            // removed and run, so a second completion with the same type stays queued.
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
