package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the song list binding. It exposes only the list.
 */
public abstract class FragmentSongSelectSongsBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final RecyclerView songList;

    static {
        DEFAULT_VALUE = 0;
    }

    public FragmentSongSelectSongsBinding(Object obj, View view, RecyclerView recyclerView) {
        super(0, view, obj);
        this.songList = recyclerView;
    }
}
