/*
 * Dialog show listener whose onShow throws a NullPointerException as soon as it is called.
 */
package jp.co.dalratix.emi.chordtracker.ui.common;

import android.content.DialogInterface;

class FixOrientationShowListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        throw null;
    }
}
