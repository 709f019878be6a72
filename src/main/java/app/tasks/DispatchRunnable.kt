/*
 * Holds four untyped values whose meaning depends on kind, and run casts them to the types its
 * branch expects, so a mismatched value throws ClassCastException at run time. Kind 1 finds an
 * audio path, building a temporary wave file from cached audio when none was given, then submits
 * the song or reports false. Every other kind downloads the demo song and selects it through
 * MainActivity.
 */
package app.tasks

import java.util.concurrent.Semaphore
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRMakeTemporaryWaveFileWrapper
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord.CCApiLibManager
import jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord.StoreAnalyzedInfoCallback
import jp.co.dalratix.emi.chordtracker.ui.MainActivity
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController

// Runs one of several tasks, chosen by kind, on the captured values (kind 0, the transport
// scheduler's hand-off, was the library's own)
class DispatchRunnable(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                // This is a var because an empty path is replaced below; a null first makes this
                // cast throw.
                var tempFilePath = first as String
                val completion = second as Function1<Boolean, Unit>
                val songDataInfo = third as SongDataInfo
                val languageRegion = fourth as String?

                // Without a given file, fall back to a wave file made from the cached audio
                if (tempFilePath.length==0) {
                    val path = CommonSongController.instance.tempFilePath
                    if (path.length > 0) {
                        // The returned pair's second flags success and its first holds the new
                        // path; on failure the path stays empty.
                        var pr = MRMakeTemporaryWaveFileWrapper.makeTemporaryWaveFile(path)
                        if (pr.second) {
                            tempFilePath = pr.first
                        } else {
                            tempFilePath = ""
                        }
                    } else {
                        tempFilePath = ""
                    }
                }

                // Empty here means there was no given file and no usable cached audio, so nothing
                // is submitted.
                if (tempFilePath.length == 0) {
                    completion(false)
                } else {
                    // A null languageRegion becomes an empty string; completion goes to
                    // StoreAnalyzedInfoCallback instead of being called here.
                    CCApiLibManager.submitSong(tempFilePath, songDataInfo.title, songDataInfo.artist, StoreAnalyzedInfoCallback(languageRegion ?: "", completion))
                }
            }
            else -> {
                // Every kind other than 1, negative values included, lands here.
                val activity = second as MainActivity
                // Third may be null, but first, second and fourth must not be, or their casts
                // throw.
                MainActivity.downloadDemoAndSelect(
                    first as Semaphore,
                    activity,
                    third as GenericCompletion<*, *, *>?,
                    fourth as SongDataInfo
                )
            }
        }
    }
}
