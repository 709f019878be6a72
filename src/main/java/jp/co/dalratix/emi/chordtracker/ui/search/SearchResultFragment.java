/*
 * Base type for fragments that display song results for a search pattern.
 */
package jp.co.dalratix.emi.chordtracker.ui.search;

import androidx.fragment.app.Fragment;

public abstract class SearchResultFragment extends Fragment {
    abstract public void searchSongs(String pattern);
}
