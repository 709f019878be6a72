package jp.co.dalratix.emi.chordtracker.model.audiodemo

/** 曲のAnalyze結果を削除できるオブジェクト
 *
 */
interface SongAnalyzedDataDeletable {
    
}
