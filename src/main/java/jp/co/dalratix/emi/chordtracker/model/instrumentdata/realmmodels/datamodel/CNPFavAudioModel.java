/*
 * Realm record holding just a string primary key, with the accessor pair the Realm proxy interface
 * requires; the constructor writes the key through its setter so a fresh instance starts with an
 * empty string rather than null.
 */
package jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.datamodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_datamodel_CNPFavAudioModelRealmProxyInterface;

public class CNPFavAudioModel extends RealmObject
        implements jp_co_dalratix_emi_chordtracker_model_instrumentdata_realmmodels_datamodel_CNPFavAudioModelRealmProxyInterface {
    //プライマリーキー
    @PrimaryKey
    public String id;

    //GET
    @Override
    public String realmGet$id() {
        return id;
    }
    //SET
    @Override
    public void realmSet$id(String __id) {
        id = __id;
    }

    public CNPFavAudioModel()
    {
        //プライマリーキーの値をここで格納する。
        realmSet$id("");
    }
};
