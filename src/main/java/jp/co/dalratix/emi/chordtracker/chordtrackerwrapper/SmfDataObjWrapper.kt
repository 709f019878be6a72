/*
 * Holds a native SMF data object by the Long handle that init returns: the no-argument constructor
 * creates one, the copy constructor builds one from another wrapper's handle, and destruction
 * releases it through delete, which nothing here calls automatically.
 */
package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper

class SmfDataObjWrapper {

    external fun native_getEotEventTiming(handle: Long): Long
    external fun native_isSetupMeas(handle: Long): Boolean
    external fun native_getFirstMeasLen(handle: Long): Long

    external fun init():Long
    external fun init(smfData: Long):Long
    external fun delete(handle: Long)

    val handle: Long

    constructor() {
        handle = init()
    }

    constructor(smfDataObjWrapper: SmfDataObjWrapper) {
        handle = init(smfDataObjWrapper.handle)
    }

    fun destruction() {
        delete(handle)
    }

    /**
     * Each access reads through the handle; nothing is cached.
     */
    val eotEventTiming: Long
        get() = native_getEotEventTiming(handle)
    val isSetupMeas: Boolean
        get() = native_isSetupMeas(handle)
    val firstMeasLen: Long
        get() = native_getFirstMeasLen(handle)
}
