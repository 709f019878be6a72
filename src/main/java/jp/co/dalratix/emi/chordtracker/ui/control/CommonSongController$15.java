/*
 * Runnable posted by togglePlayback that flips playback. It first syncs playStatus with the native
 * player. Then it requests the opposite status through setPlayStatus, attaching $15$1 for a stop
 * or $15$2 for a start so that the caller learns which way the toggle went.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$15 implements Runnable
{
    public final CommonSongController controller;
    public final GenericCompletion completion;

    public CommonSongController$15(final CommonSongController controller, final GenericCompletion completion) {
        this.controller = controller;
        this.completion = completion;
    }

    @Override
    public final void run() {
        this.controller.syncPlayStatus();
        final CommonSongController.SongPlayStatus status = this.controller.playStatus;
        final CommonSongController.SongPlayStatus status2 = CommonSongController.SongPlayStatus.stop;
        // Example: when the player is stopped, status equals stop and play is requested; when it
        // is playing, stop is requested.
        final CommonSongController.SongPlayStatus status3 = (status == status2) ? CommonSongController.SongPlayStatus.play : status2;
        switch (status3) {
            case stop: {
                final GenericCompletion teardown = new CommonSongController$15$1(this);
                controller.setPlayStatus(status3, teardown);
                break;
            }
            case play: {
                final GenericCompletion teardown = new CommonSongController$15$2(this);
                controller.setPlayStatus(status3, teardown);
                break;
            }
        }
    }
}
