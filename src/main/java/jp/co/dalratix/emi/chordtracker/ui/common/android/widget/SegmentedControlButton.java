/*
 * Draws a radio button as one segment of a segmented control. Colours and the segment's position
 * come from XML attributes. onDraw fills the whole view with the border colour. It then paints an
 * inset rounded shape in the checked or unchecked colour, which leaves a border ring. Finally it
 * draws the label centred, shrunk by CommonUtility.fitTextSize. onSizeChanged supplies the centre
 * point, and setChecked forces a redraw so the colours follow the checked state.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.appcompat.widget.AppCompatRadioButton;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

/**
 * SegmentedControlButtonクラスは、iOSのSegmentedControlを再現したクラスです。
 */
public class SegmentedControlButton extends AppCompatRadioButton {
    public ShapeDrawable background;
    /**
     * RoundRectShape reads eight values as x/y radius pairs for the top-left, top-right,
     * bottom-right and bottom-left corners, so this rounds only the left corners by 5 px.
     */
    public final float[] cornerRadiiLeft = new float[]{5, 5, 0, 0, 0, 0, 5, 5};
    public final float[] cornerRadiiMiddle = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Rounds only the top-right and bottom-right corners.
     */
    public final float[] cornerRadiiRight = new float[]{0, 0, 5, 5, 5, 5, 0, 0};
    public final Paint paint ;
    public Rect drawableBounds;

    public float centerX;
    public float centerY;

    public int uncheckedTextColor;
    public int uncheckedBackgroundColor;
    public int checkedTextColor;
    public int checkedBackgroundColor;
    public int borderColor;
    /**
     * 0 is the left end, 2 the right end, and 1 or any other value the middle. The default is 1.
     */
    public int segmentPosition;

    public SegmentedControlButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint();
        TypedArray themedAttributes = context.obtainStyledAttributes(attrs, R.styleable.SegmentedControlButton);

        // Every colour attribute falls back to opaque black when unset.
        uncheckedTextColor = themedAttributes.getInteger(R.styleable.SegmentedControlButton_segUncheckedTextColor, Color.argb(255, 0, 0, 0));
        checkedTextColor = themedAttributes.getInteger(R.styleable.SegmentedControlButton_segCheckedTextColor, Color.argb(255, 0, 0, 0));
        uncheckedBackgroundColor = themedAttributes.getInteger(R.styleable.SegmentedControlButton_segUncheckedBackgroundColor, Color.argb(255, 0, 0, 0));
        checkedBackgroundColor = themedAttributes.getInteger(R.styleable.SegmentedControlButton_segCheckedBackgroundColor, Color.argb(255, 0, 0, 0));
        borderColor = themedAttributes.getInteger(R.styleable.SegmentedControlButton_segBorderColor, Color.argb(255, 0, 0, 0));
        segmentPosition = themedAttributes.getInt(R.styleable.SegmentedControlButton_segmentPosition, 1);

        themedAttributes.recycle();

    }

    @Override
    public final void onDraw(Canvas canvas) {
        float[] cornerRadii;
        Paint textPaint = paint;
        int right;
        int bottom;
        int left;
        textPaint.setAntiAlias(true);
        // Border width of 1.5 dp in whole pixels, for example 3 at density 2.
        int size = CommonUtility.dpToPx(getContext(), 1.5f);
        // Outer edges are inset by the full width and shared edges by half. With size 3, a left
        // segment's inner rectangle runs from x=3 to width-1, and its neighbour also insets 1, so
        // the seam matches the outer border.
        switch (segmentPosition){
            case 0:
                left = size;
                right = getWidth() - size / 2;
                bottom = getHeight() - size;
                cornerRadii = cornerRadiiLeft;
                break;
            case 2:
                left = size / 2;
                right = getWidth() - size;
                bottom = getHeight() - size;
                cornerRadii = cornerRadiiRight;
                break;
            case 1:
                left = size / 2;
                right = getWidth() - size / 2;
                bottom = getHeight() - size;
                cornerRadii = cornerRadiiMiddle;
                break;
            default:
                left = size / 2;
                right = getWidth() - size/2;
                bottom = getHeight() - size;
                cornerRadii = cornerRadiiMiddle;
        }
        // Built once with the radii of the first draw, so a later change to segmentPosition keeps
        // the original corner shape.
        if (background == null) {
            background = new ShapeDrawable(new RoundRectShape(cornerRadii,null, null));
        }
        // The first pass paints the whole view in the border colour. The inset pass below paints
        // over it, leaving only the ring.
        background.setBounds(0, 0, getWidth() , getHeight());
        background.getPaint().setColor(borderColor);
        background.draw(canvas);
        // Created once and updated on every draw, so the inner bounds follow the current size.
        if (drawableBounds == null) {
            drawableBounds = new Rect(left, size, right, bottom);
        }
        drawableBounds.set(left, size, right, bottom);
        background.setBounds(drawableBounds);

        if (isChecked()) {
            background.getPaint().setColor(checkedBackgroundColor);
            paint.setColor(checkedTextColor);
        }else{
            background.getPaint().setColor(uncheckedBackgroundColor);
            paint.setColor(uncheckedTextColor);
        }
        background.draw(canvas);
        String text = getText().toString();

        // Passes the current text size and a 9 dp value, and only the size returned in first is
        // used. The final size is that value less 1 dp.
        Pair<Float, ?> fitResult = CommonUtility.fitTextSize(
                this,
                text,
                true,
                getTextSize(),
                CommonUtility.dpToPx(ChordTrackerApplication.getSharedInstance().getApplicationContext(),9f),
                paint,
                0
        );
        float textSize = fitResult.first;
        textPaint.setTextSize(textSize - (CommonUtility.dpToPx(ChordTrackerApplication.getSharedInstance().getApplicationContext(),1f)));
        textPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        int textColor = paint.getColor();

        // A disabled button overrides either state's text colour with the shared disabled colour.
        if(! isEnabled()){
            textColor = ChordTrackerApplication.getSharedInstance().getApplicationContext().getColor(R.color.colorDisable);
        }

        paint.setColor(textColor);

        // The ascent is negative, so with an ascent of -20 and a descent of 6 the baseline sits at
        // centerY + 7, which centres the glyphs vertically. CENTER alignment handles the
        // horizontal centring.
        canvas.drawText(text, centerX, centerY - (fontMetrics.ascent + fontMetrics.descent) / 2, paint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change both centres stay 0.
        centerX = 0.5f * w;
        centerY = 0.5f * h;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // A redraw is needed because the fill and text colours are chosen in onDraw from
        // isChecked.
        invalidate();
    }
}
