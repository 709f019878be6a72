// Stand-in for the native style table and style recommendation: plain genre names, chosen by tempo and key.
package stubs.natives.analysis;

import java.util.ArrayList;

/**
 * Categories of accompaniment styles; a style's gid is its index in {@link #STYLES}. The
 * recommendation ranks every style by how near the song's tempo is to the style's own and whether
 * the song is in a minor key.
 */
public final class StyleCatalog {
    public static final String[] CATEGORIES = {"Pop & Rock", "Ballad", "Dance", "Jazz", "Latin", "Country & Folk"};

    /** {name, category, tempo, 1 when it suits minor keys}. */
    static final Object[][] STYLES = {
            {"8Beat Pop", 0, 118, 0}, {"16Beat Pop", 0, 100, 0}, {"Pop Rock", 0, 128, 1}, {"Hard Rock", 0, 140, 1},
            {"Piano Ballad", 1, 72, 1}, {"Slow Rock", 1, 66, 1}, {"Soul Ballad", 1, 80, 0},
            {"Disco", 2, 120, 0}, {"Euro Dance", 2, 136, 1}, {"Funk", 2, 108, 1},
            {"Swing", 3, 130, 0}, {"Jazz Waltz", 3, 150, 1}, {"Bossa Nova", 3, 90, 1},
            {"Samba", 4, 100, 0}, {"Salsa", 4, 180, 1}, {"Reggae", 4, 80, 0},
            {"Country Pop", 5, 110, 0}, {"Folk Ballad", 5, 88, 1}, {"Bluegrass", 5, 150, 0},
    };

    private StyleCatalog() {
    }

    public static int gidCount() {
        return STYLES.length;
    }

    public static String name(int gid) {
        return gid >= 0 && gid < STYLES.length ? (String) STYLES[gid][0] : "";
    }

    public static int category(int gid) {
        return gid >= 0 && gid < STYLES.length ? (Integer) STYLES[gid][1] : -1;
    }

    public static ArrayList<Integer> gidsOf(int category) {
        ArrayList<Integer> out = new ArrayList<>();
        for (int gid = 0; gid < STYLES.length; gid++) {
            if ((Integer) STYLES[gid][1] == category) {
                out.add(gid);
            }
        }
        return out;
    }

    /** The five best gids for the song. */
    public static int[] recommend(AnalysisData d) {
        double bpm = d.bpm > 0 ? d.bpm : 120;
        Integer[] order = new Integer[STYLES.length];
        double[] score = new double[STYLES.length];
        for (int gid = 0; gid < STYLES.length; gid++) {
            order[gid] = gid;
            double tempo = (Integer) STYLES[gid][2];
            double octaves = Math.abs(Math.log(bpm / tempo) / Math.log(2));
            score[gid] = -octaves + ((Integer) STYLES[gid][3] == d.keyType ? 0.1 : 0);
            if (d.timeSignature == 1 && gid == 11) {
                score[gid] += 1;
            }
        }
        java.util.Arrays.sort(order, (a, b) -> Double.compare(score[b], score[a]));
        int[] out = new int[5];
        for (int i = 0; i < out.length; i++) {
            out[i] = order[i];
        }
        return out;
    }
}
