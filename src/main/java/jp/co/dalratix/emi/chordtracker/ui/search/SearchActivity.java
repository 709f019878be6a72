/*
 * Hosts a search bar fragment and a result fragment inside the activity. showSearchBar adds the
 * bar to containerId as a back stack entry and wires its listener. Each non-empty query puts a new
 * result fragment from createResultFragment into resultContainerId and searches it, and an empty
 * query removes that fragment. Closing removes results if a query was present and pops the bar.
 */
package jp.co.dalratix.emi.chordtracker.ui.search;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity;
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectSearchResultListFragment;

public abstract class SearchActivity extends FixOrientationAppCompatActivity {

    /**
     * Both ids start as View.NO_ID; a subclass must set them to real container ids before
     * showSearchBar, because every transaction here targets them.
     */
    public int containerId = View.NO_ID;
    public int resultContainerId = View.NO_ID;

    public SearchBarFragment searchBarFragment;
    public SearchResultFragment searchResultFragment;

    public final void showSearchBar() {
        searchBarFragment = new SearchBarFragment();
        searchBarFragment.listener = new SearchBarFragment.SearchEventsListener() {
            @Override
            public void onQueryChanged(String query) {
                if (query.isEmpty()) {
                    // No text -> remove the search result fragment
                    getSupportFragmentManager().beginTransaction()
                            .remove(searchResultFragment)
                            .commit();
                    // The frame is clickable only while the query is empty, so a tap outside the
                    // field closes the bar only then.
                    searchBarFragment.searchFrame.setClickable(true);
                } else {
                    // Has text -> show SongSelectSearchResultListFragment & search song
                    searchResultFragment = createResultFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(resultContainerId, searchResultFragment)
                            .commit();
                    // commit() only schedules the replace, so searchSongs reaches the new fragment
                    // before that transaction has run.
                    searchResultFragment.searchSongs(query);
                    searchBarFragment.searchFrame.setClickable(false);
                }
            }

            @Override
            public void onSearchClosed(boolean hasData) {
                // Make sure we remove SongSelectSearchResultListFragment from activity
                if (hasData) {
                    if (searchBarFragment != null) {
                        // Clearing the listener keeps the bar's onDestroyView from firing
                        // onSearchClosed a second time.
                        searchBarFragment.listener = null;
                    }
                    getSupportFragmentManager().beginTransaction()
                            .remove(searchResultFragment)
                            .commitAllowingStateLoss();
                }

                // Close search Bar
                if (searchBarFragment != null) {
                    searchBarFragment.listener = null;
                    // A bar already being popped (Back) must not pop the entry below it.
                    if (!searchBarFragment.isRemoving() && !searchBarFragment.getParentFragmentManager().isStateSaved()) {
                        // Popping the entry added by showSearchBar destroys the bar with the exit
                        // animation.
                        searchBarFragment.getParentFragmentManager().popBackStack();
                    }
                }
            }
        };

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The pop animations repeat the enter and exit pair, so Back animates the same way as the
        // add.
        transaction.setCustomAnimations(R.anim.search_bar_enter, R.anim.search_bar_exit, R.anim.search_bar_enter, R.anim.search_bar_exit);
        // Add the search bar fragment (operation 1)
        transaction.add(containerId, searchBarFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Called on every non-empty query change to supply the fragment that replaces the current
     * results.
     */
    public abstract SongSelectSearchResultListFragment createResultFragment();
}
