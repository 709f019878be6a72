/*
 * Shows a chord name as seven FontFitTextViews: the root and its accidental, the type name, the
 * type accidental, the type extension, and the on-bass note with its accidental. setChordTexts
 * stores the text data and then, in a main-thread Runnable, fills the views and calls
 * layoutLabels. layoutLabels derives font sizes from the label's layout height and writes each
 * child's margins directly into its FrameLayout.LayoutParams. If the laid-out content is wider
 * than the label, layoutLabels runs again with a shrink factor, and a CENTER or END gravity then
 * shifts every left margin. Changing the layout params, view scale or gravity re-runs
 * setChordTexts with the stored texts; onDraw adds an optional highlight border.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.ChordDataWrapper;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.FrameLayoutEx;

/**
 * ChordLabelクラス
 * ルート・タイプ・オンベースを個別のFontFitTextViewで並べて表示する。
 * 高さからフォントサイズを決め、幅に収まらない場合は縮小し、左揃え・中央揃え・右揃えに対応する。
 */
public class ChordLabel extends FrameLayoutEx {
    /**
     * Used by every measuring Paint and by every child view, so measured widths and heights match
     * the drawn glyphs.
     */
    public static final Typeface sansSerifTypeface = Typeface.SANS_SERIF;

    //-----------------------------------------------------------------------------------------------------------------
    //	Static

    public static final Paint highlightPaint = new Paint();
    /**
     * Together with highlightPaint this is shared by all labels; onDraw resets both before each
     * use, so nothing from another label's draw carries over.
     */
    public static final Path highlightPath = new Path();

    /**
     * ChordLabel用内部TextView：テキストサイズ変更時に自身のサイズをテキストに合わせる。
     */
    public static class FontFitTextView extends AppCompatTextView {

        /**
         * Removed from the ViewTreeObserver and cleared on detach, so a registered listener does
         * not keep running for a view that is no longer in a window.
         */
        public ViewTreeObserver.OnPreDrawListener preDrawListener = null;

        public FontFitTextView(Context context) {
            super(context, null);
        }

        /**
         * Resizes the view to fit its text. Width is the measured text width rounded up plus 2dp,
         * or 0 when the text is empty. Height is the full line height (bottom minus top) rounded
         * up, even for empty text. Set the text before the size, because the width uses the
         * current text. Layout params must already exist; addView in ChordLabel's constructor
         * supplies them.
         */
        @Override
        public final void setTextSize(int unit, float size) {
            super.setTextSize(unit, size);
            int textWidth = 0;
            Paint measurePaint = new Paint();
            measurePaint.setTextSize(this.getTextSize());
            measurePaint.setTypeface(sansSerifTypeface);
            float textSize = measurePaint.measureText(getText().toString());
            Paint.FontMetrics fm = measurePaint.getFontMetrics();
            float textHeight = fm.bottom - fm.top;
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            if (textSize > 0) {
                textWidth = (int) Math.ceil(textSize) + CommonUtility.dpToPx(getContext(), 2.0f);
            }
            lp.width = textWidth;
            lp.height = (int) Math.ceil(textHeight);
            this.setLayoutParams(lp);
        }

        /**
         * テキスト上端から文字の上下中央までの距離を返す。
         */
        public final float getCenterOffset() {
            Paint measurePaint = new Paint();
            measurePaint.setTextSize(this.getTextSize());
            measurePaint.setTypeface(sansSerifTypeface);
            Paint.FontMetrics fm = measurePaint.getFontMetrics();
            // Top and ascent are negative offsets from the baseline, so this is the gap from the
            // line top down to the midpoint of ascent and descent; e.g. top -30, ascent -28 and
            // descent 7 give 2 + 17.5 = 19.5.
            return (fm.ascent - fm.top) + (fm.descent - fm.ascent) / 2;
        }

        @Override
        public final void onDetachedFromWindow() {
            if (preDrawListener != null) {
                getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                preDrawListener = null;
            }
            super.onDetachedFromWindow();
        }
    }

