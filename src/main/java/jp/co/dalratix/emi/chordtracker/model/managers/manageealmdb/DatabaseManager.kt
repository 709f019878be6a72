/*
 * Holds the Realm-backed state and parameter access shared by the database managers. The companion
 * helpers each open the default Realm, do one transaction or write, and close it, so a subclass
 * must have set the default configuration first. Parameters with modelType No are ints in the
 * "SPDataSet" preferences. Other parameters live in the song, system or common section of
 * masterParamModel. setParamValue checks a value against CNPParamDefine before writing it, and for
 * enabled parameters it runs a change task on the main thread.
 */
package jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.Sort

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.FileLocation
import jp.co.dalratix.emi.chordtracker.model.global.InstrumentType
import jp.co.dalratix.emi.chordtracker.model.global.ModelType
import jp.co.dalratix.emi.chordtracker.model.global.ParamID
import jp.co.dalratix.emi.chordtracker.model.global.ValueType
import jp.co.dalratix.emi.chordtracker.model.global.datatype.ParamValueInfo
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo
import jp.co.dalratix.emi.chordtracker.model.instrumentdata.cnp.CNPDataSet
import jp.co.dalratix.emi.chordtracker.model.instrumentdata.cnp.CNPParamDefine
import jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.datamodel.CNPUserSongModel
import jp.co.dalratix.emi.chordtracker.model.instrumentdata.realmmodels.parammodel.CNPMasterParamModel
import jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.dbhandle.UserSongDataHandler

open class DatabaseManager {

    /**
     * Unmanaged copy of the master model. getParamValue, setParamValue and resetSongParam cast it
     * to a non-null CNPMasterParamModel, so it must be set before they handle non-No parameters,
     * or they throw.
     */
    var     masterParamModel: CNPMasterParamModel? = null
    /**
     * Starts as CNP. Every Realm query and parameter branch below acts only for CNP.
     */
    var     instrumentType: InstrumentType = InstrumentType.CNP
    var cnpConfiguration: RealmConfiguration? = null
    var otherConfiguration: RealmConfiguration? = null

