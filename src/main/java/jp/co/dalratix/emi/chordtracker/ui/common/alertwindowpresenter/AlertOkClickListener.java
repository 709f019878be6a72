/*
 * Handles a click on the alert's OK button. It calls the fragment's Callback.onOk, then runs its
 * OkCallback, then dismisses the fragment. Both callbacks are read at click time and skipped when
 * null.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter;

import android.view.View;

class AlertOkClickListener implements View.OnClickListener {
    public final AlertDialogFragment fragment;
    @Override
    public final void onClick(View view) {
        AlertDialogFragment fragment = this.fragment;
        AlertDialogFragment.Callback callback = fragment.callback;
        if (callback != null) {
            callback.onOk();
        }

        AlertDialogFragment.OkCallback okCallback = fragment.okCallback;
        if (okCallback != null) {
            okCallback.run();
        }

        fragment.dismissSafely();
    }
    public AlertOkClickListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }
}
