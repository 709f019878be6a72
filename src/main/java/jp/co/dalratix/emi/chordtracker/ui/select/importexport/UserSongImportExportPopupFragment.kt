/*
 * Browses a Dropbox folder in a RecyclerView and runs transfers as chains of Dropbox callbacks.
 * showFolder lists a path and installs a new DropboxAdapter built with the current mode. Imports
 * and exports handle one item per step: each finished transfer starts the next index, and running
 * past the end closes the popup through finish. An error stops the chain with an alert. UI work
 * from callbacks is posted to the main thread and skipped once the view is gone.
 */
package jp.co.dalratix.emi.chordtracker.ui.select.importexport

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.databinding.FragmentUserSongImportExportPopupBinding
import jp.co.dalratix.emi.chordtracker.media.dropbox.DropboxFragment
import jp.co.dalratix.emi.chordtracker.media.dropbox.DropboxFragment.DropboxResponseError
import jp.co.dalratix.emi.chordtracker.media.dropbox.DropboxFragment.DropboxResponseHandler
import jp.co.dalratix.emi.chordtracker.media.dropbox.DropboxFragment.DropboxResponseState
import jp.co.dalratix.emi.chordtracker.media.dropbox.DropboxItemInfo
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter
import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD

/**
 * Dropbox popup over the My songs screen. It lists a Dropbox folder (folders first, then song
 * files); in songImport mode the checked files are downloaded and imported as user songs, in
 * songExport mode the handed-over songs are uploaded into the folder shown. Closing it, or
 * finishing a transfer, sends "DropBoxAccessComplete", on which the My songs screen pops it
 * and reloads its list.
 */
class UserSongImportExportPopupFragment : DropboxFragment() {

    /** Ordinal 0 shows check boxes on file rows (DropboxAdapter). */
    enum class UserSongDropBoxMode {
        songImport,
        songExport
    }

    /**
     * It is read when each listing builds its adapter and when the right icon is tapped, so it
     * must be set before the view is created to shape the first listing.
     */
    var mode = UserSongDropBoxMode.songImport

    /** Songs handed over for songExport; songImport leaves it empty. */
    val selectedSongs: MutableList<SongDataInfo> = ArrayList()

    private lateinit var binding: FragmentUserSongImportExportPopupBinding
    private var recyclerView: RecyclerView? = null
    private var adapter: DropboxAdapter? = null
    /**
     * Holds the path of the folder shown, "" at the root; the back icon and exports both use it.
     */
    private var currentPath = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUserSongImportExportPopupBinding.inflate(inflater, container, false)
        val root = binding.root
        // Touches must not reach the list underneath.
        root.isClickable = true

        binding.actionBarBinding.titleText.setText(R.string.str_setting_menu_dropbox)
        binding.actionBarBinding.leftIcon.setOnClickListener {
            // At the root the back icon closes the popup; elsewhere it cuts the path at its last
            // '/', so "/Songs/Live" becomes "/Songs" and "/Songs" becomes "", the root.
            if (currentPath.isEmpty()) {
                finish()
            } else {
                showFolder(currentPath.substring(0, currentPath.lastIndexOf('/')))
            }
        }
        binding.actionBarBinding.rightIcon.setOnClickListener {
            if (mode == UserSongDropBoxMode.songImport) {
                importSelectedFiles()
            } else {
                exportSelectedSongs()
            }
        }

        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        // Match-parent params of the LinearLayout type make the list fill popupContentLayout.
        list.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        binding.popupContentLayout.addView(list)
        recyclerView = list

