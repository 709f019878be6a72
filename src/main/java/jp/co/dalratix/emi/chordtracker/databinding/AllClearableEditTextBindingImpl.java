/*
 * Concrete binding for all_clearable_edit_text. mapBindings fills three slots: the root
 * FrameLayout at 0 and the two IDs from viewIdMap at 1 and 2, which the constructor assigns to
 * container, editText and clearButton. With no variables, dirtyFlags only marks a pending rebind.
 * invalidateAll sets it to 2 and requests one, executeBindings resets it to 0, and
 * hasPendingBindings reports whether it is nonzero.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.R;

public class AllClearableEditTextBindingImpl extends AllClearableEditTextBinding {

	public static final SparseIntArray viewIdMap;

	public long dirtyFlags;

	public AllClearableEditTextBindingImpl(DataBindingComponent bindingComponent, View root) {
		// 3 slots: the root plus clearableEditText and clearableClearButton.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
	}

	private AllClearableEditTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objectArray) {
		// container is slot 0, the layout's root view.
		super(bindingComponent, root, (ImageButton) objectArray[2], (FrameLayout) objectArray[0], (EditText) objectArray[1]);
		this.dirtyFlags = -1L;
		this.container.setTag(null);
		// Registers this binding on the root view under R.id.dataBinding for later lookups.
		root.setTag(R.id.dataBinding, this);
		this.invalidateAll();
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			boolean flag;
			if(this.dirtyFlags != 0L) {
				flag=true;
			}
			else {
				flag=false;
			}
			return flag;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 2L;
		}
		this.requestRebind();
	}

	static  {
		viewIdMap=new SparseIntArray();
		viewIdMap.put(R.id.clearableEditText, 1);
		viewIdMap.put(R.id.clearableClearButton, 2);
	}

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
