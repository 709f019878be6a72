/*
 * Back-button click handler. It clears the selection in the parent HomeMenuFragment, then pops the
 * parent fragment manager's back stack to leave this screen.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import jp.co.dalratix.emi.chordtracker.ui.HomeMenuFragment;

class ConnectionMainFragment$2 implements View.OnClickListener {
    public final ConnectionMainFragment fragment;

    public ConnectionMainFragment$2(final ConnectionMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // When a parent fragment exists, it is cast to HomeMenuFragment, so this fragment must be
        // hosted by one.
        if (this.fragment.getParentFragment() != null) {
            ((HomeMenuFragment)this.fragment.getParentFragment()).clearAdapterSelection();
        }
        FragmentManager manager;
        // getParentFragmentManager throws IllegalStateException when the fragment has no manager.
        // The click then only clears the selection and pops nothing.
        try {
            manager = this.fragment.getParentFragmentManager();
        }
        catch (IllegalStateException ex) {
            manager = null;
        }
        if (manager != null) {
            manager.popBackStack();
        }
    }
}
