/*
 * A FrameLayout that can only be built from code, since it has just the context constructor. It
 * makes window detachment final so subclasses cannot override it, and passes it straight to the
 * base class.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * FrameLayoutExクラスは、FrameLayoutを機能拡張したものです。
 */

public class FrameLayoutEx extends FrameLayout
{
	public FrameLayoutEx(Context context)
	{
		super(context);
	}

	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}
}
