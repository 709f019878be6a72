/*
 * OK-button handler for a shown recording alert: it frees the alert id so the same alert can be
 * shown again, then reports TRUE through the completion when one was given.
 */
package jp.co.dalratix.emi.chordtracker.ui.recording;

import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter;

class RecordingAlertManager$1$2 extends AlertWindowPresenter.OkHandler {
  public final RecordingAlertManager$1 owner;

  public RecordingAlertManager$1$2(RecordingAlertManager$1 owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    final ArrayList<RecordingAlertManager.RecAlertID> withoutAlertIds = new ArrayList<>();
    withoutAlertIds.add(owner.alertId);
    // removeAll drops every copy of the id in the list, not only the first one.
    owner.manager.shownAlerts.removeAll(withoutAlertIds);
    if (owner.completion != null) {
      owner.completion.value = Boolean.TRUE;
      owner.completion.run();
    }
  }
}
