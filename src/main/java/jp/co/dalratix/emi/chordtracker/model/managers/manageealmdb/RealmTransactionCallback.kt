/*
 * Writes one parameter value into the stored master parameter record inside a Realm transaction,
 * sending it to the song, system or common parameter group according to the parameter's model
 * type. The same object serves as both the transaction and its success callback.
 */
package jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb

import io.realm.Realm
import jp.co.dalratix.emi.chordtracker.model.global.ModelType
import jp.co.dalratix.emi.chordtracker.model.global.ParamID
import jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel

class RealmTransactionCallback(private val paramID: ParamID, private val value: Any?) : Realm.Transaction,
  Realm.Transaction.OnSuccess {
  override fun execute(realm: Realm) {
    val pModel = realm.where(CNPMasterParamModel::class.java).equalTo("id", "00000000-0000-0000-0000-000000000000").findFirst()
    // Any other model type writes nothing. For the three handled types, a missing record throws at
    // the !! dereference and the transaction fails.
    when(paramID.modelType) {
      ModelType.Song -> {
        pModel!!.songParam.setValue(paramID, value)
      }

      ModelType.System -> {
        pModel!!.systemParam.setValue(paramID, value)
      }

      ModelType.Common -> {
        pModel!!.commonParam.setValue(paramID, value)
      }

      else -> {}
    }
  }

  override fun onSuccess() {
    paramID.toString()
    value.toString()
  }


}
