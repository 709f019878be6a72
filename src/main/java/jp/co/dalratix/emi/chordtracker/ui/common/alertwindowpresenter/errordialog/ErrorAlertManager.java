/*
 * Entry point for error dialogs: showError and showErrorMessage only wrap their arguments in a
 * Runnable and hand it to CommonUtility.runOnMainThread. Those Runnables and their OK listeners
 * share shownErrors, pendingCompletions and the inherited builders and pendingTasks.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog;

import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DialogFragmentSuspensionProcessor;

public class ErrorAlertManager extends DialogFragmentSuspensionProcessor {
    // Singleton
    public static ErrorAlertManager instance;
    public ArrayList shownErrors;
    /**
     * Completions waiting for OK on their type's dialog, in the order they were queued.
     */
    public final ArrayList pendingCompletions = new ArrayList();
    @Override
    public final void register() {
        super.register();
        this.instance = this;
        // shownErrors is null until register runs, so a typed error processed earlier would fail
        // on its first lookup; each register call also starts an empty list.
        this.shownErrors = new ArrayList();
    }
    public final void showErrorMessage(String title, String message) {
        CommonUtility.runOnMainThread(new ErrorAlertManager$3(this, message, title));
    }
    public final void showError(KotlinErrorType errorType, ErrorAlertCompletion completion) {
        CommonUtility.runOnMainThread(new ErrorAlertManager$1(this, errorType, completion));
    }
}
