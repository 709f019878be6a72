/*
 * Runs one of eight actions chosen by kind. Two of them do blocking work on the calling thread.
 * Kind 4 fetches the current Dropbox account and posts a b_2 of kind 1 to the main looper,
 * carrying either the account or the stored exception. Kind 5 downloads baseUrl into the file at
 * task.name, runs the task's completion for progress, and ends with postOnMainThread, passing an
 * error string or null. The other kinds finish UI or connection setup: they register the connect
 * observer, send a style-control message, recolour and show the HUD, dismiss a dialog, enable a
 * view, or refresh one adapter row.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.graphics.Color
import android.os.Handler
import android.os.Looper

import com.dropbox.core.DbxException

import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.media.CtcProtocolWrapper
import jp.co.dalratix.emi.chordtracker.ui.common.SafetyDialogFragment
import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD
import jp.co.dalratix.emi.chordtracker.ui.styleselect.MRStyleCategoryFragment

/**
 * target is cast per kind; kind 6 never reads it. (Kinds 0 and 1 were the library's own.)
 */
class j(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val application = target as ChordTrackerApplication
                application.setupConnectObserver()
            }
            3 -> {
                val wrapper = target as jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRStyleRecommendationWrapper
                // The message is sent only while a preview is on standby; otherwise this kind does
                // nothing.
                if (wrapper.standbyPreview) {
                    CtcProtocolWrapper.shared.sendStyleControlMessage(0)
                }
            }
            4 -> {
                val task = target as jp.co.dalratix.emi.chordtracker.media.dropbox.GetCurrentAccountTask
                try {
                    // currentAccount blocks on a network call. It is evaluated before the b_2 is
                    // built, so when it throws, nothing is posted from this line.
                    Handler(Looper.getMainLooper()).post(b_2(1, task, task.client.users().currentAccount))
                } catch (exception: DbxException) {
                    // The exception is stored before posting, so b_2 kind 1 routes to onError and
                    // ignores the null result.
                    task.exception = exception
                    Handler(Looper.getMainLooper()).post(b_2(1, task, null))
                }
            }
            5 -> {
                val task = target as jp.co.dalratix.emi.chordtracker.ui.common.FileManager.DownloadTask
                var urlConnection: HttpURLConnection? = null

                try {
                    val url = URL(task.baseUrl)
                    urlConnection = url.openConnection() as HttpURLConnection
                    // Both limits are 60000 ms, that is 60 seconds, one for connecting and one for
                    // each read.
                    urlConnection.connectTimeout = 60000
                    urlConnection.readTimeout = 60000
                    urlConnection.connect()
                    // Any code other than 200 is reported without touching the file, for example
                    // "Server returned HTTP 404 Not Found"; finally still disconnects.
                    if (urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                        task.postOnMainThread("Server returned HTTP ${urlConnection.responseCode} ${urlConnection.responseMessage}")
                        return
                    } else {
                        // contentLength is -1 when the server gives no length, and the size > 0
                        // check below then skips all progress calls.
                        val size: Long = urlConnection.contentLength.toLong()
                        val input = urlConnection.inputStream
                        input.use { inputStream ->
                            val output = FileOutputStream(task.name)
                            output.use { outputStream ->
                                val data = ByteArray(4096)
                                var total: Long = 0
                                var count: Int
                                while (true) {
                                    // read fills up to 4096 bytes and returns -1 at end of stream.
                                    count = inputStream.read(data)
                                    if (count != -1) {
                                        total += count
                                        // publishing the progress....
                                        if (size > 0) {
                                            val percentage = total * 100 / size
                                            // The completion runs on this thread once per chunk
                                            // read, so a 1 MB body triggers at least 256 progress
                                            // calls.
                                            task.completion.sendState = jp.co.dalratix.emi.chordtracker.model.global.configtables.GlobalUtilDefine.SendParamState.doing
                                            task.completion.run()
                                        }
                                        outputStream.write(data, 0, count)
                                    } else {
                                        break
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Exceptions reach the main thread as their toString text, such as
                    // "java.net.SocketTimeoutException: ...", and return skips the success post.
                    // Errors are rethrown, and finally disconnects in both cases.
                    when (e) {
                        is Exception -> {
                            task.postOnMainThread(e.toString())
                            return
                        }

                        else -> {
                            throw e
                        }
                    }
                } finally {
                    urlConnection?.disconnect()
                }
                // This is reached only after the copy loop ends normally; null signals success.
                task.postOnMainThread(null)
            }
            6 -> {
                val hud = SVProgressHUD
                // target is not read here. The colours are set on the HUD object before the show
                // runnable is handed to runOnMainThread.
                hud.trackColor = Color.WHITE
                hud.textColor = Color.BLACK
                hud.fillColor = Color.BLACK
                jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility.runOnMainThread(jp.co.dalratix.emi.chordtracker.ui.common.progress.HudActionRunnable(hud, 0))
            }
            7 -> {
                val dialog = target as SafetyDialogFragment
                // The dialog is closed through dismissSafely, not a direct dismiss call.
                dialog.dismissSafely()
            }
            8 -> {
                val view = target as android.view.View
                // This re-enables a view that was presumably disabled earlier; target must be a
                // View.
                view.isEnabled = true
            }
            else -> {
                val fragment = target as MRStyleCategoryFragment
                // With no adapter set, nothing happens. Position 1 is the second row of the menu
                // list.
                fragment.binding.menuList.adapter?.notifyItemChanged(1)
            }
        }
    }

}
