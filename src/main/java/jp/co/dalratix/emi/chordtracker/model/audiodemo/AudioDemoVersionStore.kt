/*
 * Declares a class implementing AudioDemoVersionStoreable with no members of its own.
 */
package jp.co.dalratix.emi.chordtracker.model.audiodemo

class AudioDemoVersionStore: AudioDemoVersionStoreable {
}
