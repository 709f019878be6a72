package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog;

import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;

/**
 * Runnable that carries the error type of an alert; running it does nothing.
 */
public class ErrorAlertCompletion implements Runnable {

    /**
     * Carried only as data. run() ignores it.
     */
    public KotlinErrorType errorType;
    @Override
    public void run() {
    }
}
