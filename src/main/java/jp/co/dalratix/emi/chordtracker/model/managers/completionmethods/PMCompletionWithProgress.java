/*
 * Runnable that carries a GlobalUtilDefine.SendParamState field, null by default; its run method
 * neither reads nor sets that field.
 */
package jp.co.dalratix.emi.chordtracker.model.managers.completionmethods;

import jp.co.dalratix.emi.chordtracker.model.global.configtables.GlobalUtilDefine;

public class PMCompletionWithProgress implements Runnable {
    public GlobalUtilDefine.SendParamState sendState = null;

    @Override
    public void run() {
    }
}
