package jp.co.dalratix.emi.chordtracker.ui;

import android.view.View;

public final class HomeMenuClickListener implements View.OnClickListener {
    public final HomeMenuFragment fragment;

    public HomeMenuClickListener(HomeMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are ignored while getActivity() returns null. Otherwise it must be a MainActivity.
        if (fragment.getActivity() != null) {
            ((MainActivity) fragment.getActivity()).onHomeMenuClicked();
        }
    }
}
