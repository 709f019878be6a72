/*
 * Shows an error alert with a title, a message and a single OK button. Builder.resume packs the
 * title, message and request code into an arguments Bundle, gives its okListener to a new
 * fragment, and shows it on the current activity's fragment manager; suspend dismisses it.
 * createDialog passes the request code to ErrorAlertOkClickListener, which dismisses the dialog
 * and reports the code to okListener. onDestroyView clears that listener.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.EventListener;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DialogFragmentSuspensionProcessor;
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManageDialog;
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManageDialogFragment;

/**
 * Error alert dialog with a single OK button.
 */
public class ErrorAlertDialogFragment extends InteractionLockManageDialogFragment {

	public ErrorAlertOKListener okListener = null;

	@Override
	public final InteractionLockManageDialog createDialog(Bundle savedInstanceState) {
		InteractionLockManageDialog dialog = new InteractionLockManageDialog((Context)this.requireActivity());
		dialog.getWindow().requestFeature(1);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.v_dialog);
		Bundle bundle = this.requireArguments();
		String title = bundle.getString("title");
		((TextView)dialog.findViewById(R.id.title)).setText(title);
		String message = bundle.getString("message");
		((TextView)dialog.findViewById(R.id.message)).setText(message);
		// The listener captures this code when the dialog is created. The Builder's default of -1
		// is passed through unchanged, and only -999 is replaced by the target request code.
		final int requestCode = bundle.getInt("request_code");
		Button ok2Button = (Button)dialog.findViewById(R.id.okButton);
		// The OK text is always the common_ok resource, and the cancel button is always hidden.
		ok2Button.setText(R.string.common_ok);
		ok2Button.setOnClickListener(new ErrorAlertOkClickListener(this, requestCode));
		Button cancel2Button= (Button)dialog.findViewById(R.id.cancelButton);
		cancel2Button.setVisibility(View.GONE);
		return dialog;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The animation style is written into the window's attribute object. setAttributes below
		// then applies it together with the full-size, undimmed layout, where -1 is MATCH_PARENT.
		this.requireDialog().getWindow().getAttributes().windowAnimations = R.style.Ebro_DialogAnimation_Slide;
		Dialog dialog = this.requireDialog();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = -1;
		params.height = -1;
		params.dimAmount = 0.0F;
		dialog.getWindow().setAttributes(params);
	}

	@Override
	public final void onDestroyView() {
		// The listener is cleared before super, so an OK click after the view is destroyed reports
		// to no one.
		this.okListener = null;
		super.onDestroyView();
	}

	public static interface ErrorAlertOKListener extends EventListener {
		public void onOkClicked(int requestCode);
	}

	/**
	 * requestCode defaults to -1 and okListener defaults to null. resume shows the dialog without
	 * checking the fragment manager for null.
	 */
	public static class Builder extends DialogFragmentSuspensionProcessor.AbstractBuilder {

		public String title;
		public String message;
		public ErrorAlertDialogFragment dialog;
		public ErrorAlertOKListener okListener = null;
		public int requestCode = -1;

		public Builder() {
		}
		@Override
		public final void suspend() {
			if (dialog != null) {
				// This acts only after a resume has created a dialog, and it uses plain dismiss
				// rather than dismissSafely.
				dialog.dismiss();
			}
		}

		@Override
		public final void resume() {
			Bundle args = new Bundle();
			args.putString("title", title);
			args.putString("message", message);

			dialog = new ErrorAlertDialogFragment();
			dialog.okListener = okListener;
			args.putInt("request_code", requestCode);
			dialog.setArguments(args);
			dialog.show(ActivityStore.INSTANCE.currentActivity.getSupportFragmentManager(), "tag");
		}
	}
}
