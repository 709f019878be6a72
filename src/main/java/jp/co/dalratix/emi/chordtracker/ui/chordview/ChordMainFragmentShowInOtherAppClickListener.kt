/*
 * Resolves the current song's decrypted audio path, wraps the file in a content URI from the app's
 * FileProvider under the authority "package name + .provider", and starts an ACTION_VIEW chooser
 * for audio. Whether or not a chooser was started, the tooltip then closes and the overlay stops
 * taking taps.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
import java.io.File
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper

/**
 * "Show in other app" item of the more-options menu: opens the song's audio file in an app the
 * user picks.
 */
internal class ChordMainFragmentShowInOtherAppClickListener(private val owner: ChordMainFragmentMoreOptionsClickListener, private val tooltip: SimpleTooltip) : View.OnClickListener {
    override fun onClick(v: View) {
        val fragment = owner.fragment
        val context = fragment.context
        val songData = SongSetupWrapper.instance.songData
        if (context != null && songData != null) {
            val path = MediaFileManager.sharedInstance.getDecryptedPath(songData)
            // A missing context or song, or an empty or absent path, skips the chooser and goes
            // straight to closing the menu.
            if (path != null && path.isNotEmpty() && File(path).exists()) {
                val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", File(path))
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "audio/*")
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                fragment.startActivity(Intent.createChooser(intent, ""))
            }
        }
        tooltip.dismiss()
        fragment.overlayView?.isClickable = false
    }
}
