/*
 * Keeps parameter values in step between the database and incoming MIDI parameter broadcasts,
 * doing its pending-request bookkeeping on the main thread. setParamValue and saveParamValue turn
 * list and map values into comma and semicolon strings before storing, and getParamValue parses
 * them back. A request puts a parameter ID in pendingParams and its callback at the same position
 * in pendingCompletions. When a change or reply broadcast carries a value equal to the stored one
 * for a pending ID, that callback is removed and run with the value. Song selection adds a busy
 * flag so that a selection made during processing only reports success.
 */
package jp.co.dalratix.emi.chordtracker.model.managers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.CountDownLatch
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager
import jp.co.dalratix.emi.chordtracker.model.global.ModelType
import jp.co.dalratix.emi.chordtracker.model.global.ParamID
import jp.co.dalratix.emi.chordtracker.model.global.ValueType
import jp.co.dalratix.emi.chordtracker.model.global.datatype.ParamValueInfo
import jp.co.dalratix.emi.chordtracker.model.managers.completionmethods.PMCompletion
import jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.ChordTrackerDBManager
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType

class ParameterManager {
    enum class ReceiveType {
        change,
        reply
    }

    class WrappedVariable<T> {
        @JvmField
        var value: Boolean? = null
    }

    /**
     * Handling goes through runOnMainThread so the pending lists are only touched on the main
     * thread.
     */
    val changeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            runOnMainThread {
                handleParamIntent(intent, ReceiveType.change)
            }
        }
    }
    val replyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            runOnMainThread {
                handleParamIntent(intent, ReceiveType.reply)
            }
        }
    }
    /**
     * Parameter IDs awaiting a matching broadcast, kept parallel to pendingCompletions because
     * handleParamIntent uses an index found here to pick the completion there; sendRequest appends
     * to both together.
     */
    val pendingParams = ArrayList<ParamID>()
    /**
     * Callbacks for outstanding requests; setParamValue also appends one briefly and completes it
     * at once as the last entry.
     */
    val pendingCompletions = ArrayList<PMCompletion?>()
    /**
     * True while a song selection is processed in setParamValue; a further selection meanwhile
     * only reports success.
     */
    var songSelectBusy = false
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Removes one completion, marks it completed and runs it with result; a null index takes the
     * most recently added entry, and an out-of-range index does nothing.
     */
    fun completePending(result: Any?, index: Int?) {
        if (pendingCompletions.size == 0) return

        if (index != null) {
            if (index < pendingCompletions.size && index >= 0) {
                val c = pendingCompletions.removeAt(index)
                c!!.completed = true
                c.result = result
                c.run()
            }
        } else {
            val c = pendingCompletions.removeAt(pendingCompletions.size - 1)
            c!!.completed = true
            c.result = result
            c.run()
        }
    }

    /**
     * Runs inline when already on the main thread; otherwise posts, and this returns before the
     * runnable has run.
     */
    fun runOnMainThread(runnable: Runnable) {
        val t = Thread.currentThread()
        if (t !== mainHandler.looper.thread) {
            mainHandler.post(runnable)
        } else {
            runnable.run()
        }
    }

    /**
     * Unregisters both receivers when the instance is garbage-collected, undoing the registration
     * done in init.
     */
    protected fun finalize() {
        val broadcastManager = ChordTrackerApplication.broadcastManager

        broadcastManager.unregisterReceiver(changeReceiver)
        broadcastManager.unregisterReceiver(replyReceiver)
    }

    /**
     * Registers a pending song-tempo request with its completion, which handleParamIntent runs
     * once a broadcast carries a value equal to the stored tempo.
     */
    fun sendRequest(completion: PMCompletion) {
        val r = Runnable {
            val id = ParamID.ParamID_SongTempo
            pendingParams.add(id)
            pendingCompletions.add(completion)
            String.format("\ud83d\udc9aSEND-PR\ud83d\udc9a%s", id)
        }

        val t = Thread.currentThread()
        // Off the main thread the add is posted and this thread blocks until it has run, so the
        // entry exists on return; on the main thread it runs inline, since waiting on a post to
        // its own thread would never finish.
        if (t !== mainHandler.looper.thread) {
            val latch = CountDownLatch(1)
            mainHandler.post(Runnable {
                r.run()
                latch.countDown()
            })
            try {
                latch.await()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } else {
            r.run()
        }
    }

    /**
     * Stores a parameter and reports through completion on the main thread; a parameter with no DB
     * key fails at once on the calling thread with an invalid-parameter error, and completion must
     * be non-null there.
     */
    fun setParamValue(id: ParamID, paramValue: Any?, completion: PMCompletion?) {
        if (null == id.dbKey) {
            completion!!.completed = false
            completion.result = KotlinErrorType.ERROR_TYPE_INVALID_PARAMETER_ERROR
            completion.run()
            return
        }
        runOnMainThread(Runnable {
            val success: Boolean
            var protectedValue = false
            // Translate IntArray to something the DB can store
            if (id.valueType === ValueType.IntArray) {
                // Lists are stored as comma strings, e.g. [4, -1, 7] becomes "4,-1,7".
                val param: List<Int?> = paramValue as List<Int?>
                val formattedParam = formatIntList(param)
                success = ChordTrackerDBManager.getInstance().setParamValue(id, formattedParam)
            } else if (id.valueType === ValueType.IntDict) {
                // Maps are stored as sorted key,value pairs with zero values dropped, e.g. {5=0,
                // 2=7, 1=-3} becomes "1,-3;2,7;".
                val param: ArrayMap<Int?, Int?> = paramValue as ArrayMap<Int?, Int?>
                val formattedParam = formatIntDict(param)
                success = ChordTrackerDBManager.getInstance().setParamValue(id, formattedParam)
            } else {
                if (id === ParamID.ParamID_SongSelect) { // Compare the current and the new song ID
                    val oldVal = try {
                        String::class.java.cast(
                            ChordTrackerDBManager.getInstance()
                                .getParamValue(id)
                        )
                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                        null
                    }
                    val newVal: String? = try {
                        String::class.java.cast(paramValue)
                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                        null
                    }
                    // False only when both are null or both are equal strings: old "a" and new "a"
                    // gives false, old null and new "b" gives true; a value that is not a String
                    // counts as null.
                    val differentValuesPresent =
                        if (null == oldVal && null == newVal) false else null == oldVal || null == newVal || oldVal != newVal
                    // Here protectedValue means the song-select handling below is needed: always
                    // for a different song, for the same song only when it is protected.
                    protectedValue = differentValuesPresent
                    // Same song selected again: check whether it is protected
                    if (!differentValuesPresent) {
                        MediaFileManager.sharedInstance
                        // A song that cannot be found, or a null ID, counts as not protected.
                        protectedValue =
                            newVal?.let { MediaFileManager.findSongById(it) }?.isProtected() == true
                    }
                }
                // A false result from the DB manager leads to the invalid-value error below.
                success = ChordTrackerDBManager.getInstance().setParamValue(id, paramValue)
            }
            if (success) {
                if (id === ParamID.ParamID_SongSelect && protectedValue) {
                    // Another song, or the same protected song, has been chosen.
                    if (songSelectBusy) {
                        // Already busy: just report success
                        completion?.let {
                            it.completed = true
                            it.result = null
                            it.run()
                        }
                    } else {
                        // Set before branching so a repeated selection takes the busy path; the
                        // branches below that report a result also clear it.
                        songSelectBusy = true

                        when (id.ordinal) {
                            81 -> {
                                // Stays busy and reports nothing
                            }

                            // Resets song parameters and refreshes play status before reporting
                            // the selected name.
                            125 -> {
                                ChordTrackerDBManager.getInstance().resetSongParam(ModelType.Song)
                                AudioManagerWrapper.updatePlayStatus()

                                val songNameWithExtension = paramValue as? String
                                if (songNameWithExtension != null && "" != songNameWithExtension) {
                                    // Clears the busy flag and forwards to the caller's
                                    // completion: the song name on success, otherwise the result
                                    // it was given.
                                    val completionParam: PMCompletion =
                                        object : PMCompletion() {
                                            override fun run() {
                                                songSelectBusy = false
                                                val completionSuccess: Boolean = completed
                                                val value: Any?
                                                value = if (completionSuccess) {
                                                    songNameWithExtension
                                                } else {
                                                    result
                                                }
                                                completion?.let {
                                                    it.completed = completionSuccess
                                                    it.result = value
                                                    it.run()
                                                }
                                            }
                                        }
                                    // Appended and then completed as the last entry, so it runs at
                                    // once with completed true and the caller receives the song
                                    // name.
                                    pendingCompletions.add(completionParam)
                                    completePending(true, null)
                                } else {
                                    songSelectBusy = false
                                    completion?.let {
                                        it.completed = true
                                        it.result = null
                                        it.run()
                                    }
                                }
                            }

                            // Resets style parameters, then clears the flag and reports success
                            // with a null result.
                            180 -> {
                                ChordTrackerDBManager.getInstance().resetSongParam(ModelType.Style)

                                songSelectBusy = false
                                completion?.let {
                                    it.completed = true
                                    it.result = null
                                    it.run()
                                }
                            }

                            else -> {
                                songSelectBusy = false
                                completion?.let {
                                    it.completed = true
                                    it.result = null
                                    it.run()
                                }
                            }
                        }
                    }
                } else if (completion != null) {
                    // Ordinary writes, and reselecting an unprotected song, return the value that
                    // was passed in.
                    completion.completed = true
                    completion.result = paramValue
                    completion.run()
                }
            } else completion?.let {
                it.completed = false
                it.result = KotlinErrorType.ERROR_TYPE_INVALID_VALUE_ERROR
                it.run()
            }
        })
    }

    /**
     * Reads an ID and value from a broadcast and, when the value equals what is stored for that
     * ID, completes the earliest pending request for it.
     */
    fun handleParamIntent(intent: Intent, type: ReceiveType) {
        val bundle = intent.extras
        if (null != bundle) {
            // "paramID" is read as an int and mapped through ParamID.fromInt; an unknown ID ends
            // handling below.
            val id = ParamID.fromInt(bundle.getInt("paramID"))
            val data = bundle["data"]
            if (null == id) return
            if (type === ReceiveType.change) String.format(
                "RECEIVE %s %s",
                id,
                data
            ) else
                String.format("RECRPLY %s %s", id, data)
            // Verify if received data matches incoming request
            // First convert result into real object from Bundle;
            // its real type depends on the corresponding ParamID value type
            val d: Any? = if (id.valueType === ValueType.IntArray) {
                // Lists stay lists; for Bool parameters an Int payload becomes true when nonzero,
                // e.g. 2 gives true and 0 gives false.
                data as List<*>?
            } else if (id.valueType === ValueType.Bool && (data is Int)) {
                // Convert incoming Int value to Bool
                data != 0
            } else data
            // Now verify if the new data matches the pending param,
            // except for key tune and key volume
            if (id !== ParamID.ParamID_KeyTune && id !== ParamID.ParamID_KeyVolume &&
                id !== ParamID.ParamID_AllKeyTune && id !== ParamID.ParamID_AllKeyVolume
            ) {
                // Compare stored value with incoming value
                val currentVal = getParamValue(id)
                // currentVal is read back through getParamValue, so lists and maps are compared in
                // parsed form; a null on either side never matches.
                var match = false
                if (null != currentVal && null != d) when (currentVal) {
                    is Int -> {
                        // Incoming data may be Int or Boolean
                        match = if (d is Int) {
                            // An Int stored value equals an Int payload directly, or matches true
                            // when it is 1 and false when it is 0; e.g. stored 1 and payload true
                            // match.
                            currentVal == d
                        } else if (d as Boolean) {
                            currentVal == 1
                        } else {
                            currentVal == 0
                        }
                    }
                    is String -> {
                        match = currentVal == d
                    }
                    is Boolean -> {
                        // Mirror case: stored true matches 1, stored false matches 0.
                        match = if (d is Boolean) {
                            currentVal == d
                        } else if (currentVal) {
                            (d as Int) == 1
                        } else {
                            (d as Int) == 0
                        }
                    }
                    is List<*> -> {
                        match = currentVal == d
                    }
                    is ArrayMap<*, *> -> {
                        match = currentVal == d
                    }
                }
                if (match) {
                    // A match with nothing pending for this ID is ignored.
                    val idx = pendingParams.indexOf(id)
                    if (idx != -1) {
                        // completePending removes the completion at this same index, keeping the
                        // two lists aligned.
                        pendingParams.removeAt(idx)
                        // Now reply caller ...
                        completePending(d, idx)
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        var instance: ParameterManager? = null

        /**
         * Joins the values with commas in US locale, e.g. [12, 0] gives "12,0"; null or empty
         * input gives an empty string.
         */
        @JvmStatic
        fun formatIntList(intList: List<Int?>?): String {
            var formattedParam: String
            formattedParam = ""
            if (null != intList && !intList.isEmpty()) {
                formattedParam = String.format(Locale.US, "%d", intList[0])
                if (intList.size > 1) {
                    for (i in 1 until intList.size) formattedParam = String.format(
                        Locale.US,
                        "%s,%d",
                        formattedParam,
                        intList[i]
                    )
                }
            }
            return formattedParam
        }

        @JvmStatic
        fun getParamInfo(id: ParamID): ParamValueInfo {
            // Throws if the database manager returns null.
            return ChordTrackerDBManager.getInstance().getParamValueInfo(id)!!
        }

        /**
         * Parses stored strings back into the shapes setParamValue wrote; returns null when the ID
         * has no value type or no DB key.
         */
        @JvmStatic
        fun getParamValue(id: ParamID): Any? {
            val type = id.valueType ?: return null

            if (null == id.dbKey) return null

            if (id.valueType === ValueType.IntArray) {
                val str = ChordTrackerDBManager.getInstance()
                    .getParamValue(id) as String?
                val result = ArrayList<Int?>() // Always initialize at least an empty array, for safety
                // Null or empty text gives an empty list; otherwise each comma piece is trimmed
                // and parsed, e.g. "1, 2,3" gives [1, 2, 3], and a non-integer piece throws
                // NumberFormatException.
                if (null != str && !str.isEmpty()) {
                    // Split string using comma as delimiter
                    val arr =
                        str.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    for (s in arr) {
                        val intRepresentation = s.trim { it <= ' ' }.toInt()
                        result.add(intRepresentation)
                    }
                }
                return result
            } else if (id.valueType === ValueType.IntDict) {
                val str = ChordTrackerDBManager.getInstance()
                    .getParamValue(id) as String?
                val result = ArrayMap<Int?, Int?>() // Always initialize at least an empty array, for safety

                // Pre-initialize all 128 keys of the key tune and key volume tables
                if (id === ParamID.ParamID_KeyTune) {
                    // Key tables start with 0 for keys 0 to 127, restoring the zero entries
                    // formatIntDict leaves out.
                    for (ii in 0..127) result[ii] = 0
                }

                if (id === ParamID.ParamID_KeyVolume) {
                    for (ii in 0..127) result[ii] = 0
                }
                if (null != str && !str.isEmpty()) {
                    // Split string using semicolon as delimiter
                    val arr =
                        str.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    // Each semicolon piece must be key,value; "3,5;10,-2;" sets key 3 to 5 and key
                    // 10 to -2, and a repeated key keeps its last value.
                    for (s in arr) {
                        val row = s.split(",".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                        val key = row[0].toInt()
                        val value = row[1].toInt()
                        result[key] = value
                    }
                }
                return result
            } else {
                return ChordTrackerDBManager.getInstance().getParamValue(id)
            }
        }

        /**
         * Writes entries sorted by key as "key,value;", skipping zero values; an empty map gives
         * an empty string.
         */
        @JvmStatic
        fun formatIntDict(intDict: ArrayMap<Int?, Int?>): String {
            var formattedParam: String
            formattedParam = ""
            if (!intDict.isEmpty()) {
                val keyArray = intDict.keys.toTypedArray()
                Arrays.sort(keyArray)
                val sb = StringBuilder()
                for (key in keyArray) {
                    val value = intDict[key]
                    if (value != 0) {
                        val pair = String.format(Locale.US, "%d,%d;", key, value)
                        sb.append(pair)
                    }
                }
                formattedParam = sb.toString()
            }
            return formattedParam
        }

        /**
         * Writes at once on the calling thread with the same list and map formatting as
         * setParamValue, but with no completion or song-select handling; the write result is
         * discarded.
         */
        @JvmStatic
        fun saveParamValue(id: ParamID, paramValue: Any?) {
            if (null == id.dbKey) return
            if (id.valueType === ValueType.IntArray) {
                val param: List<Int?> = paramValue as List<Int?>
                val formattedParam = formatIntList(param)
                ChordTrackerDBManager.getInstance().setParamValue(id, formattedParam)
            } else if (id.valueType === ValueType.IntDict) {
                val param: ArrayMap<Int?, Int?> = paramValue as ArrayMap<Int?, Int?>
                val formattedParam = formatIntDict(param)
                ChordTrackerDBManager.getInstance().setParamValue(id, formattedParam)
            } else if (id.valueType === ValueType.Bool) {
                // Bool values may come as Boolean or Int, a nonzero Int meaning true; a null Int
                // throws.
                val value: Boolean = if (paramValue is Boolean) {
                    paramValue
                } else {
                    (paramValue as Int?)!! != 0
                }
                ChordTrackerDBManager.getInstance().setParamValue(id, value)
            } else ChordTrackerDBManager.getInstance().setParamValue(id, paramValue)
        }
    }

    /**
     * Makes this the shared instance and starts listening for change and reply notifications,
     * which finalize unregisters.
     */
    init {
        instance = this
        val broadcastManager = ChordTrackerApplication.broadcastManager

        broadcastManager.registerReceiver(
            changeReceiver,  // Intent filter
            IntentFilter("MidiIOManager_MidiParameterChangeNotification")
        )
        broadcastManager.registerReceiver(
            replyReceiver,  // Intent filter
            IntentFilter("MidiIOManager_MidiParameterChangeReplyNotification")
        )
    }
}
