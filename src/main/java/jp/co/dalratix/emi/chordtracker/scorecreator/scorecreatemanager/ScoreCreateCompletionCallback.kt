package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager

import android.util.ArrayMap

/**
 * Maps the setup kind to a notifier kind: 0 to 1, 1 to 0, any other to 2. Each result is posted on
 * a new thread, so onResult returns without waiting for the broadcast.
 */
internal class ScoreCreateCompletionCallback(private val manager: ScoreCreateManager,  private val kind: Int): ScoreCreateSeqCtr.ScoreCreateManagerCompletionInterface {

    override fun onResult(resultMap: ArrayMap<String, Any>) {

        when (kind) {
            0 -> {
                Thread(ScoreCreateResultNotifier(manager, resultMap, 1)).start()
            }
            1 -> {
                Thread(ScoreCreateResultNotifier(manager, resultMap, 0)).start()
            }
            else -> {
                Thread(ScoreCreateResultNotifier(manager, resultMap, 2)).start()
            }
        }
    }
}
