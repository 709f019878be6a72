/*
 * Declares the import/export popup's layout fields, including a nested
 * ActionbarUsersongImportExportPopupBinding, and static inflate and bind entry points for
 * R.layout.fragment_user_song_import_export_popup. Overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or bind and cast the result.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentUserSongImportExportPopupBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final LinearLayout popupButtonLayout;
    /**
     * A binding object rather than a view; callers reach the nested layout's views through it.
     */
    public final ActionbarUsersongImportExportPopupBinding actionBarBinding;
    public final FrameLayout popupFrameLayout;
    public final LinearLayout popupContentLayout;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Parameters are positional: linearLayout becomes popupContentLayout and linearLayout2 becomes
     * popupButtonLayout, so the two LinearLayout arguments must not be swapped.
     */
    public FragmentUserSongImportExportPopupBinding(Object obj, View view, ActionbarUsersongImportExportPopupBinding actionbarUsersongImportExportPopupBinding, LinearLayout linearLayout, FrameLayout frameLayout, LinearLayout linearLayout2) {
        // Reserves 1 local observable field in the base class.
        super(obj, view, 1);
        this.actionBarBinding = actionbarUsersongImportExportPopupBinding;
        this.popupContentLayout = linearLayout;
        this.popupFrameLayout = frameLayout;
        this.popupButtonLayout = linearLayout2;
    }

    public static FragmentUserSongImportExportPopupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentUserSongImportExportPopupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot decides whether the inflated view is added to root; root supplies layout
        // params either way.
        return ViewDataBinding.<FragmentUserSongImportExportPopupBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.fragment_user_song_import_export_popup, root, attachToRoot, component);
    }

    public static FragmentUserSongImportExportPopupBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentUserSongImportExportPopupBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // No parent is given, so the returned view is detached.
        return ViewDataBinding.<FragmentUserSongImportExportPopupBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.fragment_user_song_import_export_popup, null, false, component);
    }

    public static FragmentUserSongImportExportPopupBinding bind(android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentUserSongImportExportPopupBinding bind(android.view.View view, Object component) {
        return (FragmentUserSongImportExportPopupBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.fragment_user_song_import_export_popup);
    }
}
