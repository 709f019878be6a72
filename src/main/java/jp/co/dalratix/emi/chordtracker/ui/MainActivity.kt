/*
 * Runs the home screen on top of SearchActivity: onCreate starts the net sound, USB and BLE MIDI
 * services, installs HomeMenuFragment and caches the progress views. selectSong loads ordinary
 * songs straight through CommonSongController and sends ids starting with "AudioDemo-" to a worker
 * thread running downloadDemoAndSelect. That thread shows the progress indicator through
 * MainActivityProgressRunnable, downloads missing demo audio and blocks on a semaphore until the
 * download callback releases it. It then either alerts on failure or loads the song, and a
 * successful load ends in SelectSongCompletion.
 */
package jp.co.dalratix.emi.chordtracker.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.adjust.sdk.Adjust

import java.util.concurrent.Executors
import java.util.concurrent.Semaphore

import jp.co.dalratix.emi.chordtracker.BaseApplication
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper
import jp.co.dalratix.emi.chordtracker.media.ble.BleMidiUtil
import jp.co.dalratix.emi.chordtracker.media.nss.NetSoundServiceManager
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.FileLocation
import jp.co.dalratix.emi.chordtracker.media.usbutil.UsbUtil
import jp.co.dalratix.emi.chordtracker.model.audiodemo.AudioDemo
import jp.co.dalratix.emi.chordtracker.model.audiodemo.DownloadCompletion
import jp.co.dalratix.emi.chordtracker.model.audiodemo.AudioDemoID
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.model.global.extensions.joinPath
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.FileManager
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager
import jp.co.dalratix.emi.chordtracker.ui.common.ios.uikit.UIActivityIndicatorView
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController
import jp.co.dalratix.emi.chordtracker.ui.search.SearchActivity
import jp.co.dalratix.emi.chordtracker.ui.select.SongAdapter
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectDemoSongsFragment
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectSearchResultListFragment

class MainActivity : SearchActivity() {

