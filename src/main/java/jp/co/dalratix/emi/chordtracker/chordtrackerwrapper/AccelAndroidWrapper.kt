/*
 * Runs a one-shot chord analysis in native code, passing tatum and the absolute path of the app's
 * files directory. Each returned Long is wrapped in an AnalyzedChordDataWrapper, in array order.
 */
package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ui.chordview.AnalyzedChordDataWrapper

object AccelAndroidWrapper {

    private external fun native_analyzeOneShot(tatum:Int, filesPath:String):LongArray

    fun analyzeOneShot(tatum: Int): java.util.ArrayList<AnalyzedChordDataWrapper> {
        val resultList = java.util.ArrayList<AnalyzedChordDataWrapper>()
        val app = ChordTrackerApplication.sharedInstance
        val dir = app.filesDir
        val path = dir.absolutePath

        val natRetList = native_analyzeOneShot(tatum, path)

        // An empty array from native code yields an empty list.
        for (i in natRetList.indices) {
            val chordDataPtr = natRetList[i]
            val chordWrapper = AnalyzedChordDataWrapper(chordDataPtr)
            resultList.add(chordWrapper)
        }
        return resultList
    }
}
