/*
 * Declares an empty class with no fields or methods.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

public class ChordDataUtility {
}
