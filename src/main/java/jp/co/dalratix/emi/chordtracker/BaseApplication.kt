/*
 * Tracks whether the app is in the foreground by counting activities that have started but not
 * stopped, using lifecycle callbacks it registers on itself in onCreate. Subclasses get
 * applicationWillEnterForeground when the count rises to one and applicationDidEnterBackground
 * when it falls to zero.
 */
package jp.co.dalratix.emi.chordtracker

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class BaseApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Activities between onActivityStarted and onActivityStopped.
     */
    private var running = 0

    /**
     * Starts as FOREGROUND, so isForeground is true before any activity starts.
     */
    var appStatus: AppStatus = AppStatus.FOREGROUND
        private set

    override fun onActivityResumed(activity: Activity) {
        currentActivityName = activity.javaClass.canonicalName.toString()
    }

    override fun onActivityStarted(activity: Activity) {
        // A rise from 0 to 1 means the app came back; a second start, making 2, marks plain
        // FOREGROUND.
        if (++running == 1) {
            appStatus = AppStatus.RETURNED_TO_FOREGROUND
            applicationWillEnterForeground()
        } else if (running > 1) {
            appStatus = AppStatus.FOREGROUND
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (--running == 0) {
            appStatus = AppStatus.BACKGROUND
            applicationDidEnterBackground()
        }
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
    }

    abstract fun applicationWillEnterForeground()
    abstract fun applicationDidEnterBackground()

    /**
     * True for RETURNED_TO_FOREGROUND and FOREGROUND, relying on the enum's declared order.
     */
    val isForeground: Boolean
        get() = appStatus.ordinal > AppStatus.BACKGROUND.ordinal

    enum class AppStatus {
        BACKGROUND, RETURNED_TO_FOREGROUND, FOREGROUND
    }
    companion object {
        @JvmField
        var currentActivityName = ""
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

}
