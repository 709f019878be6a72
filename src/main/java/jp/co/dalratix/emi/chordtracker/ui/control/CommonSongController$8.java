/*
 * Completion that updateSongIfChanged hands to switchSong. After the switch, it rebuilds songQueue
 * as a list that holds only the new song. It then recomputes playOrder, in shuffled order when in
 * shuffle mode, and keeps it only if the current song's id is found there. Unlike $19, it does not
 * select the song in the song setup and does not send songControllerQueueUpdated.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

class CommonSongController$8 extends GenericCompletion<Void, Void, Void>
{
    public final CommonSongController controller;
    public final SongDataInfo info;
    public final GenericCompletion completion;

    public CommonSongController$8(final SongDataInfo info, final CommonSongController controller) {
        super();
        this.controller = controller;
        this.info = info;
        this.completion = null;
    }

    @Override
    public final void run() {
        final CommonSongController controller = this.controller;
        final ArrayList playOrder = controller.playOrder;
        final SongDataInfo info = this.info;
        Integer n = null;
        int index = 0;

        // The queue is built fresh each time; a null info yields an empty queue.
        final ArrayList queue = new ArrayList();
        if (info != null) {
            queue.add(info);
        }
        controller.songQueue.clear();
        controller.songQueue = queue;
        playOrder.clear();

        // Example: with info set and currentSong set in allRepeat mode, playOrder becomes [info].
        if (controller.songQueue.size() > 0) {
            final SongDataInfo songDataInfo = controller.currentSong;
            // With no current song, delegates receive songControllerSongCleared and playOrder
            // stays empty.
            if (songDataInfo == null) {
                controller.notifyDelegatesSongChanged();
            }
            else {
                if (controller.repeatMode == CommonSongController.SongRepeatMode.shuffle) {
                    ArrayList source = controller.songQueue;
                    if (source.size() != 0 && source.size() > 1) {
                        // shuffle a copy of the queue (Fisher-Yates)
                        final ArrayList<SongDataInfo> obj = new ArrayList<>();
                        for (final SongDataInfo song : (ArrayList<SongDataInfo>) source) {
                            obj.add(song);
                        }
                        // j = (int)(Math.random()*(i+1)) falls in 0..i; for example, i=1 with
                        // random 0.4 gives 0.8, so j=0 and the two entries swap.
                        for (int i = obj.size() - 1; i > 0; --i)
                        {
                            final int j = (int) (Math.random() * (i + 1));
                            if (i != j) {
                                final SongDataInfo temp = obj.get(i);
                                obj.set(i, obj.get(j));
                                obj.set(j, temp);
                            }
                        }
                        source = obj;
                    }
                    for (final SongDataInfo song : (ArrayList<SongDataInfo>) source) {
                        playOrder.add(song);
                    }
                }
                else {
                    for (final SongDataInfo song : (ArrayList<SongDataInfo>) controller.songQueue) {
                        playOrder.add(song);
                    }
                }

                // locate the current song in the play order
                final String idx = songDataInfo.id;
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
                // A current song that is missing from the new order leaves playOrder empty.
                if (n == null) {
                    playOrder.clear();
                }
            }
        }
        else {
            // An empty queue, as when the song was cleared, also sends songControllerSongCleared.
            controller.notifyDelegatesSongChanged();
        }

        if (this.completion != null) {
            this.completion.run();
        }
    }
}
