/*
 * Runnable whose run method creates an empty list, then throws a NullPointerException.
 */
package jp.co.dalratix.emi.chordtracker.ui.select.importexport;

import java.util.ArrayList;

class DropboxAdapterTask2 implements Runnable {
    @Override
    public void run() {
        new ArrayList<>();
        throw null;
    }
}
