// Stands in for android-pdf-viewer's com.github.barteksc.pdfviewer.listener.OnRenderListener.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {

    /**
     * Called once the document is first shown.
     *
     * @param nbPages the number of pages in the document
     */
    void onInitiallyRendered(int nbPages);
}
