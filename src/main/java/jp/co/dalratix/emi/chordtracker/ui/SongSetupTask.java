/*
 * Runnable that moves a SongSetupWrapper's setup flags by kind: 0 clears pending data, arms
 * unusedFlag and may report readiness, 1 consumes that flag to start queued data, and any other
 * kind clears unusedFlag2 and pending data.
 */
package jp.co.dalratix.emi.chordtracker.ui;

public final class SongSetupTask implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * target is the SongSetupWrapper for every kind; a mismatch throws ClassCastException.
     */
    public SongSetupTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                SongSetupWrapper t = (SongSetupWrapper)this.target;

                t.unusedFlag2 = false;
                t.pendingSongData = null;
            } break;
            case 0: {
                SongSetupWrapper t = (SongSetupWrapper)this.target;

                t.pendingSongData = null;
                t.unusedFlag = true;
                t.unusedFlag2 = false;

                if (t.songLoaded)
                    t.getScoreCreateManager().onSongSetupReady();
            } break;
            case 1: {
                SongSetupWrapper t = (SongSetupWrapper)this.target;

                // Example: kind 0 then kind 1 with no pending data leaves unusedFlag false and
                // unusedFlag2 true; with pending data, setup starts and the reference is cleared
                // afterwards.
                if (t.unusedFlag) {
                    t.unusedFlag = false;
                    if (null != t.pendingSongData) {
                        t.startSongSetup(t.pendingSongData);
                        t.pendingSongData = null;
                    } else
                        t.unusedFlag2 = true;
                }
            } break;
        }
    }
}
