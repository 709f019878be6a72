package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper

import com.google.gson.Gson

import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine

/**
 * SimplificationDataWrapper
 *
 * @constructor
 */
class SimplificationDataWrapper{
    /** native Class SimplificationData(C++ instance Address)  */
    var handle : Long = 0x00L
        /**
         * After init, only destruction changes the handle, and it sets it to NULL_HANDLE.
         */
        private set


    /**
     * Each instance owns one native object. Nothing here frees it until destruction is called.
     */
    init{
        // Must run first, because every setter below passes this handle.
        handle = native_initSimplificationDataWrapper()

        // Apply the preset user settings.

        // Setting the mode.
        val sharedPreferences = ChordTrackerSharedPreferences.getPreferences()
        // A missing preference gives mode 0.
        val mode = sharedPreferences.getInt(
            "chordSimplificationMode",
            0
        )

        native_setMode(handle, mode)

        // Setting of chord types.
        val types = sharedPreferences.getString("simpleChordState_Types", "")
        // A null value skips presetting chord types entirely.
        if (types != null) {
            // We also provide initial value processing(In the case of the initial value, add Major and minor).
            val chordTypes : IntArray
            // An empty string, which includes a missing key, gets Major and minor as the defaults.
            if(types.length == 0){
                // Initial setting
                chordTypes = intArrayOf(
                        ChordDefine.CIChordType.CIChordType_Maj.id,
                        ChordDefine.CIChordType.CIChordType_min.id
                )
            } else{
                // Extracts Int array from the JSON.
                val gson = Gson()
                chordTypes = gson.fromJson(types, IntArray::class.java) as IntArray
            }
            // Preset the chord types
            native_setUseChordTypes(handle, chordTypes)
        }

        // Sets the "On Bass".
        val onBass = sharedPreferences.getBoolean("simpleChordState_OnBass", false)
        // Missing preferences give false for On Bass and for Transpose.
        native_setUseOnBass(handle, onBass)


        // Sets the "Transpose".
        val useTranspose = sharedPreferences.getBoolean("simpleFormState_Capotast", false)
        // Transpose is read from the key "simpleFormState_Capotast". Keep that key if the setting
        // is renamed, or saved values are lost.
        native_setUseTranspose(handle, useTranspose)
    }





    /**
     * Method called from the outside to destroy the instance of C++. Afterwards the native handle is 0.
     */
    fun destruction(){
        // If not already execute the destruction, (C++ instance has not become NULL).
        if (this.isNotDestructed()) {
            // Delete the C++ instance and reset the handle to NULL_HANDLE(Zero).
            native_deleteSimplificationData(handle)
            // With the handle at zero, later destruction calls do nothing and isNotDestructed
            // returns false.
            this.handle = NULL_HANDLE
        }
    }

    /**
     * return isNotDestructed.
     */
    fun isNotDestructed(): Boolean{
        // True from init until destruction. Afterwards the handle is zero and should not be passed
        // to native.
        return this.handle != NULL_HANDLE
    }

    //native Method - Connect a SimplificationDataWrapper class and an SimplificationData class
    /**
     * Connnection method to C++ SimplificationDataWrapper.
     *
     * @return Long
     *
     */
    external fun native_initSimplificationDataWrapper(): Long

    /**
     * Deletes the C++ SimplificationData.
     *
     * @param handle Long
     *
     */
    external fun native_deleteSimplificationData(handle  : Long)

    /**
     * Setting the mode.
     *
     * @param handle Long
     * @param mode Int
     *
     */
    external fun native_setMode(handle  : Long, mode : Int)

    /**
     * converting the chord type
     *
     * @param handle Long
     * @param useChordTypes IntArray
     */
    external fun native_setUseChordTypes(handle : Long, useChordTypes : IntArray)

    /**
     * Onbass processing
     *
     * @param handle
     * @param useOnBass
     */
    external fun native_setUseOnBass(handle : Long, useOnBass : Boolean)

    /**
     * transpose process
     *
     * @param handle Long
     * @param useTranspose Boolean
     */
    external fun native_setUseTranspose(handle: Long, useTranspose: Boolean)

    /**
     * companion
     */
    companion object{
        /** Value of the handle when there is no C++ instance. This is always Zero. */
        private const val NULL_HANDLE = 0x00L
    }

}
