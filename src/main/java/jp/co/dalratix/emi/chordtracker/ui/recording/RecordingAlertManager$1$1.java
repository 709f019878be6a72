/*
 * Deferred retry for a recording alert: when invoked it builds a new alert task from the owner's
 * manager, alert id and completion, hands it to runOnMainThread, and returns null.
 */
package jp.co.dalratix.emi.chordtracker.ui.recording;

import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Posts the deferred alert again once an activity is resumed
class RecordingAlertManager$1$1 implements Function0<Unit> {
  public final RecordingAlertManager$1 owner;
  
  @Override
  public final Unit invoke() {
    CommonUtility.runOnMainThread(new RecordingAlertManager$1(owner.manager, owner.alertId, owner.completion));
    return null;
  }
  
  public RecordingAlertManager$1$1(RecordingAlertManager$1 owner) {
    this.owner = owner;
  }
}
