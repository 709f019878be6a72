/*
 * Runnable that refreshes the loop button, the view with id sectionButton. It picks the button's
 * icon from the fragment's loop state, then enables the button and sets its opacity according to
 * whether the song setup can play a score.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.widget.ImageView
import jp.co.dalratix.emi.chordtracker.databinding.FragmentChordMainBinding
import jp.co.dalratix.emi.chordtracker.R

/**
 * The A/B loop button: the image button at the end of the header of fragment_chord_main.
 */
private val FragmentChordMainBinding.loopButton: ImageView get() = root.findViewById(R.id.sectionButton)!!

class ChordMainFragmentLoopButtonRunnable(private val fragment: ChordMainFragment) :
    Runnable {
    override fun run() {
        // Returns early without a context, because the drawable lookup below needs one.
        if (fragment.context == null) {
            return
        }

        val imageView = fragment.binding!!.loopButton
        val context = fragment.context
        // Indexed by the loop state's ordinal
        val drawableId = intArrayOf(
            R.drawable.icon_audio_loop_set,
            R.drawable.icon_audio_loop_off,
            R.drawable.icon_audio_loop_on
        )[fragment.playbackLoopState.ordinal]
        imageView.setImageDrawable(requireNotNull(context).getDrawable(drawableId))

        // Enabled only when the song setup is ready for a score and has song data; a disabled
        // button is drawn at half opacity.
        val enabled: Boolean =
            (fragment.songSetupWrapper.isReadyForScore() && fragment.songSetupWrapper.songData != null)

        fragment.binding!!.loopButton.setEnabled(enabled)
        fragment.binding!!.loopButton.setAlpha(if (enabled) 1f else 0.5f)
    }
}
