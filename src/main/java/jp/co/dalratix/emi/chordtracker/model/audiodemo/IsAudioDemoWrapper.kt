/*
 * Wraps a single SongDataInfo record and adds no members of its own.
 */
package jp.co.dalratix.emi.chordtracker.model.audiodemo

import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo

class IsAudioDemoWrapper(val songDataInfo: SongDataInfo) {

}
