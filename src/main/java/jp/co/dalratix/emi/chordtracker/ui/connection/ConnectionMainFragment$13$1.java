/*
 * OK handler for the error alert shown when connectedErrorType is 2. When run, it clears the
 * fragment's connecting flag so another network port tap can start a connection.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection;

import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter;

class ConnectionMainFragment$13$1 extends AlertWindowPresenter.OkHandler {
    public final ConnectionMainFragment$13 task;

    public ConnectionMainFragment$13$1(final ConnectionMainFragment$13 task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.fragment.connecting = false;
    }
}
