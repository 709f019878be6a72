package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the four views of this layout that are exposed as fields. The subclass decides which bound
 * slot feeds each field through its constructor argument order.
 */
public abstract class LayoutPermissionDeniedBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final Button positiveButton;

    public final TextView messageText;

    public final Button negativeButton;

    public final TextView titleText;

    static {
        DEFAULT_VALUE = 0;
    }

    public LayoutPermissionDeniedBinding(Object _bindingComponent, View _root, Button positiveButton, TextView messageText, Button negativeButton, TextView titleText) {
        super(0, _root, _bindingComponent);
        this.positiveButton = positiveButton;
        this.messageText = messageText;
        this.negativeButton = negativeButton;
        this.titleText = titleText;
    }
}
