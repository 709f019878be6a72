/*
 * A View that draws a spinner of twelve radial strokes. startAnimating creates a single-thread
 * scheduler that fires every 100 ms. Each tick is passed to the main thread, which rotates
 * grayLevels and invalidates, so onDraw repaints with the shades moved one spoke. Strokes are
 * drawn only while executor is non-null. stopAnimating, also called on detach, clears the
 * scheduler and invalidates to blank the view.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.ios.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

@SuppressWarnings({"ConstantConditions", "SpellCheckingInspection"})
public class UIActivityIndicatorView extends View {

    public interface OnAnimationListener {
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored"})
    public UIActivityIndicatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        CommonUtility.dpToPxFloat(getContext(), 3.0F);
        grayLevels = new UIActivityIndicatorView$1();
        step = 1;
        Paint localPaint = new Paint();
        paint = new Paint();
        executor = null;
        task = null;
        // The default of 3dp is converted to pixels before the attribute lookup, so it serves as
        // the fallback.
        strokeWidth = CommonUtility.dpToPxFloat(getContext(), 3.0F);
        // Stroke width comes from indicatorStrokeWidth, falling back to 3dp.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.UIActivityIndicatorView);
        strokeWidth = typedArray.getDimension(R.styleable.UIActivityIndicatorView_indicatorStrokeWidth, strokeWidth);
        typedArray.recycle();
        localPaint.setAntiAlias(true);
        // The width is copied into paint only here, so changing strokeWidth afterwards does not
        // change drawing.
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }
    // The tick task rotates this list in place. onDraw reads indices 0 to 11, so it must keep at
    // least twelve entries.
    public final List grayLevels;
    public int step;
    public final Paint paint;
    public ScheduledExecutorService executor;
    // The handle of the repeating tick, cancelled by stopAnimating.
    public volatile ScheduledFuture task;
    public float strokeWidth;

    // 100ms ごとに明るさを回転させて再描画する
    public final void startAnimating() {
        // A call while already running is ignored, so at most one scheduler exists.
        if(executor != null) { return; }
        executor = Executors.newSingleThreadScheduledExecutor();
        // With zero initial delay the first tick runs immediately. Fixed delay leaves 100 ms
        // between the end of one run and the start of the next.
        task = executor.scheduleWithFixedDelay(new UIActivityIndicatorView$2(this), 0, 100, TimeUnit.MILLISECONDS);
    }
    public final void stopAnimating() {
        if(executor == null) {
            return;
        }
        else {
            if(executor != null) {
                if(task != null) {
                    task.cancel(true);
                    task = null;
                }
                executor.shutdownNow();
                executor = null;
            }
            // Redrawing with executor now null makes onDraw fall back to super.onDraw, which
            // erases the spokes.
            invalidate();
        }
    }
    @Override
    public final void onDetachedFromWindow() {
        // Stopping first means the scheduler thread does not keep ticking for a detached view.
        stopAnimating();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A null executor means the spinner is stopped, so no strokes are drawn.
        if(executor != null) {
            float width = getWidth();
            float height = getHeight();
            // Before layout the size can be zero, and nothing is drawn.
            if(width == 0 || height == 0) { return; }
            float radius;
            if(width >= height) {
                // Landscape
                radius = height / 2;
            }
            else {
                // Portrait
                radius = width / 2;
            }
            float centerX = width / 2;
            float centerY = height / 2;
            // 12本の線を放射状に描き、各線の明るさは grayLevels から取る
            for(int i = 0; i < 12; i++) {
                // Step i is 30 degrees. Because y is subtracted below, i=0 points straight up and
                // i=3 points right.
                double radianAngle = Math.toRadians(i / 12.0f * 360);

                float subX = (float)(radius * Math.sin(radianAngle));
                float subY = (float)(radius * Math.cos(radianAngle));

                // Unboxes the Integer. Index i's shade moves each tick as the list rotates.
                int grayLevel = (int)grayLevels.get(i);
                float centerPointX = centerX;
                float centerPointY = centerY;
                float outerX = centerPointX + subX;
                float outerY = centerPointY - subY;

                // These lines give the midpoint between center and outer point. For a 100x60 view,
                // r=30 and the center is (50,30). For i=3 the outer point is (80,30) and the
                // midpoint is (65,30).
                float lineCenterX = Math.abs(outerX - centerPointX) / 2f;
                float lineCenterY = Math.abs(outerY - centerPointY) / 2f;
                lineCenterX = outerX > centerPointX ? centerPointX + lineCenterX : centerPointX - lineCenterX;
                lineCenterY = outerY > centerPointY ? centerPointY + lineCenterY : centerPointY - lineCenterY;

                int color = Color.argb(255, grayLevel, grayLevel, grayLevel);
                paint.setColor(color);
                // Only the outer half of each radius is stroked, which leaves the middle empty.
                canvas.drawLine(outerX, outerY, lineCenterX, lineCenterY, paint);
            }
        }
        else {
            super.onDraw(canvas);
        }
    }
}
