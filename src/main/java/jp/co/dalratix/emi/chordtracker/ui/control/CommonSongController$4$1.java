/*
 * Runs after resetSongSelection when switchSong was asked to clear the song while SongSelect was
 * still set. A non-null value releases the interaction lock and shows an alert for that error. In
 * every case, the current song is then cleared, delegates are notified if requested, and the chain
 * continues with the outer completion.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertManager;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager;

class CommonSongController$4$1 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public final CommonSongController$4 outer;

    public CommonSongController$4$1(CommonSongController$4 outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (this.value != null) {
            InteractionLockManager.Companion.getShared().unlock();
            ErrorAlertManager.instance.showError((KotlinErrorType) this.value, new CommonSongController$4$1$1());
        }
        CommonSongController.setSongAndNotify(null, this.outer.completion, this.outer.controller, this.outer.notifyDelegates);
    }
}
