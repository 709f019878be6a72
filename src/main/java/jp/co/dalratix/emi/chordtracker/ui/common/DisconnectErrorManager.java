/*
 * Each construction replaces INSTANCE with the newest object; INSTANCE stays null until one is
 * made.
 */
package jp.co.dalratix.emi.chordtracker.ui.common;

public class DisconnectErrorManager {
    public static DisconnectErrorManager INSTANCE;

    public DisconnectErrorManager() {
        INSTANCE = this;
    }
}
