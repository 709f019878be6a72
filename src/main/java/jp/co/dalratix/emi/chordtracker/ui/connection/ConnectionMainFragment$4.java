/*
 * Handles touches on device list rows, giving press highlighting and tap-to-connect. It shares
 * three fields with the fragment: pressedPosition (-1 when no row is pressed), highlightState (0
 * when the pressed row is highlighted, -1 otherwise) and connecting. Action ordinal 0 records the
 * row and may highlight it. Ordinal 1 finishes the press and, on the same highlighted row, flashes
 * it and may start a network connection. Ordinal 3 undoes the press. Other ordinals do nothing.
 */
package jp.co.dalratix.emi.chordtracker.ui.connection;

import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper_Android;
import jp.co.dalratix.emi.chordtracker.media.NotifyMidiNetworkPortInfo;
import jp.co.dalratix.emi.chordtracker.ui.common.DisconnectErrorManager;
import jp.co.dalratix.emi.chordtracker.ui.common.android.view.RecyclerItemCellTouchListener;
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager;

class ConnectionMainFragment$4 implements RecyclerItemCellTouchListener.OnItemCellTouchListener {
    public final ConnectionMainFragment fragment;

    public ConnectionMainFragment$4(final ConnectionMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCellTouch(final int position, final RecyclerItemCellTouchListener.ItemCellTouchAction itemCellTouchAction, final float x, final float y) {
        final RecyclerView.Adapter adapter = this.fragment.binding.deviceList.getAdapter();
        // A touch arriving before the adapter is set throws NullPointerException here.
        Objects.requireNonNull(adapter);
        final ConnectionMainFragment.SimpleItemRecyclerViewAdapter simpleItemRecyclerViewAdapter = (ConnectionMainFragment.SimpleItemRecyclerViewAdapter)adapter;
        // All later state is read from and written to the fragment held by the adapter, not
        // this.fragment.
        final ConnectionMainFragment connectionMainFragment = simpleItemRecyclerViewAdapter.connectionFragment;
        final ConnectionMainFragment.SelectListItemViewHolder selectListItemViewHolder = (ConnectionMainFragment.SelectListItemViewHolder)connectionMainFragment.binding.deviceList.findViewHolderForAdapterPosition(position);
        // The holder is null when the row is not laid out, for example scrolled away. The touch is
        // then ignored entirely, leaving pressedPosition as it was.
        if (selectListItemViewHolder == null) {
            return;
        }
        final View itemView = selectListItemViewHolder.itemView;
        final int ordinal = itemCellTouchAction.ordinal();
        // The highlight is reset only when this row is the one recorded as pressed; a mismatched
        // cancel just unpresses the view.
        if (ordinal == 3) {
            itemView.setPressed(false);
            if (connectionMainFragment.pressedPosition == selectListItemViewHolder.getAdapterPosition()) {
                itemView.setBackgroundColor(itemView.getContext().getColor(R.color.connection_row_normal));
                connectionMainFragment.pressedPosition = -1;
            }
        }
        else if (ordinal == 1) {
            itemView.setPressed(false);
            int highlightState;
            // A matching position means the press began and ended on the same row, which counts as
            // a tap.
            if (connectionMainFragment.pressedPosition == selectListItemViewHolder.getAdapterPosition()) {
                // highlightState is 0 only when the press began inside a row of view type 1 or 2,
                // so other rows never flash or connect.
                if (connectionMainFragment.highlightState == 0) {
                    final TransitionDrawable transitionDrawable = (TransitionDrawable)itemView.getContext().getDrawable(R.drawable.connection_row_flash);
                    if (transitionDrawable != null) {
                        transitionDrawable.startTransition(800);
                        itemView.setBackground(transitionDrawable);
                    }
                    // network port rows start after the first three list items
                    if (selectListItemViewHolder.getAdapterPosition() >= 3 && selectListItemViewHolder.getAdapterPosition() < connectionMainFragment.midiNetworkPorts.size() + 3 && !connectionMainFragment.connecting) {
                        // The flag and lock are set before connectNetworkPort so a second tap
                        // cannot start another attempt. ConnectionMainFragment$12 and $13 undo
                        // both when the attempt ends. For example, with 2 ports, positions 3 and 4
                        // connect, and position 4 uses port index 4 - 3 = 1.
                        connectionMainFragment.connecting = true;
                        InteractionLockManager.Companion.getShared().lock();
                        DisconnectErrorManager.INSTANCE.getClass();
                        MidiIOManagerWrapper_Android.getInstance().connectNetworkPort((NotifyMidiNetworkPortInfo)connectionMainFragment.midiNetworkPorts.get(selectListItemViewHolder.getAdapterPosition() - 3));
                    }
                }
                // After a tap, the highlight state is always cleared, whether or not a connection
                // began.
                highlightState = -1;
            }
            else {
                // The release landed on another row. The originally pressed row, if still laid
                // out, is unpressed and recoloured, and highlightState is kept.
                final ConnectionMainFragment.SelectListItemViewHolder selectListItemViewHolder2 = (ConnectionMainFragment.SelectListItemViewHolder)connectionMainFragment.binding.deviceList.findViewHolderForAdapterPosition(connectionMainFragment.pressedPosition);
                if (selectListItemViewHolder2 != null) {
                    final View pressedItemView = selectListItemViewHolder2.itemView;
                    pressedItemView.setPressed(false);
                    pressedItemView.setBackgroundColor(itemView.getContext().getColor(R.color.connection_row_normal));
                    highlightState = connectionMainFragment.highlightState;
                }
                else {
                    highlightState = connectionMainFragment.highlightState;
                }
            }
            connectionMainFragment.highlightState = highlightState;
            // Every ordinal-1 action ends the press, so the next ordinal-0 action can record a new
            // row.
            connectionMainFragment.pressedPosition = -1;
        }
        else if (ordinal == 0) {
            // A new press is recorded only when none is pending; repeated ordinal-0 actions keep
            // the first row.
            if (connectionMainFragment.pressedPosition == -1) {
                final View recyclerView = connectionMainFragment.binding.deviceList;
                final Rect rect = new Rect();
                recyclerView.getGlobalVisibleRect(rect);
                final Rect rect2 = new Rect();
                itemView.getGlobalVisibleRect(rect2);
                int highlightState2;
                // x and y are relative to the list, so they are offset by its global top-left
                // before testing the row. Example: list at (0,200) with touch (50,120) tests point
                // (50,320), which lies inside a row spanning 300 to 380.
                if (rect2.contains(rect.left + (int)x, rect.top + (int)y)) {
                    final int viewType = simpleItemRecyclerViewAdapter.getItemViewType(selectListItemViewHolder.getAdapterPosition());
                    if (viewType == 1 || viewType == 2) {
                        highlightState2 = 0;
                    }
                    else {
                        highlightState2 = -1;
                    }
                }
                else {
                    highlightState2 = -1;
                }
                connectionMainFragment.highlightState = highlightState2;
                if (highlightState2 == 0) {
                    itemView.setBackgroundColor(itemView.getContext().getColor(R.color.connection_row_pressed));
                }
                // The position is stored even when not highlighted, so later release and cancel
                // actions can still match it.
                connectionMainFragment.pressedPosition = selectListItemViewHolder.getAdapterPosition();
            }
        }
    }
}
