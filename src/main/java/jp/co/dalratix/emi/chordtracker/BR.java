package jp.co.dalratix.emi.chordtracker;

/**
 * Declares no fields or methods, so nothing can be read from it.
 */
public class BR {
}
