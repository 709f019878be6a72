/*
 * An exception type with no message, cause or fields of its own.
 */
package jp.co.dalratix.emi.chordtracker.ui.common

class KotlinException : Exception() {
}
