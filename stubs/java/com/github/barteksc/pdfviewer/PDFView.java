// Stands in for android-pdf-viewer's com.github.barteksc.pdfviewer.PDFView: renders no pages, shows the document's name and page count.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.source.FileSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final String TAG = PDFView.class.getSimpleName();
    // A page object is "/Type /Page"; "/Type /Pages" is the page tree and does not count.
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z0-9])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String documentName;
    private int pageCount;
    private boolean loadFailed;
    /**
     * Only stored in this stub, while the library uses this flag to pick a higher-quality bitmap
     * format when rendering pages.
     */
    private boolean bestQuality;
    private boolean swipeHorizontal;
    private int currentPage;
    private int spacingPx;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        setWillNotDraw(false);
    }

    public Configurator fromFile(File file) {
        return new Configurator(new FileSource(file));
    }

    public void useBestQuality(boolean bestQuality) {
        this.bestQuality = bestQuality;
    }

    /** Forgets the shown document. */
    public void recycle() {
        documentName = null;
        pageCount = 0;
        loadFailed = false;
        currentPage = 0;
        invalidate();
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** With no page images there is nothing to zoom: this only moves to the page. */
    public void fitToWidth(int page) {
        if (pageCount > 0) {
            currentPage = Math.max(0, Math.min(page, pageCount - 1));
        }
        invalidate();
    }

    private void load(Configurator configurator) {
        recycle();
        documentName = configurator.documentSource.getName();
        swipeHorizontal = configurator.swipeHorizontal;
        spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, configurator.spacing, getResources().getDisplayMetrics());
        try {
            // This stub reads and scans the bytes on the calling thread and counts page objects in
            // the raw text, whereas the library decodes the document in a background task through
            // its PDF renderer.
            String text = new String(configurator.documentSource.readBytes(), StandardCharsets.ISO_8859_1);
            Matcher matcher = PAGE_OBJECT.matcher(text);
            int count = 0;
            while (matcher.find()) {
                count++;
            }
            pageCount = count;
        } catch (IOException e) {
            loadFailed = true;
            Log.e(TAG, "load pdf error", e);
        }
        if (pageCount > 0) {
            currentPage = Math.max(0, Math.min(configurator.defaultPage, pageCount - 1));
        }
        invalidate();
        final OnRenderListener listener = configurator.onRenderListener;
        if (!loadFailed && listener != null) {
            final int pages = pageCount;
            // Reported after the view is laid out, as a first render would be.
            post(() -> listener.onInitiallyRendered(pages));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (documentName == null) {
            return;
        }
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        float line = paint.getTextSize() * 1.5f;
        canvas.drawText(documentName, x, y - line / 2, paint);
        String detail = loadFailed ? "The document could not be opened"
                : pageCount == 1 ? "1 page" : pageCount + " pages";
        canvas.drawText(detail, x, y + line / 2, paint);
    }

    public class Configurator {

        private final FileSource documentSource;
        /**
         * The swipe, double-tap and annotation settings are kept but never acted on in this stub,
         * while the library honours each of them.
         */
        private boolean enableSwipe = true;
        private boolean enableDoubletap = true;
        private OnRenderListener onRenderListener;
        private int defaultPage = 0;
        private boolean swipeHorizontal = false;
        private boolean annotationRendering = false;
        private int spacing = 0;

        private Configurator(FileSource documentSource) {
            this.documentSource = documentSource;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            this.onRenderListener = onRenderListener;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
