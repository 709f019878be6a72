package jp.co.dalratix.emi.chordtracker.ui;

public final class SongSetupTask implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * kind fixes the target's type: 0 expects SongSetupWrapper$4, 1 expects SongSetupWrapper$5,
     * anything else a SongSetupWrapper; a mismatch throws ClassCastException.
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
                SongSetupWrapper$4 t = (SongSetupWrapper$4)this.target;

                t.outer.pendingSongData = null;
                t.outer.unusedFlag = true;
                t.outer.unusedFlag2 = false;

                // The manager is notified only if the song is already loaded.
                if (t.outer.songLoaded)
                    t.outer.scoreCreateManager.onSongSetupReady();
            } break;
            case 1: {
                SongSetupWrapper$5 t = (SongSetupWrapper$5)this.target;

                // With unusedFlag set, a queued song is started and cleared; with nothing queued,
                // unusedFlag2 is set instead.
                if (t.outer.unusedFlag) {
                    t.outer.unusedFlag = false;
                    if (null != t.outer.pendingSongData) {
                        t.outer.startSongSetup(t.outer.pendingSongData);
                        t.outer.pendingSongData = null;
                    } else
                        t.outer.unusedFlag2 = true;
                }
            } break;
        }
    }
}
