/*
 * Binds user songs to a RecyclerView and handles touches in two modes. In normal mode a tap
 * highlights one row in yellow, locks interaction and passes every song plus the tapped one to the
 * Listener. When the listener runs the completion, the list is rebuilt through
 * UserSongListRefresher and scrolled back to that row. In selection mode each row shows
 * open/closed icons, a check and a drag handle, and a tap toggles the row's expanded flag, which
 * getSelectedSongs reads. Per-row state lives in SongDataInfoWrapper items, and selectedPosition
 * indexes the highlighted row.
 */
package jp.co.dalratix.emi.chordtracker.ui.select;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.medialibrary.MediaLibraryReader;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.ui.HomeMenuFragment;
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager;
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongUtility;
import jp.co.dalratix.emi.chordtracker.ui.recording.RecordingController;

public class UserSongAdapter extends RecyclerView.Adapter<UserSongAdapter.ViewHolder> {
    /**
     * Per-row UI state. selected marks the row tapped in normal mode and drawn yellow. expanded
     * marks a row toggled on in selection mode, which shows the open icon.
     */
    public class SongDataInfoWrapper {
        public SongDataInfo info;
        public boolean     selected = false;
        public boolean     expanded = false;
        public SongDataInfoWrapper(SongDataInfo info) {
            this.info = info;
        }
    }

    /**
     * onSongChosen is also called with null list and null completion, and sometimes a null song,
     * after icon taps and selection-mode toggles, so implementations must accept nulls.
     */
    public interface Listener {
        void onSongChosen(ArrayList<SongDataInfo> infos, SongDataInfo currentInfo, GenericCompletion completion);
        void onItemAction(ViewHolder holder, int position, String action);
    }

    public final LayoutInflater                 inflater;
    /**
     * Wrappers in display order; positions used by selectedPosition and getAdapterPosition index
     * into this list.
     */
    public final ArrayList<SongDataInfoWrapper> items           = new ArrayList<>();
    public final RecyclerView                   recyclerView;
    public final Listener                       listener;
    public boolean                              selectionMode    = false;
    /**
     * Index into items of the highlighted row, or -1 when none; UserSongListRefresher resets it to
     * -1.
     */
    public int                                  selectedPosition = -1;
    public final ItemTouchHelper                touchHelper;

    public UserSongAdapter(Context context, List<SongDataInfo> infos, RecyclerView recyclerView, Listener listener, ItemTouchHelper touchHelper) {
        inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        this.listener = listener;
        // With splitting off, a multi-touch gesture goes to one row only, so two rows cannot both
        // get the DOWN/UP handling below at once.
        recyclerView.setMotionEventSplittingEnabled(false);
        this.touchHelper = touchHelper;

        // Each wrapper starts with selected and expanded false. The constructor takes every entry
        // as given, while refreshes through UserSongListRefresher drop entries with status 0.
        for (int index = 0; index < infos.size(); index++)
            items.add(new SongDataInfoWrapper(infos.get(index)));
    }

    /**
     * Returns the songs whose expanded flag is set, in list order; outside selection mode that
     * flag is only changed by the open/closed icon taps.
     */
    public ArrayList<SongDataInfo> getSelectedSongs() {
        ArrayList<SongDataInfo> ret = new ArrayList<>();
        for (SongDataInfoWrapper wrapper: items) {
            if (wrapper.expanded) ret.add(wrapper.info);
        }
        return ret;
    }

    /**
     * Replaces the listed songs with a copy of songs; callers run it on the main thread.
     */
    public void updateSongs(List<SongDataInfo> songs) {
        // run() is called directly rather than posted, so items are cleared and rebuilt, and
        // selectedPosition reset, before this method returns.
        new UserSongListRefresher(this, new ArrayList<>(songs)).run();
    }

