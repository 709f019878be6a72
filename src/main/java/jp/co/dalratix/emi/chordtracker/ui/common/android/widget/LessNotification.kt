/*
 * Holds the mutable counter that DualOrientationSeekBar uses to thin value notifications.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.android.widget

class LessNotification {
    @JvmField internal var count = 0
}
