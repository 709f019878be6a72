/*
 * Declares a class with no members, so it carries no behaviour.
 */
package jp.co.dalratix.emi.chordtracker.model.audiodemo

class AudioDemoDownloader {
}
