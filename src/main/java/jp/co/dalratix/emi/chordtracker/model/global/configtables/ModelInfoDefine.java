/*
 * Declares a final holder class whose only member is an empty static nested ModelConst class.
 */
package jp.co.dalratix.emi.chordtracker.model.global.configtables;

public final class ModelInfoDefine {

    public static class ModelConst {
    }
}
