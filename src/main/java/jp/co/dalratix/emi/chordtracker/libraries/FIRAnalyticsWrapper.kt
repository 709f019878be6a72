/*
 * Wraps one FirebaseAnalytics instance, obtained from the application object, and sends events
 * that carry an optional string or integer under the "label" key. On first use, the initializer
 * calls addToReferenceList and applies the opt-out flag stored in shared preferences, which
 * defaults to false. setOptOut switches collection off and persists the flag, so the choice is
 * applied again at the next start.
 */
package jp.co.dalratix.emi.chordtracker.libraries

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GCAvoider

object FIRAnalyticsWrapper : GCAvoider {
    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(ChordTrackerApplication.sharedInstance)

    // NOTE: ここで Analytics のオプトアウトを初期化
    init {
        addToReferenceList()
        val opt = ChordTrackerSharedPreferences.getPreferences().getBoolean(
                "FB_optOut", false)
        setOptOut(opt)
    }

    fun setOptOut(optOut: Boolean) {
        analytics.setAnalyticsCollectionEnabled(!optOut)
        ChordTrackerSharedPreferences.getPreferences().edit().putBoolean(
                "FB_optOut", optOut).apply()
    }


    // MARK: event logging

    fun logEvent(eventName:String, label:String?) {
        val bundle = Bundle()
        // With a null label the event is still logged, carrying an empty bundle.
        if (label != null) {
            bundle.putString("label", label)
        }
        analytics.logEvent(eventName, bundle)
    }

    fun logScreen(label: String) {
        val bundle = Bundle()
        bundle.putString("label", label)
        analytics.logEvent("Screen", bundle)
    }

    fun logEditChordName(label: Int) {
        val bundle = Bundle()
        bundle.putInt("label", label)
        analytics.logEvent("EditChordName", bundle)
    }
}
