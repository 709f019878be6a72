package jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager

/**
 * スコア作成結果コード
 */
class ScoreCreatorResultCodeDefine
