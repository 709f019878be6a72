// Stand-in for the native library's callback threads: upcalls are posted to the main looper.
package stubs.natives;

import android.os.Handler;
import android.os.Looper;

/**
 * The engine answers asynchronously, so results reach the app as posted tasks on the main
 * thread, never inside the call that asked for them.
 */
public final class Callbacks {
    private Callbacks() {
    }

    private static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void post(Runnable task) {
        handler().post(guard(task));
    }

    public static void postDelayed(Runnable task, long delayMs) {
        handler().postDelayed(guard(task), delayMs);
    }

    private static Runnable guard(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                System.err.println("[natives] callback failed: " + e);
                throw e;
            }
        };
    }
}
