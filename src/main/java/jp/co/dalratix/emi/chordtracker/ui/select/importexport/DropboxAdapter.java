/*
 * Feeds a RecyclerView with Dropbox entries, showing folders as header rows and files as content
 * rows with name, id and icon. Each entry is wrapped with a selection flag that stays with the
 * data rather than the recycled view. In mode ordinal 0, check icons and row taps toggle that
 * flag, and getSelectedItems collects the flagged entries. Folder taps and file toggles all report
 * the row position to a single Listener.
 */
package jp.co.dalratix.emi.chordtracker.ui.select.importexport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.dropbox.DropboxItemInfo;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.select.importexport.UserSongImportExportPopupFragment.UserSongDropBoxMode;

public class DropboxAdapter extends RecyclerView.Adapter<DropboxAdapter.ViewHolder> {

    /**
     * Set once by the constructor, it also supplies the Context used for every color and drawable
     * lookup during binding.
     */
    public LayoutInflater       inflater         = null;
    public UserSongDropBoxMode mode;
    /**
     * Holds one wrapper per constructor entry in the same order, so an index here is also the
     * adapter position.
     */
    public final ArrayList<DropboxItemInfoWrapper> wrappers = new ArrayList<>();
    public Listener listener = null;
    /**
     * Keeps the selection state with the entry, so a recycled holder bound to another row cannot
     * carry a stale check mark.
     */
    public class DropboxItemInfoWrapper {
        public DropboxItemInfo info     = null;
        public boolean         selected = false;
        public DropboxItemInfoWrapper(DropboxItemInfo info) {
            this.info = info;
            CommonUtility.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
    /**
     * Holders are recycled, so each bind resets visibility, text and listeners for the current
     * entry. The listeners capture this wrapper and holder so they act on the row as it is bound
     * now.
     */
    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder,  int position) {
        ViewHolder vh = holder;
        DropboxItemInfoWrapper wrapper = wrappers.get(position);
        // Both layouts live in one item view, and the entry type decides which one is visible.
        if (wrapper.info.isFolder) {
            vh.contentLayout.setVisibility(View.GONE);
            vh.headerLayout.setVisibility(View.VISIBLE);
            vh.headerText.setText(wrapper.info.name);
            // A touch listener is used here instead of a click listener. Returning true on DOWN
            // claims the gesture so that UP is delivered to this view, and DOWN also paints the
            // pressed color.
            vh.headerLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // MOVE, SCROLL and any unlisted action fall through to return false and leave
                    // the color as it is. CANCEL and UP restore the normal color.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                            vh.headerLayout.setBackgroundColor(inflater.getContext().getColor(R.color.cc_item_normal));
                            break;
                        case MotionEvent.ACTION_DOWN:
                            vh.headerLayout.setBackgroundColor(inflater.getContext().getColor(R.color.cc_item_touched));
                            return true;
                        default:
                        case MotionEvent.ACTION_SCROLL:
                        case MotionEvent.ACTION_MOVE:
                            return false;
                        case MotionEvent.ACTION_UP:
                            vh.headerLayout.setBackgroundColor(inflater.getContext().getColor(R.color.cc_item_normal));
                            if (listener != null) {
                                // The position is read at tap time, so it follows the row's
                                // current place. During a layout change it can be
                                // RecyclerView.NO_POSITION (-1).
                                listener.onItemClick(vh.getAdapterPosition());
                            }
                            break;
                    }
                    return false;
                }
            });
        } else {
            vh.contentLayout.setVisibility(View.VISIBLE);
            vh.headerLayout.setVisibility(View.GONE);
            final String name = wrapper.info.name;
            vh.nameText.setText(name);
            vh.detailText.setText(wrapper.info.id);
            // Every file row shows the same icon, and the detail line carries the entry id rather
            // than a size or date.
            final Drawable icon = inflater.getContext().getDrawable(R.drawable.misic_file);
            vh.iconButton.setImageDrawable(icon);
            // Ordinal 0 shows the selection check boxes, ordinal 1 hides them.
            switch (mode.ordinal()) {
                // In this mode no click or touch listeners are attached, so file rows only display
                // their entries.
                case 1:
                    vh.uncheckedIcon.setVisibility(View.GONE);
                    vh.checkedIcon.setVisibility(View.GONE);
                    break;
                case 0:
                    // Icons and background are restored from the stored flag, because the holder
                    // may last have shown another row.
                    if (wrapper.selected) {
                        vh.checkedIcon.setVisibility(View.VISIBLE);
                        vh.uncheckedIcon.setVisibility(View.GONE);
                        vh.contentLayout.setBackgroundColor(inflater.getContext().getColor(R.color.cc_item_touched));
                    } else {
                        vh.checkedIcon.setVisibility(View.GONE);
                        vh.uncheckedIcon.setVisibility(View.VISIBLE);
                        vh.contentLayout.setBackgroundColor(inflater.getContext().getColor(R.color.cc_item_normal));
                    }
                    // Tapping the checked icon clears the selection and updates the row in place
                    // without rebinding. It then notifies the listener.
                    vh.checkedIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            wrapper.selected = false;
                            vh.checkedIcon.setVisibility(View.GONE);
                            vh.uncheckedIcon.setVisibility(View.VISIBLE);
                            vh.contentLayout.setBackgroundColor(inflater.getContext().getColor(R.color.cc_item_normal));
                            if (listener != null) {
                                listener.onItemClick(vh.getAdapterPosition());
                            }
                        }
                    });
                    // This is the mirror of the handler above: it sets the selection, shows the
                    // check mark and paints the selected color.
                    vh.uncheckedIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            wrapper.selected = true;
                            vh.checkedIcon.setVisibility(View.VISIBLE);
                            vh.uncheckedIcon.setVisibility(View.GONE);
                            vh.contentLayout.setBackgroundColor(inflater.getContext().getColor(R.color.cc_item_touched));
                            if (listener != null) {
                                listener.onItemClick(vh.getAdapterPosition());
                            }
                        }
                    });
                    // A tap on the whole row toggles the selection. For example, on an unselected
                    // row DOWN paints the touched color, then UP calls uncheckedIcon's handler,
                    // which sets selected to true, shows the check and calls the listener.
                    vh.contentLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            switch (motionEvent.getAction()) {
                                case MotionEvent.ACTION_SCROLL:
                                case MotionEvent.ACTION_MOVE:
                                    return false;
                                case MotionEvent.ACTION_DOWN:
                                    vh.contentLayout.setBackgroundColor(inflater.getContext().getColor(R.color.cc_item_touched));
                                    return true;
                                case MotionEvent.ACTION_CANCEL:
                                    // DOWN painted the touched color even on an unselected row, so
                                    // a cancelled gesture restores the color that matches the
                                    // flag.
                                    if (wrapper.selected) {
                                        vh.contentLayout.setBackgroundColor(inflater.getContext().getColor(R.color.cc_item_touched));
                                    } else {
                                        vh.contentLayout.setBackgroundColor(inflater.getContext().getColor(R.color.cc_item_normal));
                                    }
                                    return false;
                                case MotionEvent.ACTION_UP:
                                    // The handler of whichever icon is currently visible is run,
                                    // so UP always flips the current state.
                                    if (wrapper.selected) {
                                        vh.checkedIcon.callOnClick();
                                    } else {
                                        vh.uncheckedIcon.callOnClick();
                                    }
                                    return false;
                                default:
                                    return false;
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public final int getItemCount() {
        // This counts one row per wrapper, folders and files alike.
        return (null == wrappers) ? 0 : wrappers.size();
    }
    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout and viewType is ignored. Folder versus file is
        // decided later in onBindViewHolder by toggling visibility.
        return new ViewHolder(inflater.inflate(R.layout.path_item_dropbox, parent, false));
    }

    /**
     * Looks up each child view once by id, so binding does not search the hierarchy again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout  contentLayout = null;
        public LinearLayout  headerLayout  = null;
        public ImageView     checkedIcon   = null;
        public ImageView     uncheckedIcon = null;
        public ImageButton   iconButton    = null;
        public TextView      nameText      = null;
        public TextView      detailText    = null;
        public TextView      headerText    = null;
        public ViewHolder(View view) {
            super(view);

            contentLayout = view.findViewById(R.id.path_item_box_content);
            headerLayout  = view.findViewById(R.id.path_item_box_header);
            checkedIcon   = view.findViewById(R.id.path_checked_item_dropbox);
            uncheckedIcon = view.findViewById(R.id.path_unchecked_item_dropbox);
            iconButton    = view.findViewById(R.id.path_mode_callback_item_box);
            nameText      = view.findViewById(R.id.path_item_text_box_name);
            detailText    = view.findViewById(R.id.path_item_text_box_detail);
            headerText    = view.findViewById(R.id.path_item_text_box_header);
        }
    }
    /**
     * Walks the wrappers in list order and returns a new list of the flagged entries, which is
     * empty when nothing is selected. Folder rows never set the flag through this adapter's
     * listeners.
     */
    public final ArrayList<DropboxItemInfo> getSelectedItems() {
        final ArrayList<DropboxItemInfo> selectedInfo = new ArrayList<>();
        for (DropboxItemInfoWrapper wrapper : wrappers) {
            if (wrapper.selected) {
                selectedInfo.add(wrapper.info);
            }
        }
        return selectedInfo;
    }
    @SuppressLint("ClickableViewAccessibility")
    public DropboxAdapter(final Context               context,
                          final List<DropboxItemInfo> infos,
                          final UserSongDropBoxMode   mode,
                          final RecyclerView          recyclerView,
                          final Listener              listener) {
        // With a null context the fields keep their defaults and wrappers stays empty, so the
        // adapter reports zero rows.
        if (null == context) {
            return;
        }
        inflater = LayoutInflater.from(context);
        this.mode     = mode;
        this.listener = listener;
        // Touches are not split across child rows, so a second finger cannot press another row
        // while one row is held.
        recyclerView.setMotionEventSplittingEnabled(false);
        // Each entry is wrapped in order and starts unselected, which keeps wrapper indices
        // aligned with the list passed in.
        for (int ii = 0; ii < infos.size(); ii++) {
            wrappers.add(new DropboxItemInfoWrapper(infos.get(ii)));
        }
    }
    /**
     * Receives the adapter position of a tapped folder row or a toggled file row.
     */
    public interface Listener {
        void onItemClick(int position);
    }
}
