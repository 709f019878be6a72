/*
 * Declares an interface with no members for audio demo version stores.
 */
package jp.co.dalratix.emi.chordtracker.model.audiodemo

interface AudioDemoVersionStoreable {

}
