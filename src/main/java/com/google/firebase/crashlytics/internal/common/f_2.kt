package com.google.firebase.crashlytics.internal.common

import jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager.ScoreCreateManager
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import jp.co.dalratix.emi.chordtracker.ui.select.importexport.DropboxAlertManager
import jp.co.dalratix.emi.chordtracker.media.dropbox.DropboxFragment.DropboxResponseError

/**
 * App runnable that the shrinker merged into this package. kind 1 sets up a song's audio with the
 * score-create manager (target, song id, file path); kind 2 shows a queued Dropbox alert again
 * (target, error, completion).
 */
class f_2(
        @JvmField val kind: Int,
        @JvmField val target: Any?,
        @JvmField val first: Any?,
        @JvmField val second: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val manager = target as ScoreCreateManager
                val id = first as String
                val filePath = second as String
                // A stored analysis of the song is read back; otherwise the song is analysed.
                ScoreCreateManager.startChordAnalyze(manager, id, filePath)
            }
            else -> {
                val manager = target as DropboxAlertManager
                DropboxAlertManager.showDropboxAlert(manager, first as DropboxResponseError, second as GenericCompletion<*, *, *>?)
            }
        }
    }
}
