/*
 * Holds a base time, plus a last event time that starts at the creation time in epoch
 * milliseconds.
 */
package jp.co.dalratix.emi.chordtracker.ui.common

class EventReducer(@JvmField val baseTime: Long) {

    @JvmField var lastEventTime: Long = System.currentTimeMillis()

}
