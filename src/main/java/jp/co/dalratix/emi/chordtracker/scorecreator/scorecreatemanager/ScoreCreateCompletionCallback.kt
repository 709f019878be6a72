package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager

import android.util.ArrayMap

/**
 * Maps the setup kind to a notifier kind: 0 to 1, 1 to 0, any other to 2. Each result is posted on
 * a new thread, and onResult returns once it is broadcast, so the main thread takes the results in
 * the sequence's order and before what the sequence does next.
 */
internal class ScoreCreateCompletionCallback(private val manager: ScoreCreateManager,  private val kind: Int): ScoreCreateSeqCtr.ScoreCreateManagerCompletionInterface {

    override fun onResult(resultMap: ArrayMap<String, Any>) {

        when (kind) {
            0 -> {
                Thread(ScoreCreateResultNotifier(manager, resultMap, 1)).apply { start() }.join()
            }
            1 -> {
                Thread(ScoreCreateResultNotifier(manager, resultMap, 0)).apply { start() }.join()
            }
            else -> {
                Thread(ScoreCreateResultNotifier(manager, resultMap, 2)).apply { start() }.join()
            }
        }
    }
}
