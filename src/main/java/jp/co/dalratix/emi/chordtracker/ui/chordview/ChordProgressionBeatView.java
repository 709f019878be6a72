/*
 * Lays out a single beat cell holding a ChordLabel and a small triangular section-start marker.
 * init adds both children. Whenever layout params are set or the layout changes, the label is
 * inset by 1dp/4dp and the marker is pinned to the label's top-left corner. The list adapter
 * drives the cell through setSectionName, setSectionColor, setLabelTextVisibility,
 * setFirstBeatOf2ndMeasure and setBeatIndex. In edit mode init returns early, leaving both
 * children null.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

public class ChordProgressionBeatView extends FrameLayout {
    /**
     * Defaults to None until setSectionColor stores the section in effect for this beat.
     */
    public ChordDefine.MRSection section = ChordDefine.MRSection.MRSectionNone;
    public ChordLabel chordLabel;
    public boolean firstBeatOfSecondMeasure;
    public int beatIndex;

    /**
     * Given in dp and converted to pixels in init.
     */
    public static final Size sectionStartSize = new Size(20, 20);
    public ChordProgressionSectionStartView sectionStartView;

    /**
     * Draws a white right triangle in its top-left corner, a black 5px band along the hypotenuse,
     * and the section name. It draws nothing while sectionName is null.
     */
    public static class ChordProgressionSectionStartView extends FrameLayout {
        public ChordProgressionSectionStartView(Context context) {
            super(context);
        }

        /**
         * Shared by every instance and reset at the start of each onDraw, so no state carries over
         * from another marker's draw.
         */
        public static final Paint paint = new Paint();
        public static final Path path = new Path();
        public String sectionName;

        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (sectionName == null) {
                return;
            }

            paint.reset();
            path.reset();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(5);

            // 三角形を描画
            // ３点を線で結んで行く
            path.moveTo(0, 0);
            path.lineTo(getWidth(), 0);
            path.lineTo(0, getHeight());
            // 始点と終点を結ぶ
            path.close();

            // 色を設定
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);

            // Canvasに描画
            canvas.drawPath(path, paint);

            // 色を設定
            path.reset();
            path.moveTo(getWidth(), 0);
            // The four points make a strip 5px wide running from the top-right corner down to the
            // bottom-left corner.
            path.lineTo(getWidth() - 5, 0);
            path.lineTo(0, getHeight() - 5);
            path.lineTo(0, getHeight());
            // 始点と終点を結ぶ
            path.close();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);

            // Canvasに描画
            canvas.drawPath(path, paint);

            // テキスト
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            // Example: a 40px-high marker gets 20px text, with its baseline at 18px and x at 10%
            // of the width.
            float tf = getHeight() * 0.5f;
            paint.setTextSize(tf);
            canvas.drawText(sectionName, getWidth() * 0.1f, tf * 0.9f, paint);
        }
    }

    public ChordProgressionBeatView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflate from Layout XML
     */
    public ChordProgressionBeatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        // In the layout editor no children are added.
        if (isInEditMode()) {
            return;
        }

        // Add Chord Label
        ChordLabel label = new ChordLabel(context, ContextCompat.getColor(getContext(), R.color.cutie_black_0x0e0e0e));
        chordLabel = label;
        addView(chordLabel);

        // Add Section start view
        Size size = sectionStartSize;
        int width = CommonUtility.dpToPx(context, size.getWidth());
        int height = CommonUtility.dpToPx(context, size.getHeight());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        sectionStartView = new ChordProgressionSectionStartView(context);
        // The background is transparent, so only the drawn triangle and text show over the label.
        sectionStartView.setEnabled(false);
        sectionStartView.setBackgroundColor(Color.TRANSPARENT);
        addView(sectionStartView, lp);
    }

    public void setLabelTextVisibility(int visibility) {
        chordLabel.setTextVisibility(visibility);
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }

    public final void layoutLabel(int w, int h)
    {
        int l_margin = CommonUtility.dpToPx(getContext(), 1);
        int t_margin = CommonUtility.dpToPx(getContext(), 4);
        // Example: 65x52px at a density of 2 gives margins of 2px and 8px, so the label is
        // 61x36px.
        LayoutParams lp = new LayoutParams(w - l_margin * 2, h - t_margin * 2);
        lp.topMargin = t_margin;
        lp.leftMargin = l_margin;
        if (chordLabel != null) {
            chordLabel.setLayoutParams(lp);
        }
    }

    public final void layoutSectionStart() {
        if (sectionStartView != null) {
            FrameLayout.LayoutParams section_start_lp = (FrameLayout.LayoutParams) sectionStartView.getLayoutParams();
            // The label's params are the FrameLayout params set by layoutLabel, which the marker
            // copies so it always sits at the label's corner.
            FrameLayout.LayoutParams label_lp = (FrameLayout.LayoutParams) chordLabel.getLayoutParams();
            section_start_lp.topMargin = label_lp.topMargin;
            section_start_lp.leftMargin = label_lp.leftMargin;
            sectionStartView.setLayoutParams(section_start_lp);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!isInEditMode()) {
            // Children are re-laid only when the bounds changed, using the new width and height.
            if (changed) {
                layoutLabel(right - left, bottom - top);
                layoutSectionStart();
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (!isInEditMode()) {
            layoutLabel(params.width, params.height);
            layoutSectionStart();
        }
    }

    public void setLabelHighlight(ChordLabel.ChordLabelHighlight highlight) {
        chordLabel.setHighlight(highlight);
    }

    public ChordLabel.ChordLabelHighlight getLabelHighlight() {
        return chordLabel.getHighlight();
    }

    public void setFirstBeatOf2ndMeasure(boolean firstBeatOf2ndMeasure) {
        // The marker is re-laid only when the flag actually changes.
        if (this.firstBeatOfSecondMeasure != firstBeatOf2ndMeasure) {
            this.firstBeatOfSecondMeasure = firstBeatOf2ndMeasure;
            layoutSectionStart();
        }
    }

    public void setSectionColor(ChordDefine.MRSection section) {
        this.section = section;
        int color;
        // Switching on a null section throws NullPointerException. Sections other than A to D fall
        // to the default color.
        switch (section) {
            case MRSectionA:
                color = Color.argb(255, 28, 51, 60);
                break;
            case MRSectionB:
                color = Color.argb(255, 61, 37, 5);
                break;
            case MRSectionC:
                color = Color.argb(255, 109, 79, 35);
                break;
            case MRSectionD:
                color = Color.argb(255, 86, 20, 20);
                break;
            default:
                color = Color.argb(255, 49, 48, 47);
                break;
        }
        // The color goes on the label's background, not on this cell.
        chordLabel.setBackgroundColor(color);
    }

    public void setSectionName(String name) {
        sectionStartView.sectionName = name;
        sectionStartView.invalidate();
        // An empty name hides the marker. A null name throws here, after sectionName has already
        // been assigned.
        if (name.isEmpty() == false) {
            sectionStartView.setVisibility(VISIBLE);
        } else {
            sectionStartView.setVisibility(INVISIBLE);
        }
    }

    public ChordDefine.MRSection getSection() {
        return section;
    }

    public int getBeatIndex() {
        return beatIndex;
    }

    public void setBeatIndex(int beat_index) {
        this.beatIndex = beat_index;
    }
}
