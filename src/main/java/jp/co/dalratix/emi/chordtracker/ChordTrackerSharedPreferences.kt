/*
 * Opens the app's private preferences file ChordTrackerPrefs through the context of
 * ChordTrackerApplication.sharedInstance, and lists the string keys used inside it.
 */
package jp.co.dalratix.emi.chordtracker

import android.content.Context
import android.content.SharedPreferences

object ChordTrackerSharedPreferences {
    @JvmStatic
    fun getPreferences(): SharedPreferences {
        val app = ChordTrackerApplication.sharedInstance
        val context = app.applicationContext
        val preferencesName = "ChordTrackerPrefs"
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
    }

    /**
     * The key constructor parameter is not declared val, so the string can't be read back from a
     * constant.
     */
    enum class PreferencesKeys(key: String) {
        FirebaseOptOut("FB_optOut"),
        SectionAutoDetection("enableSectionEstimator"),
        CrowdChordUnsentData("crowdChordUnsentData"),
        WelcomeMessageShown("welcomeMessageShown"),
        ChordSelectedTab("chordSelectedTab"),
        ChordSimplificationMode("chordSimplificationMode"),
        SimpleChordStateTypes("simpleChordState_Types"),
        SimpleChordStateOnBass("simpleChordState_OnBass"),
        SimpleFormStateCapotast("simpleFormState_Capotast"),
        Adjust("Adjust_enabled")
    }
}