    companion object {
        val DEFAULT_INDEX = 0

        /**
         * Blocks its own thread on semaphore, which selectSong creates with zero permits, until
         * the download callback releases it, so it is started on a worker thread rather than the
         * main one.
         */
        fun downloadDemoAndSelect(
                semaphore: Semaphore,
                activity: MainActivity,
                completion: GenericCompletion<*, *, *>?,
                songInfo: SongDataInfo
        ) {
            // Stays true when nothing needs downloading; otherwise the download callback
            // overwrites it before releasing the semaphore.
            var success = true
            var needsDownload = false
            // One missing demo file is enough to trigger a fresh download of the whole set, and
            // the !! throws if an info id does not parse.
            for (info in AudioDemo.getAllInfos()) {
                val demoId = AudioDemoID.parse(info.id)!!
                if (!FileManager.fileExists(AudioDemo.getFilePath(demoId))) {
                    needsDownload = true
                    break
                }
            }
            // 未ダウンロードのデモ音源があれば、ダウンロード完了まで待機する
            if (needsDownload) {
                CommonUtility.runOnMainThread(MainActivityProgressRunnable(activity, 1))
                // Runs with the download outcome: it records the result, posts mode 0 to hide the
                // indicator, and only then releases the permit, so success is already set when
                // acquire returns.
                val callback = { argument: Boolean ->
                    success = argument
                    CommonUtility.runOnMainThread(MainActivityProgressRunnable(activity, 0))
                    semaphore.release()
                }
                val destDirPath = FileLocation.getDirectoryPath(FileLocation.DirectoryType.internalDirectory).joinPath("audio_demo")
                // The directory is emptied and recreated first, so files already there are gone
                // before the new download is written.
                FileManager.deleteRecursively(destDirPath)
                FileManager.createDirectory(destDirPath)
                val sourceUrl = destDirPath.joinPath("ChordTracker_DemoSong.zip")
                val task = FileManager.DownloadTask(sourceUrl, DownloadCompletion(sourceUrl, destDirPath, callback))
                val executor = Executors.newSingleThreadExecutor()
                executor.execute { task.run() }
                // shutdown accepts no new tasks but lets the submitted download finish, after
                // which the executor's thread ends.
                executor.shutdown()
                try {
                    // If interrupted, the stack trace is printed and the method goes on with
                    // success as last set, still true if the callback has not run.
                    semaphore.acquire()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            // On failure the interaction lock is released, one alert shows the failed-download
            // text followed by the maintenance text, and the caller's completion runs without
            // loading a song.
            if (!success) {
                InteractionLockManager.Shared.unlock()
                val message = ChordTrackerApplication.sharedInstance.getString(R.string.Key_Msg_FailedToDownload)
                val failedText = ChordTrackerApplication.sharedInstance.getString(R.string.Key_Msg_ServerIsUnderMaintenance)
                activity.showAlert(message + failedText, null)
                completion?.run()
            } else {
                val controller = CommonSongController.instance
                controller.loadSong(songInfo, true, SelectSongCompletion(songInfo, completion))
            }
        }
    }

    lateinit var homeMenuFragment: HomeMenuFragment
    var mRootLayout: RelativeLayout? = null
    var mProgressIndicator: UIActivityIndicatorView? = null

    var mServicesStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppThemeSplash)
        setContentView(R.layout.activity_main)
        // Per-instance guard so the three service init calls run at most once for this activity
        // object.
        if (!mServicesStarted) {
            mServicesStarted = true
            NetSoundServiceManager.init(this)
            UsbUtil.init()
            BleMidiUtil.init(this)
        }
        // Both fields are inherited from SearchActivity and are pointed at this layout's content
        // area and search result container.
        containerId = R.id.layout_contents_base
        resultContainerId = R.id.songselect_main_song_search_result
        val fragment = HomeMenuFragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.home_menu_container, fragment)
                .commit()
        homeMenuFragment = fragment
        // Either field stays null if the layout lacks that view; MainActivityProgressRunnable
        // requires mRootLayout to be set.
        mProgressIndicator = findViewById<View>(R.id.progressView) as UIActivityIndicatorView?
        mRootLayout = findViewById<View>(R.id.root_layout) as RelativeLayout?
    }

    override fun onStop() {
        super.onStop()
        // Releases the interaction lock whenever the activity stops, so a lock taken for an
        // unfinished operation is not held while the screen is hidden.
        InteractionLockManager.Shared.unlock()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1000 -> if (grantResults.size > 0) {
                for (i in permissions.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED && permissions[i] != Manifest.permission.ACCESS_FINE_LOCATION) {
                        break
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // 録音中は無視する。
        if (!AudioManagerWrapper.isRecording()) {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent carries the link; this.intent is still the one that started the activity.
        val uri = intent.data
        if (uri != null) {
            uri.toString()
            Adjust.appWillOpenUrl(uri, applicationContext)
        }
    }

    /**
     * Overrides SearchActivity's factory; each call returns a new instance.
     */
    override fun createResultFragment(): SongSelectSearchResultListFragment {
        return SongSelectSearchResultListFragment()
    }

    fun selectSong(songInfo: SongDataInfo, completion: GenericCompletion<*, *, *>?) {
        // Zero permits, so the acquire in downloadDemoAndSelect waits for the download callback's
        // release. Example: id "AudioDemo-3" takes the worker-thread path, while any other id
        // loads at once on the calling thread.
        val semaphore = Semaphore(0)
        val songId = songInfo.id
        if (songId.startsWith("AudioDemo-")) {
            Thread(Runnable { downloadDemoAndSelect(semaphore, this, completion, songInfo) }).start()
        } else {
            val controller = CommonSongController.instance
            controller.loadSong(songInfo, true, SelectSongCompletion(songInfo, completion))
        }
    }

    /**
     * 和音モードの呼び出しメソッド
     */
    @Synchronized
    fun openChordActivity() {
        // The launch is skipped when ChordActivity is already current, compared by canonical name.
        // Otherwise chordStartFlg is raised, and ChordActivity.onStart lowers it again.
        if(BaseApplication.currentActivityName != ChordActivity.CHORD_ACTIVITY_NAME){
            ChordTrackerApplication.sharedInstance.chordStartFlg = true
            var intent = Intent(baseContext, ChordActivity::class.java)
            startActivityWithSuspension(intent)
        }
    }

    /**
     * Back to the home menu: every pushed content screen is popped and no card stays selected.
     */
    fun returnToMainMenu() {
        // popBackStack only queues the pop, so the fragments leave after control returns to the
        // main loop, after clearAdapterSelection has already run.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        homeMenuFragment.clearAdapterSelection()
    }

    /**
     * Same effect as onUserSongsClick: both just return to the home menu.
     */
    fun onHomeMenuClicked() {
        returnToMainMenu()
    }

    fun onUserSongsClick() {
        returnToMainMenu()
    }

    /**
     * The demo songs' edit button switches their list in and out of edit mode.
     */
    fun handleDemoSongsClick() {
        // Each demo-songs fragment toggles its own adapter; one with no view yet, or whose adapter
        // is not a SongAdapter, is skipped. notifyDataSetChanged rebinds all rows so they redraw
        // in the new mode.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is SongSelectDemoSongsFragment) {
                val list = fragment.view?.findViewById<RecyclerView>(R.id.demo_song_list) ?: continue
                val adapter = list.adapter as? SongAdapter ?: continue
                adapter.editMode = !adapter.editMode
                adapter.notifyDataSetChanged()
            }
        }
    }
}
