/*
 * Shows an error dialog with the standard error title and a caller-supplied message, with no error
 * type or completion attached. It is queued for a retry when no activity is resumed; otherwise its
 * builder is recorded in builders and shown with a listener that removes it on OK.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore;

class ErrorAlertManager$2 implements Runnable {
    public final ErrorAlertManager manager;
    public final String message;

    public ErrorAlertManager$2(ErrorAlertManager errorAlertManager, String message) {
        this.manager = errorAlertManager;
        this.message = message;
    }

    @Override
    public final void run() {
        if (!ActivityStore.INSTANCE.resumed) {
            this.manager.pendingTasks.offer(new ErrorAlertManager$2$1(this));
            return;
        }
        // Unlike the typed path, no request code is set here and shownErrors is not touched.
        ErrorAlertDialogFragment.Builder builder = new ErrorAlertDialogFragment.Builder();
        this.manager.builders.add(builder);
        builder.title = ChordTrackerApplication.Companion.getSharedInstance().getString(R.string.alert_error_title);
        builder.message = this.message;
        builder.okListener = new ErrorAlertManager$2$2(this, builder);
        builder.resume();
    }
}
