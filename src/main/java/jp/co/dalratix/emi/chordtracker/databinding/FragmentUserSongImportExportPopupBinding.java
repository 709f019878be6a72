package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the import/export popup. It holds an included action bar binding beside its own views.
 */
public abstract class FragmentUserSongImportExportPopupBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final LinearLayout popupButtonLayout;
    public final ActionbarUsersongImportExportPopupBinding actionBarBinding;
    public final FrameLayout popupFrameLayout;
    public final LinearLayout popupContentLayout;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The 1 passed to the superclass reserves one local field, used for the included binding.
     */
    public FragmentUserSongImportExportPopupBinding(Object obj, View view, ActionbarUsersongImportExportPopupBinding actionbarUsersongImportExportPopupBinding, LinearLayout linearLayout, FrameLayout frameLayout, LinearLayout linearLayout2) {
        super(1, view, obj);
        this.actionBarBinding = actionbarUsersongImportExportPopupBinding;
        this.popupContentLayout = linearLayout;
        this.popupFrameLayout = frameLayout;
        this.popupButtonLayout = linearLayout2;
    }
}
