package jp.co.dalratix.emi.chordtracker.libraries

/**
 * Completion of a file download: the saved path, or null with an error code.
 */
typealias CompleteFileDownloadFunction = (String?, Int?) -> Unit
