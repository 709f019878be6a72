package jp.co.dalratix.emi.chordtracker.ui.chordview;

public class AudioConverter {
    public interface AudioConverterDelegate {
    }
    /**
     * Starts false; static and non-final, so one write affects every reader.
     */
    public static boolean enabled = false;
}
