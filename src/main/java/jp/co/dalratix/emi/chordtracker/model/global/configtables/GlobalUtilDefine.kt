/*
 * Groups nested enum types that name fixed value sets for touch curves, fingering, parameter
 * sending, and backup steps and results. Each constant's ordinal follows its declaration order.
 */
package jp.co.dalratix.emi.chordtracker.model.global.configtables

class GlobalUtilDefine {

    enum class TouchCurveType {
        soft2, soft1, medium,
        hard1, hard2, fixed
    }

    enum class FingeringType {
        full, lower, upper, unknown
    }

    enum class SendParamState {
        done, error, doing, start
    }

    enum class SystemBackupState {
        authorize, fileconfirm, filecopy, filereplace,
        archive, unarchive, upload, download,
        /**
         * This constant is separate from SystemBackupResult.v2Error, and the two never compare
         * equal.
         */
        v2Error
    }

    enum class SystemBackupResult {
        success, processing, noOverwriteError, unauthorizedError,
        filenotfoundError, getFileError, fileCopyError, fileSizeLimitError,
        dropboxStorageError, zipError, unzipError, downloadError,
        uploadError, unknownError, v2Error
    }

}
