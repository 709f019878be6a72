/*
 * Step of switchSong that decides how the current song is set. A non-null info is applied
 * directly. For a null info, an empty SongSelect parameter means there is nothing selected, so the
 * song is simply cleared. Otherwise the selection is first reset through CommonSongUtility, and
 * $4$1 clears the song afterwards. Each path ends by running the completion, which is $5$1 when it
 * comes from switchSong.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$4 implements Runnable
{
    public final CommonSongController controller;
    public final SongDataInfo info;
    public final boolean notifyDelegates;
    public final GenericCompletion completion;

    public CommonSongController$4(final SongDataInfo info, final GenericCompletion completion, final CommonSongController controller, final boolean notifyDelegates) {
        this.controller = controller;
        this.info = info;
        this.notifyDelegates = notifyDelegates;
        this.completion = completion;
    }

    @Override
    public final void run() {
        final GenericCompletion teardown = this.completion;
        if (info != null) {
            CommonSongController.setSongAndNotify(info, teardown, controller, notifyDelegates);
        } else if (((String) ParameterManager.getParamValue(ParamID.ParamID_SongSelect)).equals("")) {
            CommonSongController.setSongAndNotify(null, teardown, controller, notifyDelegates);
        } else {
            final GenericCompletion errorTeardown = new CommonSongController$4$1(this);
            CommonSongUtility.resetSongSelection(errorTeardown);
        }
    }
}