    /**
     * 行の高さが指定されたViewの高さに収まる最大のフォントサイズを算出
     */
    public static float fitTextSize(@NonNull View targetView) {
        // Counts up in 1px steps from 1 until the line height reaches the target, then backs off
        // one step; e.g. with a line height of 1.2 × size and a target of 60, the loop stops at 50
        // and returns 49. The target is layoutParams.height, so a height of 0, MATCH_PARENT or
        // WRAP_CONTENT skips the loop and yields 0. The cost grows linearly with the height.
        float size = 1.0f;
        float imageHeight = 0;
        Paint measurePaint = new Paint();
        measurePaint.getTextSize();
        measurePaint.setTextSize(size);
        measurePaint.setTypeface(sansSerifTypeface);

        imageHeight = targetView.getLayoutParams().height;

        size = 1;
        Paint.FontMetrics fm = measurePaint.getFontMetrics();
        float diff = fm.bottom - fm.top;
        while (diff < imageHeight) {
            size++;
            measurePaint.setTextSize(size);
            fm = measurePaint.getFontMetrics();
            diff = fm.bottom - fm.top;
        }
        return size - 1.0f;
    }

    /**
     * Writes into the existing LayoutParams object without calling setLayoutParams; a null
     * argument leaves that margin unchanged, so callers can set left and top in separate passes.
     */
    public static void setMargins(@NonNull View view, @Nullable Integer leftMargin, @Nullable Integer topMargin) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (leftMargin != null) {
            lp.leftMargin = leftMargin;
        }
        if (topMargin != null) {
            lp.topMargin = topMargin;
        }
    }

    /**
     * フォントサイズを決めてFontFitTextViewを並べる。
     * @param labelToFit 対象のラベル
     * @param targetScale フォントサイズの縮小率
     * @param requiredWidth 縮小時にルートの下端を揃える位置
     */
    public static void layoutLabels(ChordLabel labelToFit, float targetScale, float requiredWidth) {
        // A scale outside 0.01 to 1 leaves the current layout as it is, so a tiny shrink factor
        // from setChordTexts keeps the unshrunk layout.
        if (targetScale > 1 || targetScale < 0.01)
            return;
        // Width and height come from the layout params rather than a measured size, so they are
        // the values the caller assigned.
        FrameLayout.LayoutParams thisLabelLP = (FrameLayout.LayoutParams) labelToFit.getLayoutParams();
        int thisWidth = thisLabelLP.width;
        int thisHeight = thisLabelLP.height;

        // ラベルの高さから算出したサイズをtargetScaleとviewScaleで縮小
        float baseSize = fitTextSize(labelToFit);
        // With baseSize 100 and both scales 1, the root is 70px, the accidentals 50px and the type
        // and bass names 45px; a No Chord root uses 75% of the root size, 52.5px.
        float rootSize = baseSize * 0.7f * targetScale * labelToFit.viewScale;
        float rootAccSize = baseSize * 0.5f * targetScale * labelToFit.viewScale;
        float typeSize = baseSize * 0.45f * targetScale * labelToFit.viewScale;

        // ルートテキスト
        if (labelToFit.rootNameView.getText().equals(labelToFit.noChordText)) {
            // ルートが「No Chord」ならサイズを縮小
            labelToFit.rootNameView.setTextSize(Dimension.PX, rootSize * 0.75f);
        } else {
            labelToFit.rootNameView.setTextSize(Dimension.PX, rootSize);
        }
        // All three accidental views share the root accidental size. Each setTextSize call also
        // resizes its view, so the widths read below are already current.
        labelToFit.rootAccidentalView.setTextSize(Dimension.PX, rootAccSize);

        // タイプ・オンベース
        labelToFit.onBassNameView.setTextSize(Dimension.PX, typeSize);
        labelToFit.onBassAccidentalView.setTextSize(Dimension.PX, rootAccSize);
        labelToFit.typeNameView.setTextSize(Dimension.PX, typeSize);
        labelToFit.typeAccidentalView.setTextSize(Dimension.PX, rootAccSize);
        labelToFit.typeExtView.setTextSize(Dimension.PX, typeSize);

        // Flats, Sharpsの先頭位置（左マージン）を決定
        FrameLayout.LayoutParams rootThenLP = (FrameLayout.LayoutParams) labelToFit.rootNameView.getLayoutParams();
        // These are the same objects the views hold, so they show the new margins after
        // setMargins; later reads of rootThenLP and flatsThenLP depend on this.
        FrameLayout.LayoutParams flatsThenLP = (FrameLayout.LayoutParams) labelToFit.rootAccidentalView.getLayoutParams();
        // The root starts 3dp from the left, with the vertical centre of its glyphs at 60% of the
        // label height; e.g. height 100 and centre offset 30 give a top margin of 30.
        setMargins(labelToFit.rootNameView, CommonUtility.dpToPx(labelToFit.context, 3.0f), (int) (thisHeight * 0.6f) - (int) labelToFit.rootNameView.getCenterOffset());
        // Flats/Sharpsの「b」,「#」などの記号は、ルートの右端の9割の位置に重ねて配置
        setMargins(labelToFit.rootAccidentalView, (int) ((rootThenLP.leftMargin + rootThenLP.width) * 0.9f), null);
        // Type Name
        // フラット・シャープがある場合はルートの右端から少し間を空ける
        flatsThenLP = (FrameLayout.LayoutParams) labelToFit.rootAccidentalView.getLayoutParams();
        // The accidental was just placed at 90% of the root's right edge, e.g. root left 6 and
        // width 40 give 41, so it overlaps the root. The type name starts at the root's right
        // edge, 46, plus a gap of 20% of the type size when an accidental is shown.
        int typeNameLeftMargin = rootThenLP.leftMargin
                + rootThenLP.width
                + ((labelToFit.rootAccidentalView.getText().length() > 0) ? (int) (typeSize * 0.2f) : 0);
        setMargins(labelToFit.typeNameView, typeNameLeftMargin, null);

        // タイプのFlats/Sharps、Extの先頭位置（左マージン）
        FrameLayout.LayoutParams typeNameThenLP = (FrameLayout.LayoutParams) labelToFit.typeNameView.getLayoutParams();
        FrameLayout.LayoutParams typeFlatsThenLP = (FrameLayout.LayoutParams) labelToFit.typeAccidentalView.getLayoutParams();
        FrameLayout.LayoutParams typeExtThenLP = (FrameLayout.LayoutParams) labelToFit.typeExtView.getLayoutParams();


        // Ext
        setMargins(labelToFit.typeAccidentalView, typeNameThenLP.leftMargin + typeNameThenLP.width
                        - Math.round(typeFlatsThenLP.width * 0.1f), null);
        // Each follower overlaps the view before it by 10% of the type accidental's width, so the
        // type name, accidental and extension sit as one run.
        setMargins(labelToFit.typeExtView, typeFlatsThenLP.leftMargin + typeFlatsThenLP.width
                - Math.round(typeFlatsThenLP.width * 0.1f), null);

        // 左マージンの場所は仮置き（あとでラベル配置完了後に調整）
        FrameLayout.LayoutParams bassThenLP = (FrameLayout.LayoutParams) labelToFit.onBassNameView.getLayoutParams();
        FrameLayout.LayoutParams bassFlatsThenLP = (FrameLayout.LayoutParams) labelToFit.onBassAccidentalView.getLayoutParams();
        // This is the leftmost allowed start for the on-bass name: the root accidental's right
        // edge plus 40% of the type size.
        int bassLeftMargin = (int) (flatsThenLP.leftMargin + flatsThenLP.width + typeSize * 0.4f);
        // Without a type name, the bass starts at that minimum and its accidental overlaps it by
        // 10%.
        if (labelToFit.typeNameView.getText().length() == 0) {
            // Type Nameが0文字ならonBassが先頭に来て左寄せ
            setMargins(labelToFit.onBassNameView, bassLeftMargin, null);
            setMargins(labelToFit.onBassAccidentalView, bassThenLP.leftMargin + bassThenLP.width
                            - Math.round(bassFlatsThenLP.width * 0.1f), null);
        } else {
            // OnBassはラベルの右端に揃えて仮置き
            setMargins(labelToFit.onBassAccidentalView, thisWidth - bassFlatsThenLP.width, null);
            // Otherwise the bass accidental is placed flush with the label's right edge and the
            // bass name just before it; bassFlatsThenLP is the object edited on the line above, so
            // this reads its new margin.
            setMargins(labelToFit.onBassNameView, bassFlatsThenLP.leftMargin - bassThenLP.width, null);
            // ただし左マージンがbassLeftMarginより左、あるいはタイプ部分の右端より右になる場合は、その位置に配置
            int typeRightMargin = typeExtThenLP.leftMargin + typeExtThenLP.width;
            int bassNameLeftMargin = bassThenLP.leftMargin;
            // The right-aligned start is clamped so it is neither left of bassLeftMargin nor right
            // of the type run's right end. In either case the accidental is re-attached after the
            // name, whose new margin bassThenLP already reflects.
            if (bassNameLeftMargin < bassLeftMargin) {
                // bassが左に張り出していたら、bassLeftMarginを左マージンとして調整。
                setMargins(labelToFit.onBassNameView, bassLeftMargin, null);
                setMargins(labelToFit.onBassAccidentalView, bassThenLP.leftMargin + bassThenLP.width
                        - Math.round(bassFlatsThenLP.width * 0.1f), null);
            } else if (bassNameLeftMargin > typeRightMargin) {
                // bassが右に張り出していたら、typeRightMarginを左マージンとして調整。
                setMargins(labelToFit.onBassNameView, typeRightMargin, null);
                setMargins(labelToFit.onBassAccidentalView, bassThenLP.leftMargin + bassThenLP.width
                        - Math.round(bassFlatsThenLP.width * 0.1f), null);
            }
        }

        // Bottom Baseline, Go!!
        float labelsTopMargin = thisHeight * 0.3f;
        // The root accidental is the vertical reference, and its glyph centre goes to 30% of the
        // label height.
        FontFitTextView baseLabel = labelToFit.rootAccidentalView;
        setMargins(baseLabel, null, (int) (labelsTopMargin - baseLabel.getCenterOffset()));
        // The bass name and bass accidental are bottom-aligned to this accidental's bottom edge.
        int baseTop = flatsThenLP.topMargin + flatsThenLP.height;
        setMargins(labelToFit.onBassNameView, null, baseTop - bassThenLP.height);
        setMargins(labelToFit.onBassAccidentalView, null, baseTop - bassFlatsThenLP.height);

        FrameLayout.LayoutParams typeThenLP = (FrameLayout.LayoutParams) labelToFit.typeNameView.getLayoutParams();
        FrameLayout.LayoutParams typeAccLP = (FrameLayout.LayoutParams) labelToFit.typeAccidentalView.getLayoutParams();
        FrameLayout.LayoutParams typeExtLP = (FrameLayout.LayoutParams) labelToFit.typeExtView.getLayoutParams();
        // The type name is bottom-aligned to the root, and its accidental and extension to the
        // type name; typeThenLP already carries the new top when typeTopNew is computed.
        int typeTop = rootThenLP.topMargin + rootThenLP.height;
        setMargins(labelToFit.typeNameView, null, typeTop - typeThenLP.height);
        int typeTopNew = typeThenLP.topMargin + typeThenLP.height;
        setMargins(labelToFit.typeAccidentalView, null, typeTopNew - typeAccLP.height);
        setMargins(labelToFit.typeExtView, null, typeTopNew - typeExtLP.height);

        // On the shrink pass, requiredWidth is the root bottom from the first pass, so every view
        // moves by the same amount to keep the root bottom where it was; e.g. 80 before and 70 now
        // shifts all seven down by 10. The += on int margins truncates the fraction.
        if (targetScale < 1.0f) {
            // 縮小時はルートの下端を指定位置に揃える
            float shift = requiredWidth - (rootThenLP.height + rootThenLP.topMargin);
            rootThenLP.topMargin += shift;
            flatsThenLP.topMargin += shift;
            typeThenLP.topMargin += shift;
            typeAccLP.topMargin += shift;
            typeExtLP.topMargin += shift;
            bassThenLP.topMargin += shift;
            bassFlatsThenLP.topMargin += shift;
	    }
    }

    //-----------------------------------------------------------------------------------------------------------------------------
    //	Instance Management

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Re-running setChordTexts with the stored texts makes a size change re-derive fonts and
        // margins for the new dimensions.
        super.setLayoutParams(params);
        if (this.rootText != null) {
            setChordTexts(this.rootText, this.typeText, this.onBassText);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------------
    //	Variables

    public Context context;
    public int textColor;
    public ChordInfoWrapper.ChordRootTextData rootText; //レイアウト再調整用に保持
    public ChordInfoWrapper.ChordTypeTextData typeText;
    public ChordInfoWrapper.ChordRootTextData onBassText;
    /**
     * This is an extra multiplier on every font size; setViewScale only stores values between 0.5
     * and 1.
     */
    public float viewScale = 1.0f;
    public FontFitTextView rootNameView;
    public FontFitTextView rootAccidentalView;
    public FontFitTextView onBassNameView;
    public FontFitTextView onBassAccidentalView;
    public FontFitTextView typeNameView;
    public FontFitTextView typeAccidentalView;
    public FontFitTextView typeExtView;
    /**
     * setTextGravity only stores START, CENTER or END here.
     */
    public int gravity = Gravity.START;
    public ChordLabelHighlight highlight = ChordLabelHighlight.None;
    /**
     * A type text equal to this string switches the label to show only this text, in the root
     * view.
     */
    public String noChordText = "No Chord";

    /**
     * rootText starts as an empty object rather than null, so setLayoutParams re-runs
     * setChordTexts even before any chord is set. Children are added in this order and later
     * children draw on top, so each accidental and the extension are drawn over the view they
     * overlap.
     */
    public ChordLabel(Context context, int textColor) {
        super(context);

        this.context = context;
        this.textColor = textColor;
        this.rootText = new ChordInfoWrapper.ChordRootTextData();
        this.typeText = null;
        this.onBassText = null;
        setBackgroundColor(Color.TRANSPARENT);
        setEnabled(false);

        // Create Views
        this.rootNameView = new ChordLabel.FontFitTextView(context);
        this.rootNameView.setTypeface(sansSerifTypeface);
        this.addView(rootNameView);
        this.rootAccidentalView = new ChordLabel.FontFitTextView(context);
        this.rootAccidentalView.setTypeface(sansSerifTypeface);
        this.addView(rootAccidentalView);
        this.onBassNameView = new ChordLabel.FontFitTextView(context);
        this.onBassNameView.setTypeface(sansSerifTypeface);
        this.addView(onBassNameView);
        this.onBassAccidentalView = new ChordLabel.FontFitTextView(context);
        this.onBassAccidentalView.setTypeface(sansSerifTypeface);
        this.addView(onBassAccidentalView);
        this.typeNameView = new ChordLabel.FontFitTextView(context);
        this.typeNameView.setTypeface(sansSerifTypeface);
        this.addView(typeNameView);
        this.typeAccidentalView = new ChordLabel.FontFitTextView(context);
        this.typeAccidentalView.setTypeface(sansSerifTypeface);
        this.addView(typeAccidentalView);
        this.typeExtView = new ChordLabel.FontFitTextView(context);
        this.typeExtView.setTypeface(sansSerifTypeface);
        this.addView(typeExtView);

        // Fix Text View Color
        setColorToTextViews(this.textColor);
    }

    public static void applyTextColor(ChordLabel label, int color) {
        // Fix Color
        label.setColorToTextViews(color);
    }

    public void setTextVisibility(int visibility) {
        this.rootNameView.setVisibility(visibility);
        this.rootAccidentalView.setVisibility(visibility);
        this.onBassNameView.setVisibility(visibility);
        this.onBassAccidentalView.setVisibility(visibility);
        this.typeNameView.setVisibility(visibility);
        this.typeAccidentalView.setVisibility(visibility);
        this.typeExtView.setVisibility(visibility);
    }


    //-----------------------------------------------------------------------------------------------------------------
    //	View表示

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shared static Paint and Path are reset on every draw, so no colour or path from an
        // earlier draw is reused.
        ChordLabel.highlightPaint.reset();
        ChordLabel.highlightPath.reset();
        ChordLabel.highlightPaint.setStyle(Paint.Style.STROKE);
        ChordLabel.highlightPaint.setStrokeWidth(CommonUtility.dpToPx(this.context, 3.0f));

        // None falls through to default and draws nothing; Light and Dark outline the whole view
        // with a 3dp stroke in their resource colour.
        switch (this.highlight) {
            default: {
                break;
            }
            case Light: {
                ChordLabel.highlightPath.addRect(0, 0, this.getWidth(), this.getHeight(), Path.Direction.CW);
                ChordLabel.highlightPaint.setColor(ContextCompat.getColor(ChordTrackerApplication.getSharedInstance(), R.color.chord_label_hilight_light_border));
                //Draw Chord View
                canvas.drawPath(ChordLabel.highlightPath, ChordLabel.highlightPaint);
                break;
            }
            case Dark: {
                ChordLabel.highlightPath.addRect(0, 0, this.getWidth(), this.getHeight(), Path.Direction.CW);
                ChordLabel.highlightPaint.setColor(ContextCompat.getColor(ChordTrackerApplication.getSharedInstance(), R.color.chord_label_hilight_dark_border));
                //Draw Chord View
                canvas.drawPath(ChordLabel.highlightPath, ChordLabel.highlightPaint);
                break;
            }
        }
    }

    private void setColorToTextViews(@ColorInt final int color) {
        this.rootNameView.setTextColor(color);
        this.rootAccidentalView.setTextColor(color);
        this.typeNameView.setTextColor(color);
        this.typeAccidentalView.setTextColor(color);
        this.typeExtView.setTextColor(color);
        this.onBassNameView.setTextColor(color);
        this.onBassAccidentalView.setTextColor(color);
    }

    /**
     * 解析済みのコードからカポ・移調を反映したテキストを作成して表示する。
     * @param chordData 解析済みのコード
     */
    public final void setChord(AnalyzedChordDataWrapper chordData) {
        // A null chord leaves the label unchanged.
        if (chordData == null)
            return;
        ChordDefine.CIChordRootData rootData = chordData.rootDataWithCapoTranspose(true);
        ChordDefine.CIChordRootData onBassData = chordData.onBassDataWithCapoTranspose(true);
        // The root and on-bass names take capo and transposition into account, while the type name
        // is built from a ChordDataWrapper holding the stored root, type and on-bass.
        ChordDataWrapper chord = new ChordDataWrapper(chordData.getRoot(), chordData.getType(), chordData.getOnBass());
        ChordInfoWrapper chordInfo = ChordInfoWrapper.INSTANCE;
        setChordTexts(chordInfo.rootNameOfRootData(rootData), chordInfo.typeNameOfChord(chord.getHandler(), true),
                chordInfo.onBassNameOfOnBassData(onBassData, null, false));
    }

    /**
     * 各FontFitTextViewのテキストをセットし、サイズ調整とLayoutの再調整を行う。
     * @param rootChord ルートのテキスト
     * @param typeChord タイプのテキスト
     * @param onBassChord オンベースのテキスト
     */
    public final void setChordTexts(ChordInfoWrapper.ChordRootTextData rootChord, ChordInfoWrapper.ChordTypeTextData typeChord, ChordInfoWrapper.ChordRootTextData onBassChord) {
        // Without a root text, nothing is stored or redrawn.
        if (rootChord == null)
            return;
        // When the type's first text is the no-chord text, the label shows only that text in the
        // root view: the root is replaced, and the type and on-bass are dropped.
        if (typeChord != null && typeChord.getMText1() != null && typeChord.getMText1().equals(noChordText)) {
            rootChord = new ChordInfoWrapper.ChordRootTextData();
            rootChord.setMText(noChordText);
            rootChord.setMAccidental(ChordDefine.CIAccidental.None);
            typeChord = null;
            onBassChord = null;
        }
        this.rootText = rootChord;
        this.typeText = typeChord;
        this.onBassText = onBassChord;

        // Accidental strings are resolved here and captured as finals; a missing accidental
        // becomes null and then an empty view.
        final String rootAccidentalText = (ChordLabel.this.rootText.getMAccidental() != null)
                ? ChordInfoWrapper.INSTANCE.textOfAccidental(ChordLabel.this.rootText.getMAccidental().getValue()) : null;
        final String typeAccidentalText = (ChordLabel.this.typeText != null && ChordLabel.this.typeText.getMAccidental() != null)
                ? ChordInfoWrapper.INSTANCE.textOfAccidental(ChordLabel.this.typeText.getMAccidental().getValue()) : null;
        final String onBassAccidentalText = (ChordLabel.this.onBassText != null && ChordLabel.this.onBassText.getMAccidental() != null)
                ? ChordInfoWrapper.INSTANCE.textOfAccidental(ChordLabel.this.onBassText.getMAccidental().getValue()) : null;

        final ChordLabel instance = ChordLabel.this;
        // View text updates and layout run inside the Runnable passed to
        // CommonUtility.runOnMainThread.
        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                instance.rootNameView.setText(instance.rootText.getMText());
                instance.rootAccidentalView.setText(rootAccidentalText != null ? rootAccidentalText : "");
                instance.typeNameView.setText((instance.typeText != null && instance.typeText.getMText1() != null) ? instance.typeText.getMText1() : "");
                instance.typeAccidentalView.setText(typeAccidentalText != null ? typeAccidentalText : "");
                instance.typeExtView.setText((instance.typeText != null && instance.typeText.getMText2() != null) ? instance.typeText.getMText2() : "");
                instance.onBassNameView.setText(instance.onBassText != null ? instance.onBassText.getMText() : "");
                instance.onBassAccidentalView.setText(onBassAccidentalText != null ? onBassAccidentalText : "");

                // View Color
                applyTextColor(instance, instance.textColor);

                // View Pos
                layoutLabels(instance, 1.0f, 0);
                // 幅が未確定なら位置調整しない
                int thisWidth = instance.getLayoutParams().width;
                // With no positive layout width, the label keeps the unscaled, left-aligned first
                // pass; WRAP_CONTENT and MATCH_PARENT are negative and also end up here.
                if (thisWidth <= 0) {
                    return;
                }

                // Adjust Width
                FrameLayout.LayoutParams lastNamePos = (FrameLayout.LayoutParams) instance.typeExtView.getLayoutParams();
                // requiredWidth is the larger right edge of the type extension and the bass
                // accidental, and availableWidth leaves a 3dp right margin.
                int typeRightMargin = lastNamePos.leftMargin + instance.typeExtView.getLayoutParams().width;
                lastNamePos = (FrameLayout.LayoutParams) instance.onBassAccidentalView.getLayoutParams();
                int bassRightMargin = lastNamePos.leftMargin + instance.onBassAccidentalView.getLayoutParams().width;
                float requiredWidth = typeRightMargin > bassRightMargin ? typeRightMargin : bassRightMargin;
                final float rightMargin = CommonUtility.dpToPx(instance.context, 3.0f);
                float availableWidth = thisWidth - rightMargin;
                if (requiredWidth > availableWidth) {
                    // availableWidth / requiredWidth をtargetScaleとして調整
                    float targetScale = availableWidth / requiredWidth;
                    // For example, availableWidth 190 and requiredWidth 250 give a factor of 0.76,
                    // so all font sizes and offsets are recomputed at 76%. The root's current
                    // bottom is passed so the second pass can keep it at the same height.
                    // layoutLabels ignores a factor under 0.01.
                    layoutLabels(instance, targetScale, ((FrameLayout.LayoutParams) instance.rootNameView.getLayoutParams()).topMargin + instance.rootNameView.getLayoutParams().height);
                }

                // 中央揃え・右揃え
                if (instance.gravity != Gravity.START) {
                    // The right edge is measured again because the shrink pass may have moved it.
                    lastNamePos = (FrameLayout.LayoutParams) instance.typeExtView.getLayoutParams();
                    typeRightMargin = lastNamePos.leftMargin + instance.typeExtView.getLayoutParams().width;
                    lastNamePos = (FrameLayout.LayoutParams) instance.onBassAccidentalView.getLayoutParams();
                    bassRightMargin = lastNamePos.leftMargin + instance.onBassAccidentalView.getLayoutParams().width;
                    float rightEndMargin = typeRightMargin > bassRightMargin ? typeRightMargin : bassRightMargin;
                    float additionalLeftMargin = 0;
                    // CENTER splits the free space of the full width, e.g. width 300 and right end
                    // 200 shift every view by 50. END moves the right end to availableWidth, 3dp
                    // inside the edge. The shift is negative if the content is still wider.
                    if (instance.gravity == Gravity.CENTER) {
                        additionalLeftMargin = (thisWidth - rightEndMargin) / 2.0f;
                    } else {
                        additionalLeftMargin = availableWidth - rightEndMargin;
                    }
                    FrameLayout.LayoutParams rootThenLP = (FrameLayout.LayoutParams) instance.rootNameView.getLayoutParams();
                    // Each margin is raised in place on its LayoutParams object, and the compound
                    // assignment truncates the float to int.
                    rootThenLP.leftMargin += additionalLeftMargin;
                    FrameLayout.LayoutParams lowNamePos = (FrameLayout.LayoutParams) instance.rootAccidentalView.getLayoutParams();
                    lowNamePos.leftMargin += additionalLeftMargin;
                    lastNamePos = (FrameLayout.LayoutParams) instance.typeNameView.getLayoutParams();
                    lastNamePos.leftMargin += additionalLeftMargin;
                    lastNamePos = (FrameLayout.LayoutParams) instance.typeAccidentalView.getLayoutParams();
                    lastNamePos.leftMargin += additionalLeftMargin;
                    lastNamePos = (FrameLayout.LayoutParams) instance.typeExtView.getLayoutParams();
                    lastNamePos.leftMargin += additionalLeftMargin;
                    lowNamePos = (FrameLayout.LayoutParams) instance.onBassNameView.getLayoutParams();
                    lowNamePos.leftMargin += additionalLeftMargin;
                    lowNamePos = (FrameLayout.LayoutParams) instance.onBassAccidentalView.getLayoutParams();
                    lowNamePos.leftMargin += additionalLeftMargin;
                }
            }
        });
    }

    /**
     * 指定されたviewScaleに応じてFrame内のFontFitTextViewをリサイズ。
     */
    public void setViewScale(float scale) {
        // Only values strictly between 0.5 and 1 are accepted, so 1 itself cannot be set here; an
        // accepted value re-lays out the stored texts.
        if (scale > 0.5f && scale < 1.0f) {
            this.viewScale = scale;
            if (this.rootText != null) {
                setChordTexts(this.rootText, this.typeText, this.onBassText);
            }
        }
    }

    public void setHighlight(ChordLabelHighlight highlight) {
        // invalidate schedules onDraw so the border change becomes visible.
        this.highlight = highlight;
        this.invalidate();
    }

    public void setTextGravity(int gravity) {
        // Other gravity values are ignored, and an unchanged gravity skips the re-layout.
        switch (gravity) {
            default: {
                return;
            }
            case Gravity.START:
            case Gravity.CENTER:
            case Gravity.END: {
                if (this.gravity != gravity) {
                    this.gravity = gravity;
                    setChordTexts(this.rootText, this.typeText, this.onBassText);
                }
                break;
            }
        }
    }

    public ChordLabelHighlight getHighlight() {
        return this.highlight;
    }

    /**
     * ハイライトの種類
     */
    public enum ChordLabelHighlight {None, Light, Dark}

}
