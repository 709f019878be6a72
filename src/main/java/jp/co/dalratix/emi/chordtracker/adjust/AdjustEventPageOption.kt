/*
 * Page options for Adjust events; every one but None becomes a page parameter value.
 */
package jp.co.dalratix.emi.chordtracker.adjust

enum class AdjustEventPageOption {
    AdjustEventPageOption_None,
    AdjustEventPageOption_Nothing,
    AdjustEventPageOption_Guitar,
    AdjustEventPageOption_Keyboard,
    AdjustEventPageOption_MusicScore,
    AdjustEventPageOption_PlayControl
}
