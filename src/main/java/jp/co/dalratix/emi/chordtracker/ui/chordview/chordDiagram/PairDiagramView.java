package jp.co.dalratix.emi.chordtracker.ui.chordview.chordDiagram;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

/**
 * Only a context constructor exists, so this view cannot be inflated from XML.
 */
public class PairDiagramView extends FrameLayout {
    protected PairDiagramView(Context context)
    {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        // Integer division is used, so a width of 301 gives 100.
        final int horizontalTrackCount = width / 3;
        final int verticalTrackCount = height / 2;


    }
}
