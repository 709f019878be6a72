/*
 * Holds one chord name for a single cell of the multi-chord view and asks for a redraw on the main
 * thread whenever the name changes. Drawing stops at once for a null or empty name; otherwise the
 * name is shortened by changing "maj" to "M" and its width is measured at text size 14 in the
 * sans-serif typeface.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.chordDiagram;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.widget.FrameLayout;

import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

/**
 * Only a context constructor exists, so lint's ViewConstructor check is suppressed. This view
 * cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class DiagramComponent extends FrameLayout {
    public String curChord = null;

    protected DiagramComponent(Context context)
    {
        super(context);
    }

    public void setCurChord(String name)
    {
        curChord = name;

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (curChord == null || curChord.equals("") == true)
            return;

        int w = getWidth();
        int h = getHeight();

        String fontChordName = curChord.replace("maj", "M");
        int fontWidth = CommonUtility.measureTextSize(fontChordName, 14, Typeface.SANS_SERIF).getWidth();

    }
}
