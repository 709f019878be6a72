/*
 * Constructing the manager registers it as the shared instance and sets up the app's stored state.
 * It writes three database-name preferences and rewrites integer settings kept outside the Realm
 * models with their defaults. It then forces the CNP instrument type and makes an encrypted Realm
 * configuration the default, then compacts it. Last, it resets the stored master parameter model
 * and keeps an unmanaged copy of it in masterParamModel for the inherited get and set methods.
 */
package jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb

import android.os.Handler
import android.os.Looper

import io.realm.Realm
import io.realm.RealmConfiguration

import java.io.File
import java.util.Locale

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ChordTrackerCommon
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.model.global.InstrumentType
import jp.co.dalratix.emi.chordtracker.model.global.ModelType
import jp.co.dalratix.emi.chordtracker.model.global.ParamID
import jp.co.dalratix.emi.chordtracker.model.global.ValueType
import jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel
import jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPModelModule

class ChordTrackerDBManager : DatabaseManager() {

    companion object {

        /**
         * Set only by the constructor, so getInstance throws UninitializedPropertyAccessException
         * if no ChordTrackerDBManager has been created yet; each later construction replaces it.
         */
        private lateinit var shared: ChordTrackerDBManager

        fun getInstance(): ChordTrackerDBManager {
            return shared
        }
    }

    init {
        val handler = Handler(Looper.getMainLooper())
        shared = this
        // Each preference key is paired with the database name stored under it. The loops below
        // split the pairs into two parallel lists, so index i of one list always matches index i
        // of the other.
        val currentDBKeyMap = arrayListOf(
            Pair(
                "currentDBNameCNP",
                "chordTracker"
            ), Pair(
                "currentDBNameCLP",
                "clp17"
            ), Pair(
                "currentDBNameOthers",
                "others"
            )
        )
        //Update DB
        val preferences = ChordTrackerSharedPreferences.getPreferences()

        val currentDBKeyList = arrayListOf<String>()
        for (currentDBKey in currentDBKeyMap) {
            currentDBKeyList.add(currentDBKey.first)
        }
        val currentDBValList = arrayListOf<String>()
        for (currentDBVal in currentDBKeyMap) {
            currentDBValList.add(currentDBVal.second)
        }

        for (i in 0 until currentDBKeyList.size) {
            // Each pair is committed with its own asynchronous apply, and the values are rewritten
            // on every construction.
            val changeDBEditor = preferences.edit()
            changeDBEditor.putString(currentDBKeyList[i], currentDBValList[i]).apply()
        }

        // 設定パラメータの初期値登録
        var noParamIDArray = arrayOf<ParamID>()
        // Parameters with modelType No are the ones getParamValue and setParamValue keep in shared
        // preferences rather than in the master model.
        for (paramID in ParamID.values()) {
            if (paramID.modelType == ModelType.No) {
                noParamIDArray += paramID
            }
        }

        // instrumentType still holds the inherited CNP default here, so this branch runs before
        // the explicit assignment below.
        when (instrumentType) {
            InstrumentType.CNP -> {
                for (paramID in noParamIDArray) {
                    val paramValueInfo = getParamValueInfo(paramID)
                    if (paramID == ParamID.ParamID_LocalizeType) {
                        val intValue = getParamValue(paramID) as Int
                        if (intValue == -1) {
                            val locale = Locale.getDefault().language
                            if (locale == "in") {
                            }
                        }
                    } else if (paramID.valueType == ValueType.Integer) {
                        // Integer settings go back to their defined default on every construction.
                        // The !! calls throw if a parameter has no definition or no default.
                        setParamValue(paramID, paramValueInfo!!.defaultValue!!)
                    }
                }
            }
            else -> {}
        }

        instrumentType = InstrumentType.CNP
        var instrumentTypeForSQLite = "other"
        when (instrumentType) {
            InstrumentType.CNP -> {
                instrumentTypeForSQLite = "chordTracker"
            }
            else     -> {
            }
        }

        // For CNP this gives the file chordTracker.realm inside the app's files directory.
        var fileName = instrumentTypeForSQLite
        val context = ChordTrackerApplication.sharedInstance
        val f = context.filesDir // data/data/<< application package >>/files/
        val file = File(f, "$fileName.realm")

        Realm.init(context)

        val encryptionKey = ChordTrackerCommon.realmEncryptionKey

        val config: RealmConfiguration
        when (instrumentType) {
            InstrumentType.CNP -> {
                // Built only if not already set: the file is encrypted with the shared key and
                // uses schema version 3 with the default module plus CNPModelModule.
                if (this.cnpConfiguration == null) {
                    this.cnpConfiguration = RealmConfiguration.Builder()
                        .name(file.name)
                        .directory(f)
                        .encryptionKey(encryptionKey)
                        .schemaVersion(3) // RealmSchema ver
                        .modules(
                            Realm.getDefaultModule(),
                            CNPModelModule()
                        )
                        .build()
                }
                config = this.cnpConfiguration!!
            }
            else -> {
                if (this.otherConfiguration == null) {
                    this.otherConfiguration = RealmConfiguration.Builder()
                        .name(file.name)
                        .directory(f)
                        .schemaVersion(1)
                        .modules(Realm.getDefaultModule(), null)
                        .build()
                }
                config = this.otherConfiguration!!
            }
        }
        // Compaction runs before this constructor opens any instance, since Realm compacts only a
        // file with no open instances.
        Realm.setDefaultConfiguration(config)
        Realm.compactRealm(config)

        try {
            Realm.getDefaultInstance().use { realm ->
                realm.path
            }
        } catch (ex: Exception) {
            ex.localizedMessage
        }
        if (instrumentType == InstrumentType.CNP) {
            // findMasterParamModel opens and closes its own instance and creates the master row if
            // it is missing. The outer instance keeps the Realm open on this thread, so the
            // returned managed object stays usable. initialReset changes it, so it runs inside a
            // transaction.
            Realm.getDefaultInstance().use { realm ->
                val masterParamModel = findMasterParamModel() as CNPMasterParamModel
                realm.beginTransaction()
                masterParamModel.initialReset()
                realm.commitTransaction()
            }
        }
        if (this.masterParamModel != null) {
            this.masterParamModel = null
        }

        // The stored row is found by the fixed master id; the step above guarantees it exists. Its
        // values are copied into a new unmanaged model, so later parameter reads and writes act on
        // this in-memory object.
        if (instrumentType == InstrumentType.CNP) {
            val newParamModel = CNPMasterParamModel()
            this.masterParamModel = newParamModel
            newParamModel.setIDtoModels("00000")
            Realm.getDefaultInstance().use { bgRealm ->
                val paramModel = bgRealm.where(CNPMasterParamModel::class.java).equalTo("id", "00000000-0000-0000-0000-000000000000").findFirst()
                val currentParamModel = this.masterParamModel as CNPMasterParamModel
                currentParamModel.copyAllParam(paramModel)
            }
        }
    }

}
