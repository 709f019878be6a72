package com.google.android.datatransport.runtime.scheduling.jobscheduling

import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD
import jp.co.dalratix.emi.chordtracker.ui.select.SongAdapter

/**
 * The branch is chosen by kind, and target and argument are cast to that branch's types, so a
 * caller must pair each kind with matching objects or run throws ClassCastException.
 */
class b_2(
        @JvmField val kind: Int,
        @JvmField val target: Any?,
        @JvmField val argument: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val job = target as JobInfoSchedulerService
                val params = argument as android.app.job.JobParameters
                // false tells JobScheduler that this job does not need to be rescheduled.
                job.jobFinished(params, false)
            }
            1 -> {
                val task = target as jp.co.dalratix.emi.chordtracker.media.dropbox.GetCurrentAccountTask
                val result = argument as com.dropbox.core.v2.users.FullAccount?
                val callback = task.callback
                // A stored exception wins over the result; j posts a null result in that case, so
                // failed never sees a half-filled account.
                if (task.exception != null) {
                    callback.failed(task.exception!!)
                } else {
                    callback.done(result)
                }
            }
            2 -> {
                val id = target as jp.co.dalratix.emi.chordtracker.model.global.ParamID
                val param = argument
                // use closes this Realm instance when the block exits, even on exception.
                io.realm.Realm.getDefaultInstance().use { _realm ->
                    _realm.executeTransactionAsync(
                            jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.RealmTransactionCallback(id, param),
                            jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.RealmTransactionCallback(id, param)
                    )
                }
            }
            3 -> {
                val SSWrapper = target as jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper
                val completion = argument as jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper.SongSetupWrapperCompletionInterface?
                SSWrapper.pendingSong = SSWrapper.requestedSong
                SSWrapper.setCurrentSong(null)
                SSWrapper.isBusy = false
                if (completion != null) {
                    completion.onCompletion()
                }
                // At most one queued request is replayed. The flag is cleared even when
                // pendingSong is null, and pendingSong is reset only after setupSong returns.
                if (SSWrapper.hasPendingRequest) {
                    SSWrapper.hasPendingRequest = false
                    SSWrapper.pendingSong?.let {
                        SSWrapper.setupSong(it)
                        SSWrapper.pendingSong = null
                    }
                }
            }
            4 -> {
                val task = target as jp.co.dalratix.emi.chordtracker.ui.common.FileManager.DownloadTask
                val error = argument as String?
                val completion = task.completion
                if (error != null) {
                    // Both branches end in completion.run(); only the state set on it differs.
                    completion.state = jp.co.dalratix.emi.chordtracker.model.global.configtables.GlobalUtilDefine.SendParamState.error
                    Exception(error)
                    completion.run()
                } else {
                    completion.state = jp.co.dalratix.emi.chordtracker.model.global.configtables.GlobalUtilDefine.SendParamState.done
                    completion.run()
                }
            }
            5 -> {
                val hud = target as SVProgressHUD
                val string = argument as String?
                SVProgressHUD.showStatus(hud, string)
            }
            6 -> {
                val view = target as jp.co.dalratix.emi.chordtracker.ui.lss.MRLSSView
                val edit = argument as CharSequence?
                view.binding.trackNameEditView.setText(edit)
            }
            7 -> {
                val manager = target as android.view.inputmethod.InputMethodManager
                val view = argument as android.view.View
                manager.showSoftInput(view, 0)
            }
            8 -> {
                val view = target as jp.co.dalratix.emi.chordtracker.ui.select.SongAdapter.ViewHolder
                val drawable = argument as kotlin.jvm.internal.Ref.ObjectRef<android.graphics.drawable.Drawable>
                // element is read when this runs, so the drawable held by the ref at that moment
                // is shown, not the one held when the runnable was posted.
                view.uSongVersionImage.setImageDrawable(drawable.element)
            }
            else -> {
                val adapter = target as SongAdapter
                val list = argument as List<jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo>
                SongAdapter.updateList(adapter, list)
            }
        }
    }
}
