/*
 * Declares an internal holder class with two empty nested classes.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

internal class MRMediaBundleKeyDefine {
    class Lowermost {}

    class NestKey {}
}
