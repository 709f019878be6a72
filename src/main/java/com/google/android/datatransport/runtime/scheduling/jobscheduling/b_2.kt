/*
 * Runs one of nine small actions chosen by kind, using target and argument as that action's
 * inputs. Several of the actions finish work started elsewhere: kind 1 hands a Dropbox account
 * lookup to its callback, kind 4 closes a download by setting its completion state, and kind 3
 * resets a song setup before replaying any queued song. The other kinds change views, the progress
 * HUD or an adapter, or start a Realm transaction. Building one still decides nothing, since the
 * branch is picked only when run is called.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD
import jp.co.dalratix.emi.chordtracker.ui.select.SongAdapter

/**
 * The branch is chosen by kind, and target and argument are cast to that branch's types, so a
 * caller must pair each kind with matching objects or run throws ClassCastException.
 * (Kind 0, the job-scheduler finish, was the library's own.)
 */
class b_2(
        @JvmField val kind: Int,
        @JvmField val target: Any?,
        @JvmField val argument: Any?
) : Runnable {
    override fun run() {
        // Any kind outside 1 to 8 falls to the else branch, so an unrecognised kind still casts
        // target to SongAdapter.
        when (kind) {
            1 -> {
                val task = target as jp.co.dalratix.emi.chordtracker.media.dropbox.GetCurrentAccountTask
                val result = argument as com.dropbox.core.v2.users.FullAccount?
                val callback = task.callback
                // A stored exception wins over the result, so when a lookup failed the null
                // argument is never passed to onSuccess.
                if (task.exception != null) {
                    callback.onError(task.exception!!)
                } else {
                    callback.onSuccess(result)
                }
            }
            2 -> {
                val id = target as jp.co.dalratix.emi.chordtracker.model.global.ParamID
                val param = argument
                // use closes this Realm instance when the block returns. Two separate
                // RealmTransactionCallback instances, built from the same id and param, fill both
                // slots of executeTransactionAsync.
                io.realm.Realm.getDefaultInstance().use { _realm ->
                    _realm.executeTransactionAsync(
                            jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.RealmTransactionCallback(id, param),
                            jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.RealmTransactionCallback(id, param)
                    )
                }
            }
            3 -> {
                val songSetupWrapper = target as jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper
                val completion = argument as jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper.SongSetupWrapperCompletionInterface?
                // A cancelled setup leaves no current song; a song queued meanwhile is set up next.
                songSetupWrapper.setSongData(null)
                songSetupWrapper.songLoaded = false
                // The completion is optional; when it is null, the pending-song check below still
                // runs.
                if (completion != null) {
                    completion.onComplete()
                }
                // At most one queued request is replayed; applyPendingSong clears the flag.
                if (songSetupWrapper.songChangePending) {
                    songSetupWrapper.applyPendingSong()
                }
            }
            4 -> {
                val task = target as jp.co.dalratix.emi.chordtracker.ui.common.FileManager.DownloadTask
                val error = argument as String?
                val completion = task.completion
                // A non-null string means failure. The state is set before run, so the completion
                // sees error or done when it reads sendState.
                if (error != null) {
                    completion.sendState = jp.co.dalratix.emi.chordtracker.model.global.configtables.GlobalUtilDefine.SendParamState.error
                    Exception(error)
                    completion.run()
                } else {
                    completion.sendState = jp.co.dalratix.emi.chordtracker.model.global.configtables.GlobalUtilDefine.SendParamState.done
                    completion.run()
                }
            }
            5 -> {
                val hud = target as SVProgressHUD
                // A null message shows the spinner with empty text.
                val string = argument as String?
                hud.showSpinner(string ?: "")
            }
            6 -> {
                val view = target as jp.co.dalratix.emi.chordtracker.ui.styleselect.MRLSSView
                val edit = argument as CharSequence?
                view.binding.messageInput.setText(edit)
            }
            7 -> {
                val manager = target as android.view.inputmethod.InputMethodManager
                val view = argument as android.view.View
                // Flags 0 passes no show option, and the Boolean result is dropped.
                manager.showSoftInput(view, 0)
            }
            8 -> {
                val view = target as jp.co.dalratix.emi.chordtracker.ui.select.SongAdapter.ViewHolder
                // The drawable is read from the Ref box only when this runs, so the latest value
                // stored in element is the one shown.
                val drawable = argument as kotlin.jvm.internal.Ref.ObjectRef<android.graphics.drawable.Drawable>
                view.typeIconButton.setImageDrawable(drawable.element)
            }
            else -> {
                val adapter = target as SongAdapter
                val list = argument as List<jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo>
                // The whole list is handed to the adapter as a single replacement.
                adapter.replaceSongs(list)
            }
        }
    }
}
