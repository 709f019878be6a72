/*
 * OK handler for the generic error alert shown when the bundle carries no connectedErrorType. When
 * run, it clears the fragment's connecting flag so rows can connect again.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection;

import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter;

class ConnectionMainFragment$13$3 extends AlertWindowPresenter.OkHandler {
    public final ConnectionMainFragment$13 task;

    public ConnectionMainFragment$13$3(final ConnectionMainFragment$13 task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.fragment.connecting = false;
    }
}
