package android.support.v4.media;

/**
 * App string helpers that the shrinker merged into this package.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * Joins the three parts in order, e.g. date, " ", time.
     */
    public static String n(String first, String separator, String last) {
        return first + separator + last;
    }

    /**
     * Fills the format's placeholder with arg.
     */
    public static String m(String format, Object arg) {
        return String.format(format, arg);
    }
}
