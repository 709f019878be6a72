/*
 * Fills LayoutSendInstrumentBinding's fields from the send-instrument layout. A static table
 * assigns twelve ids to slots 1 to 12, mapBindings gathers a thirteen-slot array from the root,
 * and the constructor passes four of those views to the base class and casts the rest to locals.
 * Binding state is the single mDirtyFlags word under the object's lock: invalidateAll sets it and
 * requests a rebind, hasPendingBindings tests it, and executeBindings clears it with nothing to
 * bind.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.R;

public class LayoutSendInstrumentBindingImpl extends LayoutSendInstrumentBinding {

    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Table order fixes the slot numbers the private constructor reads back, so changing an
        // entry here means changing the matching cast there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.sendFirstLabel, 2);
        sViewsWithIds.put(R.id.sendFirstRow, 3);
        sViewsWithIds.put(R.id.sendFirstInput, 4);
        sViewsWithIds.put(R.id.sendFirstButton, 5);
        sViewsWithIds.put(R.id.sendSecondLabel, 6);
        sViewsWithIds.put(R.id.sendSecondRow, 7);
        sViewsWithIds.put(R.id.sendSecondInput, 8);
        sViewsWithIds.put(R.id.sendSecondButton, 9);
        sViewsWithIds.put(R.id.cancelButton, 10);
        sViewsWithIds.put(R.id.sendButton, 11);
        sViewsWithIds.put(R.id.sendGuideline, 12);
    }

    /**
     * -1 at construction, so a rebind counts as pending before invalidateAll narrows the value to
     * 0x2.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutSendInstrumentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 slots are the ConstraintLayout root at 0 and the twelve table entries.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private LayoutSendInstrumentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields by number, not by name. messageInput is slot 4, sendFirstInput, and
        // sendButton is slot 5, sendFirstButton. secondMessageInput is slot 8, sendSecondInput,
        // and secondSendButton is slot 9, sendSecondButton. The view with id R.id.sendButton is
        // slot 11 and reaches only the local button11.
        super(bindingComponent, root
                , (EditText) bindings[4]
                , (ImageButton) bindings[5]
                , (EditText) bindings[8]
                , (ImageButton) bindings[9]
            );
        // Views with ids that have no field in the binding
        Button button10 = (Button) bindings[10];
        TextView textView2 = (TextView) bindings[2];
        ConstraintLayout layout3 = (ConstraintLayout) bindings[3];
        // Each cast still checks the view type, so a layout change that swaps a view class fails
        // here with ClassCastException even for views kept only as locals.
        Guideline guideline12 = (Guideline) bindings[12];
        Button button11 = (Button) bindings[11];
        TextView textView6 = (TextView) bindings[6];
        ConstraintLayout layout7 = (ConstraintLayout) bindings[7];
        TextView textView1 = (TextView) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Ties this binding to the root view through the R.id.dataBinding tag, after the root's
        // earlier tag was cleared.
        root.setTag(R.id.dataBinding, this);
        // Marks the binding dirty and requests its first rebind.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Zeroing the flag is the whole rebind, since the layout binds no expressions.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        boolean variableSet = true;
        // Reports success for every id while storing nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no cases, a field change never marks the binding dirty.
        switch (localFieldId) {
        }
        return false;
    }
}
