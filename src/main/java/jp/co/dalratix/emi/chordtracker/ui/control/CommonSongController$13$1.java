/*
 * Runs after switchSong has cleared the song. It releases the shared interaction lock, shows an
 * alert for the stored error and then passes that same error on to the waiting completion.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertManager;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager;

class CommonSongController$13$1 extends GenericCompletion<Void, Void, Void>
{
    public final CommonSongController$13 outer;

    public CommonSongController$13$1(CommonSongController$13 outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        InteractionLockManager.Companion.getShared().unlock();
        ErrorAlertManager.instance.showError(outer.type, new CommonSongController$13$1$1());
        // The caller receives the error type captured by $13, not this completion's own value.
        outer.completion.value = this.outer.type;
        outer.completion.run();
    }
}
