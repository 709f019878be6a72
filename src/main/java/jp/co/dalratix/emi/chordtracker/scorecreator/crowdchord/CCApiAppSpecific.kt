package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication

/**
 *    class for high layer on CCApi
 */
class CCApiAppSpecific {

    /**
     * The string argument is not kept as a property, so code can read only the constant names.
     */
    enum class PreferencesKeys constructor(s: String) {
        FirebaseOptOut("FB_optOut"),
        SectionAutoDetection("enableSectionEstimator"),
        CrowdChordUnsentData("crowdChordUnsentData"),
        WelcomeMessageShown("welcomeMessageShown");

    }

    companion object {
        /**
         * Points to ChordTrackerApplication.broadcastManager and is read once, when the companion
         * is first used.
         */
        @JvmField
        val localBroadcastManager: LocalBroadcastManager = ChordTrackerApplication.broadcastManager
    }
}
