/*
 * Handles a song picked from search results. If the result fragment is attached, it asks the
 * hosting MainActivity to select the song and wraps the given completion in a SelectCompletion; if
 * not, it runs that completion at once.
 */
package jp.co.dalratix.emi.chordtracker.ui.select;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.ui.MainActivity;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;

import kotlin.jvm.functions.Function3;

public final class SearchResultSelectHandler implements Function3<ArrayList<SongDataInfo>, SongDataInfo, GenericCompletion<Void, Void, Void>, Void> {
    private final SongSelectSearchResultListFragment fragment;

    public SearchResultSelectHandler(SongSelectSearchResultListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void invoke(ArrayList<SongDataInfo> infos, SongDataInfo song, GenericCompletion<Void, Void, Void> semaphore) {
        Fragment fragment = this.fragment;
        // With no activity there is nothing to select into, so the completion runs directly and
        // the caller is still called back.
        if (fragment.getActivity() != null) {
            ((MainActivity) fragment.getActivity()).selectSong(song, new SongSelectSearchResultListFragment.SelectCompletion(semaphore));
        }
        else {
            semaphore.run();
        }

        return null;
    }
}
