package jp.co.dalratix.emi.chordtracker.ui.balance

import android.content.Context
import android.util.AttributeSet
import jp.co.dalratix.emi.chordtracker.ui.common.EventReducer
import jp.co.dalratix.emi.chordtracker.ui.common.commonviews.DualOrientationSeekBar
import jp.co.dalratix.emi.chordtracker.ui.common.ios.MonitoringVariableState

/**
 * Volume seek bar of the play settings. Its value notifications can be thinned out
 * (eventReducerEnabled).
 */
open class VolumeSeekBar(context: Context, attrs: AttributeSet) : DualOrientationSeekBar(context, attrs) {

    /**
     * While true, value notifications reach the listener at most every 100 ms.
     */
    @JvmField
    val eventReducerEnabled = object : MonitoringVariableState<Boolean>(false) {
        override fun onChanged(oldValue: Any?) {
            mEventReducer = if (value == true) EventReducer(100L) else null
        }
    }

    @JvmField
    var parameterMin = 0.0

    @JvmField
    var parameterMax = 1.0

    override fun setParameterRange(rangeMin: Double, rangeMax: Double) {
        super.setParameterRange(rangeMin, rangeMax)
        parameterMin = rangeMin
        parameterMax = rangeMax
    }
}
