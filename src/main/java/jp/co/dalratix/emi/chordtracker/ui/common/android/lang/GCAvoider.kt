/*
 * Caches in CommonUtility.flag, on the first call only, whether a Class.forName lookup succeeds.
 * That result is reused on later calls, and while it is false each caller adds itself to
 * ChordTrackerApplication.referenceList.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.lang

import java.util.concurrent.atomic.AtomicBoolean

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

interface GCAvoider {
    // ケースに応じて、追加
    fun addToReferenceList(){
        if (CommonUtility.flag == null)
            CommonUtility.flag = try {
                Class.forName("")
                AtomicBoolean(true)
            } catch (e: ClassNotFoundException) {
                AtomicBoolean(false)
            }

        if(!CommonUtility.flag!!.get())
            ChordTrackerApplication.referenceList.add(this)
    }
}
