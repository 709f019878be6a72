/*
 * Declares an empty class with no members or behavior.
 */
package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper

class FileSenderConstants {
}
