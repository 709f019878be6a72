/*
 * Exposes two text inputs and two image buttons of the send-instrument layout as final fields, and
 * gives static factories for creating the binding. inflate with a parent, inflate without one, and
 * bind for an existing view each pass DataBindingUtil's default component to the deprecated
 * overload. That overload calls ViewDataBinding.inflateInternal or bind with
 * layout_send_instrument, and a subclass constructor supplies the four views through this class's
 * constructor.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

/**
 * The base type callers hold, with the concrete binding chosen when the layout is inflated or
 * bound.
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

    /**
     * The four views are stored once in final fields and cannot be swapped later.
     */
    public LayoutSendInstrumentBinding(Object _bindingComponent, View _root, EditText messageInput, ImageButton sendButton, EditText secondMessageInput, ImageButton secondSendButton) {
        // 0 tells ViewDataBinding there are no local observable fields to track.
        super(_bindingComponent, _root, 0);
        this.messageInput = messageInput;
        this.sendButton = sendButton;
        this.secondMessageInput = secondMessageInput;
        this.secondSendButton = secondSendButton;
    }

    /**
     * Uses the default component and keeps the caller's parent and attach choice.
     */
    public static LayoutSendInstrumentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSendInstrumentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates layout_send_instrument into root, attached only if attachToRoot is true, and
        // returns the binding cast to this type.
        return ViewDataBinding.<LayoutSendInstrumentBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.layout_send_instrument, root, attachToRoot, component);
    }

    public static LayoutSendInstrumentBinding inflate(android.view.LayoutInflater inflater) {
        // Parentless form; see the two-argument overload for what that means for the returned
        // view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSendInstrumentBinding inflate(android.view.LayoutInflater inflater, Object component) {
        // Inflates with a null parent and attachToRoot false, so the view is returned detached.
        return ViewDataBinding.<LayoutSendInstrumentBinding>inflateInternal(inflater, jp.co.dalratix.emi.chordtracker.R.layout.layout_send_instrument, null, false, component);
    }

    public static LayoutSendInstrumentBinding bind(android.view.View view) {
        // For a view already inflated from this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSendInstrumentBinding bind(android.view.View view, Object component) {
        // Looks up or creates the binding for an existing view with the layout_send_instrument id,
        // then casts it to this type.
        return (LayoutSendInstrumentBinding)bind(component, view, jp.co.dalratix.emi.chordtracker.R.layout.layout_send_instrument);
    }
}
