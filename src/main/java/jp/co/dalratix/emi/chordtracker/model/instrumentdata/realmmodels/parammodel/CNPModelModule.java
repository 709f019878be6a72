/*
 * Limits a Realm configuration using this module to the master parameter record and its three
 * child models.
 */
package jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {
        CNPMasterParamModel.class,
        CNPSongParamModel.class,
        CNPSystemParamModel.class,
        CNPCommonParamModel.class,
})
public class CNPModelModule {
}
