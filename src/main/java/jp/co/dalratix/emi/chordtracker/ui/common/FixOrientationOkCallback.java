/*
 * OK callback for an alert dialog whose run throws a NullPointerException as soon as it is called.
 */
package jp.co.dalratix.emi.chordtracker.ui.common;

import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertDialogFragment;

class FixOrientationOkCallback extends AlertDialogFragment.OkCallback {
    @Override
    public final void run() {
        throw null;
    }
}
