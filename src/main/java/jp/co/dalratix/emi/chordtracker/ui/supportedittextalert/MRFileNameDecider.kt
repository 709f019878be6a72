package jp.co.dalratix.emi.chordtracker.ui.supportedittextalert

import kotlin.text.Regex

class MRFileNameDecider {

    companion object {
        /**
         * Matches any single backslash, slash, colon, asterisk, question mark, angle bracket,
         * pipe, double quote or yen sign.
         */
        val invalidFileNameCharsRegex: Regex = Regex("[\\\\/:*?<>|\"¥]")
    }

    /**
     * Recording/MR file decide action result.
     */
    enum class MRFileNameDecisionResult {
        /**
         * Canceled.
         */
        MRFileNameDecisionResultCancel,
        /**
         * Record file name is legal. No need to overwrite.
         */
        MRFileNameDecisionResultOK,
        /**
         * File name is legal but same file name is existed. Overwrite confirm is required.
         */
        MRFileNameDecisionResultOverwrite
    }

}
