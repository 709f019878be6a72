package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper

import android.util.ArrayMap

/**
 * class MahaAndroidWrapper.
 */
object MahaAndroidWrapper {

    // Maha C++関数とのキー連携用(key for injection with MahaC++.)
    const val MahaChordProbabilityKey = "MahaChordProbabilityKey"
    /**
     * Native code fills the maps using these key strings, so the values must match its side
     * exactly.
     */
    const val MahaChordRootKey = "MahaChordRootKey"
    const val MahaChordTypeKey = "MahaChordTypeKey"


    /**
     *
     * @param chordRoot int
     * @param chordType int
     * @param count int
     * @return ArrayList<ArrayMap<String,Any>>
     */
    fun alternateChordsOfChordRoot(
        chordRoot: Int,
        chordType: Int,
        count: Int
    ): ArrayList<ArrayMap<String, Any>> {
        // Each map in the list describes one alternative chord under the keys above. count is
        // passed to native without any check here.
        return native_alternateChordsOfChordRoot(chordRoot, chordType, count)
    }

    private external fun native_alternateChordsOfChordRoot(
        chordRoot: Int,
        chordType: Int,
        count: Int
    ): ArrayList<ArrayMap<String, Any>>

}
