/*
 * A seek bar whose integer progress maps linearly onto a double between minValue and maxValue, and
 * whose highlighted fill grows outward from a center point instead of from the start. The touch
 * handler starts a drag only when the press lands near the thumb. While dragging, progress follows
 * the finger; on release, the mapped value goes out through notifyListener, and a double tap
 * detected by gestureDetector resets to defaultValue. notifyListener throttles non-immediate
 * updates, either by an EventReducer time window or by passing one call in four. Vertical
 * orientation swaps measure and size dimensions and rotates the canvas, and an optional shared
 * suppressor can block starting a drag or a double-tap reset.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.commonviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.EventListener;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.chordview.MashingSuppressorForMediaCodec;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.EventReducer;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.LessNotification;

public class CentralSeekBar extends AppCompatSeekBar implements ParameterInterface {
    /**
     * onValueChanged receives the mapped double value, not the raw progress; onReleased is sent
     * after a double-tap reset.
     */
    public interface OnCentralSeekBarListener extends EventListener {
        void onValueChanged(View seekBar, double newValue, boolean fromUser);
        void onReleased();
    }
    // orientation 属性の値
    private static final int VERTICAL = 1;
    /**
     * notifyListener calls this directly without a null check, so each caller checks it first.
     */
    public OnCentralSeekBarListener listener = null;
    /**
     * With the default of -1, onDraw uses getMax() / 2 as the center that the fill grows from.
     */
    public int fromProgress = -1;//-1以外を指定すると、その値が中央点になる。
    public double minValue = 0.0;
    public double maxValue = 1.0;
    /**
     * The mapping is value = minValue + (maxValue - minValue) * progress / progressRange; e.g. min
     * -1, max 1, range 100, progress 75 gives 0.5.
     */
    public double progressRange = 1.0;	  // progressの取る値域  (可変)
    public boolean defaultValueEnabled = true;
    /**
     * -1.0 acts as the "no default" marker in the double-tap handler, so a real default of exactly
     * -1.0 is never applied.
     */
    public double defaultValue = -1.0;
    /**
     * Set by ACTION_DOWN near the thumb and cleared on ACTION_UP or ACTION_CANCEL;
     * onProgressChanged forwards it as the fromUser flag.
     */
    public boolean dragging = false;
    public final LessNotification notification = new LessNotification();
    public EventReducer eventReducer = null;
    public final GestureDetector gestureDetector;
    /**
     * -1 means no move has been seen yet; moves within 2 px of this position go to the gesture
     * detector instead of acting as a drag.
     */
    public float lastTouchPosition = -1f;
    public boolean mashingSuppressorEnabled = false;

    /**
     * Compared against VERTICAL (1); any other value lays the bar out horizontally.
     */
    public int orientation;
    public int trackColor;
    public int progressColor;
    /**
     * Codes 0 to 3 match the ScaleType constants in setScaleType and pick the tick marks drawn in
     * the horizontal branch of onDraw.
     */
    public int scaleType;
    public final Rect trackRect;
    public final Paint paint;
    public final int tickWidth;
    //コンストラクタ
    public CentralSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // If the shared suppressor is already engaged, the double tap is ignored;
                    // otherwise this tap engages it.
                    if (mashingSuppressorEnabled && MashingSuppressorForMediaCodec.instance.suppressed) {
                        return false;
                    } else if (mashingSuppressorEnabled) {
                        MashingSuppressorForMediaCodec.instance.suppress(true);
                    }
                    // Maps defaultValue back to progress, truncating; e.g. min 0, max 1, range
                    // 100, default 0.5 gives progress 50.
                    if (defaultValue != -1.0 && defaultValueEnabled) {
                        double temp = maxValue - minValue;
                        temp = (defaultValue - minValue) / temp;
                        temp = progressRange * temp + 0.0;
                        setProgress((int) temp);
                        if (listener != null) {
                            // now = true bypasses the throttling in notifyListener, so the reset
                            // value is always delivered.
                            notifyListener(CentralSeekBar.this, defaultValue, true, true);
                        }
                    }
                    if (listener != null) {
                        listener.onReleased();
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

        };
        // Clearing the background leaves only the track and fill drawn in onDraw plus the base
        // drawables.
        this.setBackground(null);

        // The attributes are read once here and the TypedArray is recycled immediately after.
        TypedArray styleArray = context.obtainStyledAttributes(attrs, R.styleable.CentralSeekBar);
        // Colour defaults are dark gray and yellow.
        orientation = styleArray.getInt(R.styleable.CentralSeekBar_csbOrientation, 0);
        trackColor = styleArray.getInteger(R.styleable.CentralSeekBar_csbTrackColor, Color.DKGRAY);
        progressColor = styleArray.getInteger(R.styleable.CentralSeekBar_csbProgressColor, Color.YELLOW);
        scaleType = styleArray.getInteger(R.styleable.CentralSeekBar_csbScaleType, 0);
        styleArray.recycle();

        trackRect = new Rect();
        paint = new Paint();
        // tickWidth is the track thickness, 2 dp converted to pixels.
        tickWidth = CommonUtility.dpToPx(context, 2);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public void setEnabledMashingSuppressor(boolean enabled) {
        this.mashingSuppressorEnabled = enabled;
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Vertical: the base class measures with swapped specs, and the result is swapped back, so
        // its horizontal logic runs along the view's height.
        if (orientation == VERTICAL) {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (orientation == VERTICAL) {
            super.onSizeChanged(h, w, oldh, oldw);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Converts progress to the mapped value and notifies with now = false, so these updates are
     * throttled.
     */
    public final OnSeekBarChangeListener seekBarChangeListener = new OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
            if (listener != null) {
                double temp = progress - 0.0;
                temp = temp / (progressRange - 0.0);
                temp = (maxValue - minValue) * temp + minValue;
                notifyListener(seekBar, temp, dragging, false);
            }
        }
        public void onStartTrackingTouch(SeekBar seekBar){}
        public void onStopTrackingTouch(SeekBar seekBar){}
    };

    /**
     * With an EventReducer, non-immediate calls inside baseTime ms of the last delivered one are
     * dropped. Without one, only every fourth non-immediate call is delivered. Immediate calls
     * (now = true) always go through.
     */
    public final void notifyListener(View source, double newValue, boolean verified, boolean now) {
        boolean notify = true;
        if (eventReducer != null) {
            if (now) {
                listener.onValueChanged(source, newValue, verified);
            } else {
                // lastEventTime moves only when an event passes, so the window is measured from
                // the last delivered event.
                if (System.currentTimeMillis() - eventReducer.lastEventTime < eventReducer.baseTime) {
                    notify = false;
                } else {
                    eventReducer.lastEventTime = System.currentTimeMillis();
                }
                if (notify) {
                    listener.onValueChanged(source, newValue, verified);
                }
            }
        } else {
            if (!now) {
                // 4回に1回だけ通知する
                if (++notification.count == 4) {
                    notification.count = 0;
                } else {
                    notify = false;
                }
            } else {
                // An immediate notification restarts the one-in-four count.
                notification.count = 0;
            }
            if (notify) {
                listener.onValueChanged(source, newValue, verified);
            }
        }
    }

    public int getFromProgress() {
        return fromProgress;
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        // Center progress used to split the fill; e.g. max 100 with fromProgress -1 gives 50.
        int progress = this.fromProgress != -1 ? this.fromProgress : this.getMax() / 2;
        if (orientation == VERTICAL) {
            // Rotating by -90 degrees and shifting by the height lets the code below draw in
            // horizontal coordinates: the view's height becomes the track length and its width the
            // thickness.
            canvas.rotate(-90);
            canvas.translate(-getHeight(), 0);

            int top = getWidth() / 2 - tickWidth / 2;
            int bottom = getWidth() / 2 + tickWidth / 2;
            // The track spans from half the thumb plus the thumb offset to the height minus a full
            // thumb.
            int left = getThumb().getIntrinsicHeight() / 2 + getThumbOffset();
            int right = getHeight() - getThumb().getIntrinsicHeight();
            int centerLeft = left;

            trackRect.set(left, top, right, bottom);
            paint.setColor(trackColor);
            canvas.drawRect(trackRect, paint);

            // left becomes the track's midpoint, where the fill starts.
            left = (right - left) / 2 + left;
            paint.setColor(progressColor);

            if (getProgress() > progress) {
                // variation is pixels per progress step; e.g. span 200 and max 100 give 2, so
                // center 50 and progress 60 put the fill end at centerLeft + 100 + 20.
                float variation = (float) (right - centerLeft) / (float) getMax();
                right = Math.round((float) (right - centerLeft) / 2 - (progress - getProgress()) * variation) + centerLeft;

                trackRect.set(left, top, right, bottom);
                canvas.drawRect(trackRect, paint);
            } else if (getProgress() < progress) {
                float variation = (float) (right - centerLeft) / (float) getMax();
                // Below the center, the end falls left of the midpoint (progress 40 gives
                // centerLeft + 80), so the rect takes right and left in swapped order.
                right = Math.round((float) (right - centerLeft) / 2 + (getProgress() - progress) * variation) + centerLeft;

                trackRect.set(right, top, left, bottom);
                canvas.drawRect(trackRect, paint);
            }
        } else {
            int left = getThumb().getIntrinsicWidth() / 2 + getThumbOffset();
            int right = getWidth() - getThumb().getIntrinsicWidth();
            int centerLeft = left;
            int top = getHeight() / 2 - tickWidth / 2;
            int bottom = getHeight() / 2 + tickWidth / 2;

            trackRect.set(left, top, right, bottom);
            paint.setColor(trackColor);
            canvas.drawRect(trackRect, paint);

            left = (right - left) / 2 + left;

            // value is pixels per progress step, rounded to an int; the tick positions below use
            // it.
            int value = Math.round((float) (right - centerLeft) / (float) getMax());
            if (scaleType == 3) {
                // MASTER_TUNE moves the center tick 4 steps left, and the fill below also starts
                // from this shifted point.
                left -= 4 * value;
            }

            switch (scaleType) {
                case 1:
                case 3:
                    // One white tick 1 dp wide, drawn from 7 dp to 2 dp above the track, at the
                    // fill's start point.
                    trackRect.set(left, top - CommonUtility.dpToPx(getContext(), 7f), CommonUtility.dpToPx(getContext(), 1) + left, top - CommonUtility.dpToPx(getContext(), 2f));
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(trackRect, paint);
                    break;
                case 2:
                    // One tick per step from 0 to max; the two ends and the median are white and
                    // the rest gray; e.g. max 10 gives 11 ticks with the median at 5.
                    int number = getMax() + 1;
                    int median = Math.round(getMax() / 2f);
                    for (int i = 0; i < number; ++i) {
                        int bufferLeft = value * i + centerLeft;
                        trackRect.set(bufferLeft, top - CommonUtility.dpToPx(getContext(), 7f), CommonUtility.dpToPx(getContext(), 1) + bufferLeft, top - CommonUtility.dpToPx(getContext(), 2f));
                        if (i != median && i != 0 && i != number - 1) {
                            paint.setColor(Color.GRAY);
                        } else {
                            paint.setColor(Color.WHITE);
                        }
                        canvas.drawRect(trackRect, paint);
                    }
                    break;
            }

            paint.setColor(progressColor);

            if (getProgress() > progress) {
                float variation = (float) (right - centerLeft) / (float) getMax();
                // Same step scaling as the vertical branch, but here a higher progress lies
                // further right.
                right = Math.round((float) (right - centerLeft) / 2 + (getProgress() - progress) * variation) + centerLeft;

                trackRect.set(left, top, right, bottom);
                canvas.drawRect(trackRect, paint);
            } else if (getProgress() < progress) {
                float variation = (float) (right - centerLeft) / (float) getMax();
                right = Math.round((float) (right - centerLeft) / 2 - (progress - getProgress()) * variation) + centerLeft;

                // The thumb offset is subtracted from the left end of the fill when it extends
                // below the center.
                trackRect.set(right - getThumbOffset(), top, left, bottom);
                canvas.drawRect(trackRect, paint);
            }
        }
        // The base class draws its own drawables, including the thumb, over the custom track.
        super.onDraw(canvas);
    }

    /**
     * Ignored while the user is dragging so that outside updates do not fight the finger; no
     * listener call is made here.
     */
    public void setValueOnlyNoTracking(double paramValue) {
        if (dragging) {
            return;
        }

        double temp = maxValue - minValue;
        temp = (paramValue - minValue) / temp;
        // Rounded, unlike the double-tap path; e.g. min -12, max 12, range 24, value 3 gives
        // progress 15.
        temp = progressRange * temp + 0.0;

        setProgress((int)Math.round(temp));
    }

    public void setValueAnytime(double paramValue) {
        // The change listener is detached so that setProgress does not trigger a throttled
        // onProgressChanged, then seekBarChangeListener is attached again, replacing any other
        // change listener.
        setOnSeekBarChangeListener(null);
        double temp = maxValue - minValue;
        temp = (paramValue - minValue) / temp;
        temp = progressRange * temp + 0.0;

        setProgress((int)Math.round(temp));
        setOnSeekBarChangeListener(seekBarChangeListener);
        if (listener != null) {
            // Notifies immediately with fromUser false and the exact requested value, not the
            // rounded progress mapped back.
            notifyListener(CentralSeekBar.this, paramValue, false, true);
        }
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    public void setListener(OnCentralSeekBarListener listener) {
        this.listener = listener;
    }

    public void setFromProgress(int fromProgress) {
        this.fromProgress = fromProgress;
    }

    public void setDefaultValue(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (this.orientation == VERTICAL) {
            progress = getMax() - (getMax() - progress);
            super.setProgress(progress);
            // Re-running onSizeChanged with the current size makes the base class lay out again
            // with swapped dimensions after the progress change.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        } else {
            super.setProgress(progress);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Ending a drag happens before the enabled check: it engages the suppressor and
        // immediately reports the final mapped value with fromUser true.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            if (dragging){
                if (mashingSuppressorEnabled) {
                    MashingSuppressorForMediaCodec.instance.suppress(true);
                }
                dragging = false;
                if (listener != null) {
                    double temp = getProgress() - 0;
                    temp = temp / (progressRange - 0);
                    temp = temp * (maxValue - minValue) + minValue;
                    notifyListener(this, temp, true, true);
                }
            }
            dragging = false;
        }

        // The thumb's current width is used as the hit tolerance around its position.
        Rect pivotRect = getThumb().getBounds();
        int pivotWidth = pivotRect.right - pivotRect.left;

        // A disabled bar consumes nothing, though a drag in progress was still closed above.
        if (!this.isEnabled()) return false;
        if (orientation == VERTICAL) {
            // x is the travel length in pixels, top is the thumb's distance from the bottom, and y
            // is the touch distance from the bottom, which matches the rotated drawing.
            int offset = getThumb().getIntrinsicHeight() / 2 + getThumbOffset();
            float x = getHeight() - getThumb().getIntrinsicHeight() - offset;
            int value = Math.round(x / this.getMax());
            int top = Math.round(x / this.getMax() * this.getProgress());
            float y = getHeight() - ev.getY() - offset;

            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // A press within one thumb width of the thumb starts a drag, unless the
                    // suppressor is already engaged.
                    if (y >= top - pivotWidth && y <= top + pivotWidth) {
                        if (mashingSuppressorEnabled && MashingSuppressorForMediaCodec.instance.suppressed) {
                            return false;
                        } else if (mashingSuppressorEnabled) {
                            MashingSuppressorForMediaCodec.instance.suppress(false);
                        }
                        dragging = true;
                    }
                    return gestureDetector.onTouchEvent(ev);
                case MotionEvent.ACTION_UP:
                    lastTouchPosition = -1f;
                    return gestureDetector.onTouchEvent(ev);
                case MotionEvent.ACTION_MOVE:
                    // The first move, or jitter within 2 px, goes only to the gesture detector so
                    // that taps and double taps are not read as drags.
                    if (lastTouchPosition == -1f || (y >= lastTouchPosition - 2 && y <= lastTouchPosition + 2)) {
                        lastTouchPosition = y;
                        return gestureDetector.onTouchEvent(ev);
                    }
                    if (dragging) {
                        // Progress is the touch fraction times max, clamped to 0..max; e.g. x 200,
                        // max 100, y 50 gives 25.
                        int progress = Math.round(y / x * this.getMax());
                        progress = progress >= 0 ? (progress > this.getMax() ? (int) this.getMax() : progress) : 0;
                        this.setProgress(progress);
                    } else {
                        lastTouchPosition = y;
                        return gestureDetector.onTouchEvent(ev);
                    }
                    break;
            }
            // The vertical bar consumes every other action itself and never reaches the base class
            // handler.
            return true;
        }

        int offset = getThumb().getIntrinsicWidth() / 2 + getThumbOffset();
        float x = getWidth() - getThumb().getIntrinsicWidth() - offset;
        int value = Math.round(x / this.getMax());
        int left = Math.round(x / this.getMax() * this.getProgress());
        // Here y is the horizontal touch position measured from the start of the track.
        float y = ev.getX() - offset;

        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (y >= left - pivotWidth && y <= left + pivotWidth) {
                    if (mashingSuppressorEnabled && MashingSuppressorForMediaCodec.instance.suppressed) {
                        return false;
                    } else if (mashingSuppressorEnabled) {
                        MashingSuppressorForMediaCodec.instance.suppress(false);
                    }
                    dragging = true;
                }
                return gestureDetector.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                lastTouchPosition = -1f;
                return gestureDetector.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (lastTouchPosition == -1f || (y >= lastTouchPosition - 2 && y <= lastTouchPosition + 2)) {
                    lastTouchPosition = y;
                    return gestureDetector.onTouchEvent(ev);
                }
                if (dragging) {
                    // A horizontal drag leaves the switch, so the base SeekBar moves the thumb and
                    // fires onProgressChanged.
                    break;
                } else {
                    lastTouchPosition = y;
                }
                return gestureDetector.onTouchEvent(ev);
        }
        // Drags and actions the switch does not handle, such as ACTION_CANCEL, go to the base
        // SeekBar.
        return super.onTouchEvent(ev);
    }

    /**
     * Stores the integer code that onDraw reads; ticks are drawn only in horizontal orientation.
     */
    public void setScaleType(ScaleType type) {
        switch (type) {
            case NO:
                this.scaleType = 0;
                break;
            case CENTER:
                this.scaleType = 1;
                break;
            case ALL:
                this.scaleType = 2;
                break;
            case MASTER_TUNE:
                this.scaleType = 3;
                break;
            default:
                this.scaleType = 0;
        }
    }

    /**
     * NO draws no ticks, CENTER draws one center tick, ALL draws one tick per step, and
     * MASTER_TUNE draws a single tick shifted 4 steps left.
     */
    public enum ScaleType {
        NO,
        CENTER,
        ALL,
        MASTER_TUNE
    }
}
