/*
 * Shows an error dialog whose title and message both come from showErrorMessage. If no activity is
 * resumed, the request goes into pendingTasks for a later retry; otherwise a builder is registered
 * in builders and resumed, and its OK listener removes it again.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog;

import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore;

class ErrorAlertManager$3 implements Runnable {
    public final String message;
    public final ErrorAlertManager manager;
    public final String title;

    public ErrorAlertManager$3(ErrorAlertManager errorAlertManager, String message, String title) {
        this.manager = errorAlertManager;
        this.message = message;
        this.title = title;
    }

    @Override
    public final void run() {
        if (!ActivityStore.INSTANCE.resumed) {
            this.manager.pendingTasks.offer(new ErrorAlertManager$3$1(this));
            return;
        }
        ErrorAlertDialogFragment.Builder builder = new ErrorAlertDialogFragment.Builder();
        this.manager.builders.add(builder);
        builder.title = this.title;
        builder.message = this.message;
        builder.okListener = new ErrorAlertManager$3$2(this, builder);
        builder.resume();
    }
}
