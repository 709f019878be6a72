/*
 * Creating an instance initializes the NCMB SDK with the application context and the two keys from
 * ChordTrackerCommon. It then uses reflection to set NCMBConnection's private static
 * sConnectionTimeout to 60000. The instance has no fields of its own and is passed along the
 * document-loading callbacks.
 */
package jp.co.dalratix.emi.chordtracker.libraries

import com.nifcloud.mbaas.core.NCMB
import com.nifcloud.mbaas.core.NCMBConnection
import java.lang.reflect.Field
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ChordTrackerCommon

class AndroidNCManager {
    companion object;

    init {
        val appKey = ChordTrackerCommon.niftyCloudCTAppKey
        val clientKey = ChordTrackerCommon.niftyCloudCTClientKey

        NCMB.initialize(ChordTrackerApplication.sharedInstance.applicationContext, appKey, clientKey)

        val cachePath: String = ChordTrackerApplication.sharedInstance.applicationContext.cacheDir.path

        // Because the field is static, the object argument to set is ignored; if the field is
        // missing or inaccessible, the exception is only printed and the timeout keeps its earlier
        // value.
        try {
            val field: Field = NCMBConnection::class.java.getDeclaredField("sConnectionTimeout")
            field.isAccessible = true
            field.set(NCMBConnection::class.java, 60000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