    companion object {
        /**
         * The object must be managed by a Realm on the calling thread, and deleteFromRealm needs
         * the write transaction opened here.
         */
        fun deleteObject(realmObject: RealmObject) {
            Realm.getDefaultInstance().use { realm ->
                realm.beginTransaction()
                // 削除
                realmObject.deleteFromRealm()
                realm.commitTransaction()
            }
        }

        fun saveObject(realmObject: RealmObject) {
            Realm.getDefaultInstance().use { realm ->
                realm.beginTransaction()
                // Inserts the object or replaces the stored one with the same primary key.
                realm.copyToRealmOrUpdate(realmObject)
                realm.commitTransaction()
            }
        }

        /**
         * findMasterParamModel calls this only when no master row exists. It stores a new model
         * under the fixed master id and returns the managed copy.
         */
        fun createMasterParamModel(): CNPMasterParamModel {
            val managedNewMaster: CNPMasterParamModel
            Realm.getDefaultInstance().use { realm ->
                val paramModel = CNPMasterParamModel().apply { id = "00000000-0000-0000-0000-000000000000" }
                realm.beginTransaction()
                managedNewMaster = realm.copyToRealm(paramModel)
                realm.commitTransaction()
            }
            return managedNewMaster
        }

        fun updateDocDirLastModified() {

            // Reads the last-modified time of the external document directory. File.lastModified
            // gives 0 for a missing path, which formats as the epoch in the local zone.
            val path = FileLocation.getDirectoryPath(FileLocation.DirectoryType.externalDirectory)

            // 更新日時の取得
            val file = File(path)
            val lastModifiedMsec = file.lastModified()
            val lastModifiedDate = Date(lastModifiedMsec)

            val docDirLastModified = lastModifiedDate
            //保存
            val pref = ChordTrackerSharedPreferences.getPreferences()
            val editor = pref.edit()
            // The pattern has no zone or milliseconds, so the string holds local wall-clock time
            // to the second.
            val docDirLastStr = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss",
                Locale.US
            )
                .format(docDirLastModified)
            editor.putString(
                "docDirLastModified",
                docDirLastStr
            )
            editor.apply()

        }

    } // 以上　companion object

    //Public
    val userSongList: ArrayList<SongDataInfo>
        get() {

            // Songs come newest first by updatedDate. Each one is converted while the Realm is
            // still open, and the list stays empty for other instrument types.
            val songInfoList = ArrayList<SongDataInfo>()
            val userSongDataHandler = UserSongDataHandler(this.instrumentType)

            if (this.instrumentType == InstrumentType.CNP) {

                Realm.getDefaultInstance().use { realm ->
                    val songModels = realm.where(CNPUserSongModel::class.java).findAll()
                        .sort("updatedDate", Sort.DESCENDING)

                    for (model in songModels) {
                        songInfoList.add(userSongDataHandler.toSongDataInfo(model))
                    }
                }

            }

            return songInfoList
        }

    val userSongCount: Int
        get() {
            // Stays 0 for non-CNP types. Otherwise it is the number of stored user songs.
            var count = 0
            if (this.instrumentType == InstrumentType.CNP) {
                Realm.getDefaultInstance().use { realm ->
                    count = realm.where(CNPUserSongModel::class.java).findAll().size
                }
            }
            return count
        }

    fun hasSongFileName(filename: String): Boolean {
        if (this.instrumentType == InstrumentType.CNP) {
            // Realm's equalTo on a string is case-sensitive by default, so only an exact fileName
            // match counts.
            val songCount = Realm.getDefaultInstance().use { realm ->
                realm.where(CNPUserSongModel::class.java).equalTo("fileName", filename).findAll().size
            }
            if(songCount != 0){
                return true
            }
        }
        return false
    }

    // Returns the stored master model, creating it when it does not exist yet
    fun findMasterParamModel(): RealmObject? {
        // Returns null for other instrument types. For CNP it never returns null, because a
        // missing row is created.
        var paramModel: Any? = null
        if (this.instrumentType == InstrumentType.CNP) {
            Realm.getDefaultInstance().use { bgRealm ->
                val foundModel = bgRealm.where(CNPMasterParamModel::class.java)
                    .equalTo("id", "00000000-0000-0000-0000-000000000000").findFirst()
                paramModel = foundModel ?: createMasterParamModel()
            }
        }
        return paramModel as RealmObject?
    }

    fun getParamValue(paramID: ParamID): Any? {
        // No parameters are read from preferences by paramID.key. A missing LocalizeType gives -1
        // as a "not set" marker; others fall back to their defined default. The !! and the Int
        // cast throw if the definition is missing or its default is not an Int.
        if (paramID.modelType == ModelType.No) {
            val sharedPreferences = ChordTrackerApplication.sharedInstance.applicationContext.getSharedPreferences("SPDataSet", Context.MODE_PRIVATE)
            val paramValueInfo = CNPParamDefine.paramDefaults[paramID]!!

            val defaultVal = if (paramID == ParamID.ParamID_LocalizeType) {
                -1
            }
            else {
                paramValueInfo.defaultValue
            }
            return sharedPreferences.getInt(paramID.key, defaultVal as Int)
        }
        if (this.instrumentType == InstrumentType.CNP) {
            val paramModel = this.masterParamModel as CNPMasterParamModel
            // Other parameters are read from the matching section of the in-memory model, not from
            // Realm. ModelType.No never reaches this point.
            when (paramID.modelType) {
                ModelType.Song   -> return paramModel.songParam.getValue(paramID)
                ModelType.System -> return paramModel.systemParam.getValue(paramID)
                ModelType.Common -> return paramModel.commonParam.getValue(paramID)
                else             -> {}
            }
        }
        return null
    }



    fun getParamValueInfo(paramID: ParamID): ParamValueInfo? {
        if (this.instrumentType == InstrumentType.CNP) {
            // Null for other instrument types and for parameters with no definition.
            return CNPParamDefine.paramDefaults[paramID]
        }
        return null
    }


    fun resetSongParam(modelType : ModelType) {
        if (this.instrumentType == InstrumentType.CNP) {
            val paramModel = this.masterParamModel as CNPMasterParamModel
            // Only the song section is reset; any other model type leaves the model untouched.
            if (modelType == ModelType.Song) {
                paramModel.songParam.resetBySelect()
            }
        }
    }


    fun setParamValue(paramID: ParamID, value: Any?): Boolean{
        // No parameters skip comparison and range checks: the value is cast to Int (throwing if it
        // is not one) and stored, and the call returns true.
        if (paramID.modelType == ModelType.No) {
            val context = ChordTrackerApplication.sharedInstance
            val sharedPreferences = context.applicationContext.getSharedPreferences("SPDataSet", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            val value2 = value as Int
            editor.putInt(paramID.key, value2)
            editor.apply()
            return true
        }
        // 値が同じなら保存しない
        val value2 = this.getParamValue(paramID)
        // An equal value returns true without writing or running the change task.
        if (value2 == value) {
            return true
        }

        when (this.instrumentType) {
            InstrumentType.CNP -> {
                CNPDataSet.initialValues
                // Check valid range
                var differentType = false
                // For example, an integer parameter with no options and range 0..10 rejects 11.
                // With options [1, 3] it rejects 2. An integer with no definition is accepted.
                // Unknown types are always rejected, and the Int cast throws for a non-Int value.
                when (paramID.valueType) {
                    ValueType.Unknown -> differentType = true
                    ValueType.Integer -> {
                        val intValue = value as Int
                        var paramValueInfo: ParamValueInfo? = null
                        paramValueInfo = CNPParamDefine.paramDefaults[paramID]

                        if (paramValueInfo != null) {
                            val options = paramValueInfo.options
                            if (options == null) {
                                if (intValue < paramValueInfo.minValue) {
                                    differentType = true
                                } else {
                                    differentType = intValue > paramValueInfo.maxValue
                                }
                            } else {
                                differentType = !options.contains(intValue)
                            }
                        }else{
                            differentType = false
                        }
                    }
                    ValueType.Bool    -> differentType = value !is Boolean
                    ValueType.String  -> differentType = value !is String
                    else              -> differentType = false
                }
                if (differentType) {
                    return false
                }

                // 値の更新
                val paramModel = this.masterParamModel as CNPMasterParamModel
                var isSetParam: Boolean
                // The value is written only to the in-memory model; no Realm transaction happens
                // here.
                when (paramID.modelType) {
                    ModelType.Song   -> {
                        paramModel.songParam.setValue(paramID, value)
                        isSetParam = true
                    }
                    ModelType.System -> {
                        paramModel.systemParam.setValue(paramID, value)
                        isSetParam = true
                    }
                    ModelType.Common -> {
                        paramModel.commonParam.setValue(paramID, value)
                        isSetParam = true
                    }
                    else             -> isSetParam = false
                }

                paramID.toString()
                value.toString()

                val paramAttrInfo = CNPParamDefine.paramAttrs[paramID]
                // Enabled parameters run the change task at once when already on the main thread.
                // From other threads it is posted, so it runs after this method returns. In both
                // cases the result is true.
                if (paramAttrInfo?.enabled ?: false) {
                    var isPosted = false
                    when (this.instrumentType) {
                        InstrumentType.CNP -> {
                            // Run the change task on the main thread
                            val changeTask = b_2(2, paramID, value)
                            val handler = Handler(Looper.getMainLooper())
                            if (Thread.currentThread() != handler.looper.thread) {
                                handler.post(changeTask)
                            } else {
                                changeTask.run()
                            }
                            isPosted = true
                        }
                        else -> {}
                    }
                    isSetParam = isPosted
                }
                // For example, a valid song parameter whose attribute is not enabled returns true
                // after the section write. A parameter of any other model type returns false.
                return isSetParam
            }
            else               -> return false
        }
    }
}
