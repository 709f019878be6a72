/*
 * Completion whose run does nothing; NotificationCenter passes it to stopPlayingIfActive, so the
 * result of that background stop is dropped.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$2 extends GenericCompletion<KotlinErrorType, Void, Void>
{
    public CommonSongController$2()
    {
    }

    @Override
    public final void run()
    {
    }
}
