/*
 * Runnable posted by onPlayStatusChanged that tells each non-null delegate the play status
 * changed. It holds the synchronized delegate list's lock while iterating.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import java.util.List;

class CommonSongController$6 implements Runnable
{
    public final CommonSongController controller;

    public CommonSongController$6(final CommonSongController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        synchronized (this.controller.delegates) {
            for (final CommonSongController.CommonSongControllerDelegate delegate : (List<CommonSongController.CommonSongControllerDelegate>) this.controller.delegates) {
                if (delegate == null) {
                    continue;
                }
                delegate.songControllerPlayStatusChanged();
            }
        }
    }
}
