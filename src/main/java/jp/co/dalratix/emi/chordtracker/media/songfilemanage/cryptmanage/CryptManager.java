/*
 * Declares an empty class with no fields or methods.
 */
package jp.co.dalratix.emi.chordtracker.media.songfilemanage.cryptmanage;

public class CryptManager {
}
