package app.tasks

import com.nifcloud.mbaas.core.FindCallback
import com.nifcloud.mbaas.core.NCMBException
import com.nifcloud.mbaas.core.NCMBObject
import jp.co.dalratix.emi.chordtracker.libraries.AndroidNCManager

/**
 * As a find callback, first is the result function. (Its other role, the transport scheduler's
 * critical section, was the library's own.)
 */
class KeyValueFindCallback(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : FindCallback<NCMBObject> {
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
