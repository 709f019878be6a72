/*
 * Final success step of a song load: once switchSong has made the song current, it reports null,
 * meaning no error, to the $14 completion.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$14$2$2 extends GenericCompletion<Void, Void, Void>
{
    public final CommonSongController$14$2 outer;

    public CommonSongController$14$2$2(CommonSongController$14$2 outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.outer.completion.value = null;
        this.outer.outer.completion.run();
    }
}
