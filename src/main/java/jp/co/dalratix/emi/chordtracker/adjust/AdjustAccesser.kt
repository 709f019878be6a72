/*
 * Sends one Adjust event for a music action. The event token is chosen from the action type, and
 * category, artist and, unless the page option is None, a page name are added as partner
 * parameters.
 */
package jp.co.dalratix.emi.chordtracker.adjust

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

object AdjustAccesser {
    fun trackAdjustEvent(typeMusic: AdjustEventTypeMusic, category: String?, artist: String?, pageOption: AdjustEventPageOption) {
        var adjustToken = ""
        when (typeMusic) {
            AdjustEventTypeMusic.AdjustEventTypeMusic_Select_Music -> adjustToken = "ahpfqa"
            AdjustEventTypeMusic.AdjustEventTypeMusic_PlayStart -> adjustToken = "4sze71"
            AdjustEventTypeMusic.AdjustEventTypeMusic_Play10Sec -> adjustToken = "j3up7v"
            AdjustEventTypeMusic.AdjustEventTypeMusic_Play1Min -> adjustToken = "9jbaxo"
            AdjustEventTypeMusic.AdjustEventTypeMusic_PlayComplete -> adjustToken = "d5nf8n"
            AdjustEventTypeMusic.AdjustEventTypeMusic_Record -> adjustToken = "fgjhpb"
            AdjustEventTypeMusic.AdjustEventTypeMusic_Favorite -> adjustToken = "tm6e9f"
        }

        val adjustEvent = AdjustEvent(adjustToken)
        // A null category or artist returns before Adjust.trackEvent, so no event is sent at all;
        // an empty string still counts as present.
        if (category != null) {
            adjustEvent.addPartnerParameter("category", category)
        } else {
            return
        }
        if (artist != null) {
            adjustEvent.addPartnerParameter("artist", artist)
        } else {
            return
        }

        if (pageOption != AdjustEventPageOption.AdjustEventPageOption_None) {
            var pageValue = ""
            // The None branch only keeps the when exhaustive, because the check above already
            // excludes None; Nothing sends the word nothing.
            when (pageOption) {
                AdjustEventPageOption.AdjustEventPageOption_None -> pageValue = ""
                AdjustEventPageOption.AdjustEventPageOption_Nothing -> pageValue = "nothing"
                AdjustEventPageOption.AdjustEventPageOption_Guitar -> pageValue = "guitar"
                AdjustEventPageOption.AdjustEventPageOption_Keyboard -> pageValue = "keyboard"
                AdjustEventPageOption.AdjustEventPageOption_MusicScore -> pageValue = "music score"
                AdjustEventPageOption.AdjustEventPageOption_PlayControl -> pageValue = "play"
            }
            adjustEvent.addPartnerParameter("page", pageValue)
        }

        Adjust.trackEvent(adjustEvent)
    }
}
