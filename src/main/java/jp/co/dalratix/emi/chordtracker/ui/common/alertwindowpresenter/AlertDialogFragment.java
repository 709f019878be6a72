/*
 * Shows a full-screen, undimmed alert with a title, a message, an OK button and an optional cancel
 * button. Builder.resume packs the title, message and useCancel into an arguments Bundle, copies
 * the button texts and callbacks onto a new fragment, and shows it on the current activity;
 * Builder.suspend dismisses it. createDialog reads the Bundle back to fill in the layout and
 * attaches the button click listeners. onDestroyView clears all three callback fields.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore;
import jp.co.dalratix.emi.chordtracker.ui.common.SafetyDialogFragment;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DialogFragmentSuspensionProcessor;
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManageDialog;

public class AlertDialogFragment extends SafetyDialogFragment {

    /**
     * run does nothing here. The click listeners call run on whatever instance is assigned to the
     * field.
     */
    public static class CancelCallback implements Runnable {
        @Override
        public void run() {
        }
    }

    public static class OkCallback implements Runnable {
        @Override
        public void run() {
        }
    }

    public CancelCallback cancelCallback;
    public OkCallback okCallback;
    public Callback callback;

    public String cancelButtonText;
    public String okButtonText;

    /**
     * These are the default button texts from string resources. Builder.resume overwrites them.
     */
    public AlertDialogFragment() {
        this.cancelButtonText = ChordTrackerApplication.getSharedInstance().getString(R.string.common_cancel);
        this.okButtonText = ChordTrackerApplication.getSharedInstance().getString(R.string.common_ok);
    }

    @Override
    public final InteractionLockManageDialog createDialog(Bundle savedInstanceState) {

        InteractionLockManageDialog dialog = new InteractionLockManageDialog(requireActivity());
        dialog.setContentView(R.layout.v_dialog);

        Bundle bundle = requireArguments();
        bundle.getInt("request_code");

        String title = bundle.getString("title");
        TextView titleTv = dialog.findViewById(R.id.title);
        // A null or empty title sets the title view to GONE, so it takes no space in the layout.
        if (title == null || title.isEmpty()) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        String message = bundle.getString("message");
        TextView messageV = (TextView) dialog.findViewById(R.id.message);
        messageV.setText(message);
        // The layout's progress area is hidden so that only the message shows.
        FrameLayout progressV = (FrameLayout) dialog.findViewById(R.id.v_progress);
        progressV.setVisibility(View.GONE);
        messageV.setVisibility(View.VISIBLE);
        dialog.setOnShowListener(null);

        Button cancelButton = dialog.findViewById(R.id.cancelButton);
        cancelButton.setAllCaps(false);
        cancelButton.setText(this.cancelButtonText);
        cancelButton.setOnClickListener(new AlertCancelClickListener(this));
        // Bundle.getBoolean returns false for a missing key. A fragment shown without this
        // argument therefore hides the cancel button, even though Builder.useCancel defaults to
        // true.
        if (!bundle.getBoolean("useCancel")) {
            cancelButton.setVisibility(View.GONE);
        }

        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        okButton.setAllCaps(false);
        okButton.setText(this.okButtonText);
        okButton.setOnClickListener(new AlertOkClickListener(this));

        return dialog;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after createDialog, so the dialog window already exists. The window is
        // stretched to MATCH_PARENT in both directions, and dimAmount 0 leaves the content behind
        // it undarkened.
        Dialog dialog = requireDialog();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public final void onDestroyView() {
        // The callbacks are cleared before super, so the fragment keeps no references to them once
        // its view is destroyed.
        this.cancelCallback = null;
        this.okCallback = null;
        this.callback = null;
        super.onDestroyView();
    }

    public interface Callback {
        void onOk();

        void onCancel();
    }

    /**
     * Holds the alert's settings, so suspend can dismiss the alert and resume can rebuild it from
     * the same fields. Each resume creates a fresh fragment.
     */
    public static class Builder extends DialogFragmentSuspensionProcessor.AbstractBuilder {
        public String title;
        public String message;
        public AlertDialogFragment fragment;
        public CancelCallback cancelCallback;
        public OkCallback okCallback;


        public boolean useCancel = true;

        public String cancelButtonText;
        public String okButtonText;

        public Builder() {
            this.cancelButtonText = ChordTrackerApplication.getSharedInstance().getString(R.string.common_cancel);
            this.okButtonText = ChordTrackerApplication.getSharedInstance().getString(R.string.common_ok);
        }

        @Override
        public final void suspend() {
            // This acts only after a resume has created a fragment.
            if (fragment != null) {
                fragment.dismissSafely();
            }
        }

        @Override
        public final void resume() {
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("message", message);
            args.putBoolean("useCancel", useCancel);
            args.putString("cancelButtonString", cancelButtonText);
            int code = -1;
            args.putInt("request_code", code);
            fragment = new AlertDialogFragment();
            // Button texts and callbacks are copied onto the fragment as fields, not as Bundle
            // arguments.
            fragment.cancelButtonText = this.cancelButtonText;
            fragment.okButtonText = this.okButtonText;
            fragment.cancelCallback = cancelCallback;
            fragment.okCallback = okCallback;
            fragment.setArguments(args);
            // A non-cancelable fragment is not dismissed by the back key or by an outside touch,
            // so only the buttons close it.
            fragment.setCancelable(false);
            if (fragment.getDialog() != null) {
                fragment.getDialog().setCancelable(false);
            }

            // The dialog is shown with the tag "tag" and is skipped when the fragment manager is
            // null.
            FragmentManager fm = ActivityStore.INSTANCE.currentActivity.getSupportFragmentManager();
            if (fm != null) {
                fragment.show(fm, "tag");
            }
        }
    }

}
