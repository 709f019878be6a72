/*
 * Exposes client IDs, app keys and encryption key material that come from the native library
 * ChordTrackerCommon through read-only properties. Each getter calls its native function again on
 * every read, and nothing is cached. The init block loads the library on first access to the
 * object, so it runs before any getter.
 */
package jp.co.dalratix.emi.chordtracker

import android.util.Base64

object ChordTrackerCommon {
    private external fun getCrowdChordClientIDJNI(): String
    private external fun getCrowdChordAppIDJNI(): String
    private external fun getCryptKeyStr128JNI(): String
    private external fun getCryptKeyStr256JNI(): String
    private external fun getGATrackingIDJNI(scheme: String): String
    private external fun getDropboxAppKeyJNI(): String
    private external fun getNiftyCloudCTAppKeyJNI(): String
    private external fun getNiftyCloudCTClientKeyJNI(): String
    private external fun getRealmEncryptionKeyJNI(): String

    val crowdChordClientID: String
        get() {
            return getCrowdChordClientIDJNI()
        }

    val crowdChordAppID: String
        get() {
            return getCrowdChordAppIDJNI()
        }

    val cryptKeyStr128: String
        get() {
            return getCryptKeyStr128JNI()
        }

    val dropboxAppKey: String
        get() {
            return getDropboxAppKeyJNI()
        }

    val niftyCloudCTAppKey: String
        get() {
            return getNiftyCloudCTAppKeyJNI()
        }

    val niftyCloudCTClientKey: String
        get() {
            return getNiftyCloudCTClientKeyJNI()
        }

    val realmEncryptionKey: ByteArray
        get() {
            // The Realm key comes from native code as a Base64 string and is decoded to raw bytes
            // on every read; a malformed string makes Base64.decode throw
            // IllegalArgumentException.
            val encryptionKeyStr = getRealmEncryptionKeyJNI()
            return Base64.decode(encryptionKeyStr, Base64.DEFAULT)
        }

    init {
        System.loadLibrary("ChordTrackerCommon")
    }
}
