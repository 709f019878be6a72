// Stands in for the proxy interface that Realm's annotation processor generates for CNPMasterParamModel.
package io.realm;


public interface jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPMasterParamModelRealmProxyInterface {
    public int realmGet$audioArrangePattern();
    public void realmSet$audioArrangePattern(int value);
    public int realmGet$audioArrangeType();
    public void realmSet$audioArrangeType(int value);
    public int realmGet$audioArrangeVariation();
    public void realmSet$audioArrangeVariation(int value);
    public boolean realmGet$canSelectPianoApp();
    public void realmSet$canSelectPianoApp(boolean value);
    public String realmGet$categories();
    public void realmSet$categories(String value);
    public jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel realmGet$commonParam();
    public void realmSet$commonParam(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPCommonParamModel value);
    public java.util.Date realmGet$createdDate();
    public void realmSet$createdDate(java.util.Date value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public int realmGet$selectedApp();
    public void realmSet$selectedApp(int value);
    public jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel realmGet$songParam();
    public void realmSet$songParam(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSongParamModel value);
    public jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSystemParamModel realmGet$systemParam();
    public void realmSet$systemParam(jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPSystemParamModel value);
}
