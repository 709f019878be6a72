/*
 * Replaces the base reset for the fast-forward and rewind buttons: each repeat timer is cancelled
 * and cleared while holding this object's lock.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import java.util.Timer;

import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.IncDecButtonManager;

public class FFAndRewButtonManager extends IncDecButtonManager {

    // 両方のタイマーを止め、押下状態を解除する。
    @Override
    public final void reset() {
        synchronized (this) {
        Timer timer = incTimer;
        if (null != timer) {
            timer.cancel();
            incTimer = null;
        }
        Timer timer1 = decTimer;
        if (null != timer1) {
            timer1.cancel();
            decTimer = null;
        }
        }
        // The pressed flag is cleared after the lock is released.
        pressingState.replaceValue(false);
    }
}
