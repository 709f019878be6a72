package com.google.firebase.crashlytics.internal.common;

import android.view.WindowInsetsController;

/**
 * App window helper that the shrinker merged into this package (API 30+ only).
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * Hidden system bars come back for a while on a swipe from the screen edge.
     */
    public static void i(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
