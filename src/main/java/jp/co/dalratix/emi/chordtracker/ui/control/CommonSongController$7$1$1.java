package jp.co.dalratix.emi.chordtracker.ui.control;

class CommonSongController$7$1$1 implements Runnable
{
    public final CommonSongController$7$1 outer;

    public CommonSongController$7$1$1(CommonSongController$7$1 outer)
    {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Errors are always reported to the loadSong caller.
        if (this.outer.value != null) {
            this.outer.outer.completion.value = this.outer.value;
            this.outer.outer.completion.run();
            return;
        }

        // Success is reported whether or not a song was playing when the load began.
        this.outer.outer.completion.value = null;
        this.outer.outer.completion.run();
    }
}
