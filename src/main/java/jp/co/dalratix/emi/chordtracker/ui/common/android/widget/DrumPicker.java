/*
 * Turns a NumberPicker into a non-wrapping picker over a string array that reports a settled
 * choice to one listener. setItems installs two callbacks that share the scrollState and
 * ignoreScrolling fields. The scroll callback records each scroll state and notifies when the
 * wheel comes to rest. The value callback notifies depending on that recorded state. No
 * notifications happen until setItems has run, and detaching from the window drops the listener.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.EventListener;

import jp.co.dalratix.emi.chordtracker.R;

/**
 * DrumPickerクラスは、NumberPickerを拡張したものです。
 */
public class DrumPicker extends NumberPicker
{
	public interface PickerControlListenerInterface extends EventListener
	{
		public void onValueCommitted(final DrumPicker source);
	}

	public final DrumPicker self = this;
	public PickerControlListenerInterface listener = null;
	/**
	 * Starts idle, so a value change before any scroll is reported at once.
	 */
	public int scrollState = NumberPicker.OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * Defaults to true, so a drag or fling reports only its final value, through the scroll
	 * callback.
	 */
	public boolean ignoreScrolling = true;

	public DrumPicker(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		this.setSelectedTextColor(Color.BLACK);
		this.setTextColor(Color.DKGRAY);
		this.setDividerColor(ContextCompat.getColor(getContext(), R.color.colorUnderscore));
	}

	@Override
	public final void onDetachedFromWindow()
	{
		// Cleared before the base detach, so no callback reaches an owner whose view has left the
		// window.
		this.setListener(null);
		super.onDetachedFromWindow();
	}

	public final void setItems(final String[] items) {
		// Clears the old labels so they are never paired with the new range. The new labels go on
		// only after the range is set below.
		this.setDisplayedValues(null);


		this.setMinValue(0);
		// For three items the range is 0 to 2. An empty array gives a maximum of -1.
		this.setMaxValue(items.length - 1);


		// Take the focus here and keep it away from the child views.
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);


		// The wheel stops at the first and last item instead of cycling back round.
		this.setWrapSelectorWheel(false);


		this.setDisplayedValues(items);


		this.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			private final DrumPicker picker = DrumPicker.this;
			final boolean notifyAlways = false;

			@Override
			public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal)
			{
				// The following parameter should be false.
				if (this.notifyAlways == true) {
					if (this.picker.listener != null) {
						this.picker.listener.onValueCommitted(this.picker.self);
					}
				}
				else {
					if (this.picker.listener != null) {
						// With ignoreScrolling true, only changes made while idle, such as a tap,
						// notify. Otherwise changes during a touch scroll or fling notify too, so
						// a fling past four values reports four times.
						boolean doNotify = this.picker.ignoreScrolling ?
								(this.picker.scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE)
								:
								(this.picker.scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE
										|| this.picker.scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
										|| this.picker.scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_FLING);

						if (doNotify == true) {
							this.picker.listener.onValueCommitted(this.picker.self);
						}
					}
				}
			}
		});

		this.setOnScrollListener(new NumberPicker.OnScrollListener()
		{
			private final DrumPicker picker = DrumPicker.this;

			@Override
			public final void onScrollStateChange(NumberPicker numberPicker, int scrollState)
			{
				// Recorded before anything else, so the value callback judges later changes
				// against the current state.
				this.picker.scrollState = scrollState;

				// Reports the value the wheel settled on after a drag or fling whose intermediate
				// changes were held back.
				if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
					if (this.picker.listener != null) {
						this.picker.listener.onValueCommitted(this.picker.self);
					}
				}
			}
		});
	}

	public void setListener(PickerControlListenerInterface listener) {
		this.listener = listener;
	}

	/**
	 * 値をスクロール中に切り替えるかどうかを設定します。
	 * @param ignoreScrolling スクロール中の値の変更を無視するかを指定します。
	 * Only effective when value change notification is notifyAlways == false.
	 */
	public void setChangeValueIgnoreScrolling(boolean ignoreScrolling) {
		this.ignoreScrolling = ignoreScrolling;
	}
}
