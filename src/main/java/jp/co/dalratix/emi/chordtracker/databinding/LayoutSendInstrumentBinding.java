package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes two EditText and ImageButton pairs. Which views land in each field is fixed only by the
 * Impl constructor's argument order.
 */
public abstract class LayoutSendInstrumentBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final EditText messageInput;

    public final ImageButton sendButton;

    public final EditText secondMessageInput;

    public final ImageButton secondSendButton;

    static {
        DEFAULT_VALUE = 0;
    }

    public LayoutSendInstrumentBinding(Object _bindingComponent, View _root, EditText messageInput, ImageButton sendButton, EditText secondMessageInput, ImageButton secondSendButton) {
        super(0, _root, _bindingComponent);
        this.messageInput = messageInput;
        this.sendButton = sendButton;
        this.secondMessageInput = secondMessageInput;
        this.secondSendButton = secondSendButton;
    }
}
