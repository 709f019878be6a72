/*
 * Wraps one flag, enabled, which is final and so fixed once constructed.
 */
package jp.co.dalratix.emi.chordtracker.model.global.datatype;

public class ParamAttrInfo {
    public final boolean enabled;

    public ParamAttrInfo(boolean enabled) {
        this.enabled = enabled;
    }
}
