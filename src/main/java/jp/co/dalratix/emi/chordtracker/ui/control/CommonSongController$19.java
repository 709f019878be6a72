/*
 * Runs after switchSong on the onSongSelected path and rebuilds the one-song play queue. It
 * selects the song in the song setup unless an error was carried. It replaces songQueue with a
 * list that holds only that song, rebuilds playOrder in shuffled order when in shuffle mode, and
 * keeps it only if the current song appears in it. Finally, every non-null delegate is told that
 * the queue was updated.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import java.util.ArrayList;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$19 extends GenericCompletion<Void, Void, Void>
{
    public final CommonSongController controller;
    public final KotlinErrorType type;
    public final SongDataInfo info;

    public CommonSongController$19(final SongDataInfo songDataInfo, final KotlinErrorType key, final CommonSongController controller) {
        super();
        this.controller = controller;
        this.type = key;
        this.info = songDataInfo;
    }

    @Override
    public final void run()
    {
        // A carried error makes the song setup select null even when info is set; with no error,
        // the given info, which may be null, is selected.
        SongSetupWrapper.instance.selectSong((type == null) ? info : null);

        final CommonSongController controller = this.controller;
        final ArrayList playOrder = controller.playOrder;
        Integer n = null;
        int index = 0;

        final ArrayList newList = new ArrayList();
        if (info != null) {
            newList.add(info);
        }
        // The old list is cleared before it is replaced, so any other reference to that list also
        // sees it empty.
        controller.songQueue.clear();
        controller.songQueue = newList;
        playOrder.clear();

        if (controller.songQueue.size() > 0) {
            final SongDataInfo current = controller.currentSong;
            // With no current song, delegates receive songControllerSongCleared and playOrder
            // stays empty.
            if (current == null) {
                controller.notifyDelegatesSongChanged();
            }
            else {
                if (controller.repeatMode == CommonSongController.SongRepeatMode.shuffle)
                {
                    ArrayList queue = controller.songQueue;
                    if (queue.size() != 0 && queue.size() > 1) {
                        // shuffle a copy of the queue (Fisher-Yates)
                        final ArrayList<SongDataInfo> obj = new ArrayList<>();
                        for (final SongDataInfo song : (ArrayList<SongDataInfo>) queue) {
                            obj.add(song);
                        }
                        // Math.random() returns a value in [0,1), so j lies in 0..i; for example,
                        // i=2 and random=0.7 give j=2, so no swap happens.
                        for (int i = obj.size() - 1; i > 0; --i)
                        {
                            final int j = (int) (Math.random() * (i + 1));
                            if (i != j) {
                                final SongDataInfo temp = obj.get(i);
                                obj.set(i, obj.get(j));
                                obj.set(j, temp);
                            }
                        }
                        queue = obj;
                    }
                    for (final SongDataInfo song : (ArrayList<SongDataInfo>) queue) {
                        playOrder.add(song);
                    }
                }
                else {
                    for (final SongDataInfo song : (ArrayList<SongDataInfo>) controller.songQueue) {
                        playOrder.add(song);
                    }
                }

                // locate the current song in the play order
                final String idx = current.id;
                if (idx != null) {
                    for (final SongDataInfo song : (ArrayList<SongDataInfo>) playOrder) {
                        // equals is called on each song.id, so every queued song needs a non-null
                        // id.
                        if (song.id.equals(idx)) {
                            n = index;
                            break;
                        }
                        index++;
                    }
                }
                // If the current song is missing from the new order, playOrder is emptied rather
                // than kept without a position.
                if (n == null) {
                    playOrder.clear();
                }
            }
        }
        else {
            // An empty queue, which comes from a null info, also sends songControllerSongCleared.
            controller.notifyDelegatesSongChanged();
        }

        // Iterating a synchronizedList needs its lock held; null delegates are skipped.
        synchronized (this.controller.delegates) {
            for (final CommonSongController.CommonSongControllerDelegate delegate : (List<CommonSongController.CommonSongControllerDelegate>) this.controller.delegates) {
                if (delegate == null) {
                    continue;
                }
                delegate.songControllerQueueUpdated();
            }
        }
    }
}
