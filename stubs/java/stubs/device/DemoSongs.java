// Stand-in for the demo songs: eight placeholder songs, each its own progression, under the demo file names.
package stubs.device;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys are the demo file names the app looks for in audio_demo (fileName + ".mp3", see
 * AudioDemoKt). The files hold WAV data: the app's audio reader tells the format from the first
 * bytes, not from the name.
 */
public final class DemoSongs {
    public static final Map<String, PlaceholderSong> SONGS = new LinkedHashMap<>();

    static {
        put("YPD1_Water Is Wide.mp3", "Water Is Wide", "C F G C Am Dm G C", 84);
        put("YPD2_Danny Boy.mp3", "Danny Boy", "G C G D Em C D G", 76);
        put("YPD3_Amazing Grace.mp3", "Amazing Grace", "F Bb F C F Dm C F", 72);
        put("YPD4_Red River Valley.mp3", "Red River Valley", "D G D A D Bm A D", 108);
        put("YPD6_Scarborough Fair.mp3", "Scarborough Fair", "Am G Am C D Am G Am", 96);
        put("YPD7_Silent Night.mp3", "Silent Night", "Bb Eb Bb F Gm Eb F Bb", 66);
        put("YPD8_Sloop John B.mp3", "Sloop John B", "A D A E F#m D E A", 120);
        put("Yamaha_SHS_Project_07.mp3", "It's your turn", "E C#m A B E G#m A B", 128);
    }

    private static void put(String file, String title, String progression, double bpm) {
        SONGS.put(file, new PlaceholderSong(title, "Example Sound Inc.", "Demo Songs", "Demo", progression, bpm, 4, 1));
    }

    private DemoSongs() {
    }

    /** Writes the songs missing from folder (mono) and returns the folder. */
    public static File writeAll(File folder) throws IOException {
        folder.mkdirs();
        for (Map.Entry<String, PlaceholderSong> e : SONGS.entrySet()) {
            File f = new File(folder, e.getKey());
            if (!f.isFile() || f.length() == 0) {
                e.getValue().write(f, 1);
            }
        }
        return folder;
    }
}
