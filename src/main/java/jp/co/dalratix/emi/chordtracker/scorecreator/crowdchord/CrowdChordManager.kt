package jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord

import android.os.Looper

import app.tasks.DispatchRunnable

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.AudioDataControl
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper

object CrowdChordManager {

    /**
     * Queues the current analysis for upload and sends it. Does nothing when there is no song or
     * no live analysis info, when the song is not an upload target, or when hasNewLabInfo reports
     * nothing new.
     */
    @JvmStatic
    fun updateClusterModel() {
        val currentSong = SongSetupWrapper.instance.songData
        if (currentSong != null) {
            //VAL - LAB to be uploaded
            val analyzedInfo = SongSetupWrapper.instance.analyzedInfo
            if (analyzedInfo == null || !analyzedInfo.isNotDestructed) {
                //no info to be transmitted
                return
            }

            if (currentSong.isUploadTarget()) {
                val songKey = currentSong.songKey
                val ccClusterModel = CCClusterModel.getInstance()
                if (!ccClusterModel.hasNewLabInfo(analyzedInfo, songKey)) {
                    return
                }

                ccClusterModel.addToUnsent(analyzedInfo)

                // sendUnsentData stays off the main thread. A background caller sends inline and
                // waits until it returns.
                if (Thread.currentThread() == Looper.getMainLooper().thread) {
                    //If we are in main thread we need pass the task to another thread
                    Thread(`CCClusterModel$1`(ccClusterModel)).start()
                } else {
                    //If we are not in main thread, we can send it directly
                    ccClusterModel.sendUnsentData()
                }
            }

        }

    }

    /**
     * Calls function(false) and returns at once when there is no analysis info, both AFP ids are
     * already set, or no song is loaded. Otherwise DispatchRunnable reports the result from a new
     * thread.
     */
    @JvmStatic
    fun storeAnalyzedInfoAndFetchAfpSongID(function: (Boolean)->Unit) {

        val afpFilepath = AudioDataControl.shared.getCurrentAnalyzeTempWaveFilepath()
        var analyzedInfo = SongSetupWrapper.instance.analyzedInfo

        if (analyzedInfo == null) {
            function.invoke(false)
            return
        }

        if (analyzedInfo.getAfpSongID().isNotEmpty() && analyzedInfo.getAfpRecEntityID().isNotEmpty()) {
            function.invoke(false)
            return
        }

        val currentSong = SongSetupWrapper.instance.songData
        if ( currentSong == null) {
            function.invoke(false)
            return
        }

        val songKey = currentSong.songKey
        // Set before the thread starts, so the worker sees this lab text and song key.
        CCClusterModel.getInstance().lastLabText = CCClusterModel.buildLabInfo(analyzedInfo).labText
        CCClusterModel.getInstance().lastSongKey = songKey

        val thread = Thread(DispatchRunnable(afpFilepath, function, currentSong, songKey, 1))
        thread.priority = Thread.MAX_PRIORITY
        thread.start()

    }

    /**
     * Forgets the lab info and song key last sent, when the song is closed.
     */
    @JvmStatic
    fun reset() {
        CCClusterModel.getInstance().lastLabText = ""
        CCClusterModel.getInstance().lastSongKey = ""
    }
}
