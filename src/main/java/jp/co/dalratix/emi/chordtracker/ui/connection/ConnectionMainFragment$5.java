/*
 * Click handler that closes the dialog and then opens the system app-details settings page for
 * this app through the fragment's startSettingsActivity.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.ui.app.ModalDialogFragment;

class ConnectionMainFragment$5 implements View.OnClickListener {
    public final ConnectionMainFragment fragment;
    public final ModalDialogFragment dialog;

    public ConnectionMainFragment$5(final ConnectionMainFragment fragment, final ModalDialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        this.dialog.dismissDialog(false, false);
        // The data URI is "package:" followed by the app's package name, the form the
        // APPLICATION_DETAILS_SETTINGS action uses to pick the app.
        final StringBuilder sb = new StringBuilder();
        sb.append("package:");
        sb.append(ChordTrackerApplication.getSharedInstance().getPackageName());
        this.fragment.startSettingsActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(sb.toString())));
    }
}
