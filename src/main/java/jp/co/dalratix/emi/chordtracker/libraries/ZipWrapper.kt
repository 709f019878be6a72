package jp.co.dalratix.emi.chordtracker.libraries

import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.FileHeader
import net.lingala.zip4j.progress.ProgressMonitor
import net.lingala.zip4j.util.Zip4jUtil
import java.io.File
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

object ZipWrapper {
    fun extractZip(zipFilePath: String, destination: String, progress: (progress: Double) -> Unit) {
        val zipFile = ZipFile(zipFilePath)
        zipFile.isRunInThread = true

        // file name charset: UTF-8
        if (!Zip4jUtil.isStringNotNullAndNotEmpty("UTF-8"))
            throw ZipException("null or empty charset name")
        if (!Zip4jUtil.isStringNotNullAndNotEmpty("UTF-8"))
            throw ZipException("charset is null or empty, cannot check if it is supported")
        var charsetSupported = false
        try {
            // Decoding a sample byte array with "UTF-8" checks that the charset is supported.
            // UnsupportedEncodingException leaves the flag false; any other error is rethrown
            // wrapped in ZipException.
            java.lang.String("a".toByteArray(Charset.defaultCharset()), "UTF-8")
            charsetSupported = true
        } catch (e: UnsupportedEncodingException) {
            // reported as unsupported below
        } catch (e: Exception) {
            throw ZipException(e)
        }
        if (!charsetSupported)
            throw ZipException("unsupported charset: UTF-8")
        zipFile.setFileNameCharset("UTF-8")

        // The model is loaded lazily when the headers are first read; an archive without a
        // central directory stops extraction.
        val fileHeaders = zipFile.fileHeaders ?: throw ZipException("invalid zip file")

        var encrypted = false

        for (i in 0 until fileHeaders.size) {
            val fileHeader = fileHeaders[i] as FileHeader?
            if (fileHeader != null && fileHeader.isEncrypted) {
                encrypted = true
                break
            }
        }
        // Both branches throw, so an archive with any encrypted entry is never extracted.
        if (encrypted) {
            if (Zip4jUtil.isStringNotNullAndNotEmpty(null))
                throw NullPointerException()
            else
                throw NullPointerException()
        }

        if (!Zip4jUtil.isStringNotNullAndNotEmpty(destination))
            throw ZipException("output path is null or invalid")

        if (!Zip4jUtil.isStringNotNullAndNotEmpty(destination))
            throw ZipException(NullPointerException("output path is null"))

        val outputFolder = File(destination)

        // An existing destination must be a writable directory; otherwise it is created.
        if (outputFolder.exists()) {
            if (!outputFolder.isDirectory)
                throw ZipException("output folder is not valid")
            if (!outputFolder.canWrite())
                throw ZipException("no write access to output folder")
        } else {
            try {
                outputFolder.mkdirs()
                if (!outputFolder.isDirectory)
                    throw ZipException("output folder is not valid")
                if (!outputFolder.canWrite())
                    throw ZipException("no write access to destination folder")
            } catch (e: Exception) {
                throw ZipException("Cannot create destination folder")
            }
        }

        val progressMonitor = zipFile.progressMonitor
        // Extraction is refused while the monitor is already busy.
        if (progressMonitor.state == ProgressMonitor.STATE_BUSY)
            throw ZipException("invalid operation - Zip4j is in busy state")

        // Runs in zip4j's own thread (runInThread), so the loop below can report progress.
        zipFile.extractAll(destination)

        // This blocks the calling thread, polling once per second. For example, 45 percent
        // reports 0.45.
        while (progressMonitor.state == ProgressMonitor.STATE_BUSY) {
            progress(progressMonitor.percentDone.toDouble() / 100f)
            Thread.sleep(1000)
        }
        if (progressMonitor.result == ProgressMonitor.RESULT_ERROR)
            throw progressMonitor.exception?.let { ZipException(it) } ?: ZipException("extraction failed")
        // 1.0 is reported last on success, even if the loop never ran.
        progress(1.0)
    }
}
