// Stands in for the proxy interface that Realm's annotation processor generates for CNPSystemParamModel.
package io.realm;


public interface jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPSystemParamModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$audioRecFormat();
    public void realmSet$audioRecFormat(int value);
}
