/*
 * Alert completion with an empty body: dismissing the error alert that $13$1 shows triggers
 * nothing further.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertCompletion;

class CommonSongController$13$1$1 extends ErrorAlertCompletion
{
    public CommonSongController$13$1$1()
    {
    }

    @Override
    public final void run()
    {
    }
}
