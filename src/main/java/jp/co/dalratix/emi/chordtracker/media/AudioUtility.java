/*
 * Declares an empty media helper class with no fields or methods.
 */
package jp.co.dalratix.emi.chordtracker.media;

public class AudioUtility {
}