        // Every opening starts at the root; no earlier folder is remembered.
        showFolder("")
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With these cleared, late Dropbox callbacks find no view and skip their UI work.
        recyclerView = null
        adapter = null
    }

    override fun onAccountReady(name: String?) {
        CommonUtility.runOnMainThread {
            // binding is not cleared on destroy, so recyclerView is what shows whether the view
            // still exists.
            if (recyclerView != null) {
                binding.actionBarBinding.subtitleText.text = name
            }
        }
    }

    override fun onCredentialRemoved() {
    }

    override fun onReturnFromDropboxApp() {
    }

    /** Lists path ("" is the Dropbox root) and shows it. */
    private fun showFolder(path: String) {
        SVProgressHUD.showSpinner()
        listFolder(path, object : DropboxResponseHandler() {
            override fun run() {
                // Intermediate listing progress is ignored; only a final state is handled.
                if (state == DropboxResponseState.doing) {
                    return
                }
                // State and result are read on the callback thread and captured for the posted
                // block.
                val state = state
                val result = result
                CommonUtility.runOnMainThread {
                    SVProgressHUD.dismissProgress()
                    // If the view has gone, the spinner is still dismissed but the listing is
                    // dropped.
                    val list = recyclerView ?: return@runOnMainThread
                    if (state == DropboxResponseState.done) {
                        // Only a successful listing moves currentPath, so after a failed one the
                        // back icon and exports still use the folder shown before.
                        currentPath = path
                        @Suppress("UNCHECKED_CAST")
                        val items = result as List<DropboxItemInfo>
                        val newAdapter = DropboxAdapter(context, items, mode, list) { position ->
                            onItemClick(position)
                        }
                        adapter = newAdapter
                        list.adapter = newAdapter
                    } else {
                        // Any final state other than done carries a DropboxResponseError in
                        // result.
                        DropboxAlertManager.showDropboxAlert(DropboxAlertManager.instance, result as DropboxResponseError, null)
                    }
                }
            }
        })
    }

    private fun onItemClick(position: Int) {
        val wrappers = adapter?.wrappers ?: return
        // Positions outside the adapter's rows are ignored; a tap on a file row opens nothing, and
        // only folder rows are listed.
        if (position < 0 || position >= wrappers.size) {
            return
        }
        val info = wrappers[position].info
        if (info.isFolder) {
            showFolder(info.path)
        }
    }

    /** Downloads the checked files one after another, imports each, then closes the popup. */
    private fun importSelectedFiles() {
        // Folders are dropped from the checked items; with no adapter or no checked file, the tap
        // does nothing and no spinner shows.
        val files = adapter?.selectedItems?.filter { !it.isFolder } ?: return
        if (files.isEmpty()) {
            return
        }
        SVProgressHUD.showSpinner()
        importNext(files, 0)
    }

    private fun importNext(files: List<DropboxItemInfo>, index: Int) {
        // Running past the last file dismisses the spinner and closes the popup.
        if (index >= files.size) {
            CommonUtility.runOnMainThread {
                SVProgressHUD.dismissProgress()
                finish()
            }
            return
        }
        val item = files[index]
        downloadFile(item.path, item.name, object : DropboxResponseHandler() {
            override fun run() {
                when (state) {
                    DropboxResponseState.doing -> {
                        // Overall progress is the files finished plus the current file's progress,
                        // divided by the file count: with 4 files and the second half done, (1 +
                        // 0.5) / 4 = 0.375.
                        val total = (index + progress) / files.size
                        CommonUtility.runOnMainThread { SVProgressHUD.showProgress(total) }
                    }
                    DropboxResponseState.done -> {
                        // The downloaded local path in result is imported in the item's file
                        // format before the next download starts.
                        MediaFileManager.sharedInstance.importSongFile(result as String, item.fileFormat, null, null)
                        importNext(files, index + 1)
                    }
                    else -> {
                        // A failed download ends the chain: the alert shows, finish is not called,
                        // and files already imported stay.
                        val error = result as DropboxResponseError
                        CommonUtility.runOnMainThread {
                            SVProgressHUD.dismissProgress()
                            DropboxAlertManager.showDropboxAlert(DropboxAlertManager.instance, error, null)
                        }
                    }
                }
            }
        })
    }

    /** Uploads the handed-over songs into the folder shown, one after another, then closes the popup. */
    private fun exportSelectedSongs() {
        if (selectedSongs.isEmpty()) {
            return
        }
        SVProgressHUD.showSpinner()
        // The songs are copied and the folder captured now, so later changes to selectedSongs or
        // browsing elsewhere don't change what is uploaded or where.
        exportNext(ArrayList(selectedSongs), 0, currentPath)
    }

    private fun exportNext(songs: List<SongDataInfo>, index: Int, folder: String) {
        if (index >= songs.size) {
            CommonUtility.runOnMainThread {
                SVProgressHUD.dismissProgress()
                finish()
            }
            return
        }
        val song = songs[index]
        val localPath = MediaFileManager.sharedInstance.getDecryptedPath(song)
        // A song with no decrypted local file is skipped without a message.
        if (localPath == null) {
            exportNext(songs, index + 1, folder)
            return
        }
        // The upload sits in a Runnable because it starts from two places: directly when the name
        // is free, or from the overwrite alert's OK.
        val upload = Runnable {
            uploadFile(song.fileName, localPath, folder, object : DropboxResponseHandler() {
                override fun run() {
                    when (state) {
                        DropboxResponseState.doing -> {
                            val total = (index + progress) / songs.size
                            CommonUtility.runOnMainThread { SVProgressHUD.showProgress(total) }
                        }
                        // Each finished upload starts the next song; an error ends the chain
                        // through showError and leaves the popup open.
                        DropboxResponseState.done -> exportNext(songs, index + 1, folder)
                        else -> showError(result as DropboxResponseError)
                    }
                }
            })
        }
        // A name that is already in the folder is asked about: OK overwrites it, Cancel skips the song.
        checkFileExists(song.fileName, folder, object : DropboxResponseHandler() {
            override fun run() {
                // An error from the existence check ends the chain the same way an upload error
                // does.
                if (state == DropboxResponseState.error) {
                    showError(result as DropboxResponseError)
                } else if (result == true) {
                    val app = ChordTrackerApplication.sharedInstance
                    AlertWindowPresenter.getShared().showAlert(
                        app.getString(R.string.save_confirm_overwrite_title),
                        app.getString(R.string.MSG_SONG_EXISTS),
                        true,
                        app.getString(R.string.LSKey_UI_OK),
                        app.getString(R.string.common_Cancel),
                        object : AlertWindowPresenter.OkHandler() {
                            override fun run() = upload.run()
                        },
                        object : AlertWindowPresenter.CancelHandler() {
                            override fun run() = exportNext(songs, index + 1, folder)
                        })
                } else if (state == DropboxResponseState.done) {
                    upload.run()
                }
            }
        })
    }

    private fun showError(error: DropboxResponseError) {
        CommonUtility.runOnMainThread {
            SVProgressHUD.dismissProgress()
            DropboxAlertManager.showDropboxAlert(DropboxAlertManager.instance, error, null)
        }
    }

    /**
     * This only sends the broadcast; nothing here removes the fragment itself.
     */
    private fun finish() {
        ChordTrackerApplication.broadcastManager.sendBroadcast(Intent("DropBoxAccessComplete"))
    }
}
