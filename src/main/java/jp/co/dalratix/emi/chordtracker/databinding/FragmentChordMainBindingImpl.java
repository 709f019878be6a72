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

import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrawnButton;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.TextImageButton;
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.DualOrientationSeekBar;
import jp.co.dalratix.emi.chordtracker.ui.common.ios.uikit.UIActivityIndicatorView;

public class FragmentChordMainBindingImpl extends FragmentChordMainBinding {

	/**
	 * Each listed view ID maps to one slot from 1 to 37. Slot 0 is the root ConstraintLayout.
	 */
	public static final SparseIntArray viewIdMap;

	public long dirtyFlags;

	public FragmentChordMainBindingImpl(DataBindingComponent bindingComponent, View root) {
		// 38 slots: the root plus the 37 mapped views.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 38, null, viewIdMap));
	}

	private FragmentChordMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objectArray) {
		// Arguments follow the field order of the abstract constructor, not the slot order. For
		// example logo is slot 4, topLeftButton slot 24, drawnButton1 slot 14 and drawnButton5
		// slot 12. A cast that does not match the view in its slot throws ClassCastException when
		// the binding is built.
		super(bindingComponent, root, (ImageView) objectArray[4], (TextImageButton) objectArray[24], (TextImageButton) objectArray[27], (TextImageButton) objectArray[26], (TextImageButton) objectArray[28], (ImageView) objectArray[17], (TextImageButton) objectArray[25], (DrawnButton) objectArray[14], (DrawnButton) objectArray[13], (DrawnButton) objectArray[15], (DrawnButton) objectArray[18], (DrawnButton) objectArray[12], (LinearLayout) objectArray[2], (View) objectArray[21], (DualOrientationSeekBar) objectArray[9], (TextView) objectArray[7], (TextView) objectArray[6], (TextView) objectArray[5], (TextView) objectArray[8], (TextView) objectArray[10], (TextView) objectArray[16]);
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
		// Stores this binding on the root view so it can be looked up from the view later.
		root.setTag(2131296519, this);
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
			// A nonzero flag marks a rebind as pending.
			this.dirtyFlags = 2L;
		}
		this.requestRebind();
	}

	static  {
		// The slot numbers here must match the indices read in the constructor. For example slots
		// 30 to 32 are read as Guideline and slot 37 as UIActivityIndicatorView.
		viewIdMap=new SparseIntArray();
		viewIdMap.put(2131296336, 1);
		viewIdMap.put(2131296592, 2);
		viewIdMap.put(2131296820, 3);
		viewIdMap.put(2131296410, 4);
		viewIdMap.put(2131296819, 5);
		viewIdMap.put(2131296818, 6);
		viewIdMap.put(2131296817, 7);
		viewIdMap.put(2131296896, 8);
		viewIdMap.put(2131296789, 9);
		viewIdMap.put(2131296898, 10);
		viewIdMap.put(2131296744, 11);
		viewIdMap.put(2131296554, 12);
		viewIdMap.put(2131296551, 13);
		viewIdMap.put(2131296549, 14);
		viewIdMap.put(2131296552, 15);
		viewIdMap.put(2131296894, 16);
		viewIdMap.put(2131296435, 17);
		viewIdMap.put(2131296553, 18);
		viewIdMap.put(2131296495, 19);
		viewIdMap.put(2131296597, 20);
		viewIdMap.put(2131296598, 21);
		viewIdMap.put(2131296861, 22);
		viewIdMap.put(2131296860, 23);
		viewIdMap.put(2131296430, 24);
		viewIdMap.put(2131296436, 25);
		viewIdMap.put(2131296432, 26);
		viewIdMap.put(2131296431, 27);
		viewIdMap.put(2131296434, 28);
		viewIdMap.put(2131296350, 29);
		viewIdMap.put(2131296606, 30);
		viewIdMap.put(2131296608, 31);
		viewIdMap.put(2131296609, 32);
		viewIdMap.put(2131296704, 33);
		viewIdMap.put(2131296352, 34);
		viewIdMap.put(2131296419, 35);
		viewIdMap.put(2131296565, 36);
		viewIdMap.put(2131296564, 37);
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
