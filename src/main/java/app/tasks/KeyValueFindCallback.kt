package app.tasks

import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.nifcloud.mbaas.core.FindCallback
import com.nifcloud.mbaas.core.NCMBException
import com.nifcloud.mbaas.core.NCMBObject
import jp.co.dalratix.emi.chordtracker.libraries.AndroidNCManager

/**
 * The slot types depend on the role: as a critical section, first is the scheduler; as a find
 * callback, first is the result function.
 */
class KeyValueFindCallback(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : SynchronizationGuard.CriticalSection<Any?>,
    FindCallback<NCMBObject> {
    override fun a(): Any? {
        first as DefaultScheduler
        second as TransportContext
        first.d.a0(second, third as EventInternal)
        first.a.a(second, 1)
        return null
    }

    override fun done(list: MutableList<NCMBObject>?, nCMBException: NCMBException?) {
        first as Function2<String?, Int?, Unit>
        second as AndroidNCManager
        third as String

        // This stays null, so a lookup with no matching object reports (null, null).
        val triedValue: String? = null
        if (nCMBException == null) {
            // Hands back the value of the first object holding the key
            for (e in list!!) {
                val ncmbObject = e as NCMBObject
                if (ncmbObject.containsKey((third)!!)) {
                    first.invoke(ncmbObject.getString(third), null)
                    // Only the first object holding the key is used; later matches are ignored.
                    return
                }
            }

            first.invoke(triedValue, null)
        } else {
            // An error without a code maps to 0, any other error to 2
            val errorCode = if (nCMBException.code == "") 0 else 2
            first(triedValue, errorCode)
        }
    }
}
