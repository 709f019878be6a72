package jp.co.dalratix.emi.chordtracker.ui.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

/**
 * Modal dialog that shows a view given by the caller (contentView, laid out with
 * contentLayoutParams) centred over a dimmed screen.
 */
public class ModalDialogFragment extends DialogFragment {

    /**
     * A content view that wants the results of activities started while the dialog is shown.
     */
    public interface ActivityResultDelegate {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public View contentView;
    public ViewGroup.LayoutParams contentLayoutParams;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // Without a content view (e.g. recreated after a process restart) the dialog closes itself.
        if (contentView == null) {
            dismissDialog(false, true);
            return frame;
        }
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        FrameLayout.LayoutParams params;
        if (contentLayoutParams != null) {
            params = new FrameLayout.LayoutParams(contentLayoutParams.width, contentLayoutParams.height);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.CENTER;
        frame.addView(contentView, params);
        return frame;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contentView instanceof ActivityResultDelegate) {
            ((ActivityResultDelegate) contentView).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Closes the dialog. With allowingStateLoss it also closes after the host saved its state.
     */
    public void dismissDialog(boolean animated, boolean allowingStateLoss) {
        if (getFragmentManager() == null) {
            return;
        }
        if (allowingStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
