/*
 * Declares a class with no members, so instances hold no state.
 */
package jp.co.dalratix.emi.chordtracker.model.global

class CommonUtils {
}
