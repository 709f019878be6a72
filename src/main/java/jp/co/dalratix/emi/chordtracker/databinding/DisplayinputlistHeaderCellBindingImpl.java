/*
 * Concrete binding for displayinputlist_header_cell. mapBindings fills two slots, the root
 * LinearLayout at 0 and the cellText view at 1, and only slot 0 is kept, as the container field.
 * Because the layout has no variables, dirtyFlags is the only state. invalidateAll sets it to 2
 * and requests a rebind, executeBindings resets it to 0, and hasPendingBindings is true while it
 * is nonzero.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.R;

public class DisplayinputlistHeaderCellBindingImpl extends DisplayinputlistHeaderCellBinding {

	public static final SparseIntArray viewIdMap;

	public long dirtyFlags;

	public DisplayinputlistHeaderCellBindingImpl(DataBindingComponent bindingComponent, View root) {
		// 2 slots: the root plus the single ID in viewIdMap; null means there are no included
		// layouts.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIdMap));
	}

	private DisplayinputlistHeaderCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objectArray) {
		super(bindingComponent, root, (LinearLayout) objectArray[0]);
		this.dirtyFlags = -1L;
		TextView headerText = (TextView) objectArray[1];
		((LinearLayout) objectArray[0]).setTag(null);
		// Attaches this binding to the root view under R.id.dataBinding so later lookups find it.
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
		viewIdMap.put(R.id.cellText, 1);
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
