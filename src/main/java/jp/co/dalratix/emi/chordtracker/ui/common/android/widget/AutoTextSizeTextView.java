/*
 * Sets the text size and line count of a text view from CommonUtility.fitTextSize, working within
 * maxTextSize and minTextSize. The view registers itself as its own TextWatcher, so
 * afterTextChanged and onLayout both call updateTextSize. That method passes the current text, the
 * single-line flag, the bounds, the shared paint and a 1dp pixel value to fitTextSize. It then
 * applies the returned size in pixels and the returned line count, and ellipsizes at the end.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

public class AutoTextSizeTextView extends AppCompatTextView implements TextWatcher {
    // Minimum text size for this text view
    public float minTextSize;
    /**
     * Set from getTextSize after the super constructor runs, so it starts at the XML or style text
     * size, in pixels.
     */
    public float maxTextSize;
    public boolean singleLine;

    // Paint used to measure the text
    public final Paint paint;

    /**
     * This constructor leaves minTextSize at 0 and singleLine false, whereas the attribute
     * constructor defaults the minimum to 11 pixels.
     */
    public AutoTextSizeTextView(Context context) {
        super(context, null);
        paint = new Paint();
        addTextChangedListener(this);
        maxTextSize = getTextSize();
    }

    public AutoTextSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();

        // look for attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoTextSizeTextView);
        // getDimension returns pixels, and the 11f fallback is also taken as pixels, not dp.
        minTextSize = a.getDimension(R.styleable.AutoTextSizeTextView_attrMinTextSize, 11f);
        singleLine = a.getBoolean(R.styleable.AutoTextSizeTextView_attrIsSingleLine, false);
        a.recycle();

        addTextChangedListener(this);
        maxTextSize = getTextSize();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateTextSize();
    }

    /**
     * These setters only store their value. Nothing is refit until the next text change or layout
     * pass calls updateTextSize.
     */
    public void setIsSingleLine(boolean isSingleLine) {
        singleLine = isSingleLine;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setMaxTextSize(float minMaxTextSize) {
        this.maxTextSize = minMaxTextSize;
    }

    public void updateTextSize() {
        Pair ret = CommonUtility.fitTextSize(this, this.getText().toString(), this.singleLine, this.maxTextSize, this.minTextSize, this.paint, CommonUtility.dpToPx(this.getContext(), 1f));
        // A null part of the pair falls back to maxTextSize or to one line.
        float fittedTextSize = (ret.first == null ? maxTextSize : (float)ret.first);
        int fittedLines = (ret.second == null ? 1 : (int)ret.second);
        // Applied as pixels, the same unit getTextSize used for maxTextSize, so the size is not
        // scaled a second time as sp.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittedTextSize);
        this.setLines(fittedLines);
        this.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateTextSize();
    }
}
