/*
 * A single shared instance limits button mashing only while an audio song is playing. The
 * constructor registers a delegate on the shared song controller that clears suppressed whenever
 * playback changes to stop. suppress passes requests on to the base class only when the song kind
 * is audio and the status is play; otherwise it ignores them.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.MashingSuppressor;
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController;

public final class MashingSuppressorForMediaCodec extends MashingSuppressor {
    public static final MashingSuppressorForMediaCodec instance = new MashingSuppressorForMediaCodec();

    public final CommonSongController songController = CommonSongController.instance;

    public MashingSuppressorForMediaCodec() {
        CommonSongController.Delegate delegate = new CommonSongController.Delegate() {
            @Override
            public void songControllerPlayStatusChanged() {
                if (songController.playStatus == CommonSongController.SongPlayStatus.stop) {
                    suppressed = false;
                }
            }
        };
        songController.delegates.add(delegate);
    }

    @Override
    public void suppress(boolean suppress) {
        // Other song kinds are never suppressed by this class, whatever the play status.
        if (songController.getSongKind() != CommonSongController.SelectSongKind.audio) {
            return;
        }
        if (songController.playStatus == CommonSongController.SongPlayStatus.play) {
            super.suppress(suppress);
        }
    }
}
