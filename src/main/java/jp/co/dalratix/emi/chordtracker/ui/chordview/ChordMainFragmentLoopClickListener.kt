/*
 * Handles the loop button for audio songs by stepping an A/B repeat through the fragment's
 * playback loop state. The first press stores the beat-snapped playback position as point A. The
 * second press stores B if it falls after A, and otherwise clears the loop. A press while looping
 * clears the loop. Values go through the parameter manager, and each completion refreshes the
 * fragment's repeat status so the shown state follows the stored parameters. Songs of any other
 * kind ignore the press.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.view.View
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager
import jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c.MRCommonUIDefinitions
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.model.global.ParamID
import jp.co.dalratix.emi.chordtracker.model.managers.completionmethods.PMCompletion

internal class ChordMainFragmentLoopClickListener(private val fragment: ChordMainFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // ループ区間設定
        if (fragment.songController.songKind == CommonSongController.SelectSongKind.audio) {
            // Any other loop state falls through to the empty branch and leaves the parameters
            // unchanged.
            when (fragment.playbackLoopState) {
                MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateNormal -> {
                    // ループ区間指定　A
                    val songSetupWrapper = fragment.songSetupWrapper
                    val parameterManager = fragment.parameterManager
                    // The position is truncated to Int before snapping; despite the name, here it
                    // becomes point A.
                    val rawB = AudioManagerWrapper.getPlayPosition().toDouble()
                    parameterManager.setParamValue(
                        ParamID.ParamID_AudioABRepeatA, songSetupWrapper.snapToBeat(
                            rawB.toInt()
                        ), object : PMCompletion() {
                            override fun run() {
                                // Runs only after the A value has been written, so the status
                                // refresh sees the new point.
                                ChordMainFragment.updateAbRepeatStatus(fragment)
                            }
                        })
                }

                MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateStartPositionFixed -> {
                    // ループ区間指定　B
                    val songSetupWrapper = fragment.songSetupWrapper
                    val parameterManager = fragment.parameterManager
                    // A is read through the static ParameterManager accessor, while writes go
                    // through the fragment's instance; the cast fails if the stored value is not
                    // an Int.
                    val a = ParameterManager.getParamValue(ParamID.ParamID_AudioABRepeatA) as Int
                    val rawB = AudioManagerWrapper.getPlayPosition().toDouble()
                    val b: Int = songSetupWrapper.snapToBeat(
                        rawB.toInt()
                    )
                    // For example, A = 1000 and snapped B = 3000 enables the loop. A snapped B of
                    // 1000 or less resets A to -1 instead, so an equal or earlier B cancels rather
                    // than makes an empty loop.
                    if (a < b) {
                        // ループ有効
                        parameterManager.setParamValue(
                            ParamID.ParamID_AudioABRepeatB, b, object : PMCompletion() {
                                override fun run() {
                                    // Status is refreshed first, then the loop-enabled analytics
                                    // event is logged.
                                    ChordMainFragment.updateAbRepeatStatus(fragment)
                                    // Firebase Send Analytics Data
                                    FIRAnalyticsWrapper.logEvent("EnableLoopPlay", null)
                                }
                            })
                    } else {
                        // ループ解除
                        parameterManager.setParamValue(
                            ParamID.ParamID_AudioABRepeatA,
                            -1,
                            ChordMainFragment.AbRepeatBCompletion(fragment)
                        )
                    }
                }

                // Looping is ended the same way as an invalid B: A is set to -1 with the same
                // completion.
                MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateLooping -> {
                    // ループ解除
                    fragment.parameterManager.setParamValue(
                        ParamID.ParamID_AudioABRepeatA,
                        -1,
                        ChordMainFragment.AbRepeatBCompletion(fragment)
                    )
                }

                else -> {}
            }
        }
    }
}
