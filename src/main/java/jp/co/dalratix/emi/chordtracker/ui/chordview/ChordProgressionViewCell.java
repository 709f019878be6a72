/*
 * Builds one cell of the chord progression view as a FrameLayout holding two auto-sizing gray text
 * views, a white locator bar, a yellow loop strip and an edit-range box framed by yellow end bars.
 * Horizontal positions are ratios of the cell width: the loop strip and edit box read theirs from
 * the shared info object, and the locator takes its ratio as an argument. A negative start or end
 * ratio hides a marker. The layout methods read info and getLayoutParams().width, so both must be
 * set before they run, and the view changes go through CommonUtility.runOnMainThread.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.ArrayList;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.AutoTextSizeTextView;

@SuppressLint("ViewConstructor")
public class ChordProgressionViewCell extends FrameLayout {
    public final ArrayList<View> views = new ArrayList<>();
    public final ArrayList<TextView> textViews = new ArrayList<>(2);
    public final Context context;
    public final View locator;
    public final View loopStartMarker;
    public final ConstraintLayout editStartLayout;
    public final View topBar;
    public final View bottomBar;
    public int firstMeasureIndex;
    public ChordListViewAdapter.ChordProgressionInfo info;

    public ChordProgressionViewCell(Context context) {
        super(context);
        this.context = context;

        // Makes exactly two text views, each 80dp by 20dp with a 20dp text size that is also its
        // auto-size ceiling; getTextView(i) returns the view just added to textViews.
        for (int i = 0; i < 2; i++) {
            AutoTextSizeTextView textView = new AutoTextSizeTextView(this.context);
            textView.setTypeface(Typeface.SANS_SERIF);
            textView.setTextColor(Color.GRAY);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtility.dpToPx(this.context, 20));
            textView.setMaxTextSize(CommonUtility.dpToPx(this.context, 20));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CommonUtility.dpToPx(this.context, 80), CommonUtility.dpToPx(this.context, 20));
            textViews.add(textView);
            addView(getTextView(i), layoutParams);
        }

        locator = new View(this.context);
        locator.setBackgroundColor(Color.WHITE);
        // The locator is 4dp wide with zero height until setLocatorPosition gives it a height and
        // margins.
        addView(locator, new FrameLayout.LayoutParams(CommonUtility.dpToPx(this.context, 4), 0));

        loopStartMarker = new View(this.context);
        loopStartMarker.setBackgroundColor(getResources().getColor(R.color.yellow_progress, null));
        // The loop strip and edit box start at zero size; layoutLoopMarker and layoutRangeMarkers
        // give them their real height and width.
        addView(loopStartMarker, new FrameLayout.LayoutParams(0, 0));

        editStartLayout = new ConstraintLayout(this.context);
        editStartLayout.setBackgroundColor(getResources().getColor(R.color.usual_appearance_sample_first_row_background, null));
        addView(editStartLayout, new FrameLayout.LayoutParams(0, 0));

        topBar = new View(this.context);
        topBar.setBackgroundColor(getResources().getColor(R.color.yellow_progress, null));
        bottomBar = new View(this.context);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.yellow_progress, null));

        editStartLayout.addView(topBar, new FrameLayout.LayoutParams(0, 0));
        editStartLayout.addView(bottomBar, new FrameLayout.LayoutParams(0, 0));

        // ConstraintSet で topBar と bottomBar の位置を決める。
        {
            // ConstraintSet refers to views by id, so both bars need ids before any constraint is
            // built.
            topBar.setId(View.generateViewId());
            bottomBar.setId(View.generateViewId());

            ConstraintSet constraintSet = new ConstraintSet();
            // Cloning copies the children's current constraints, so applyTo keeps what was already
            // there and only adds the changes below.
            constraintSet.clone(editStartLayout); // clone
            // A zero size in a ConstraintSet means match constraints, so each bar stretches
            // between the anchors connected below.
            constraintSet.constrainWidth(topBar.getId(), 0);
            constraintSet.constrainHeight(topBar.getId(), 0);
            constraintSet.constrainWidth(bottomBar.getId(), 0);
            constraintSet.constrainHeight(bottomBar.getId(), 0);
            int topLimitBarferId = View.generateViewId();
            int bottomLimitBarferId = View.generateViewId();
            constraintSet.create(topLimitBarferId, ConstraintSet.VERTICAL_GUIDELINE);
            constraintSet.create(bottomLimitBarferId, ConstraintSet.VERTICAL_GUIDELINE);
            // offset: each guideline sets one end and leaves the other end and the percent unset
            constraintSet.setGuidelineBegin(topLimitBarferId, CommonUtility.dpToPx(this.context, 4));
            constraintSet.setGuidelineEnd(bottomLimitBarferId, CommonUtility.dpToPx(this.context, 4));

            // An id of 0 is ConstraintSet.PARENT_ID. topBar runs from the parent's left edge to
            // the guideline 4dp in, and bottomBar from the guideline 4dp before the end to the
            // right edge, so both are 4dp-wide full-height bars at the box's left and right sides.
            constraintSet.connect(topBar.getId(), ConstraintSet.LEFT, 0, ConstraintSet.LEFT);
            constraintSet.connect(topBar.getId(), ConstraintSet.RIGHT, topLimitBarferId, ConstraintSet.RIGHT);
            constraintSet.connect(topBar.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP);
            constraintSet.connect(topBar.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
            constraintSet.connect(bottomBar.getId(), ConstraintSet.LEFT, bottomLimitBarferId, ConstraintSet.LEFT);
            constraintSet.connect(bottomBar.getId(), ConstraintSet.RIGHT, 0, ConstraintSet.RIGHT);
            constraintSet.connect(bottomBar.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP);
            constraintSet.connect(bottomBar.getId(), ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);

            constraintSet.applyTo(editStartLayout); // applyTo
            editStartLayout.setConstraintSet(null);
            editStartLayout.requestLayout();
        }
    }

    /**
     * Sets the edit box's left edge to floor((W - 2m) * ratio + m), with W the cell width and m
     * equal to 2dp. For example, W = 200px, m = 4px and ratio 0.5 give 96 + 4 = 100px.
     */
    @UiThread
    private void setEditStartPosition(float ratio) { // 負の値なら非表示にする
        View v = editStartLayout;
        if (0 <= ratio) {
            v.setVisibility(VISIBLE);
            int margin = CommonUtility.dpToPx(context, 2);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
            layoutParams.leftMargin = (int) Math.floor((getLayoutParams().width - margin * 2) * ratio + margin);
            v.setLayoutParams(layoutParams);
        } else {
            v.setVisibility(INVISIBLE);
        }
    }

    /**
     * Uses the same formula as setEditStartPosition, but moves the loop strip instead.
     */
    @UiThread
    private void setLoopStartPosition(float ratio) { // 負の値なら非表示にする
        View v = loopStartMarker;
        if (0 <= ratio) {
            v.setVisibility(VISIBLE);
            int margin = CommonUtility.dpToPx(context, 2);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
            layoutParams.leftMargin = (int) Math.floor((getLayoutParams().width - margin * 2) * ratio + margin);
            v.setLayoutParams(layoutParams);
        } else {
            v.setVisibility(INVISIBLE);
        }
    }

    /**
     * Places the edit box 23dp from the top (20dp plus a 3dp gap) with a height of 72 - 26 = 46dp.
     * Its left edge comes from info.topEdge and its width from info.bottomEdge - info.topEdge.
     */
    public final void layoutRangeMarkers(boolean isTop, boolean isBottom) {
        final int topGap = CommonUtility.dpToPx(context, 3);
        final int bottomGap = CommonUtility.dpToPx(context, 3);
        final int totalHeight = CommonUtility.dpToPx(context, 72);
        final int rangeTop = CommonUtility.dpToPx(context, 20);

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                {
                    FrameLayout.LayoutParams layoutParamsForEdit = (FrameLayout.LayoutParams) editStartLayout.getLayoutParams();
                    layoutParamsForEdit.topMargin = rangeTop + topGap;
                    layoutParamsForEdit.height = totalHeight - (rangeTop + topGap + bottomGap);
                    editStartLayout.setLayoutParams(layoutParamsForEdit);

                    setEditStartPosition(info.topEdge);
                    float left = info.bottomEdge;
                    float right = info.topEdge;
                    View v = editStartLayout;
                    // This visibility check runs after setEditStartPosition, so a negative
                    // bottomEdge hides the box even when topEdge is non-negative.
                    if (0 <= left) {
                        v.setVisibility(VISIBLE);
                        int margin = CommonUtility.dpToPx(context, 2);
                        layoutParamsForEdit = (FrameLayout.LayoutParams) v.getLayoutParams();
                        // The width uses the same inner width W - 2m as the left margin, but adds
                        // no offset. For example, with W = 200px and m = 4px, topEdge 0.25 and
                        // bottomEdge 0.75 give floor(192 * 0.5) = 96px.
                        layoutParamsForEdit.width = (int) Math.floor((getLayoutParams().width - margin * 2) * (left - right));
                        v.setLayoutParams(layoutParamsForEdit);
                    } else {
                        v.setVisibility(INVISIBLE);
                    }
                    // Each end bar is shown or hidden independently, which lets a range spread
                    // over several cells show a bar only on the cells that hold its ends.
                    topBar.setVisibility(isTop ? VISIBLE : INVISIBLE);
                    bottomBar.setVisibility(isBottom ? VISIBLE : INVISIBLE);
                }
            }
        });
    }

    /**
     * Draws the loop strip 3dp tall with a top margin of 72 - 4 - 3 = 65dp, so it ends 4dp above
     * the 72dp cell height. Its left edge comes from info.leftEdge and its width from
     * info.rightEdge - info.leftEdge.
     */
    public final void layoutLoopMarker() {
        final int bottomGap = CommonUtility.dpToPx(context, 3);
        final int topGap = CommonUtility.dpToPx(context, 4);
        final int totalHeight = CommonUtility.dpToPx(context, 72);

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                {
                    FrameLayout.LayoutParams layoutParamsForLoop = (FrameLayout.LayoutParams) loopStartMarker.getLayoutParams();
                    layoutParamsForLoop.topMargin = totalHeight - topGap - bottomGap;
                    layoutParamsForLoop.height = bottomGap;
                    loopStartMarker.setLayoutParams(layoutParamsForLoop);

                    setLoopStartPosition(info.leftEdge);
                    float left = info.rightEdge;
                    float right = info.leftEdge;
                    View v = loopStartMarker;
                    // A negative rightEdge hides the strip even though setLoopStartPosition may
                    // just have shown it.
                    if (0 <= left) {
                        v.setVisibility(VISIBLE);
                        int margin = CommonUtility.dpToPx(context, 2);
                        layoutParamsForLoop = (FrameLayout.LayoutParams) v.getLayoutParams();
                        layoutParamsForLoop.width = (int) Math.floor((getLayoutParams().width - margin * 2) * (left - right));
                        v.setLayoutParams(layoutParamsForLoop);
                    } else {
                        v.setVisibility(INVISIBLE);
                    }
                }
            }
        });
    }

    @Nullable
    public AnalyzedInfoWrapper getAnalyzedInfoWrapper() {
        return SongSetupWrapper.instance.getAnalyzedInfo();
    }

    /**
     * @param ratio セル幅に対する比率
     */
    public void setLocatorPosition(float ratio) {
        // Does nothing until at least one view has been added to views, because the locator height
        // comes from the first entry.
        if (views != null && !views.isEmpty()) {
            final int boxHeight = CommonUtility.dpToPx(context, 20);
            final int size = CommonUtility.dpToPx(context, 2);
            final int half = CommonUtility.dpToPx(context, 4);
            FrameLayout.LayoutParams layoutParams0 = (FrameLayout.LayoutParams) views.get(0).getLayoutParams();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) locator.getLayoutParams();
            // The locator is 8dp shorter than the first view and starts 24dp down (the 20dp text
            // box plus 4dp), leaving 4dp of space above and below it inside that view.
            layoutParams.height = layoutParams0.height - half * 2;
            layoutParams.topMargin = boxHeight + half;
            // The left margin is (W - 4dp) * ratio + 2dp, cast to int. For example, W = 200px, 2dp
            // = 4px and ratio 0.25 give 48 + 4 = 52px.
            layoutParams.leftMargin = (int) ((getLayoutParams().width - size * 2) * ratio) + size;
            CommonUtility.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The params are changed in place on the calling thread, and only
                    // setLayoutParams and the write to info.locatorPosition are posted to the main
                    // thread.
                    locator.setLayoutParams(layoutParams);
                    info.locatorPosition = ratio;
                }
            });
        }
    }

    @Nullable
    public final TextView getTextView(int position) {
        // Only indexes 0 and 1 exist. Any other index returns null instead of throwing.
        if (0 <= position && position < 2) {
            return textViews.get(position);
        } else {
            return null;
        }
    }

    public int getFirstMeasureIndex() {
        return firstMeasureIndex;
    }

    public ChordListViewAdapter.ChordProgressionInfo getInfo() {
        return info;
    }

    public List<View> getViews() {
        return views;
    }
}
