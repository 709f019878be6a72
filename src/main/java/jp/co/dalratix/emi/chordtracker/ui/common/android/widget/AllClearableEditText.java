/*
 * Wraps an inflated layout of an edit text, a container and a clear button into one view, and
 * passes focus and clear events to every registered AllClearableEditTextListener. When the field
 * loses focus, the soft keyboard is hidden at once. When it gains focus, a task 50 ms later moves
 * the cursor to the end, shows the keyboard and then notifies listeners. Pressing Done, Go or Send
 * moves focus onto the container, so editing ends through that same focus-lost path. The clear
 * button empties the text, first pulling focus into the field if it can take focus and lacks it.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.databinding.AllClearableEditTextBinding;

public class AllClearableEditText extends FrameLayout {

    public AllClearableEditTextBinding binding = null;
    public View rootView = null;
    public InputMethodManager inputMethodManager;
    /**
     * Listeners are called in the order they were added, on each focus change and on each clear.
     */
    public final ArrayList<AllClearableEditTextListener> listeners = new ArrayList<>();
    public interface AllClearableEditTextListener {
        public void onFocusGained();
        public void onFocusLost();
        public void onClear();
    }

    public AllClearableEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // inflate layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the inflated view is not yet a child and is added explicitly
        // on the next line.
        rootView = inflater.inflate(R.layout.all_clearable_edit_text, this, false);
        this.addView(rootView);

        // The manager comes from the application instance, not the passed context, so that
        // instance must already exist when this view is built.
        inputMethodManager = (InputMethodManager)ChordTrackerApplication.getSharedInstance().getSystemService(Context.INPUT_METHOD_SERVICE);

        // setup edit text
        binding = AllClearableEditTextBinding.bind(rootView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Autofill is turned off for the field on API 26 and later, where the setting exists.
            binding.editText.setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);
        }
        binding.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
                    for (AllClearableEditTextListener l: listeners) {
                        l.onFocusLost();
                    }
                } else {
                    // The work runs 50 ms later on the main thread, so listeners get onFocusGained
                    // after that delay rather than inside this focus callback.
                    final float delayInMillisecond = 50;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            binding.editText.setSelection(binding.editText.getText().length());
                            inputMethodManager.showSoftInput(view, 0);
                            for (AllClearableEditTextListener l: listeners) {
                                l.onFocusGained();
                            }
                        }
                    }, (long)delayInMillisecond);
                }
            }
        });

        binding.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_SEND) {
                    // A null event is the usual case for soft keyboards. With a key event, only
                    // the down press counts, so the matching up does not act a second time.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        handled = true;
                    }
                }
                if (handled) {
                    // Moving focus to the container takes it from the edit text, which runs the
                    // hide-keyboard and onFocusLost branch above.
                    requestFocusOn(AllClearableEditText.this, binding.container);
                }

                // Returning true consumes the action; for other actions the IME's default handling
                // goes ahead.
                return handled;
            }
        });

        // setup clear button
        binding.clearButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // If the field can take focus but lacks it, the cursor is set to 0 and focus is
                // requested, which schedules the delayed onFocusGained. onClear below still runs
                // right away, about 50 ms before that callback.
                if (binding.editText.hasFocusable() && !binding.editText.hasFocus()) {
                    binding.editText.setSelection(0);
                    binding.editText.requestFocus();
                }

                binding.editText.setText("");

                for (AllClearableEditTextListener l: listeners) {
                    l.onClear();
                }
            }
        });
    }

    /**
     * The view is made focusable in both touch and non-touch mode first, because requestFocus does
     * nothing on a view that cannot take focus.
     */
    private void setFocusOnView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * Passing false puts focus on the container, which takes it away from the field.
     */
    public void setFocusOnTitleEditText(boolean focus) {
        if (focus) {
            setFocusOnView(binding.editText);
        } else {
            setFocusOnView(binding.container);
        }
    }

    public void setText(String text) {
        binding.editText.setText(text);
        // The cursor goes to the end of the new text; text must not be null, since its length is
        // read.
        binding.editText.setSelection(text.length());
    }

    public void setTextBackground(@DrawableRes int resId) {
        // The drawable is looked up through this view's context, so its theme applies; resId must
        // name a drawable resource.
        binding.editText.setBackground(getContext().getDrawable(resId));
    }

    public void setTextColor(@ColorRes int resId) {
        binding.editText.setTextColor(getContext().getColor(resId));
    }

    /**
     * Static helper used by the editor-action listener. Because it goes through setFocusOnView,
     * layout also becomes focusable in both modes.
     */
    public static void requestFocusOn(AllClearableEditText editText, FrameLayout layout) {
        editText.setFocusOnView(layout);
    }

    public String getText() {
        // Returns a String snapshot, so later edits to the field do not change it.
        return binding.editText.getText().toString();
    }

    public EditText getTitleEditText() {
        return binding.editText;
    }

    public void setInputType(int type) {
        binding.editText.setInputType(type);
    }
}
