/*
 * Declares an empty singleton object that has no members at all.
 */
package jp.co.dalratix.emi.chordtracker.libraries

object FirebaseScreenName
