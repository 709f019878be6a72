/*
 * A button that paints its own transport-control glyph instead of text. The glyph is chosen by
 * drawingType, set from an XML attribute or setDrawingType. onDraw resets and reuses one Path,
 * Paint and Rect on every draw. Sizes are fixed dp values converted to pixels, so the glyph does
 * not grow with the button. Play, fast forward and rewind are filled triangles, pause is two bars,
 * stop is a square and record is a red disc. The new-record glyph switches between a disc and a
 * ring with a square according to selected, and uses buttonBackgroundNormal when disabled. The
 * resizing glyph is two open chevrons whose direction depends on selected.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

public class DrawnButton extends AppCompatButton {
    /**
     * The XML attribute's integer is used as an index into values(), so the order of these
     * constants decides which glyph a layout gets. NumberOfDrawnButtonTypes matches no branch in
     * onDraw, so nothing is drawn for it.
     */
    public enum DrawnButton_Type {
        DrawnButtonTypePlay,            // 0
        DrawnButtonTypePause,           // 1
        DrawnButtonTypeStop,            // 2
        DrawnButtonTypeRec,             // 3
        DrawnButtonTypeFastForward,     // 4
        DrawnButtonTypeRewind,          // 5
        DrawnButtonTypeNewRec,          // 6
        DrawnButtonTypeTranportResizing,// 7
        NumberOfDrawnButtonTypes        // 8
    }

    /**
     * isEnabled() and isSelected() return these fields. setEnabled keeps enabled in step with the
     * view; setSelected leaves selected alone.
     */
    public boolean enabled;//convenience property
    public boolean selected;//convenience property
    public DrawnButton_Type drawingType;
    /**
     * Created once and shared by every onDraw branch. Paint settings carry over between draws; for
     * example, anti-aliasing stays on once a branch has set it.
     */
    public final Paint paint;
    public final Path path;
    public final Rect rect;

    public DrawnButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawnButton);

        // super.isEnabled is called because this class's isEnabled returns the field, which is
        // still unset at this point.
        enabled = super.isEnabled();
        selected = false;

        int loadedValue = a.getInt(R.styleable.DrawnButton_attrDrawnButtonType, 0);
        // A missing attribute gives 0, which is Play. Any value outside 0 to 8 throws
        // ArrayIndexOutOfBoundsException.
        this.drawingType = DrawnButton_Type.values()[loadedValue];
        a.recycle();

        paint = new Paint();
        path = new Path();
        rect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The path is reset first, because otherwise it would still hold the previous draw's
        // contours and draw them again.
        path.reset();
        int width = getWidth();
        int height = getHeight();
        // Centre of the view in whole pixels, used as the triangles' tip height and as the circle
        // centre.
        int x = width / 2;
        int y = height / 2;
        if (drawingType == DrawnButton_Type.DrawnButtonTypePlay) {
            // Worked example at density 3: 21dp is 63px. On a 150px-wide view, ltx is (150 - 63) /
            // 2 = 43, and the tip sits at x 106 on the vertical middle.
            int recWidth = CommonUtility.dpToPx(getContext(), 21f);
            int recHeight = CommonUtility.dpToPx(getContext(), 21f);
            int ltx = (width - recWidth ) / 2;//left
            int lty = (height - recHeight) / 2;//top
            paint.setColor(getContext().getColor(R.color.white));
            paint.setStyle(Paint.Style.FILL);
            path.moveTo(ltx, lty);                          //left-top
            path.lineTo(ltx + recWidth, y);                 //middle-right
            path.lineTo(ltx, lty + recHeight);              //left-bottom
            path.close();
            canvas.drawPath(path, paint);
        } else if (drawingType == DrawnButton_Type.DrawnButtonTypePause) {
            // Two bars are split by a barWidth gap. At density 2 the area is 36px and the gap 8px,
            // so each bar is (36 - 8) / 2 = 14px wide, and the second begins 8px after the first
            // ends.
            int areaWidth = CommonUtility.dpToPx(getContext(), 18f);
            int areaHeight = CommonUtility.dpToPx(getContext(), 21f);
            int barWidth = CommonUtility.dpToPx(getContext(), 4f);
            int ltx = (width - areaWidth ) / 2;//left
            int lty = (height - areaHeight) / 2;//top
            rect.left = ltx;
            rect.top = lty;
            rect.right = rect.left + (areaWidth - barWidth) / 2;
            rect.bottom = rect.top + areaHeight;

            paint.setColor(getContext().getColor(R.color.white));
            paint.setAntiAlias(true);
            paint.setStrokeWidth(CommonUtility.dpToPx(getContext(), 1f));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, paint);

            // rect keeps its top and bottom from the first bar; only the left and right edges move
            // for the second.
            rect.left = rect.right + barWidth;
            rect.right = rect.left + (areaWidth - barWidth) / 2;
            canvas.drawRect(rect, paint);
        } else if (drawingType == DrawnButton_Type.DrawnButtonTypeStop) {
            int areaWidth = CommonUtility.dpToPx(getContext(), 21f);
            int areaHeight = CommonUtility.dpToPx(getContext(), 21f);
            int ltx = (width - areaWidth ) / 2;//left
            int lty = (height - areaHeight) / 2;//top
            rect.left = ltx;
            rect.top = lty;
            rect.right = ltx + areaWidth;
            rect.bottom = lty + areaHeight;

            paint.setColor(getContext().getColor(R.color.white));
            paint.setAntiAlias(true);
            paint.setStrokeWidth(CommonUtility.dpToPx(getContext(), 1f));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, paint);
        } else if (drawingType == DrawnButton_Type.DrawnButtonTypeRec) {
            int diameter = CommonUtility.dpToPx(getContext(), 21f);
            paint.setColor(getContext().getColor(R.color.red));
            paint.setAntiAlias(true);
            paint.setStrokeWidth(CommonUtility.dpToPx(getContext(), 1f));
            paint.setStyle(Paint.Style.FILL);
            // The radius uses integer division. For example, a 63px diameter gives a radius of 31.
            canvas.drawCircle(x, y, diameter/2, paint);
        } else if (drawingType == DrawnButton_Type.DrawnButtonTypeFastForward) {
            // Two triangles, each half of the 36dp width, sit side by side. The first one's tip
            // lies exactly where the second one's left edge starts.
            int recWidth = CommonUtility.dpToPx(getContext(), 36f);
            int recHeight = CommonUtility.dpToPx(getContext(), 21f);
            int ltx = (width - recWidth ) / 2;//left
            int lty = (height - recHeight) / 2;//top
            paint.setColor(getContext().getColor(R.color.white));
            paint.setStyle(Paint.Style.FILL);

            //first
            path.moveTo(ltx, lty);                              //left-top
            path.lineTo(ltx + recWidth/2, y);                   //middle-right
            path.lineTo(ltx, lty + recHeight);                  //left-bottom
            path.close();
            canvas.drawPath(path, paint);
            //second
            path.moveTo(ltx + recWidth/2, lty);                 //left-top
            // recWidth/2 + recWidth/2 equals recWidth only when the width is even. For example,
            // 63px gives 31 + 31 = 62.
            path.lineTo(ltx + recWidth/2 + recWidth/2, y);      //middle-right
            path.lineTo(ltx + recWidth/2, lty + recHeight);     //left-bottom
            path.close();
            canvas.drawPath(path, paint);
        } else if (drawingType == DrawnButton_Type.DrawnButtonTypeRewind) {
            // This mirrors fast forward: the tips point left, at ltx and at the middle, and each
            // base lies on a right edge.
            int recWidth = CommonUtility.dpToPx(getContext(), 36f);
            int recHeight = CommonUtility.dpToPx(getContext(), 21f);
            int ltx = (width - recWidth ) / 2;//left
            int lty = (height - recHeight) / 2;//top
            paint.setColor(getContext().getColor(R.color.white));
            paint.setStyle(Paint.Style.FILL);

            //first
            path.moveTo(ltx + recWidth/2, lty);                 //right-top
            path.lineTo(ltx, y);                                //middle-left
            path.lineTo(ltx + recWidth/2, lty + recHeight);     //right-bottom
            path.close();
            canvas.drawPath(path, paint);
            //second
            path.moveTo(ltx + recWidth/2 + recWidth/2, lty);                //right-top
            path.lineTo(ltx + recWidth/2, y);                               //middle-left
            path.lineTo(ltx + recWidth/2 + recWidth/2, lty + recHeight);    //right-bottom
            path.close();
            canvas.drawPath(path, paint);
        } else if (drawingType == DrawnButton_Type.DrawnButtonTypeNewRec) {
            int circleSize = CommonUtility.dpToPx(getContext(), 21f);
            paint.setAntiAlias(true);
            // When selected, the glyph is a ring with a centred square; otherwise it is a filled
            // disc, red when enabled. When disabled, both use buttonBackgroundNormal.
            if (selected) {
                paint.setColor(getContext().getColor(enabled ? R.color.white : R.color.buttonBackgroundNormal));
                paint.setStyle(Paint.Style.STROKE);
                // The stroke is 2 divided by density, rounded, then converted back with dpToPx. At
                // density 1 that is 2dp = 2px, at density 2 it is 1dp = 2px, and at density 3 it
                // rounds to 1dp = 3px.
                paint.setStrokeWidth(CommonUtility.dpToPx(getContext(), Math.round(2f / getContext().getResources().getDisplayMetrics().density)));//hairline
                canvas.drawCircle(x, y, circleSize/2, paint);

                int squareSize = CommonUtility.dpToPx(getContext(), 9f);
                // squareSize/2 is taken on each side, so an odd size comes out one pixel smaller.
                // For example, 27px at density 3 gives a 26px square.
                rect.left = x - squareSize / 2;
                rect.top = y - squareSize / 2;
                rect.right = x + squareSize / 2;
                rect.bottom = y + squareSize / 2;

                paint.setColor(getContext().getColor(enabled ? R.color.white : R.color.buttonBackgroundNormal));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rect, paint);
            } else {
                paint.setColor(getContext().getColor(enabled ? R.color.red : R.color.buttonBackgroundNormal));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, circleSize/2, paint);
            }
        } else if (drawingType == DrawnButton_Type.DrawnButtonTypeTranportResizing) {
            //in-seg
            int areaWidth = CommonUtility.dpToPx(getContext(), 18f);
            int triHeight = CommonUtility.dpToPx(getContext(), 10f);
            int segHeight = CommonUtility.dpToPx(getContext(), 18f);
            // Unlike the other glyphs, the left edge is a fixed 17dp from the view's left rather
            // than centred; only the vertical position is centred.
            int ltx = CommonUtility.dpToPx(getContext(), 17f);//left
            int rtx = ltx + areaWidth;//right
            int mx = ltx + areaWidth / 2;//middle
            // Each chevron is triHeight tall, one at the top of segHeight and one at the bottom.
            // With 10dp chevrons in an 18dp span, their vertical ranges overlap by 2dp.
            int top = (height - segHeight) / 2;
            int bottom = top + segHeight;


            paint.setAntiAlias(true);
            paint.setStrokeWidth(CommonUtility.dpToPx(getContext(), 2f));
            // Stroke style, because these paths are never closed and must draw as lines.
            paint.setStyle(Paint.Style.STROKE);

            paint.setColor(getContext().getColor(R.color.white));
            // When selected, both chevrons have their tips below their arms, at top + triHeight
            // and at bottom. Otherwise both tips sit above their arms, at top and at bottom -
            // triHeight.
            if (selected) {
                //out
                path.moveTo(ltx, top);
                path.lineTo(mx, top + triHeight);
                path.lineTo(rtx, top);
                //out
                path.moveTo(ltx, bottom - triHeight);
                path.lineTo(mx, bottom);
                path.lineTo(rtx, bottom - triHeight);
            } else {
                //in
                path.moveTo(ltx, top + triHeight);
                path.lineTo(mx, top);
                path.lineTo(rtx, top + triHeight);
                //in
                path.moveTo(ltx, bottom);
                path.lineTo(mx, bottom - triHeight);
                path.lineTo(rtx, bottom);
            }
            canvas.drawPath(path, paint);
        }
    }

    public void setDrawingType(DrawnButton_Type drawingType) {
        // The button only redraws on a real change; invalidate schedules onDraw with the new
        // glyph.
        if (drawingType != this.drawingType) {
            this.drawingType = drawingType;
            invalidate();
        }
    }

    public DrawnButton_Type getDrawingType() {
        return drawingType;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The field is kept in step so that the NewRec branch of onDraw picks its enabled or
        // buttonBackgroundNormal colours.
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean isSelected() {
        // onDraw reads the same field, so the drawn glyph always agrees with what this returns.
        return this.selected;
    }
}
