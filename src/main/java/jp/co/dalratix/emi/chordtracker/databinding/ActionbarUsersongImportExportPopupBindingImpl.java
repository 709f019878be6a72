/*
 * Concrete binding for the same layout. mapBindings collects the views into an array whose slots
 * come from viewIdMap, with slot 0 for the root, and the constructor hands the slots to the
 * superclass fields. The layout has no variables or expressions, so the dirty flags only track
 * whether a rebind is pending. invalidateAll sets them and requests a rebind, and executeBindings
 * just clears them.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.R;

import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.AutoTextSizeTextView;

public class ActionbarUsersongImportExportPopupBindingImpl extends ActionbarUsersongImportExportPopupBinding {

	public static final SparseIntArray viewIdMap;

	public long dirtyFlags;

	public ActionbarUsersongImportExportPopupBindingImpl(DataBindingComponent bindingComponent, View root) {
		// Size 6 is slot 0 for the root plus the five IDs in viewIdMap; null means there are no
		// included layouts.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
	}

	private ActionbarUsersongImportExportPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objectArray) {
		// Slots follow viewIdMap, not field order. For example, slot 2 (actionbarLeftIcon) becomes
		// leftIcon and slot 5 (actionbarTitleText) becomes titleText.
		super(bindingComponent, root, (ImageView) objectArray[2], (TextView) objectArray[5], (ImageView) objectArray[3], (AutoTextSizeTextView) objectArray[1], (TextView) objectArray[4]);
		this.dirtyFlags = -1L;
		((FrameLayout) objectArray[0]).setTag(null);
		// Storing the binding under R.id.dataBinding lets later lookups on the root view return
		// this instance.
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
			// Any nonzero value makes hasPendingBindings true until executeBindings resets it to
			// 0.
			this.dirtyFlags = 1L;
		}
		this.requestRebind();
	}

	static  {
		viewIdMap=new SparseIntArray();
		viewIdMap.put(R.id.actionbarAutoSizeText, 1);
		viewIdMap.put(R.id.actionbarLeftIcon, 2);
		viewIdMap.put(R.id.actionbarRightIcon, 3);
		// Slot 4, subtitleText, is keyed by R.id.title, the id the layout gives it.
		viewIdMap.put(R.id.title, 4);
		viewIdMap.put(R.id.actionbarTitleText, 5);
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
