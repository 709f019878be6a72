package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the display input list item. It exposes only the root layout.
 */
public abstract class ItemListContentDisplayinputlistBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;

    /**
     * There are no observable fields, so 0 is passed to the superclass.
     */
    public ItemListContentDisplayinputlistBinding(Object obj, View view, LinearLayout linearLayout) {
        super(0, view, obj);
        this.rootLayout = linearLayout;
    }
}
