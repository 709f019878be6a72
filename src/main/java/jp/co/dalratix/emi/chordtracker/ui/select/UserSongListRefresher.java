/*
 * Rebuilds a UserSongAdapter's rows from a list of songs and asks the adapter to redraw. It resets
 * selectedPosition to -1, clears items and adds a new wrapper for each entry that is null or has a
 * non-zero status. Redraw requests go through CommonUtility.runOnMainThread. Fresh wrappers mean
 * every row starts unselected and collapsed.
 */
package jp.co.dalratix.emi.chordtracker.ui.select;

import java.util.ArrayList;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

class UserSongListRefresher implements Runnable {
    final private UserSongAdapter    adapter;
    final private List<SongDataInfo> list;

    UserSongListRefresher(UserSongAdapter adapter, List<SongDataInfo> list) {
        this.adapter = adapter;
        this.list = list;
    }
    public void run() {
        final UserSongAdapter thisAdapter = adapter;
        thisAdapter.selectedPosition = -1;
        thisAdapter.items.clear();
        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                thisAdapter.notifyDataSetChanged();
            }
        });
        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                thisAdapter.notifyDataSetChanged();
            }
        });
        // Entries with status 0 are skipped; for statuses [0, 1, 2] the adapter ends up with two
        // rows.
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index) == null || list.get(index).status != 0)
                thisAdapter.items.add(adapter.new SongDataInfoWrapper(list.get(index)));
        }

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                thisAdapter.notifyDataSetChanged();
            }
        });
        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                thisAdapter.notifyDataSetChanged();
            }
        });
    }
}
