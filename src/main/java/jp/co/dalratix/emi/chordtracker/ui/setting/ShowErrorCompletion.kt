/*
 * Shows the stored error through ErrorAlertManager when run, and a null errorType shows nothing.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import jp.co.dalratix.emi.chordtracker.ui.common.JavaErrorCompletion
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertManager

class ShowErrorCompletion : JavaErrorCompletion() {
    override fun run() {
        // Copying the property to a local value lets the smart cast hold after the null check.
        val errorType = this.errorType
        if (errorType != null){
            ErrorAlertManager.instance.showError(errorType,null);
        }
    }
}
