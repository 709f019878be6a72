// Stands in for the proxy interface that Realm's annotation processor generates for CNPUserSongModel.
package io.realm;


public interface jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_datamodel_CNPUserSongModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$fileName();
    public void realmSet$fileName(String value);
    public int realmGet$fileType();
    public void realmSet$fileType(int value);
    public String realmGet$md5();
    public void realmSet$md5(String value);
    public java.util.Date realmGet$createdDate();
    public void realmSet$createdDate(java.util.Date value);
    public java.util.Date realmGet$updatedDate();
    public void realmSet$updatedDate(java.util.Date value);
    public boolean realmGet$isProtect();
    public void realmSet$isProtect(boolean value);
    public boolean realmGet$isFavorite();
    public void realmSet$isFavorite(boolean value);
    public int realmGet$key();
    public void realmSet$key(int value);
    public int realmGet$recInstType();
    public void realmSet$recInstType(int value);
}
