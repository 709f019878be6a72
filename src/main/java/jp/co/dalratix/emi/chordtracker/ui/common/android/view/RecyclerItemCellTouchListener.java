/*
 * Watches touches on a RecyclerView without consuming them, and reports press, release and cancel
 * for each adapter position to one OnItemCellTouchListener. For every event, onInterceptTouchEvent
 * finds the child under the point. A down on an item records its position and start point. A move
 * cancels that press when the finger reaches another item or drifts more than touchSlop
 * vertically, and an up over any item reports a release. pressedPosition, startX and startY carry
 * this state from one event to the next and are reset to -1 and 0 when a press ends.
 * notifyCellTouch marks the view pressed before each callback.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.view;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

public class RecyclerItemCellTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * Vertical drift in pixels, from 15dp, beyond which a press is cancelled. It is computed once
     * when the class loads, so the application instance must exist by then.
     */
    public final static float touchSlop;

    static {
        CommonUtility.dpToPx(ChordTrackerApplication.getSharedInstance(), 48f);
        touchSlop = CommonUtility.dpToPx(ChordTrackerApplication.getSharedInstance(), 15f);
    }

    /**
     * Where the current press began. It goes back to 0 when the press ends and is used to find the
     * pressed view again for a cancel.
     */
    public float startX = 0f;
    public float startY = 0f;
    public final OnItemCellTouchListener cellListener;

    /**
     * Adapter position of the item being pressed, or -1 while no press is active.
     */
    public int pressedPosition = -1;

    public enum ItemCellTouchAction {
        ACTION_DOWN,
        ACTION_UP,
        ACTION_MOVE,
        ACTION_CANCEL,
        ACTION_SLIDE_HORIZONTAL
    }

    public interface OnItemCellTouchListener {
        void onCellTouch(
                int position,
                ItemCellTouchAction action,
                float x, float y
        );
    }

    public RecyclerItemCellTouchListener(OnItemCellTouchListener listener) {
        cellListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        // find an item that match (x, y) position of the event
        final float x = e.getX();
        final float y = e.getY();
        final View childView = rv.findChildViewUnder(x, y);
        final RecyclerView.ViewHolder viewHolder = (childView == null) ? null : rv.getChildViewHolder(childView);

        // This is -1 when no child lies under the point; getAdapterPosition also gives -1
        // (RecyclerView.NO_POSITION) for a holder not yet bound to adapter data.
        final int position = (viewHolder == null)
                ? -1
                : viewHolder.getAdapterPosition();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A down outside every item starts no press and leaves the earlier press state as
                // it was.
                if (position != -1) {
                    notifyCellTouch(childView, position, ItemCellTouchAction.ACTION_DOWN,
                            e.getX(), e.getY());
                    pressedPosition = position;
                    startX = e.getX();
                    startY = e.getY();
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (pressedPosition != -1) {
                    if (position == pressedPosition) {
                        // Only vertical movement counts. For example, with touchSlop at 45px (15dp
                        // at density 3), a 50px drift up or down cancels, while any amount of
                        // horizontal drift keeps the press.
                        if (Math.abs(startY - e.getY()) > touchSlop) {
                            notifyCellTouch(childView, position, ItemCellTouchAction.ACTION_CANCEL,
                                    e.getX(), e.getY());
                            pressedPosition = -1;
                            startX = 0f;
                            startY = 0f;
                        }
                    } else {
                        // The finger has left the pressed item, so the cancel goes to the view
                        // under the original start point, with the start coordinates rather than
                        // the current ones.
                        notifyCellTouch(rv.findChildViewUnder(startX, startY), pressedPosition,
                                ItemCellTouchAction.ACTION_CANCEL, startX, startY);
                        pressedPosition = -1;
                        startX = 0f;
                        startY = 0f;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A release is reported for whatever item is under the finger, even without a
                // matching down, and it clears the press state.
                if (position != -1) {
                    notifyCellTouch(childView, position, ItemCellTouchAction.ACTION_UP,
                            e.getX(), e.getY());
                    pressedPosition = -1;
                    startX = 0f;
                    startY = 0f;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (pressedPosition != -1) {
                    notifyCellTouch(rv.findChildViewUnder(startX, startY), pressedPosition,
                            ItemCellTouchAction.ACTION_CANCEL, startX, startY);
                    pressedPosition = -1;
                    startX = 0f;
                    startY = 0f;
                }
                break;
            }
        }

        return false; // allow event to be sent to the child
    }

    /**
     * RecyclerView only passes events here to a listener that returned true from
     * onInterceptTouchEvent, which this one never does.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // do nothing
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // do nothing
    }

    public void notifyCellTouch(
            View clickedView,
            int position,
            ItemCellTouchAction action,
            float x, float y
    ) {
        // Nothing is reported, and no view is marked, when there is no view at the point or no
        // listener.
        if (clickedView != null && cellListener != null) {
            clickedView.setPressed(true);
            cellListener.onCellTouch(position, action, x, y);
        }
    }
}
