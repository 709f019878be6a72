package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog;

import android.view.View;

/**
 * Notifies okListener with the request code that was fixed when the dialog was built.
 */
class ErrorAlertOkClickListener implements View.OnClickListener {
    public final ErrorAlertDialogFragment fragment;
    public final int requestCode;
    @Override
    public final void onClick(View view) {
        ErrorAlertDialogFragment fragment = this.fragment;
        fragment.dismiss();
        // Read at click time, so a listener cleared by onDestroyView() is not called.
        ErrorAlertDialogFragment.ErrorAlertOKListener okListener = fragment.okListener;
        if (okListener != null) {
            int requestCode = this.requestCode;
            // -999 falls back to the fragment's own code
            okListener.onOkClicked(requestCode == -999 ? fragment.getTargetRequestCode() : requestCode);
        }
    }
    public ErrorAlertOkClickListener(ErrorAlertDialogFragment errorAlertDialogFragment, int requestCode) {
        this.fragment = errorAlertDialogFragment;
        this.requestCode = requestCode;
    }
}
