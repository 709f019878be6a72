/*
 * Receives fetched file bytes and calls the completion function with either the saved path or a
 * numeric error code. A fetch error gives 0 when its code string is empty and 2 otherwise. A write
 * or rename failure gives 4 and deletes the temporary file.
 */
package jp.co.dalratix.emi.chordtracker.libraries

import com.nifcloud.mbaas.core.FetchFileCallback
import com.nifcloud.mbaas.core.NCMBException
import java.io.BufferedOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream

class NcmbFileSaveCallback(val completion: CompleteFileDownloadFunction,
                           val manager: AndroidNCManager,
                           val file: File,
                           val savePath: String) : FetchFileCallback {
    override fun done(bytes: ByteArray?, e: NCMBException?) {
        if (e != null) {
            completion(null, if (e.code == "") 0 else 2)
        } else {
            // The bytes go to a temporary file first; file is replaced only once they are all written.
            val tmp = File("$savePath.tmp")
            try {
                DataOutputStream(BufferedOutputStream(FileOutputStream(tmp))).use {
                    // A null bytes value would throw inside the try, so it is reported as code 4.
                    it.write(bytes!!)
                }
            } catch (io: Exception) {
                tmp.delete()
                completion(null, 4)
                return
            }
            if (file.exists()) file.delete()
            if (!tmp.renameTo(File(savePath))) {
                tmp.delete()
                completion(null, 4)
                return
            }
            completion(savePath, null)
        }
    }
}
