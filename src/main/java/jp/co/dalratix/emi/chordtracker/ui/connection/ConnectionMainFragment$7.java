/*
 * Click handler that closes the dialog and then opens the system Bluetooth settings screen through
 * the fragment's startSettingsActivity.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection;

import android.content.Intent;
import android.view.View;

import jp.co.dalratix.emi.chordtracker.ui.app.ModalDialogFragment;

class ConnectionMainFragment$7 implements View.OnClickListener {
    public final ConnectionMainFragment fragment;
    public final ModalDialogFragment dialog;

    public ConnectionMainFragment$7(final ConnectionMainFragment fragment, final ModalDialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // The dialog is dismissed before the settings screen is launched.
        this.dialog.dismissDialog(false, false);
        this.fragment.startSettingsActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
    }
}
