/*
 * Static helpers shared by screens: string joining, date formatting for names and for display,
 * main-thread dispatch, text measuring and fitting, keyboard and system bar hiding, screen size
 * and locale checks, network reachability, media deletion and dp conversion. Several helpers read
 * ActivityStore.INSTANCE.currentActivity, so a screen must already have registered itself there.
 */
package jp.co.dalratix.emi.chordtracker.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.FileLocation;

public final class CommonUtility {
    public static AtomicBoolean flag = null;

    public static void logCallerLocation() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace.length <= 4) {
            return;
        }
        StackTraceElement element = stackTrace[4];
        element.getMethodName();
        element.getFileName();
        element.getLineNumber();
    }

    /**
     * Null elements are skipped, so ("a", null, "b") gives "ab", and an empty call gives "".
     */
    public static String concatStrings(String... strArr) {
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        while (i < strArr.length) {
            String str = strArr[i];
            if (str != null) {
                stringBuilder.append(str);
            }
            i++;
        }
        return stringBuilder.toString();
    }

    /**
     * Date part as yyyy-MM-dd and time part as HH_mm_ss, with " " between them. Underscores
     * stand in for colons, which FileNameChecker rejects. Calendar months start at 0, hence the
     * +1. Locale.US keeps ASCII digits on every device locale.
     */
    public static String formatTimestampForFile(Date date) {
        Calendar instance = new GregorianCalendar();
        instance.setTime(date);
        return String.format(Locale.US, "%1$04d", new Object[]{Integer.valueOf(instance.get(Calendar.YEAR))}) + "-"
                        + String.format(Locale.US, "%1$02d", new Object[]{Integer.valueOf(instance.get(Calendar.MONTH) + 1)}) + "-"
                        + String.format(Locale.US, "%1$02d", new Object[]{Integer.valueOf(instance.get(Calendar.DAY_OF_MONTH))})
                        + " "
                        + String.format(Locale.US, "%1$02d", new Object[]{Integer.valueOf(instance.get(Calendar.HOUR_OF_DAY))}) + "_"
                        + String.format(Locale.US, "%1$02d", new Object[]{Integer.valueOf(instance.get(Calendar.MINUTE))}) + "_"
                        + String.format(Locale.US, "%1$02d", new Object[]{Integer.valueOf(instance.get(Calendar.SECOND))});
    }

    /**
     * Reads the same fields as formatTimestampForFile but uses slashes in the date and colons in
     * the time, for display; hour 9 and minute 5 show as 09:05.
     */
    public static String formatDateTime(Date date) {
        Calendar instance = new GregorianCalendar();
        instance.setTime(date);
        return String.format(Locale.US, "%1$04d", new Object[]{Integer.valueOf(instance.get(Calendar.YEAR))}) + "/"
                        + String.format(Locale.US, "%1$02d", new Object[]{Integer.valueOf(instance.get(Calendar.MONTH) + 1)}) + "/"
                        + String.format(Locale.US, "%1$02d", new Object[]{Integer.valueOf(instance.get(Calendar.DAY_OF_MONTH))})
                        + " "
                        + String.format(Locale.US, "%1$02d", new Object[]{Integer.valueOf(instance.get(Calendar.HOUR_OF_DAY))}) + ":"
                        + String.format(Locale.US, "%1$02d", new Object[]{Integer.valueOf(instance.get(Calendar.MINUTE))}) + ":"
                        + String.format(Locale.US, "%1$02d", new Object[]{Integer.valueOf(instance.get(Calendar.SECOND))});
    }

    /**
     * On the main thread the runnable runs at once, before this method returns. From any other
     * thread it is queued and runs later, so the caller cannot rely on it having run.
     */
    public static void runOnMainThread(final Runnable runnable) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (Thread.currentThread().equals(handler.getLooper().getThread())) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Width and height are both rounded up. The height is the font's recommended line spacing at
     * textSize.
     */
    public static Size measureTextSize(String text, int textSize, Typeface typeface) {
        // A new Paint for each call, so the size and typeface set here affect no other drawing.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        float measureText = paint.measureText(text);
        return new Size((int) Math.ceil(measureText), (int) Math.ceil(paint.getFontMetrics(null)));
    }

    /**
     * Steps the text size down by 1 from maxTextSize while it stays above minTextSize, until the
     * text fits the padded view with the margin. It is split evenly over the returned line count,
     * one line when singleLine is set. Example: width 100, text 250 wide on 3 lines gives about
     * 83.3 per line, which must stay below 100 - margin. If nothing fits, the original minTextSize
     * is returned.
     */
    public static Pair fitTextSize(View view, String text, boolean singleLine, float maxTextSize, float minTextSize, Paint paint, float margin) {
        // These come from the current layout. Before the view is measured they are 0 minus
        // padding, nothing fits, and the loop ends at minTextSize.
        float width = view.getWidth() - (view.getPaddingStart() + view.getPaddingEnd());
        float height = view.getHeight() - (view.getPaddingTop() + view.getPaddingBottom());
        float textSize = maxTextSize;
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = Math.abs(fontMetrics.top);
        float lineHeight = Math.abs(fontMetrics.descent) + top;
        float measureText = paint.measureText(text);
        // Without singleLine, the line count is as many lines as fit in the height. A count of 0
        // makes the per-line width infinite, so shrinking continues.
        int lineCount = singleLine ? 1 : (int) Math.floor(height / lineHeight);
        while (true) {
            float lines = lineCount;
            if (width < (measureText / lines) + margin || height < (lineHeight * lines) + margin) {
                // Sizes are tried at max, max-1 and so on. With max 20.5 and min 10 the last try
                // is 9.5: 9.5 is returned if it fits, otherwise 10, and paint is left at the last
                // size tried either way.
                if (minTextSize >= textSize) {
                    break;
                }
                textSize -= 1.0f;
                paint.setTextSize(textSize);
                Paint.FontMetrics newFontMetrics = paint.getFontMetrics();
                measureText = paint.measureText(text);
                float newTop = Math.abs(newFontMetrics.top);
                lineHeight = newTop + Math.abs(newFontMetrics.descent);
                if (!singleLine) {
                    lineCount = (int) Math.floor(height / lineHeight);
                }
            } else {
                // The fitting size overwrites minTextSize, which is the value returned; paint
                // keeps this size too.
                minTextSize = textSize;
                break;
            }
        }
        return new Pair<>(Float.valueOf(minTextSize), Integer.valueOf(lineCount));
    }

    public static void hideSoftKeyboard(Context context) {
        try {
            ActivityStore store = ActivityStore.INSTANCE;
            // The window and focus come from the activity in ActivityStore, not from context,
            // which only supplies the input method service. Any exception, such as having no
            // current activity, is printed and not rethrown.
            store.currentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (store.currentActivity.getCurrentFocus() != null) {
                if (store.currentActivity.getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(store.currentActivity.getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideSystemUi(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Below API 30 the legacy visibility flags are used. From API 30 the insets controller
        // hides the status and navigation bars, which come back briefly on a swipe; a null
        // controller leaves the bars as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            WindowInsetsController insetsController = decorView.getWindowInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.navigationBars() | WindowInsets.Type.statusBars());
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
    }

    public static boolean isSmallScreen() {
        // Reads isLargeScreen of the current activity, which its onCreate sets when
        // smallestScreenWidthDp is at least 600; with no current activity this throws
        // NullPointerException.
        return !ActivityStore.INSTANCE.currentActivity.isLargeScreen;
    }

    public static boolean isLargeScreen() {
        return !isSmallScreen();
    }

    /**
     * True when the device has a connected network. Called off the main thread by
     * FileManager.checkReachabilityAsync.
     */
    public static boolean isReachable() {
        // A missing connectivity service or no active network gives false, and so does a network
        // that is present but not connected.
        ConnectivityManager manager = (ConnectivityManager) ChordTrackerApplication.getSharedInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isJapaneseLocale() {
        Locale locale = Locale.getDefault();
        // Matches Japanese with country Japan, or Japanese with no country; Japanese with any
        // other country gives false.
        if (locale.equals(Locale.JAPAN)) {
            return true;
        }
        return locale.equals(Locale.JAPANESE);
    }

    public static void deleteMediaFile(Context context, String path) {
        // Only paths containing the app's external directory path are deleted, and others are left
        // alone. This is a substring test, so that directory path may appear anywhere in path.
        if (path.contains(FileLocation.getDirectoryPath(FileLocation.DirectoryType.externalDirectory))) {
            String name = new File(path).getName();
            // The match is on file name and full path.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_display_name=? AND _data=?", new String[]{name, path});
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 and becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float dpToPxFloat(Context context, float dp) {
        // Unrounded form of dpToPx: 10 dp at density 2.75 gives 27.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
