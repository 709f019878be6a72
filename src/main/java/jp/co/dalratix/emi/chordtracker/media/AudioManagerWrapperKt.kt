/*
 * Cache-directory paths for the temporary WAV recording and its M4A conversion, each computed
 * once.
 */
package jp.co.dalratix.emi.chordtracker.media

import jp.co.dalratix.emi.chordtracker.media.songfilemanage.FileLocation

val tempWavFilePath = FileLocation.getDirectoryPath(FileLocation.DirectoryType.caches) + "/_temp.wav"

val tempM4aFilePath = FileLocation.getDirectoryPath(FileLocation.DirectoryType.caches) + "/_temp.m4a"
