package androidx.core.view;

import android.view.View;

/**
 * App view helper that the shrinker merged into this package (API 26+ only).
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * Keeps the autofill service away from the view, e.g. a search field.
     */
    public static void u(View view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }
}
