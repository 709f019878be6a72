/*
 * Clears one of the two message inputs of an MRLSSView, chosen by mode. Mode 0 clears the first
 * input. Any other mode clears the second input and also drops the selected style, if any, in
 * MRStyleRecommendationWrapper.
 */
package jp.co.dalratix.emi.chordtracker.ui.styleselect

import android.view.View
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRStyleRecommendationWrapper

class ResetClickListener internal constructor(private val lssView: MRLSSView, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val selectedMode = mode
        val targetView = lssView
        when (selectedMode) {
            0 -> {
                val binding = targetView.binding
                val messageInput = binding.messageInput
                messageInput.text.clear()
            }

            else -> {
                val binding = targetView.binding
                val secondMessageInput = binding.secondMessageInput
                secondMessageInput.text.clear()
                // Resets only when a style is set, by writing -1 for both values and clearing the
                // recommended flag.
                if (MRStyleRecommendationWrapper.selectedStyleInfo.gid != -1) {
                    MRStyleRecommendationWrapper.setSelectedStyleInfo(
                        -1,
                        -1
                    )
                    MRStyleRecommendationWrapper.selectedRecommendStyle = false
                }
            }
        }
    }
}
