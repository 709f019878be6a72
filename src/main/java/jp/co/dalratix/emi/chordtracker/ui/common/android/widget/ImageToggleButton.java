/*
 * An image button that keeps an on/off flag as 1 or 0 and refreshes its drawable state on every
 * change. Clicks toggle it only if the button has been set as its own click listener, which the
 * constructor does not do.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * ImageToggleButtonクラスは、AppCompatImageButtonを機能拡張したものです。
 */

public class ImageToggleButton extends AppCompatImageButton implements View.OnClickListener
{
	public int onOff;

	@Override
	public final void onClick(View v) {
		// Any value other than 1 counts as off, so the click turns it on.
		if (onOff == 1) {
			setOnOff(false);
		}else{
			setOnOff(true);
		}
	}

	public void setOnOff(boolean onOff) {

		if (onOff) {
			this.onOff = 1;
		}else{
			this.onOff = 0;
		}

	refreshDrawableState();
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	protected ImageToggleButton(Context context)
	{
		super(context, null, 0);
	}

}
