/*
 * Runs the style picker end to end under Robolectric. It starts the main screen and connects an
 * instrument, then opens a style category. It previews the first style twice and checks the four
 * messages sent, then chooses that style and checks the activity's result. Both lists must be laid
 * out before any of their rows exist, and touch() idles the looper so posted clicks run before
 * anything is asserted.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRStyleInfo;
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRStyleRecommendationWrapper;
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.ListeningTestRecyclerListViewHolder;
import jp.co.dalratix.emi.chordtracker.ui.UiSteps;
import stubs.natives.SentMessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MRStyleSelectActivityTest {

    /**
     * RecyclerView binds no rows until it is measured and laid out, so
     * findViewHolderForAdapterPosition would give null; the exact 1000x3000 size gives room for
     * every row the test reaches.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Sends a real down/up pair, unlike performClick, so the view's own touch handling runs; the
     * click it posts on ACTION_UP only happens once the main looper is idled.
     */
    private static void touch(View row) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void previewSendsSelectChordStartThenStopAndChoosingReturnsTheStyle() {
        Robolectric.buildActivity(jp.co.dalratix.emi.chordtracker.ui.MainActivity.class).setup();
        UiSteps.connectInstrument();
        ShadowLooper.idleMainLooper();

        MRStyleSelectActivity activity = Robolectric.buildActivity(MRStyleSelectActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MRStyleCategoryFragment categories = (MRStyleCategoryFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView categoryList = laidOut(categories.binding.menuList);
        assertEquals(MRStyleRecommendationWrapper.INSTANCE.styleCategorySum() + 3, categoryList.getAdapter().getItemCount());
        touch(categoryList.findViewHolderForAdapterPosition(3).itemView);

        MRStyleSelectFragment styles = null;
        // If more than one child fragment is a style list, the last one found is used.
        for (Fragment f : categories.getChildFragmentManager().getFragments()) {
            if (f instanceof MRStyleSelectFragment) styles = (MRStyleSelectFragment) f;
        }
        MRStyleInfo first = styles.styleArray[0];
        // The test takes adapter position 1 as the row for styleArray[0].
        ListeningTestRecyclerListViewHolder row = (ListeningTestRecyclerListViewHolder) laidOut(styles.binding.menuList).findViewHolderForAdapterPosition(1);
        // Cleared here so that only the messages sent by the two preview clicks are counted below.
        SentMessages.clear();
        row.getImageView().performClick();
        // Advances the main looper clock by 1100 ms, so tasks posted with a delay of up to that
        // long run between the first click and the second.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        row.getImageView().performClick();
        ShadowLooper.idleMainLooper();

        List<String> sent = SentMessages.all();
        assertEquals(4, sent.size());
        assertEquals("style gid=" + first.getGid(), sent.get(0));
        // Only the prefix is checked, and the message itself is given as the failure text.
        assertTrue(sent.get(1), sent.get(1).startsWith("chord root=" + MRStyleRecommendationWrapper.INSTANCE.getPreviewChordRoot() + "/0"));
        assertEquals("styleControl start", sent.get(2));
        assertEquals("styleControl stop", sent.get(3));

        touch(row.itemView);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(first.getGid(), MRStyleRecommendationWrapper.INSTANCE.getSelectedStyleInfo().getGid());
    }
}
