/*
 * Runnable posted by setPlayStatus that carries out a play or stop request. It branches first on
 * the requested status and then on the current song kind. An audio song is started or stopped
 * through the AudioSongController. When the kind is none, both requests stop playback, and the $9
 * wrapper re-initialises the native play status before success is reported. Each branch wraps the
 * caller's completion in one of the $10 inner completions, which pass the result on through
 * completeWithError.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$10 implements Runnable
{
    public final CommonSongController controller;
    public final CommonSongController.SongPlayStatus status;
    public final GenericCompletion completion;

    public CommonSongController$10(final CommonSongController controller, final CommonSongController.SongPlayStatus status,
            final GenericCompletion completion) {
        this.controller = controller;
        this.status = status;
        this.completion = completion;
    }

    @Override
    public final void run() {
        switch (status) {
            default:
                return;
            case play: {
                switch (this.controller.getSongKind()) {
                    default:
                        break;
                    case none: {
                        final GenericCompletion completion = new CommonSongController$10$3(this);
                        // With no audio song, a play request still calls stopSong, so the caller
                        // receives a success result while nothing is playing.
                        this.controller.audioController.stopSong(new CommonSongController$9(this.controller, completion));
                        break;
                    }
                    case audio: {
                        final GenericCompletion completion = new CommonSongController$10$4(this);
                        this.controller.audioController.startSong(completion);
                        break;
                    }
                } // switch
                break;
            }
            case stop: {
                switch (controller.getSongKind()) {
                    default:
                        break;
                    case none: {
                        final GenericCompletion completion = new CommonSongController$10$1(this);
                        this.controller.audioController.stopSong(new CommonSongController$9(this.controller, completion));
                        break;
                    }
                    case audio: {
                        final GenericCompletion completion = new CommonSongController$10$2(this);
                        this.controller.audioController.stopSong(completion);
                        break;
                    }
                } // switch
                break;
            }
        } // switch
    }
}
