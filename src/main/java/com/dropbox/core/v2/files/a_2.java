package com.dropbox.core.v2.files;

import java.util.Map;

import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.ParamAttrInfo;

/**
 * App helper that fills CNPParamDefine.paramAttrs: one attribute entry per ParamID.
 */
public final class a_2 {
    private a_2() {
    }

    public static void j(boolean enabled, Map<ParamID, ParamAttrInfo> attributes, ParamID id) {
        attributes.put(id, new ParamAttrInfo(enabled));
    }
}
