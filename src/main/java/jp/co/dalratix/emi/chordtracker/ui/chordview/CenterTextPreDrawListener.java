/*
 * Listener that runs once before the next draw, sizes a FontFitTextView's text from the height of
 * a ChordLabel and centres that view in its FrameLayout parent.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/*
 * 描画前にラベルの高さからフォントサイズを設定し直し、中央に配置する
 */
class CenterTextPreDrawListener
        implements ViewTreeObserver.OnPreDrawListener {
    public final ChordLabel owner;
    public final ChordLabel.FontFitTextView textView;
    public final ChordLabel labelToMeasure;

    @Override
    public final boolean onPreDraw() {
        // Unregistering first makes this a one-shot adjustment; the text size is 40% of the
        // largest size whose line fits the measured label, e.g. 50 becomes 20px.
        this.textView.getViewTreeObserver().removeOnPreDrawListener(this);
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChordLabel.fitTextSize(this.labelToMeasure) * 0.4f);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.textView.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        this.textView.setLayoutParams(lp);
        return true;
    }

    public CenterTextPreDrawListener(ChordLabel owner, ChordLabel.FontFitTextView textView, ChordLabel labelToMeasure) {
        this.owner = owner;
        this.textView = textView;
        this.labelToMeasure = labelToMeasure;
    }
}
