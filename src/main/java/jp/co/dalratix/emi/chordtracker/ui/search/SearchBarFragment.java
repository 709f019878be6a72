/*
 * Inflates a search field and turns user input into events for its owner's listener. Every text
 * change updates the clear button, the hint and hasText, then sends the text through
 * onQueryChanged. The search button, a tap on the clickable frame and the view's destruction each
 * report closing through onSearchClosed. The keyboard is forced open when the view is created and
 * hidden on pause or on any close action.
 */
package jp.co.dalratix.emi.chordtracker.ui.search;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.EventListener;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

public class SearchBarFragment extends Fragment implements TextWatcher {

    public View rootView = null;
    /**
     * Assigned by the owner after construction; while it is null, text changes and close actions
     * are not reported.
     */
    public SearchEventsListener listener = null;

    /**
     * The owner toggles this frame's clickability by query state, and its click handler checks
     * that flag.
     */
    public FrameLayout searchFrame = null;
    public ImageView clearButton = null;
    /**
     * Mirrors whether the field held text after the last change, and is passed as hasData when
     * closing.
     */
    public boolean hasText = false;

    public interface SearchEventsListener extends EventListener {
        public void onQueryChanged(String query);
        public void onSearchClosed(boolean hasData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_bar, container, false);

        final EditText searchText = rootView.findViewById(R.id.searchEditText);

        // Autofill is kept away from the search text on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            searchText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        searchText.addTextChangedListener(this);
        // Focus goes to the field before the keyboard is forced open, so typing lands in the
        // search text.
        searchText.requestFocus();

        ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

        // Handle enter action on "key board"
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A keyboard action arrives with a null event, and a hardware Enter with a down
                // and then an up event. Accepting null or ACTION_DOWN handles each press once.
                // This path only hides the keyboard and does not close the bar.
                if ((actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND)
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Close virtual key board
                    CommonUtility.hideSoftKeyboard(requireContext());

                    // Set default hide system UI
                    CommonUtility.hideSystemUi(getActivity());
                    return true;
                }

                return false;
            }
        });

        // Click search button
        rootView.findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close virtual key board
                CommonUtility.hideSoftKeyboard(requireContext());

                if(listener != null) {
                    // Passing hasText lets the owner remove the result fragment only when a query
                    // was entered.
                    listener.onSearchClosed(hasText);
                }

                // Set default hide system UI
                CommonUtility.hideSystemUi(getActivity());
            }
        });

        // Add click function to close search bar
        searchFrame = rootView.findViewById(R.id.searchFrame);
        searchFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The owner makes the frame non-clickable while a query is shown, so a tap here
                // closes the bar only when the field is empty. It reports false because no results
                // exist then.
                if(searchFrame.isClickable()) {
                    // Close virtual key board
                    CommonUtility.hideSoftKeyboard(requireContext());

                    if (listener != null) {
                        listener.onSearchClosed(false);
                    }

                    // Set default hide system UI
                    CommonUtility.hideSystemUi(getActivity());
                }
            }
        });

        clearButton = rootView.findViewById(R.id.searchClearButton);
        // Hidden at first because the field starts empty; afterTextChanged shows it once text
        // exists.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged, which hides this button, shows the
                // hint and sends an empty query.
                searchText.setText("");
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        CommonUtility.hideSoftKeyboard(requireContext());
        // Fragment base-class call
        super.onPause();
    }

    @Override
    public void onDestroyView() {

        // Search is closed by fragment transaction
        if(listener != null) {
            // Runs when the bar's back stack entry is popped, whether by Back or by the owner. It
            // reports hasText unless an earlier close already cleared the listener.
            listener.onSearchClosed(hasText);
        }

        // Set default hide system UI
        CommonUtility.hideSystemUi(getActivity());

        // Make sure search closed event is fired only one time
        listener = null;

        // Fragment base-class call
        super.onDestroyView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();

        // The hint sits over the field while the text is empty and is hidden while text exists.
        TextView hintView = rootView.findViewById(R.id.searchHintText);
        if(text.isEmpty()) {
            clearButton.setVisibility(View.INVISIBLE);
            hintView.setVisibility(View.VISIBLE);
            hasText = false;
        }
        else {
            clearButton.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.INVISIBLE);
            hasText = true;
        }

        if(listener != null) {
            // hasText is updated before the listener runs, so the owner sees state that matches
            // the query. For example, clearing "ab" sends "" with hasText already false.
            listener.onQueryChanged(text);
        }
    }
}
