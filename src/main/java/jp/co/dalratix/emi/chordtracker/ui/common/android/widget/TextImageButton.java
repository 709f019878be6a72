/*
 * A horizontal text-and-image button with an on/off state. The constructor reads the label, size,
 * image and two colours from XML attributes and inflates its layout into itself. It then binds the
 * inflated text and image views. updateColors tints both views with the active or inactive colour,
 * and setState calls it only when the state actually changes.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.dalratix.emi.chordtracker.R;

/**
 * TextImageButtonクラスは、テキストと画像で構成したボタンです。
 */
public class TextImageButton extends LinearLayout
{
	public final TextView textView;
	public final ImageView imageView;
	// true: active(selected); false: not active(default)
	public boolean state = false;
	public int imageResId = R.drawable.ic_chevron_right_black_24dp;
	public int inactiveColor = Color.WHITE;
	public int activeColor = Color.BLACK;
	public String text;
	public int textSize;

	public TextImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray themedAttributes = context.obtainStyledAttributes(attrs, R.styleable.TextImageButton);
		this.text = themedAttributes.getString(R.styleable.TextImageButton_tibText);
		// Read as a whole number and applied in dp below. It defaults to 10.
		this.textSize = themedAttributes.getInteger(R.styleable.TextImageButton_tibTextSize, 10);
		this.imageResId = themedAttributes.getResourceId(R.styleable.TextImageButton_tibImage, R.drawable.ic_chevron_right_black_24dp);
		this.inactiveColor = themedAttributes.getInteger(R.styleable.TextImageButton_tibInactiveColor, Color.WHITE);
		this.activeColor = themedAttributes.getInteger(R.styleable.TextImageButton_tibActiveColor, Color.BLACK);
		themedAttributes.recycle();

		View view = LayoutInflater.from(context).inflate(R.layout.view_text_image_button, this);
		// LinearLayout normally skips its own drawing, so this turns drawing back on.
		this.setWillNotDraw(false);

		this.textView = (TextView) view.findViewById(R.id.text);
		this.textView.setText(this.text);
		this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
		this.imageView = view.findViewById(R.id.image);
		this.imageView.setImageResource(this.imageResId);

		// The state is still false here, so the button starts in the inactive colour.
		updateColors();

	}

	public final void updateColors()
	{
		if (this.state) {
			this.textView.setTextColor(this.activeColor);
			this.imageView.setColorFilter(this.activeColor);
		}
		else {
			this.textView.setTextColor(this.inactiveColor);
			this.imageView.setColorFilter(this.inactiveColor);
		}

	}

	public void setState(boolean state)
	{
		// Skips repainting when the state is unchanged.
		if (this.state != state) {
			this.state = state;
			updateColors();
		}
	}

	public boolean getState()
	{
		return this.state;
	}

}
