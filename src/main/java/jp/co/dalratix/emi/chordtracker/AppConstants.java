/*
 * Declares AppConstants, a final class that has no members.
 */
package jp.co.dalratix.emi.chordtracker;

public final class AppConstants {
}
