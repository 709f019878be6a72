// Stands in for the proxy interface that Realm's annotation processor generates for CNPFavAudioModel.
package io.realm;


public interface jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_datamodel_CNPFavAudioModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
}
