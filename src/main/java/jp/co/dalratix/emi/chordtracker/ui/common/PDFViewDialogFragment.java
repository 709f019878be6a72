package jp.co.dalratix.emi.chordtracker.ui.common;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.source.FileSource;

import java.io.File;
import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManageDialog;
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManageDialogFragment;

/**
 * Full-screen dialog showing the PDF named by the "PDF" argument, with a close button that
 * notifies dismissListeners.
 */
public class PDFViewDialogFragment extends InteractionLockManageDialogFragment {
    public final ArrayList dismissListeners = new ArrayList();

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public final InteractionLockManageDialog Z(Bundle bundle) {
        InteractionLockManageDialog dialog = new InteractionLockManageDialog(f());
        dialog.getWindow().requestFeature(1);
        dialog.setContentView(R.layout.dialog_pdf_view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
        String string = s.getString("PDF");
        // Without a "PDF" argument no document loads, but the dialog and close button still
        // appear.
        if (string != null) {
            final File file = new File(string);
            final PDFView pdfView = (PDFView) dialog.findViewById(R.id.pdfView1);
            pdfView.v();
            pdfView.g0 = true;
            pdfView.setBackgroundColor(Color.LTGRAY);
            PDFView.Configurator configurator = pdfView.new Configurator(new FileSource(file));
            configurator.b = true;
            configurator.f = false;
            configurator.c = true;
            configurator.e = 0;
            configurator.g = true;
            configurator.i = 10;
            final OnRenderListener listener = new OnRenderListener() {
                public final void a() {
                    pdfView.r();
                }
            };
            configurator.d = listener;
            configurator.a();
        }
        ((ImageButton) dialog.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Listeners run in registration order, before T is called.
                for (DismissListener listener : (ArrayList<DismissListener>) dismissListeners) {
                    listener.onDismiss();
                }
                PDFViewDialogFragment.this.T(false, false);
            }
        });
        return dialog;
    }

    @Override
    public final void p(Bundle bundle) {
        super.p(bundle);
        q0.getWindow().getAttributes().windowAnimations = R.style.pdf_dialog;
        Dialog dialog = q0;
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = -1;
        // A dim amount of 0 leaves whatever is behind the dialog undimmed.
        attributes.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(attributes);
    }

    @Override
    public final void v() {
        // Cleared before super.v so later close clicks notify no one.
        dismissListeners.clear();
        super.v();
    }
}
