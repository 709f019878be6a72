/*
 * Closes the modal dialog passed to its constructor by calling dismissDialog(false, false) when
 * the view is clicked; it keeps no other state.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection;

import android.view.View;

import jp.co.dalratix.emi.chordtracker.ui.app.ModalDialogFragment;

class ConnectionMainFragment$10 implements View.OnClickListener {
    public final ModalDialogFragment dialog;

    public ConnectionMainFragment$10(final ModalDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.dismissDialog(false, false);
    }
}
