/*
 * Concrete binding for fragment_chord. mapBindings collects eleven slots, the root
 * ConstraintLayout at 0 and the ten IDs of viewIdMap at 1 to 10, and the constructor passes them
 * to the superclass fields. The two Guideline slots are read into locals only and get no field.
 * With no variables or observed data, dirtyFlags only records a pending rebind. invalidateAll sets
 * it to 2 and requests a rebind, executeBindings clears it, and hasPendingBindings is true while
 * it is nonzero.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.chordview.ChordListView;
import jp.co.dalratix.emi.chordtracker.ui.chordview.chordDiagram.ChordDiagramView;
import jp.co.dalratix.emi.chordtracker.ui.chordview.keyboard.KeyboardView;
import jp.co.dalratix.emi.chordtracker.ui.chordview.score.ChordScoreView;

public class FragmentChordBindingImpl extends FragmentChordBinding {

	public static final SparseIntArray viewIdMap;

	public long dirtyFlags;

	public FragmentChordBindingImpl(DataBindingComponent bindingComponent, View root) {
		// 11 is slot 0 for the root plus the ten entries of viewIdMap; null means there are no
		// included layouts.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, viewIdMap));
	}

	private FragmentChordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objectArray) {
		// Slots follow viewIdMap rather than argument order: titleText is slot 10
		// (chordTitleText), progressBar is slot 3, leftFrame is slot 6 and rightFrame is slot 5.
		super(bindingComponent, root, (TextView) objectArray[10], (ConstraintLayout) objectArray[0], (ProgressBar) objectArray[3], (FrameLayout) objectArray[6], (ChordListView) objectArray[4], (ChordScoreView) objectArray[8], (ChordDiagramView) objectArray[9], (FrameLayout) objectArray[5], (KeyboardView) objectArray[7]);
		this.dirtyFlags = -1L;
		Guideline verticalGuideline = (Guideline) objectArray[1];
		Guideline spaceGuideline = (Guideline) objectArray[2];
		this.rootLayout.setTag(null);
		// Registers this binding on the root view under R.id.dataBinding so later lookups return
		// it.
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
			// Any nonzero value counts as pending until executeBindings writes 0.
			this.dirtyFlags = 2L;
		}
		this.requestRebind();
	}

	static  {
		viewIdMap=new SparseIntArray();
		viewIdMap.put(R.id.chordVerticalGuideline, 1);
		viewIdMap.put(R.id.chordSpaceGuideline, 2);
		viewIdMap.put(R.id.chordProgressBar, 3);
		viewIdMap.put(R.id.chordListView, 4);
		viewIdMap.put(R.id.chordRightFrame, 5);
		viewIdMap.put(R.id.chordLeftFrame, 6);
		viewIdMap.put(R.id.chordKeyboardView, 7);
		viewIdMap.put(R.id.chordScoreView, 8);
		viewIdMap.put(R.id.chordDiagramView, 9);
		viewIdMap.put(R.id.chordTitleText, 10);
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
