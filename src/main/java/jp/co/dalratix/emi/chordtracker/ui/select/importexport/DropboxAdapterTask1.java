/*
 * Runnable whose run method always throws a NullPointerException.
 */
package jp.co.dalratix.emi.chordtracker.ui.select.importexport;

class DropboxAdapterTask1 implements Runnable {

    @Override
    public void run() {
        throw null;
    }
}
