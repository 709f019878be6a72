/*
 * Builds and shows one alert on the main thread. If no activity is resumed, it instead queues a
 * fresh showAlert call. Otherwise it fills in a builder, tracks it in the presenter, and wires the
 * OK and cancel callbacks to untrack it before running the caller's handler.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter

import java.util.UUID
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore

class ShowAlertTask(
    private val presenter: AlertWindowPresenter,
    private val title: String,
    private val msg: String,
    private val hasCancel: Boolean,
    private val cancelButtonString: String?,
    private val okButtonString: String,
    private val okHandler: AlertWindowPresenter.OkHandler?,
    private val cancelHandler: AlertWindowPresenter.CancelHandler?
) : Runnable {
    override fun run() {
        // The queued lambda replays the whole showAlert call, so a later run goes through
        // runOnMainThread again and checks resumed once more.
        if (!ActivityStore.INSTANCE.resumed) {
            presenter.pendingTasks.offer {
                presenter.showAlert(
                    title,
                    msg,
                    hasCancel,
                    okButtonString,
                    cancelButtonString,
                    okHandler,
                    cancelHandler
                )
            }
            return
        }
        // Both callbacks capture this UUID, so each can remove the same builders2 entry.
        val randomUUID = UUID.randomUUID()
        val builder = AlertDialogFragment.Builder()
        presenter.builders.add(builder)
        builder.title = title
        builder.message = msg
        // Without hasCancel, no cancel callback is set, so only OK removes this alert from the
        // presenter's collections.
        if (hasCancel) {
            builder.useCancel = true
            builder.cancelCallback = object : AlertDialogFragment.CancelCallback() {
                override fun run() {
                    presenter.builders2[randomUUID]?.let { presenter.builders2.remove(randomUUID) }
                    presenter.builders.remove(builder)
                    cancelHandler?.run()
                }
            }
            cancelButtonString?.let { builder.cancelButtonText = it }
        } else {
            builder.useCancel = false
        }
        builder.okButtonText = okButtonString
        builder.okCallback = object : AlertDialogFragment.OkCallback() {
            override fun run() {
                presenter.builders2[randomUUID]?.let { presenter.builders2.remove(randomUUID) }
                presenter.builders.remove(builder)
                okHandler?.run()
            }
        }
        builder.resume()
        // Stored only after resume(), keyed by the UUID made above.
        presenter.builders2[randomUUID] = builder
    }
}
