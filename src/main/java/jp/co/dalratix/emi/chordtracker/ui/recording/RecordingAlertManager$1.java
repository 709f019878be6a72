/*
 * Shows one recording alert chosen by its id. When no activity is resumed, it queues a retry task
 * on the manager's pendingTasks and stops; otherwise it builds the title and message from string
 * resources. An id already in shownAlerts is refused, and the completion gets FALSE at once. A new
 * id is recorded and an OK-only alert is shown, whose handler clears the id and reports TRUE. The
 * completion, when present, therefore learns whether this request produced an alert that was
 * acknowledged.
 */
package jp.co.dalratix.emi.chordtracker.ui.recording;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore;
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class RecordingAlertManager$1 implements Runnable {
  public final RecordingAlertManager manager;
  public final RecordingAlertManager.RecAlertID alertId;
  public final GenericCompletion<Boolean, Object, Object> completion;

  @Override
  public final void run() {
    // No activity in the foreground: defer the alert until one is resumed
    if (!ActivityStore.INSTANCE.resumed) {
      // The queued task keeps a reference to this task and, when run, creates a new one with the
      // same fields, so the resumed check is repeated and the task may be queued again.
      manager.pendingTasks.offer(new RecordingAlertManager$1$1(this));
      return;
    }
    String alertTitle = ChordTrackerApplication.getSharedInstance().getString(R.string.common_alert_title);
    String message;
    // alertId must not be null, since a switch on a null enum throws NullPointerException;
    // undefined is the only constant that reaches the default branch.
    switch (alertId) {
    case connectRequest:
      message = ChordTrackerApplication.getSharedInstance().getString(R.string.rec_alert_message_connect_request);
      break;
    case invalidConnected:
      message = ChordTrackerApplication.getSharedInstance().getString(R.string.rec_alert_message_invalid_connected);
      break;
    case recordingStopFromDisconnected:
      message = ChordTrackerApplication.getSharedInstance().getString(R.string.rec_alert_message_rec_stop_disconnected);
      break;
    case recordingEndFromDisconnected:
      message = ChordTrackerApplication.getSharedInstance().getString(R.string.rec_alert_message_rec_end_disconnected);
      break;
    case recordingStopFromInstOperation:
      message = ChordTrackerApplication.getSharedInstance().getString(R.string.rec_alert_message_rec_stop_from_inst_operation);
      break;
    case recordingEndFromInstOperation:
      // Two texts are joined here: the instrument-operation stop text, then the end text. The
      // unexpected-operation case below reuses that same end text as its suffix.
      message = ChordTrackerApplication.getSharedInstance().getString(R.string.rec_alert_message_rec_stop_from_inst_operation)
          + ChordTrackerApplication.getSharedInstance().getString(R.string.rec_alert_message_rec_end_from_inst_operation);
      break;
    case recordingEndFromUnexpectedOperation:
      message = ChordTrackerApplication.getSharedInstance().getString(R.string.rec_alert_message_rec_stop_from_unexpected_operation)
          + ChordTrackerApplication.getSharedInstance().getString(R.string.rec_alert_message_rec_end_from_inst_operation);
      break;
    case saveError:
      message = ChordTrackerApplication.getSharedInstance().getString(R.string.rec_alert_message_failed_to_save);
      break;
    case memoryFull:
      message = ChordTrackerApplication.getSharedInstance().getString(R.string.common_memory_full);
      break;
    case notExistData:
      message = ChordTrackerApplication.getSharedInstance().getString(R.string.common_not_exist_data);
      break;
    case failedToReceive:
      message = ChordTrackerApplication.getSharedInstance().getString(R.string.rec_alert_message_rec_failed_to_get_data)
          + ChordTrackerApplication.getSharedInstance().getString(R.string.rec_alert_message_failed_to_get_data);
      break;
    case recordingStopFactorTimeout:
      message = ChordTrackerApplication.getSharedInstance().getString(R.string.rec_alert_message_rec_stop_factor_timeout);
      break;
    case failedToSaveFile:
      message = ChordTrackerApplication.getSharedInstance().getString(R.string.common_failed_to_save_file);
      break;
    default:
      message = ChordTrackerApplication.getSharedInstance().getString(R.string.common_undefined);
      break;
    }

    // This is a repeat request for an alert that is still open: nothing is shown, and the caller
    // is told FALSE.
    if (manager.shownAlerts.contains(alertId)) {
      if (completion != null) {
        completion.value = Boolean.FALSE;
        completion.run();
      }
      return;
    }

    // The id is recorded before the alert is shown, so a second request for it that arrives before
    // OK is pressed takes the duplicate branch above.
    manager.shownAlerts.add(alertId);

    AlertWindowPresenter.getShared().showAlert(
        alertTitle,
        message,
        false,
        ChordTrackerApplication.getSharedInstance().getString(R.string.common_ok),
        null,
        new RecordingAlertManager$1$2(this),
        null);
  }

  public RecordingAlertManager$1(RecordingAlertManager manager, RecordingAlertManager.RecAlertID alertId,
      GenericCompletion<Boolean, Object, Object> completion) {
    this.manager = manager;
    this.alertId = alertId;
    this.completion = completion;
  }

}
