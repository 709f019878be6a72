package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the simple text list item. It exposes only the root layout.
 */
public abstract class ItemListContentSimpleTextBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;

    /**
     * There are no observable fields, so 0 is passed to the superclass.
     */
    public ItemListContentSimpleTextBinding(Object obj, View view, LinearLayout linearLayout) {
        super(0, view, obj);
        this.rootLayout = linearLayout;
    }
}
