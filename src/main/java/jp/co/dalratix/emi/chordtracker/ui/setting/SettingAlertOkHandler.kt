/*
 * An alert OkHandler whose run does nothing, for settings alerts that need no follow-up.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter

class SettingAlertOkHandler
    : AlertWindowPresenter.OkHandler() {
    override fun run() {
        // do nothing
    }
}
