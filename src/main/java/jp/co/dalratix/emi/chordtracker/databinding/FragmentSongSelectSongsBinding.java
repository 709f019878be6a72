/*
 * Declares a single RecyclerView field, songList, and static inflate and bind entry points for
 * R.layout.fragment_song_select_songs. Overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or bind and cast the result to this type.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentSongSelectSongsBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final RecyclerView songList;

    static {
        DEFAULT_VALUE = 0;
    }

    public FragmentSongSelectSongsBinding(Object obj, View view, RecyclerView recyclerView) {
        // 0 local observable fields, so the base class registers no field listeners.
        super(obj, view, 0);
        this.songList = recyclerView;
    }

    public static FragmentSongSelectSongsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSongSelectSongsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // Passes root and attachToRoot to the inflater unchanged; with attachToRoot false root
        // only supplies layout params.
        return ViewDataBinding.<FragmentSongSelectSongsBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.fragment_song_select_songs, root, attachToRoot, component);
    }

    public static FragmentSongSelectSongsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSongSelectSongsBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // Inflates without a parent, so the returned view is detached.
        return ViewDataBinding.<FragmentSongSelectSongsBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.fragment_song_select_songs, null, false, component);
    }

    public static FragmentSongSelectSongsBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSongSelectSongsBinding bind(android.view.View view, Object component) {
        // Wraps an already inflated view rather than inflating a new one.
        return (FragmentSongSelectSongsBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.fragment_song_select_songs);
    }
}
