/*
 * Validates a user-entered file name and maps each failure to a string resource for its message.
 * Checks run in a fixed order and the first failure wins: blank, forbidden character, leading or
 * trailing period, then length in UTF-8 bytes.
 */
package jp.co.dalratix.emi.chordtracker.ui.common;

import java.nio.charset.Charset;

import jp.co.dalratix.emi.chordtracker.R;

public class FileNameChecker {

    public enum FileNameCheckResult {
        valid,
        onlySpaceCharacterError,
        includingProhibitedCharactersError,
        periodAtBegginingOfLineOrEndOfLineError,
        overMaximumLengthError;

        /**
         * valid has no message and returns -1. The other four map by ordinal, so reordering the
         * constants changes which message each one shows.
         */
        public final int getErrorMessageId() {
            int ordinal = ordinal();
            if (ordinal == 1) {
                return R.string.sample_name_only_space_error;
            }
            if (ordinal == 2) {
                return R.string.sample_name_invalid_char_error;
            }
            if (ordinal == 3) {
                return R.string.sample_name_period_error;
            }
            if (ordinal != 4) {
                return -1;
            }
            return R.string.sample_name_length_error;
        }
    }

    public static FileNameCheckResult checkFileName(String fileName) {
        // A name that trims to empty, including "", counts as only spaces; this check also keeps
        // the charAt(0) below from failing on an empty name.
        if (fileName.trim().equals("")) {
            return FileNameCheckResult.onlySpaceCharacterError;
        }
        // The forbidden characters are backslash, yen sign, slash, colon, asterisk, question mark,
        // double quote, less-than, greater-than and vertical bar. The | separators inside the
        // brackets only add the bar itself.
        if (fileName.matches("^.*[\\\\|\\u00A5|/|:|\\*|?|\"|<|>|\\|].*$")) {
            return FileNameCheckResult.includingProhibitedCharactersError;
        }
        // The length check runs only when neither the first nor the last character is a period, so
        // "a.b" passes while ".a" and "a." fail.
        if (!(fileName.charAt(0) != '.' ? fileName.charAt(fileName.length() - 1) == '.' : true)) {
            int length = fileName.getBytes(Charset.forName("UTF-8")).length;
            int length2 = fileName.toCharArray().length;
            // The limit is 200 UTF-8 bytes, not 200 characters: 70 characters of 3 bytes each make
            // 210 bytes and fail, while 200 ASCII characters pass.
            if (length > 200) {
                return FileNameCheckResult.overMaximumLengthError;
            }
            return FileNameCheckResult.valid;
        }
        return FileNameCheckResult.periodAtBegginingOfLineOrEndOfLineError;
    }
}
