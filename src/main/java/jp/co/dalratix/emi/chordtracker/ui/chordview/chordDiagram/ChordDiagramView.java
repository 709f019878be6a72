/*
 * Shows the chord name as a chord diagram by holding the current chord state and handing all
 * drawing to one DiagramContentView child added in the constructor. Each setter first updates that
 * child and then posts invalidate() through CommonUtility.runOnMainThread, so the redraw is
 * requested on the main thread whichever thread makes the call. The offset field is kept in step
 * with the child's currentIdx: both are reset to 0 by the chord and capo setters, and both are
 * clamped to 0 or -1 by setCurrentIdx. A call to setMultiViewMode must come before setChords,
 * because that call is what creates the child's component list.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.chordDiagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.ChordDataWrapper;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

public class ChordDiagramView extends FrameLayout {
    public String chordName = null;
    public ChordDataWrapper chordWrapper = null;
    public ChordDataWrapper pairWrapper = null;
    public int offset = 0;
    public boolean multiViewMode = false;

    /**
     * Field initializers run after the FrameLayout constructor, so getContext() already returns
     * the constructor's context when this child is created.
     */
    public final DiagramContentView contentView = new DiagramContentView(getContext());

    public ChordDiagramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(contentView);

        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Clearing sets the child's chordName to null as well as this one.
     */
    public final void clearChord()
    {
        chordName = null;

        contentView.setChordName(chordName);

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * chordPair must be non-null, since its name is read in both branches; pairChord may be null.
     * In multi-view mode the child's chordName and currentIdx are written directly instead of
     * through setChordName, and only the child is invalidated at first.
     */
    public final void showChords(ChordDataWrapper chordPair, ChordDataWrapper pairChord)
    {
        int w = getWidth();
        int h = getHeight();
        if (multiViewMode == true) {
            chordName = chordPair.getChordNameWithCapoTranspose(true);
            String pairName = pairChord != null ? pairChord.getChordNameWithCapoTranspose(true) : null;
            chordWrapper = chordPair;
            pairWrapper = pairChord;

            contentView.chordName = chordName;
            contentView.currentIdx = 0;

            CommonUtility.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    contentView.invalidate();
                }
            });
        } else {
            chordName = chordPair.getChordNameWithCapoTranspose(true);

            contentView.setChordName(chordName);
        }

        offset = 0;

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });

    }

    //パブリックインターフェース
    public void setCapoIdx(int idx)
    {
        offset = 0;

        contentView.setCapoIdx(idx);

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * The child is updated before this view's own name, and the pager offset returns to 0.
     */
    public void setChordName(String name)
    {
        contentView.setChordName(name);
        chordName = name;
        offset = 0;

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setChords(ArrayList<String> chords)
    {
        contentView.setChords(chords);

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setCurrentIdx(int index)
    {
        contentView.setCurrentIdx(index);

        // The offset is clamped rather than accumulated. For example, 0 plus -2 gives -2, which is
        // stored as -1; then -1 plus 1 gives 0, which stays 0. Any positive total also becomes 0.
        offset += index;
        if (offset >= 0)
            offset = 0;
        else if (offset < 0)
            offset = -1;

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * The child's setMultiViewMode also replaces its chordComponents list with a new empty one,
     * whichever mode is passed.
     */
    public void setMultiViewMode(boolean mode)
    {
        multiViewMode = mode;
        contentView.setMultiViewMode(mode);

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

    }
}
