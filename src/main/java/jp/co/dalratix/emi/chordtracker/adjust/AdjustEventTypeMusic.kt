/*
 * Music actions tracked through Adjust; AdjustAccesser maps each constant to its own event token.
 */
package jp.co.dalratix.emi.chordtracker.adjust

enum class AdjustEventTypeMusic {
    AdjustEventTypeMusic_Select_Music,
    AdjustEventTypeMusic_PlayStart,
    AdjustEventTypeMusic_Play10Sec,
    AdjustEventTypeMusic_Play1Min,
    AdjustEventTypeMusic_PlayComplete,
    AdjustEventTypeMusic_Record,
    AdjustEventTypeMusic_Favorite
}
