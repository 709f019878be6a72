package com.google.android.datatransport.runtime.scheduling.jobscheduling

import io.realm.Realm

/**
 * App Realm transaction that the shrinker merged into this package: it copies the in-memory
 * master parameters of the DatabaseManager into the stored master model. (The datatransport and
 * Firebase branches this class also held were the libraries' own.)
 */
class f_2(
        @JvmField val target: Any?,
        @JvmField val kind: Int
) : Realm.Transaction {
    override fun execute(_realm: Realm) {
        val manager = target as jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.DatabaseManager
        // Throwing inside a Realm transaction cancels it, so a null model aborts before anything
        // is copied.
        val model = manager.masterParamModel ?: throw NullPointerException("null cannot be cast to non-null type jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel")
        val stored = manager.findMasterParamModel() ?: throw NullPointerException("null cannot be cast to non-null type jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel")
        (stored as jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel).copyAllParam(model)
    }
}
