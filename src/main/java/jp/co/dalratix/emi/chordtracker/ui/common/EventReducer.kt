package jp.co.dalratix.emi.chordtracker.ui.common

class EventReducer(val baseTime: Long) {

    /**
     * Starts at construction time, in wall-clock milliseconds since the epoch.
     */
    var lastEventTime: Long = System.currentTimeMillis()

}
