/*
 * Runnable posted by switchSong. It refreshes the audio manager's play status and then posts $4
 * through runOnMainThread to set the current song. $5$1 is the follow-up: it checks the A-B repeat
 * defaults, clears changingSong and runs the caller's completion.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$5 implements Runnable
{
    public final CommonSongController controller;
    public final SongDataInfo info;
    public final boolean notifyDelegates;
    public final GenericCompletion completion;

    public CommonSongController$5(final SongDataInfo info, final GenericCompletion completion, final CommonSongController controller, final boolean notifyDelegates) {
        this.controller = controller;
        this.info = info;
        this.notifyDelegates = notifyDelegates;
        this.completion = completion;
    }

    @Override
    public final void run() {
        AudioManagerWrapper.Companion.updatePlayStatus();

        final GenericCompletion c = new CommonSongController$5$1(this);
        CommonUtility.runOnMainThread(new CommonSongController$4(this.info, c, controller, this.notifyDelegates));
    }
}
