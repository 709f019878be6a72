/*
 * Builds a modal tooltip menu anchored under the section button, shows it, then wires its entries
 * to the current song. The entries are share, show in other app, favorite, unfavorite and song
 * settings. Share decrypts the playing song's path and either starts a WAV conversion on a new
 * thread or shares the file directly. The favorite and unfavorite layouts are a pair kept mutually
 * exclusive, and each click keeps the song object's flag in step with MediaFileManager. Entries
 * that close the menu also make the fragment's overlay non-clickable again.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
import java.util.Locale
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.adjust.AdjustAccesser
import jp.co.dalratix.emi.chordtracker.adjust.AdjustEventPageOption
import jp.co.dalratix.emi.chordtracker.adjust.AdjustEventTypeMusic
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.FileManager

/**
 * Shows the more-options tooltip menu
 */
internal class ChordMainFragmentMoreOptionsClickListener(val fragment: ChordMainFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Outside touches dismiss the menu but inside touches do not, so each entry's click
        // handler dismisses the menu itself where needed.
        val tooltip = SimpleTooltip.Builder(fragment.requireContext())
            .anchorView(fragment.sectionButton)
            .margin(R.dimen.size_button_margin)
            .arrowColor(ContextCompat.getColor(ChordTrackerApplication.sharedInstance, R.color.gray400))
            .backgroundColor(Color.TRANSPARENT)
            .gravity(Gravity.BOTTOM)
            .dismissOnOutsideTouch(true)
            .dismissOnInsideTouch(false)
            .modal(true)
            .contentView(R.layout.fragment_main_tooltip_menu)
            .onDismissListener(ChordMainFragment.TooltipDismissListener(fragment))
            .build()
        tooltip.show()

        val tooltipTvShare = tooltip.findViewById<LinearLayout>(R.id.tvShare)
        val tooltipBtnShowInOtherApp = tooltip.findViewById<LinearLayout>(R.id.btnShowInOtherApp)
        val tooltipBtnFavoriteLayout = tooltip.findViewById<LinearLayout>(R.id.btnFavoriteLayout)
        val tooltipBtnUnFavoriteLayout = tooltip.findViewById<LinearLayout>(R.id.btnUnFavoriteLayout)
        val tooltipBtnSongSettings = tooltip.findViewById<LinearLayout>(R.id.btnSongSettings)

        // Add to Favorites (star) current song
        val itsSongData = fragment.songController.currentSong!!

        // read only check
        if (!itsSongData.isLocal) {
            // Sharing is offered only for local songs.
            tooltipTvShare.visibility = View.GONE
        } else {
            tooltipTvShare.visibility = View.VISIBLE
        }

        // WAVファイルなどにも対応
        tooltipTvShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Share reads the song from SongSetupWrapper rather than the captured itsSongData.
                // With no song or an empty path, it only dismisses the menu.
                val songData = SongSetupWrapper.instance.songData
                if (songData != null) {
                    val path =
                        MediaFileManager.sharedInstance.getDecryptedPath(songData)
                    if (path != null && path.isNotEmpty()) {
                        // Comparison is done in lowercase with Locale.US, so "WAV" and "wav" both
                        // take the conversion path.
                        if (FileManager.getExtension(path)
                                .lowercase(Locale.US) == "wav"
                        ) {
                            // The temp-file flag is set before the main-thread lock and the
                            // background conversion start, so later cleanup knows a converted file
                            // exists.
                            fragment.tempFileCreated = true
                            CommonUtility.runOnMainThread(ChordMainFragment.LockTask(fragment))
                            val thread = Thread(ChordMainFragment.ConvertTask(fragment, path))
                            thread.start()
                        } else {
                            // Non-WAV files are shared as they are, and the recording-sent event
                            // is logged with "0".
                            fragment.shareFileByMail(path)
                            FIRAnalyticsWrapper.logEvent("SendRecording", "0")
                        }
                        tooltip.dismiss()
                    }
                }
                tooltip.dismiss()
                // Runs on every share click, including when no path was found.
                fragment.overlayView?.setClickable(false)
            }
        })
        tooltipBtnShowInOtherApp.setOnClickListener(ChordMainFragmentShowInOtherAppClickListener(this, tooltip))
        // set favorite icon
        if (itsSongData.isFavorite) {
            // unfavorite button
            tooltipBtnFavoriteLayout.visibility = View.GONE
            // The pair is shown according to the song's current flag, so exactly one of the two
            // layouts is visible.
            tooltipBtnUnFavoriteLayout.visibility = View.VISIBLE
        } else {
            // favorite button
            tooltipBtnFavoriteLayout.visibility = View.VISIBLE
            tooltipBtnUnFavoriteLayout.visibility = View.GONE
        }
        tooltipBtnFavoriteLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Add to Favorites
                MediaFileManager.setFavorite(itsSongData.id, itsSongData.type, true)
                // The in-memory flag is updated because the next opening of this menu chooses the
                // visible button from itsSongData.isFavorite.
                itsSongData.isFavorite = true // set flag
                // The buttons are swapped in place and the menu stays open.
                tooltipBtnFavoriteLayout.visibility = View.GONE
                tooltipBtnUnFavoriteLayout.visibility = View.VISIBLE

                // track favorite event
                AdjustAccesser.trackAdjustEvent(
                    AdjustEventTypeMusic.AdjustEventTypeMusic_Favorite,
                    fragment.currentSongArtist(),
                    fragment.currentSongName(),
                    AdjustEventPageOption.AdjustEventPageOption_None
                )
            }
        })
        tooltipBtnUnFavoriteLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Remove from Favorites
                MediaFileManager.setFavorite(itsSongData.id, itsSongData.type, false)
                // Unlike adding a favorite, removal sends no tracking event.
                itsSongData.isFavorite = false
                tooltipBtnFavoriteLayout.visibility = View.VISIBLE
                tooltipBtnUnFavoriteLayout.visibility = View.GONE
            }
        })
        tooltipBtnSongSettings.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // clean up some stuffs
                if (fragment.chordFragment!!.isRangeEditing) {
                    // Range editing is ended before the song settings dialog opens.
                    fragment.chordFragment!!.setRangeEditing(false)
                }

                // show song setting dialog
                `ChordFragment$3`(fragment.chordFragment!!).onClick(v)
                // The menu is dismissed after the settings click has been forwarded to the chord
                // fragment's handler.
                tooltip.dismiss()
                fragment.overlayView?.setClickable(false)
            }
        })
    }
}
