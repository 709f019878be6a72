/*
 * Hit-tests rows of ChordProgressionViewCell to find which row and which chord view lie at a
 * point.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import java.util.List;

public class ChordListView extends ListView {
    /**
     * Checks the visible children in order, and the first matching chord view wins. The index is
     * the position among visible rows. The result is null when nothing matches.
     */
    public final Pair<Integer, View> findViewAt(int x, int y) {
        int childCount = getChildCount();
        Rect cellBounds = new Rect();
        Rect chordTextBox = new Rect();
        ChordProgressionViewCell cell;
        for (int cellIndex = 0; cellIndex < childCount; cellIndex++) {
            // Test hitting into Cell
            cell = (ChordProgressionViewCell) getChildAt(cellIndex);
            cell.getHitRect(cellBounds);
            if (cellBounds.contains(x, y)) {
                // Test Hit in Chord based on Bottom
                List<View> chordViews = cell.getViews();
                for (int chordIdx = 0; chordIdx < chordViews.size(); chordIdx++) {
                    View chordView = chordViews.get(chordIdx);
                    chordView.getHitRect(chordTextBox);
                    // The vertical test point is the cell height minus the chord view's height,
                    // not y, so x and that derived height decide the match.
                    if (chordTextBox.contains(x, cellBounds.height() - chordTextBox.height())) {
                        return Pair.create(cellIndex, chordView);
                    }
                }
            }
        }
        return null;
    }

    public ChordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
