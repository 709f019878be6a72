/*
 * Maps the integer status codes from the native file sender to enum constants, where 0 means no
 * error and each negative code names one failure.
 */
package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper

/**
 * Error codes of the MR file sender.
 */
enum class MRFileSenderError(val code: Int) {
    kMRFileSenderErrorNone       ( 0),
    kMRFileSenderErrorIllegalData( -1),
    kMRFileSenderErrorSameName   ( -2),
    kMRFileSenderErrorCommunication  ( -3),
    kMRFileSenderErrorMakeDir    ( -4),
    kMRFileSenderErrorDeleteFile ( -5),
    kMRFileSenderErrorSendFile(-6),
    kMRFileSenderErrorOther      ( -7);

    companion object {
        fun fromCode(code: Int): MRFileSenderError {
            with (MRFileSenderError.values()) {
                for (status in this) {
                    // Linear search over all constants; codes are unique, so the first match is
                    // the only one.
                    if (status.code == code)  return status

                }
            }
            // A code with no constant, such as 1 or -8, throws here instead of returning a
            // default.
            throw IllegalArgumentException()
        }
    }

}
