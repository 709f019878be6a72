/*
 * A Toolbar subclass that only passes on the XML constructor, with no added behavior.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

public class CustomActionbar extends Toolbar {

    public CustomActionbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
