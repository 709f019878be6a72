/*
 * Completion that ends loadSong: it posts $7$1$1 through runOnMainThread, which hands this
 * completion's value, an error or null, to the loadSong caller's completion. wasPlaying records
 * whether playback was running when the load began.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$7$1 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public final CommonSongController$7 outer;
    public final boolean wasPlaying;

    public CommonSongController$7$1(CommonSongController$7 outer, final boolean wasPlaying)
    {
        super();
        this.outer = outer;
        this.wasPlaying = wasPlaying;
    }

    @Override
    public final void run()
    {
        final Runnable outerRunnable = new CommonSongController$7$1$1(this);
        CommonUtility.runOnMainThread(outerRunnable);
    }
}
