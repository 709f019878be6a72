package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * The root LinearLayout is the only field. The eight beat views can be reached only through it.
 */
public abstract class LayoutSongChordEditPopupBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    public LayoutSongChordEditPopupBinding(Object _bindingComponent, View _root, LinearLayout rootLayout) {
        super(0, _root, _bindingComponent);
        this.rootLayout = rootLayout;
    }
}
