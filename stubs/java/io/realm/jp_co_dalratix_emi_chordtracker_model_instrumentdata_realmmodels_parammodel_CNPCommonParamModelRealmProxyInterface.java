// Stands in for the proxy interface that Realm's annotation processor generates for CNPCommonParamModel.
package io.realm;


public interface jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_parammodel_CNPCommonParamModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$reverbTypeID();
    public void realmSet$reverbTypeID(int value);
}
