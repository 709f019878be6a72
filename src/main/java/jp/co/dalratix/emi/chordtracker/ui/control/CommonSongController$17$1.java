/*
 * Completion that, when run, posts a DelayedHudTask through runOnMainThread and releases the
 * shared interaction lock; the error in its value is not examined.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.DelayedHudTask;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager;

class CommonSongController$17$1 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    @Override
    public final void run() {
        CommonUtility.runOnMainThread(new DelayedHudTask());
        InteractionLockManager.Companion.getShared().unlock();
    }
}