    public void setSelectionMode(boolean mode) {
        selectionMode = mode;

        // A snapshot of the infos is needed because the refresher clears items before it reads its
        // list. The rebuild also gives fresh wrappers, so selected and expanded flags are reset.
        ArrayList<SongDataInfo> list = new ArrayList<>();
        for (SongDataInfoWrapper wrapper: items) {
            list.add(wrapper.info);
        }
        CommonUtility.runOnMainThread(new UserSongListRefresher(this, list));

        // Rebinds the visible rows so they pick up the new mode's icon visibility.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_song_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        SongDataInfoWrapper wrapper = items.get(position);

        int backColor;
        // Yellow marks the row chosen by a normal-mode tap; every other row is white.
        if (items.get(position).selected == true) {
            backColor = R.color.yellow;
        }
        else {
            backColor = R.color.white;
        }
        viewHolder.itemLayout.setBackgroundColor(inflater.getContext().getColor(backColor));
        if (selectionMode == false) {
            viewHolder.openIcon.setVisibility(View.GONE);
            viewHolder.closedIcon.setVisibility(View.GONE);
            viewHolder.selectionLayout.setVisibility(View.VISIBLE);
            viewHolder.selectCheck.setVisibility(View.GONE);
            viewHolder.dragHandle.setVisibility(View.GONE);
        }
        else {
            // Exactly one of the two icons is visible: closed when the row is not expanded, open
            // when it is.
            viewHolder.closedIcon.setVisibility(wrapper.expanded ? View.GONE : View.VISIBLE);
            viewHolder.openIcon.setVisibility(wrapper.expanded ? View.VISIBLE : View.GONE);
            viewHolder.selectCheck.setVisibility(View.VISIBLE);
            viewHolder.dragHandle.setVisibility(View.VISIBLE);
        }
        Context          appContext = ChordTrackerApplication.getSharedInstance().getApplicationContext();
        // Uses the song's album art when there is one, otherwise the bundled external drawable.
        Drawable         art        = MediaLibraryReader.getUserAlbumArt(wrapper.info.id);
        if (art != null) {
            viewHolder.menuButton.setImageDrawable(art);
        }
        else {
            viewHolder.menuButton.setImageDrawable(appContext.getDrawable(R.drawable.external));
        }

        String title, artist;

        title = wrapper.info.getTitle();
        viewHolder.titleView.setText(title);

        // The second line shows CommonSongUtility's display name for the song, not a raw artist
        // field.
        artist = CommonSongUtility.getSongDisplayName(wrapper.info);
        viewHolder.artistView.setText(artist);

        if (selectionMode) {
            viewHolder.selectCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is prefilled with the title currently shown in the row.
                    String currentTitle = viewHolder.titleView.getText().toString();
                    GenericCompletion<String, Void, Void> completion = new GenericCompletion<String, Void, Void>() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // The action is posted to the main looper, and the position is
                                // read when the post runs, so it reflects any moves made while the
                                // dialog was open.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The text entered is passed as the action string.
                                        listener.onItemAction(viewHolder, viewHolder.getAdapterPosition(), (String) value);
                                    }
                                });
                            }
                        }
                    };

                    // Small screens show the input in SongSelectUserSongsFragment, which sits
                    // beside HomeMenuFragment; larger screens use the HomeMenuFragment overlay.
                    // The break inside the inner loop leaves only that loop.
                    for (Fragment fragment : ActivityStore.INSTANCE.currentActivity.getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof HomeMenuFragment == false) continue;
                        if (CommonUtility.isSmallScreen()) {
                            for (Fragment childFragment : fragment.getParentFragmentManager().getFragments()) {
                                if (childFragment instanceof SongSelectUserSongsFragment) {
                                    ((SongSelectUserSongsFragment) childFragment).showTextInput(
                                            R.string.song_properties, currentTitle,
                                            R.string.button_save, R.string.cancel, null,
                                            completion);
                                    break;
                                }
                            }
                        }
                        else {
                            ((HomeMenuFragment) fragment).showTextInputOverlay(
                                    R.string.song_properties, currentTitle,
                                    R.string.button_save, R.string.cancel, null,
                                    completion);
                            break;
                        }
                    }
                }
            });
        } // if (selectionMode)
        // Tapping the open icon collapses the row and clears its highlight. The listener then gets
        // a new SongDataInfo with only its id set to a fixed string, plus null list and
        // completion.
        viewHolder.openIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wrapper.expanded = false;
                viewHolder.openIcon.setVisibility(View.GONE);
                viewHolder.closedIcon.setVisibility(View.VISIBLE);
                viewHolder.itemLayout.setBackgroundColor(inflater.getContext().getColor(R.color.white));

                if (listener != null) {
                    SongDataInfo song = new SongDataInfo();
                    song.id = "リネームはキャンセルしない。";
                    listener.onSongChosen(null, song, null);
                }
            }
        });

        // Tapping the closed icon expands the row; the listener is told through an onSongChosen
        // call with all three arguments null.
        viewHolder.closedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wrapper.expanded = true;
                viewHolder.openIcon.setVisibility(View.VISIBLE);
                viewHolder.closedIcon.setVisibility(View.GONE);
                viewHolder.itemLayout.setBackgroundColor(inflater.getContext().getColor(R.color.white));

                if (listener != null)
                    listener.onSongChosen(null, null, null);
            }
        });

        viewHolder.itemLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the recording dialog is up, touches are not consumed and nothing changes.
                if (RecordingController.instance.dialogShowing)
                    return false;

                switch (motionEvent.getAction()) {
                    // Returning true claims the gesture so that this listener also receives the
                    // later UP or CANCEL. Outside selection mode the old highlighted row is
                    // whitened and the touched row turned yellow as press feedback.
                    case MotionEvent.ACTION_DOWN:
                        if (selectionMode == false) {
                            int oldPosition = selectedPosition;
                            UserSongAdapter.ViewHolder oldHolder = (UserSongAdapter.ViewHolder) recyclerView.findViewHolderForPosition(oldPosition);
                            if (oldHolder != null) {
                                oldHolder.itemLayout.setBackgroundColor(inflater.getContext().getColor(R.color.white));
                            }
                            viewHolder.itemLayout.setBackgroundColor(inflater.getContext().getColor(R.color.yellow));
                        }
                        return true;

                    // Undoes the press feedback, for example when a scroll cancels the touch. If
                    // selectedPosition is 2 and row 5 was pressed, row 2 turns yellow again and
                    // row 5 goes back to white.
                    case MotionEvent.ACTION_CANCEL:
                        if (selectionMode == false) {
                            int oldPosition = selectedPosition;
                            if (oldPosition != -1) {
                                UserSongAdapter.ViewHolder oldHolder = (UserSongAdapter.ViewHolder) recyclerView.findViewHolderForPosition(oldPosition);
                                if (oldHolder != null) {
                                    oldHolder.itemLayout.setBackgroundColor(inflater.getContext().getColor(R.color.yellow));
                                }
                            }
                            if (viewHolder.getAdapterPosition() != selectedPosition) {
                                viewHolder.itemLayout.setBackgroundColor(inflater.getContext().getColor(R.color.white));
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (selectionMode) {
                            // In selection mode a tap simply toggles the row, like tapping its
                            // open/closed icon.
                            wrapper.expanded = !wrapper.expanded;

                            viewHolder.closedIcon.setVisibility(wrapper.expanded ? View.GONE : View.VISIBLE);
                            viewHolder.openIcon.setVisibility(wrapper.expanded ? View.VISIBLE : View.GONE);
                            if (listener != null)
                                listener.onSongChosen(null, null, null);
                        }
                        else {
                            viewHolder.itemLayout.setBackgroundColor(inflater.getContext().getColor(R.color.yellow));

                            // Interaction is locked before the song is handed to the listener.
                            InteractionLockManager.Companion.getShared().lock();

                            // The position is captured now so that the selection and callback
                            // below use the row as it was tapped.
                            final int position = viewHolder.getAdapterPosition();
                            GenericCompletion<Void, Void, Void> refreshCompletion = new GenericCompletion<Void, Void, Void>() {
                                @Override
                                public void run() {
                                    // Reads selectedPosition when the completion runs, normally
                                    // the tapped row. Example: with row 1 selected, tapping row 3
                                    // sets selectedPosition to 3; when the listener completes,
                                    // oldPosition is 3, selection is cleared, the list is rebuilt
                                    // and scrolled to 3.
                                    int oldPosition = selectedPosition;
                                    selectedPosition = -1;
                                    ArrayList<SongDataInfo> list = new ArrayList<>();
                                    for (SongDataInfoWrapper wrapper: items) {
                                        list.add(wrapper.info);
                                    }
                                    CommonUtility.runOnMainThread(new UserSongListRefresher(UserSongAdapter.this, list));
                                    recyclerView.scrollToPosition(oldPosition);
                                }
                            };

                            // Only one wrapper is kept selected; the previous one is cleared
                            // first.
                            if (selectedPosition != -1) {
                                items.get(selectedPosition).selected = false;
                            }
                            items.get(position).selected = true;

                            selectedPosition = position;
                            notifyDataSetChanged();

                            // With no listener, refreshCompletion never runs and the tapped row
                            // stays selected.
                            if(listener != null) {
                                ArrayList<SongDataInfo> list = new ArrayList<>();
                                for (int index = 0; index < items.size(); index++)
                                    list.add(items.get(index).info);

                                // The listener gets its own list of every song in display order,
                                // the tapped song, and a completion that triggers the refresh.
                                listener.onSongChosen(new ArrayList<SongDataInfo>(list), items.get(position).info, new GenericCompletion<Void, Void, Void > () {
                                    @Override
                                    public void run() {
                                        refreshCompletion.run();
                                    }
                                });
                            }
                        }
                        break;
                }
                // UP, CANCEL and other actions such as MOVE are not consumed.
                return false;
            }
        });

        viewHolder.dragHandle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press on the handle starts an ItemTouchHelper drag of this row and paints
                // it opaque red; returning false leaves the long click unconsumed.
                touchHelper.startDrag(viewHolder);
                viewHolder.itemView.setBackgroundColor(0xffff0000);
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the child views of item_song_detail once per holder so binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout itemLayout;
        public final ImageView    openIcon;
        public final ImageView    closedIcon;
        public final ImageButton  menuButton;
        public final TextView     titleView;
        public final TextView     artistView;
        public final LinearLayout selectionLayout;
        public final ImageView    selectCheck;
        public final ImageView    dragHandle;

        public ViewHolder(View layout) {
            super(layout);
            itemLayout = layout.findViewById(R.id.layout_item);
            openIcon   = layout.findViewById(R.id.open_icon);
            closedIcon = layout.findViewById(R.id.closed_icon);
            menuButton = layout.findViewById(R.id.menu_button);
            titleView  = layout.findViewById(R.id.title);
            artistView = layout.findViewById(R.id.artist);
            selectionLayout = layout.findViewById(R.id.selection_layout);
            selectCheck = layout.findViewById(R.id.select_check);
            dragHandle = layout.findViewById(R.id.drag_handle);
        }
    }
}
