package jp.co.dalratix.emi.chordtracker.libraries

import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.FileHeader
import net.lingala.zip4j.unzip.Unzip
import net.lingala.zip4j.util.Zip4jUtil
import java.io.File
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

object ZipWrapper {
    fun extractZip(zipFilePath: String, destination: String, progress: (progress: Double) -> Unit) {
        val zipFile = ZipFile(zipFilePath)
        zipFile.f = true

        // file name charset: UTF-8
        if (!Zip4jUtil.f("UTF-8"))
            throw ZipException("null or empty charset name")
        if (!Zip4jUtil.f("UTF-8"))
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
        zipFile.g = "UTF-8"

        // The model is loaded lazily by zipFile.a(). If it is still null afterwards, extraction
        // stops.
        if (zipFile.c == null) {
            zipFile.a()
            if (zipFile.c == null)
                throw ZipException("Zip Model is null")
        }
        val zipModel = zipFile.c

        if (zipModel.c == null || zipModel.c.a == null) {
            throw ZipException("invalid zip file")
        }

        val fileHeaders = zipModel.c.a

        for (i in 0 until fileHeaders.size) {
            val fileHeader = fileHeaders[i] as FileHeader?
            if (fileHeader != null && fileHeader.m) {
                zipFile.d = true
                break
            }
        }
        // Both branches throw, so an archive with any header whose m is true is never extracted.
        if (zipFile.d) {
            if (Zip4jUtil.f(null))
                throw NullPointerException()
            else
                throw NullPointerException()
        }

        if (!Zip4jUtil.f(destination))
            throw ZipException("output path is null or invalid")

        if (!Zip4jUtil.f(destination))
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

        if (zipFile.c == null)
            zipFile.a()

        val zipModel2 = zipFile.c
        if (zipModel2 == null)
            throw ZipException("Internal error occurred when extracting zip file")

        val progressMonitor = zipFile.e
        // Extraction is refused while the monitor is already in state 1.
        if (progressMonitor.a == 1)
            throw ZipException("invalid operation - Zip4j is in busy state")

        val unzip = Unzip(zipModel2)
        unzip.b(destination, progressMonitor, zipFile.f)

        // This blocks the calling thread, polling once per second. For example, d = 45 reports
        // 0.45.
        while (progressMonitor.a == 1) {
            progress(progressMonitor.d.toDouble() / 100f)
            Thread.sleep(1000)
        }
        // 1.0 is always reported last, even if the loop never ran.
        progress(1.0)
    }
}
