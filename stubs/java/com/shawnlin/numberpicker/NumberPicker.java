// Stands in for com.shawnlin.numberpicker.NumberPicker (number-picker library): a three-row value wheel, drawn and dragged here.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class NumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChange(NumberPicker view, int scrollState);
    }

    /**
     * The wheel always shows three rows in this stub, whereas the library lets the row count be
     * set.
     */
    private static final int WHEEL_ITEM_COUNT = 3;

    private int minValue = 1;
    private int maxValue = 100;
    private int value = 1;
    private String[] displayedValues;
    private boolean wrapSelectorWheelPreferred = true;
    private int textColor = Color.BLACK;
    private int selectedTextColor = Color.BLACK;
    private int dividerColor = Color.BLACK;
    private float textSize;
    private final float dividerThickness;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnValueChangeListener onValueChangeListener;
    private OnScrollListener onScrollListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private float downY;
    private float lastY;
    private float scrollOffset;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        // Attributes from XML only reach LinearLayout here, so the picker's own styled attributes,
        // such as range, value and colours, are not applied, unlike in the library.
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        setClickable(true);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        dividerThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
        this.onValueChangeListener = onValueChangedListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        setValueInternal(value, false);
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        if (minValue < 0) {
            throw new IllegalArgumentException("minValue must be >= 0");
        }
        this.minValue = minValue;
        if (this.minValue > this.value) {
            this.value = this.minValue;
        }
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        if (maxValue < 0) {
            throw new IllegalArgumentException("maxValue must be >= 0");
        }
        this.maxValue = maxValue;
        if (this.maxValue < this.value) {
            this.value = this.maxValue;
        }
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        requestLayout();
        invalidate();
    }

    public boolean getWrapSelectorWheel() {
        return wrapSelectorWheelPreferred && maxValue - minValue + 1 >= WHEEL_ITEM_COUNT;
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheelPreferred = wrapSelectorWheel;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        requestLayout();
        invalidate();
    }

    private void setValueInternal(int current, boolean notifyChange) {
        if (this.value == current) {
            return;
        }
        if (getWrapSelectorWheel()) {
            current = getWrappedSelectorIndex(current);
        } else {
            current = Math.max(current, minValue);
            current = Math.min(current, maxValue);
        }
        int previous = this.value;
        this.value = current;
        invalidate();
        if (notifyChange && previous != current && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, previous, current);
        }
    }

    private int getWrappedSelectorIndex(int selectorIndex) {
        if (selectorIndex > maxValue) {
            return minValue + (selectorIndex - maxValue) % (maxValue - minValue + 1) - 1;
        } else if (selectorIndex < minValue) {
            return maxValue - (minValue - selectorIndex) % (maxValue - minValue + 1) + 1;
        }
        return selectorIndex;
    }

    private String formatValue(int index) {
        if (displayedValues != null) {
            int position = index - minValue;
            return position >= 0 && position < displayedValues.length ? displayedValues[position] : "";
        }
        return String.valueOf(index);
    }

    private void onScrollStateChange(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChange(this, state);
        }
    }

    private float itemHeight() {
        return Math.max(1f, getHeight() / (float) WHEEL_ITEM_COUNT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float widest = 0;
        if (displayedValues != null) {
            for (String label : displayedValues) {
                if (label != null) {
                    widest = Math.max(widest, paint.measureText(label));
                }
            }
        } else {
            widest = paint.measureText(String.valueOf(maxValue));
        }
        int desiredWidth = (int) Math.ceil(widest + textSize * 2) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(textSize * 2 * WHEEL_ITEM_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float x = getWidth() / 2f;
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        boolean wrap = getWrapSelectorWheel();
        for (int row = -2; row <= 2; row++) {
            int index = value + row;
            if (wrap) {
                index = getWrappedSelectorIndex(index);
            } else if (index < minValue || index > maxValue) {
                continue;
            }
            float centerY = itemHeight * (row + 1.5f) + scrollOffset;
            if (centerY < -itemHeight || centerY > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(row == 0 ? selectedTextColor : textColor);
            canvas.drawText(formatValue(index), x, centerY + baselineShift, paint);
        }
        paint.setColor(dividerColor);
        canvas.drawRect(0, itemHeight - dividerThickness / 2, getWidth(), itemHeight + dividerThickness / 2, paint);
        canvas.drawRect(0, itemHeight * 2 - dividerThickness / 2, getWidth(), itemHeight * 2 + dividerThickness / 2, paint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                scrollOffset = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && Math.abs(y - downY) > touchSlop) {
                    onScrollStateChange(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    scrollBy(y - lastY);
                }
                lastY = y;
                return true;
            }
            // Release never flings or animates in this stub: the wheel stops at the value reached
            // and the state goes straight back to idle, so SCROLL_STATE_FLING is never reported,
            // unlike the library, which flings on a fast release.
            case MotionEvent.ACTION_UP:
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // A tap on the upper or lower row steps one value towards it.
                    float itemHeight = itemHeight();
                    if (event.getY() < itemHeight) {
                        setValueInternal(value - 1, true);
                    } else if (event.getY() > itemHeight * 2) {
                        setValueInternal(value + 1, true);
                    }
                    performClick();
                }
                scrollOffset = 0;
                invalidate();
                onScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
                return true;
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                onScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // Dragging down brings the previous values into the middle row, dragging up the next ones.
    private void scrollBy(float dy) {
        float itemHeight = itemHeight();
        scrollOffset += dy;
        boolean wrap = getWrapSelectorWheel();
        while (scrollOffset >= itemHeight / 2) {
            if (!wrap && value <= minValue) {
                scrollOffset = Math.min(scrollOffset, itemHeight / 2);
                break;
            }
            scrollOffset -= itemHeight;
            setValueInternal(value - 1, true);
        }
        while (scrollOffset <= -itemHeight / 2) {
            if (!wrap && value >= maxValue) {
                scrollOffset = Math.max(scrollOffset, -itemHeight / 2);
                break;
            }
            scrollOffset += itemHeight;
            setValueInternal(value + 1, true);
        }
        invalidate();
    }
}
