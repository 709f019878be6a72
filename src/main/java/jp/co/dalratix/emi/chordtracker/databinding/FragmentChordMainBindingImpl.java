/*
 * Concrete binding for fragment_chord_main. mapBindings fills thirty-eight slots, the root
 * ConstraintLayout at 0 and the thirty-seven IDs of viewIdMap at 1 to 37, and the constructor
 * passes twenty-one of them to the superclass fields. The remaining slots, such as the guidelines,
 * the fragment containers and the activity indicator, are read into locals and kept nowhere. The
 * layout declares no variables, so dirtyFlags only records a pending rebind. invalidateAll sets it
 * to 2 and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it
 * is nonzero.
 */
package jp.co.dalratix.emi.chordtracker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrawnButton;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.TextImageButton;
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.DualOrientationSeekBar;
import jp.co.dalratix.emi.chordtracker.ui.common.ios.uikit.UIActivityIndicatorView;

public class FragmentChordMainBindingImpl extends FragmentChordMainBinding {

	public static final SparseIntArray viewIdMap;

	public long dirtyFlags;

	public FragmentChordMainBindingImpl(DataBindingComponent bindingComponent, View root) {
		// 38 is slot 0 for the root plus the thirty-seven entries in viewIdMap; null means there
		// are no included layouts.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 38, null, viewIdMap));
	}

	private FragmentChordMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objectArray) {
		// Arguments pick slots by view ID rather than by position. drawnButton1 is slot 14,
		// drawnButton2 is slot 13 and drawnButton5 is slot 12, while topRightButton is slot 26 and
		// topCenterButton is slot 27. Changing an ID's number in viewIdMap means changing the slot
		// read here.
		super(bindingComponent, root, (ImageView) objectArray[4], (TextImageButton) objectArray[24], (TextImageButton) objectArray[27], (TextImageButton) objectArray[26], (TextImageButton) objectArray[28], (ImageView) objectArray[17], (TextImageButton) objectArray[25], (DrawnButton) objectArray[14], (DrawnButton) objectArray[13], (DrawnButton) objectArray[15], (DrawnButton) objectArray[18], (DrawnButton) objectArray[12], (LinearLayout) objectArray[2], (View) objectArray[21], (DualOrientationSeekBar) objectArray[9], (TextView) objectArray[7], (TextView) objectArray[6], (TextView) objectArray[5], (TextView) objectArray[8], (TextView) objectArray[10], (TextView) objectArray[16]);
		// -1 sets every bit; invalidateAll at the end of the constructor replaces it with 2.
		this.dirtyFlags = -1L;
		View headerView = (View) objectArray[1];
		ConstraintLayout controlBarSection = (ConstraintLayout) objectArray[29];
		FrameLayout fragmentContainerView = (FrameLayout) objectArray[34];
		RelativeLayout logoContainer = (RelativeLayout) objectArray[35];
		FrameLayout fragmentListLayout = (FrameLayout) objectArray[19];
		UIActivityIndicatorView activityIndicator = (UIActivityIndicatorView) objectArray[37];
		RelativeLayout overlayLayout = (RelativeLayout) objectArray[36];
		FrameLayout buttonBarDivider = (FrameLayout) objectArray[20];
		Guideline verticalGuideline2 = (Guideline) objectArray[30];
		Guideline verticalGuideline1 = (Guideline) objectArray[31];
		Guideline verticalGuideline0 = (Guideline) objectArray[32];
		FrameLayout fragmentChordLayout = (FrameLayout) objectArray[33];
		LinearLayout progressContainer = (LinearLayout) objectArray[11];
		FrameLayout voiceLayout = (FrameLayout) objectArray[3];
		LinearLayout voiceTrackContainer = (LinearLayout) objectArray[23];
		View voiceTrackTop = (View) objectArray[22];
		((ConstraintLayout) objectArray[0]).setTag(null);
		// Stores this binding on the root under R.id.dataBinding so later lookups of the view
		// return it.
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
		// Slot numbers follow this map, not the order of the layout or of the constructor
		// arguments. The root view is not listed here and takes slot 0.
		viewIdMap=new SparseIntArray();
		viewIdMap.put(R.id.headerView, 1);
		viewIdMap.put(R.id.buttonBar, 2);
		viewIdMap.put(R.id.voiceLayout, 3);
		viewIdMap.put(R.id.logo, 4);
		viewIdMap.put(R.id.infoLabel, 5);
		viewIdMap.put(R.id.subtitleLabel, 6);
		viewIdMap.put(R.id.titleLabel, 7);
		viewIdMap.put(R.id.detailLabel, 8);
		viewIdMap.put(R.id.seekBar, 9);
		viewIdMap.put(R.id.valueLabel, 10);
		viewIdMap.put(R.id.progressContainer, 11);
		viewIdMap.put(R.id.drawnButton5, 12);
		viewIdMap.put(R.id.drawnButton2, 13);
		viewIdMap.put(R.id.drawnButton1, 14);
		viewIdMap.put(R.id.drawnButton3, 15);
		viewIdMap.put(R.id.hintLabel, 16);
		viewIdMap.put(R.id.iconView, 17);
		viewIdMap.put(R.id.drawnButton4, 18);
		viewIdMap.put(R.id.fragmentListLayout, 19);
		viewIdMap.put(R.id.buttonBarDivider, 20);
		viewIdMap.put(R.id.divider, 21);
		viewIdMap.put(R.id.voiceTrackTop, 22);
		viewIdMap.put(R.id.voiceTrackContainer, 23);
		viewIdMap.put(R.id.topLeftButton, 24);
		viewIdMap.put(R.id.bottomButton, 25);
		viewIdMap.put(R.id.topRightButton, 26);
		viewIdMap.put(R.id.topCenterButton, 27);
		viewIdMap.put(R.id.topEndButton, 28);
		viewIdMap.put(R.id.controlBarSection, 29);
		viewIdMap.put(R.id.verticalGuideline2, 30);
		viewIdMap.put(R.id.verticalGuideline1, 31);
		viewIdMap.put(R.id.verticalGuideline0, 32);
		viewIdMap.put(R.id.fragmentChordLayout, 33);
		viewIdMap.put(R.id.fragmentContainerView, 34);
		viewIdMap.put(R.id.logoContainer, 35);
		viewIdMap.put(R.id.overlayLayout, 36);
		viewIdMap.put(R.id.chordActivityIndicator, 37);
	}

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no local field ID matches and every change is reported as
        // unhandled.
        switch (localFieldId) {
        }
        return false;
    }
}
