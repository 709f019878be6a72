// Stand-in for the native library's object pointers: a table from long handles to Java objects.
package stubs.natives;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Handle 0 is never issued, so callers can keep using 0 for "none".
 */
public final class Handles {
    private static final AtomicLong next = new AtomicLong(0x1000);
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();

    private Handles() {
    }

    public static long put(Object object) {
        long handle = next.getAndIncrement();
        objects.put(handle, object);
        return handle;
    }

    public static Object get(long handle) {
        return objects.get(handle);
    }

    /**
     * The object of the handle if it is a T, else null.
     */
    public static <T> T get(long handle, Class<T> type) {
        Object object = objects.get(handle);
        return type.isInstance(object) ? type.cast(object) : null;
    }

    public static Object remove(long handle) {
        return objects.remove(handle);
    }
}
