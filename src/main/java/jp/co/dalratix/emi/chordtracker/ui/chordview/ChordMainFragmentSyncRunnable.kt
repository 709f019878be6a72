/*
 * Runnable that reads the playback position and song length from the audio manager, then syncs the
 * position seek bar, current-time text, fast-forward/rewind manager and total-time text to them
 * before refreshing the fragment's UI. On each call the fragment's integer parameter info is
 * rewritten to the range 0 to the song length with a default of 0.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper
import jp.co.dalratix.emi.chordtracker.model.global.datatype.DataTypeDefines
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.IncDecButtonManager
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController

class ChordMainFragmentSyncRunnable(private val fragment: ChordMainFragment) :
    Runnable {
    override fun run() {
        val `val`: Int = AudioManagerWrapper.getPlayPosition()
        val total: Int = AudioManagerWrapper.shared.getPlaySongLengthJNI()

        val param: DataTypeDefines.IntegerParamInfo = fragment.intParamInfo
        param.minValue = 0
        param.maxValue = total
        param.defaultValue = 0

        // Seek bar sync
        run {
            val `val` = `val`
                .toDouble()
            val bar = fragment.binding!!.positionSeekBar
            // When range and default already match, only the value moves. Otherwise the range and
            // default are reset and the value is set with setValueAnytime. For example, if the
            // length changes from 180000 to 200000, the max no longer matches and the bar is
            // reconfigured.
            if (bar.mParameterMin == 0.0
                && bar.mParameterMax == total.toDouble()
                && bar.defaultValue == param.defaultValue.toDouble()
            ) {
                fragment.binding!!.positionSeekBar.setValueOnlyNoTracking(`val`)
            } else {
                fragment.binding!!.positionSeekBar
                    .setParameterRange(
                        param.minValue.toDouble(), param.maxValue
                            .toDouble()
                    )

                fragment.binding!!.positionSeekBar
                    .defaultValue = param.defaultValue.toDouble()

                fragment.binding!!.positionSeekBar.setValueAnytime(`val`)
            }

            CommonUtility.runOnMainThread(
                ChordMainFragmentPositionRunnable(
                    fragment,
                    `val`.toInt()
                )
            )

            // kind is 2 for audio songs and 0 for any other kind; 0 falls to the empty branch, so
            // the manager keeps its values.
            val kind: Int = if (fragment.songController.songKind == CommonSongController.SelectSongKind.audio) 2 else 0
            val rewRegist: IncDecButtonManager = fragment.ffRewButtonManager
            run {
                when (kind
                ) {
                    1, 3 -> {
                        rewRegist.run {
                            resetValueState.value = param.defaultValue.toDouble()
                            minValueState.value = param.minValue.toDouble()
                            maxValueState.value = param.maxValue.toDouble()

                            currentValueState.value = `val`
                        }
                    }

                    // For audio, every manager value is the parameter value divided by 1000: a
                    // length of 200000 gives a maximum of 200.0.
                    2 -> rewRegist.run {
                        resetValueState.setValue(param.defaultValue / 1000.0)
                        minValueState.setValue(param.minValue / 1000.0)
                        maxValueState.setValue(param.maxValue / 1000.0)

                        currentValueState.setValue(`val` /1000.0)
                    }

                    else -> {}
                }
            }
        }

        // The length runnable is queued after the seek bar work, and refreshUi runs last on the
        // current thread.
        CommonUtility.runOnMainThread(
            ChordMainFragmentLengthRunnable(
                fragment,
                total
            )
        )

        ChordMainFragment.refreshUi(fragment)
    }
}
