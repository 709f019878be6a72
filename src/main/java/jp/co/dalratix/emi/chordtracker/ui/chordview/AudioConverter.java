/*
 * Declares a callback type for finished conversions and a static on/off switch that starts off.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

public class AudioConverter {
    public interface AudioConverterDelegate {
        void onConversionFinished(String path, boolean shouldShare);
    }
    public static boolean enabled = false;
}
