/*
 * Full-screen dialog showing the PDF file whose path comes in the "PDF" argument, with pages
 * scrolling vertically. The close button calls each registered DismissListener and then dismisses
 * the dialog. The listeners are dropped when the view is destroyed, so a registration lasts only
 * until then.
 */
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

public class PDFViewDialogFragment extends InteractionLockManageDialogFragment {
    /**
     * Holds DismissListener objects, which the close button calls in insertion order.
     */
    public final ArrayList dismissListeners = new ArrayList();

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public final InteractionLockManageDialog createDialog(Bundle bundle) {
        InteractionLockManageDialog dialog = new InteractionLockManageDialog(requireActivity());
        dialog.getWindow().requestFeature(1);
        dialog.setContentView(R.layout.dialog_pdf_view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
        // A missing "PDF" entry leaves the view empty while the close button still works;
        // requireArguments throws if no arguments were set at all.
        String string = requireArguments().getString("PDF");
        if (string != null) {
            final File file = new File(string);
            final PDFView pdfView = (PDFView) dialog.findViewById(R.id.pdfView1);
            // recycle clears any earlier document before this one is loaded.
            pdfView.recycle();
            pdfView.useBestQuality(true);
            pdfView.setBackgroundColor(Color.LTGRAY);
            PDFView.Configurator configurator = pdfView.fromFile(file);
            configurator.enableSwipe(true);
            configurator.swipeHorizontal(false);
            configurator.enableDoubletap(true);
            configurator.defaultPage(0);
            configurator.enableAnnotationRendering(true);
            configurator.spacing(10);
            // After the first render the current page is zoomed to the view width.
            final OnRenderListener listener = new OnRenderListener() {
                public final void onInitiallyRendered(int nbPages) {
                    pdfView.fitToWidth(pdfView.getCurrentPage());
                }
            };
            configurator.onRender(listener);
            configurator.load();
        }
        ((ImageButton) dialog.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Listeners run in registration order, before the dialog is dismissed.
                for (DismissListener listener : (ArrayList<DismissListener>) dismissListeners) {
                    listener.onDismiss();
                }
                PDFViewDialogFragment.this.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Window attributes are set here because the dialog exists by now; it gets the pdf_dialog
        // animations, and a dimAmount of 0 leaves the screen behind undimmed.
        requireDialog().getWindow().getAttributes().windowAnimations = R.style.pdf_dialog;
        Dialog dialog = requireDialog();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = -1;
        attributes.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(attributes);
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super.onDestroyView so later close clicks notify no one.
        dismissListeners.clear();
        super.onDestroyView();
    }
}
