/*
 * Handles a click on the alert's cancel button. It calls the fragment's Callback.onCancel, then
 * runs its CancelCallback, then dismisses the fragment. Both callbacks are read from the fragment
 * at click time, and each is skipped when null.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter;

import android.view.View;

class AlertCancelClickListener implements View.OnClickListener {
    public final AlertDialogFragment fragment;
    @Override
    public final void onClick(View view) {
        AlertDialogFragment fragment = this.fragment;
        AlertDialogFragment.Callback callback = fragment.callback;
        if (callback != null) {
            callback.onCancel();
        }
        AlertDialogFragment.CancelCallback cancelCallback = fragment.cancelCallback;
        if (cancelCallback != null) {
            cancelCallback.run();
        }

        fragment.dismissSafely();
    }
    public AlertCancelClickListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }
}
