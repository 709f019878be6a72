/*
 * Shows alert dialogs from any thread. showAlert wraps its arguments in a ShowAlertTask and passes
 * it to CommonUtility.runOnMainThread. That task builds an AlertDialogFragment.Builder, records it
 * under a fresh UUID, and drops it when OK or cancel is pressed.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter

import android.util.ArrayMap
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DialogFragmentSuspensionProcessor
import java.util.UUID

class AlertWindowPresenter : DialogFragmentSuspensionProcessor() {

    /**
     * Builders of alerts that have been shown, keyed by the UUID each ShowAlertTask creates. An
     * entry is removed when its OK or cancel callback runs.
     */
    val builders2 = ArrayMap<UUID, AlertDialogFragment.Builder>()

    open class OkHandler : Runnable {
        override fun run() {}
    }

    open class CancelHandler : Runnable {
        override fun run() {}
    }

    fun showAlert(
        title: String,
        msg: String,
        hasCancel: Boolean,
        okButtonString: String,
        cancelButtonString: String?,
        okHandler: OkHandler?,
        cancelHandler: CancelHandler?
    ) {
        // ShowAlertTask takes cancelButtonString before okButtonString, the reverse of this
        // method's order.
        CommonUtility.runOnMainThread(
            ShowAlertTask(this, title, msg, hasCancel, cancelButtonString, okButtonString, okHandler, cancelHandler)
        )
    }

    companion object {
        // ----------------------------------------------------------------------------
        /** シェアドインスタンス */
        // ----------------------------------------------------------------------------
        private lateinit var shared: AlertWindowPresenter

        // ----------------------------------------------------------------------------
        /**
         * [AlertWindowPresenter] のインスタンスを返します。
         *
         * @return [AlertWindowPresenter] のインスタンス
         */
        // ----------------------------------------------------------------------------
        @JvmStatic
        fun getShared(): AlertWindowPresenter {
            return shared
        }
    }

    init {
        // Each construction overwrites shared, so getShared returns the newest instance, and it
        // throws while none exists because shared is lateinit.
        shared = this
    }
}
