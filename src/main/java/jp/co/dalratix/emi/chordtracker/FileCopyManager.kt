/*
 * Copies a bundled asset folder into a device directory, and skips the copy when the directory's
 * modification time already equals the fixed date that getAssetDate holds for that folder.
 * copyAssets lists the folder and opens each entry. copyStream buffers the entry and hands it to
 * copyStreamBuffered for the byte loop, and each of them closes its own stream. The target is
 * stamped with the folder's date only after a pass with no IOException, so an interrupted copy
 * runs again on the next call.
 */
package jp.co.dalratix.emi.chordtracker

import android.content.pm.ApplicationInfo
import android.content.res.AssetManager
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date

class FileCopyManager(internal val assetManager: AssetManager, applicationInfo: ApplicationInfo) {
    internal fun copyAssets(srcDir: String, dstDir: File, checkTimestamp: Boolean) {
        // Date equality compares milliseconds. getAssetDate throws IllegalArgumentException for
        // any folder it doesn't list, so srcDir must be one of its keys.
        if (dstDir.exists()) {
            val timestamp = getAssetDate(srcDir)
            if (timestamp == Date(dstDir.lastModified())) {
                return
            }
        }

        try {
            if (!dstDir.exists()) {
                dstDir.mkdirs()
            }

            val files = assetManager.list(srcDir)
            if (files != null) {
                for (fileName in files) {

                    val srcFullPath = srcDir + File.separator + fileName

                    // When set, entries with a non-empty listing are skipped as sub folders. An
                    // empty listing is test-opened, and FileNotFoundException skips the entry,
                    // while other IOExceptions still let the copy go ahead.
                    if (checkTimestamp) {
                        // Skip sub directories; only plain asset files are copied
                        try {
                            val files2 = assetManager.list(srcFullPath)
                            if (files2 == null) {
                            } else if (files2.size == 0) {
                                assetManager.open(srcFullPath).close()
                            } else {
                                continue
                            }
                        } catch (e: FileNotFoundException) {
                            continue
                        } catch (e: IOException) {
                        }

                    }

                    val stream = assetManager.open(srcFullPath)

                    copyStream(stream, FileOutputStream(File(dstDir, fileName)))
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
            return
        }

        // Records the folder date so the check at the top returns early next time; for config the
        // stamp is 1572948227 × 1000 ms.
        dstDir.setLastModified(getAssetDate(srcDir).time)
    }

    companion object {
        // Modification dates (unix seconds) of the bundled asset folders
        fun getAssetDate(path: String): Date {
            var unixTimeSeconds: Long = 0
            when (path) {
                "dnn_models" -> unixTimeSeconds = 1572948227L
                "config" -> unixTimeSeconds = 1572948227L
                "model_cvp" -> unixTimeSeconds = 1542588900L
                "model_cvp/basis" -> unixTimeSeconds = 1543474500L
                "model_cvp/features" -> unixTimeSeconds = 1543474500L
                "ngram" -> unixTimeSeconds = 1542588900L
                "softsynth" -> unixTimeSeconds = 1537868340L
                else -> throw IllegalArgumentException()
            }
            // The table holds seconds, but Date takes milliseconds.
            return Date(unixTimeSeconds * 1000)
        }

        fun copyStream(stream: InputStream, output: FileOutputStream) {
            val input = BufferedInputStream(stream)
            try {
                copyStreamBuffered(input, output)
            } finally {
                try {
                    input.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        fun copyStreamBuffered(input: BufferedInputStream, output: FileOutputStream) {
            val bufferedOutput = BufferedOutputStream(output)
            try {
                val byteBuffer = ByteArray(1024)
                while (true) {
                    val size = input.read(byteBuffer, 0, byteBuffer.size)
                    // read returns -1 at end of stream, which ends the loop; each pass moves at
                    // most 1024 bytes.
                    if (size <= 0) {
                        break
                    }
                    bufferedOutput.write(byteBuffer, 0, size)
                }
                bufferedOutput.flush()
            } finally {
                try {
                    // Closing the buffered wrapper also closes the FileOutputStream it wraps.
                    bufferedOutput.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
    }

}
