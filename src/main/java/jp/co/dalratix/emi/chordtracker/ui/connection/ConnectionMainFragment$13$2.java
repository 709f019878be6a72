/*
 * OK handler for the generic error alert shown when connectedErrorType holds any value other than
 * 2. When run, it clears the fragment's connecting flag so rows can connect again.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection;

import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter;

class ConnectionMainFragment$13$2 extends AlertWindowPresenter.OkHandler {
    public final ConnectionMainFragment$13 task;

    public ConnectionMainFragment$13$2(final ConnectionMainFragment$13 task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.fragment.connecting = false;
    }
}
