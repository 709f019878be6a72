/*
 * Connects a native audio engine to the rest of the app. The single instance holds the external
 * playback and recording functions. The companion object turns status callbacks into broadcast
 * Intents and into optional one-shot Kotlin listeners. Each callback first broadcasts an Intent
 * whose action is the notification name and whose "result" extra carries the code. It then invokes
 * the matching listener and clears it, so a caller must register again before each operation it
 * wants to hear about. The companion also converts the temporary WAV recording to AAC in an MPEG-4
 * file with MediaCodec and MediaMuxer when that format is requested.
 */
package jp.co.dalratix.emi.chordtracker.media

import android.content.Intent
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Build
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.model.global.AppCommonTypeDefine
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GCAvoider
import jp.co.dalratix.emi.chordtracker.ui.common.ios.foundation.NSLock

/**
 * The private constructor, together with the companion's shared instance, keeps exactly one
 * instance in existence.
 */
class AudioManagerWrapper private constructor() : GCAvoider {

    init {
        // Runs during construction, so shared is registered through addToReferenceList as soon as
        // it is built.
        avoidGC()
    }

    companion object {

        /**
         * One-shot listener: prepareForPlayingCallback invokes it at most once and then resets it
         * to null.
         */
        var prepareForPlayingNotifyFunc: ((playErrCode: Int) -> Unit)? = null

        var startPlayingNotifyFunc: ((playErrCode: Int) -> Unit)? = null

        var stopPlayingNotifyFunc: ((playErrCode: Int) -> Unit)? = null

        var startRecordingNotifyFunc: ((statusCode: Int) -> Unit)? = null

        var stopRecordingNotifyFunc: ((statusCode: Int) -> Unit)? = null

        /**
         * stopPlayingCallback holds this lock while it invokes and clears stopPlayingNotifyFunc,
         * so that read and reset happen together under it.
         */
        val _stopPlayingMutex = NSLock()

        @JvmStatic
        fun isStartProcessing(): Boolean {
            // True when no start listener is waiting, either because none was set or because
            // startPlayingCallback has already fired and cleared it.
            return startPlayingNotifyFunc == null
        }


        /**
         * The companion's wrappers use this instance to reach the private native methods.
         */
        val shared = AudioManagerWrapper()

        /**
         * 準備コールバック通知
         */
        @JvmStatic
        fun prepareForPlayingCallback(playErrCode : Int) {
            // The broadcast goes out before the listener runs, and it is sent even when no
            // listener is set.
            broadcastNotification(playErrCode, "AudioManager_PrepareForPlayingNotification")

            prepareForPlayingNotifyFunc?.let {
                it.invoke(playErrCode)
            }

            // Cleared after invoking, so each registration hears exactly one result.
            prepareForPlayingNotifyFunc = null
        }

        /**
         * 音声出力コールバック通知
         */
        @JvmStatic
        fun songOutputSoundCallback(playErrCode : Int) {
            // Sends 0 as the result whatever playErrCode holds.
            broadcastNotification(0, "AudioManager_SongOutputSoundNotification")
        }

        /**
         * 再生開始コールバック通知
         */
        @JvmStatic
        fun startPlayingCallback(playErrCode : Int) {
            broadcastNotification(playErrCode,
                "AudioManager_StartPlayingNotification")

            startPlayingNotifyFunc?.let {
                it.invoke(playErrCode)
            }

            // Once this is cleared, isStartProcessing returns true.
            startPlayingNotifyFunc = null

        }

        /**
         * 録音開始コールバック通知
         */
        @JvmStatic
        fun startRecordingCallback(recStatusCode : Int) {
            broadcastNotification(recStatusCode,
                "AudioManager_StartRecordingNotification")

            startRecordingNotifyFunc?.let {
                it.invoke(recStatusCode)
            }

            startRecordingNotifyFunc = null

        }

        /**
         * 再生停止コールバック通知
         */
        @JvmStatic
        fun stopPlayingCallback(playErrCode : Int) {

            // The broadcast is sent before the lock is taken, so receivers never run under it.
            broadcastNotification(playErrCode,
                "AudioManager_StopPlayingNotification")

            // The listener runs while the lock is held.
            _stopPlayingMutex.lock.lock()
            stopPlayingNotifyFunc?.let {
                it.invoke(playErrCode)
            }

            stopPlayingNotifyFunc = null
            _stopPlayingMutex.lock.unlock()
        }

        /**
         * 録音停止コールバック通知
         */
        @JvmStatic
        fun stopRecordingCallback(recStatusCode : Int) {
            broadcastNotification(recStatusCode,
                "AudioManager_StopRecordingNotification")

            stopRecordingNotifyFunc?.let {
                it.invoke(recStatusCode)
            }

            // Unlike the stop-playing listener, this one is read and cleared without a lock.
            stopRecordingNotifyFunc = null
        }

        /**
         * 再生位置更新コールバック通知
         */
        @JvmStatic
        fun updatePlaySongPositionCallback(playErrCode : Int) {
            broadcastNotification(playErrCode,
                "AudioManager_UpdatePlaySongPositionNotification")
        }

        /**
         * 再生ステータス更新通知
         */
        @JvmStatic
        fun updatePlayStatusNotification(playerror : Int) {
            broadcastNotification(
                playerror,
                "AudioManager_UpdatePlayStatusNotification"
            )
        }

        /**
         * 録音時間更新コールバック通知
         */
        @JvmStatic
        fun updateRecSongTimeCallback(timeSec : Int) {
            // The elapsed seconds travel in the same "result" extra that the other notifications
            // use for codes.
            broadcastNotification(timeSec,
                "AudioManager_UpdateRecSongTimeNotification")
        }

        /**
         * 再生位置取得
         */
        fun getPlayPosition(): Int {
            // Reaches the private native getter through the shared instance.
            return shared.getPlayPositionJNI()
        }

        /**
         * Returns a path for the song in the requested format. With newName true it returns the
         * WAV path whatever formatType is. AAC converts the temporary WAV into the temporary M4A
         * and returns that path, or null if the conversion fails. WAVE returns the WAV path
         * unchanged.
         */
        fun convertPlaySongFile(formatType: AppCommonTypeDefine.SongFileFormat, newName: Boolean): String? {

            if (newName) {
                return tempWavFilePath
            }

            when(formatType){
                AppCommonTypeDefine.SongFileFormat.SongFileFormat_AAC -> {
                    return if (convertWavToM4a(tempWavFilePath, tempM4aFilePath)) {
                        tempM4aFilePath
                    } else {
                        null
                    }
                }
                AppCommonTypeDefine.SongFileFormat.SongFileFormat_WAVE -> {
                    return tempWavFilePath
                }
                else -> {}
            }
            // Reached only for formats other than AAC and WAVE.
            return null
        }

        @Suppress("UNUSED_VARIABLE", "DEPRECATION")
        private fun convertWavToM4a(wavFilePath: String, m4aFilePath: String): Boolean {
            // An empty path, a missing source, or a name not ending in ".wav" (in any case)
            // returns false before any codec is created.
            if (wavFilePath.isEmpty() || m4aFilePath.isEmpty()) return false
            val wavFile = File(wavFilePath)
            if (!wavFile.exists() || !wavFile.name.lowercase(Locale.ENGLISH).endsWith(".wav")) return false
            
            var encoder: MediaCodec? = null
            var muxer: MediaMuxer? = null
            // A failure while releasing the encoder or muxer makes the conversion fail
            try {
                try {
                    FileInputStream(wavFile).use { wavStream ->
                        // Skip the 44-byte WAV header
                        if (wavStream.skip(44L) != 44L) return false
                        
                        val outFile = File(m4aFilePath)
                        // Any old output is removed first; if the delete fails, the method returns
                        // false.
                        if (outFile.exists()) {
                            if (!outFile.delete()) return false
                        }
                        
                        // Below API 26 the muxer opens the path itself; from API 26 on it is built
                        // from the descriptor of a FileOutputStream, which creates or truncates
                        // the file.
                        muxer = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            MediaMuxer(outFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                        } else {
                            FileOutputStream(outFile).use { outStream ->
                                MediaMuxer(outStream.fd, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                            }
                        }

                        // AAC-LC at 44.1 kHz, 2 channels and 128 kbps. The PCM bytes after the
                        // header are fed unchanged, and the timestamp math below treats each frame
                        // as 4 bytes.
                        val outputFormat = MediaFormat()
                        outputFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm")
                        outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
                        outputFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100)
                        outputFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2) // Force stereo
                        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000)
                        
                        encoder = MediaCodec.createEncoderByType("audio/mp4a-latm")

                        encoder!!.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                        encoder!!.start()
                        
                        // Stays 0 until the format-change event supplies the index returned by
                        // addTrack.
                        var audioTrackIdx = 0
                        val bufferInfo = MediaCodec.BufferInfo()
                        var sawInputEOS = false
                        var presentationTimeUs: Long = 0
                        
                        var totalBytesRead = 0

                        do {
                            if (!sawInputEOS) {
                                // Waits up to 5000 µs for a free input buffer; if none is free,
                                // this pass only drains output.
                                val inputBufferId = encoder!!.dequeueInputBuffer(5000)
                                if (inputBufferId >= 0) {
                                    val inputBuffer = encoder!!.getInputBuffer(inputBufferId)
                                    if (inputBuffer != null) {
                                        // Sizing the chunk to the buffer's capacity means one read
                                        // never overfills it.
                                        val chunk = ByteArray(inputBuffer.capacity())
                                        val bytesRead = wavStream.read(chunk, 0, chunk.size)
                                        
                                        // At end of file an empty buffer flagged END_OF_STREAM is
                                        // queued, so the encoder flushes and marks its last output
                                        // with the same flag.
                                        if (bytesRead < 0) {
                                            sawInputEOS = true
                                            encoder!!.queueInputBuffer(inputBufferId, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                        } else {
                                            totalBytesRead += bytesRead
                                            val tempBuffer = ByteArrayOutputStream(chunk.size)
                                            tempBuffer.write(chunk, 0, bytesRead)
                                            inputBuffer.put(tempBuffer.toByteArray())
                                            
                                            // Uses the running byte total including this chunk, at
                                            // 4 bytes per frame: after 176400 bytes, 44100 frames
                                            // give 1000000 µs. The division by 4 is integer
                                            // division and is done first.
                                            presentationTimeUs = 1000000L * (totalBytesRead / 4) / 44100
                                            encoder!!.queueInputBuffer(inputBufferId, 0, bytesRead, presentationTimeUs, 0)
                                        }
                                    }
                                }
                            }

                            // Each pass drains at most one output buffer, waiting up to 5000 µs;
                            // other negative ids, such as try-again, just continue the loop.
                            val outputBufferId = encoder!!.dequeueOutputBuffer(bufferInfo, 5000)
                            if (outputBufferId >= 0) {
                                val outputBuffer = encoder!!.getOutputBuffer(outputBufferId)!!
                                outputBuffer.position(bufferInfo.offset)
                                outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
                                
                                // Codec config data is released without being written as a sample;
                                // the muxer takes that data from the format passed to addTrack.
                                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0 && bufferInfo.size != 0) {
                                    encoder!!.releaseOutputBuffer(outputBufferId, false)
                                } else {
                                    muxer!!.writeSampleData(audioTrackIdx, outputBuffer, bufferInfo)
                                    encoder!!.releaseOutputBuffer(outputBufferId, false)
                                }
                            } else if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                val newFormat = encoder!!.outputFormat
                                // writeSampleData needs a started muxer, so the track is added and
                                // the muxer started on the format-change event that comes before
                                // any encoded output.
                                audioTrackIdx = muxer!!.addTrack(newFormat)
                                muxer!!.start()
                            }
                        } while ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0)
                        // Returning from inside use closes the WAV stream and runs the finally
                        // block before the caller sees true.
                        return true
                    }
                } catch (e: Exception) {
                    // A failure during encoding is printed and leads to the false return at the
                    // end.
                    e.printStackTrace()
                } finally {
                    // The null checks skip cleanup when an early return happened before the
                    // encoder or muxer existed.
                    if (encoder != null) {
                        encoder!!.stop()
                        encoder!!.release()
                    }
                    if (muxer != null) {
                        muxer!!.release()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reached only after a caught exception.
            return false
        }

        fun isRecording(): Boolean {
            return shared.isRecordingJNI()
        }

        /**
         * Every callback above goes through here: the Intent's action is s, its "result" extra is
         * result, and it is sent through ChordTrackerApplication.broadcastManager.
         */
        fun broadcastNotification(result: Int, s: String) {
            val intent = Intent()
            intent.action = s
            intent.putExtra("result", result)
            ChordTrackerApplication.broadcastManager.sendBroadcast(intent)
        }

        fun updatePlayStatus() {
            shared.updatePlayStatusJNI()
        }
    }

    /**
     * Each external function is bound to a native implementation at run time; calling one that is
     * not bound throws UnsatisfiedLinkError.
     */
    external fun getPlaySongLengthJNI(): Int

    external fun getRecSongTimeJNI(): Int

    external fun initSetupJNI()

    external fun prepareForPlayingLocalFilePathJNI(fileURL: String,urlp: Boolean)

    external fun startPlayingJNI()

    external fun stopPlayingJNI()

    external fun initPlayStatusJNI()

    external fun initPlayStatusWithTimeoutJNI(timeOut: Int): Boolean

    external fun startRecordingJNI(format: Int)

    external fun stopRecordingJNI()

    external fun isPlayingJNI(): Boolean

    external fun updatePlayStatusABRepeatOnlyJNI()

    external fun setEnableGuideLampAndMidiEventAccessJNI(enable: Boolean)

    external fun setPlayPositionJNI(pos: Int)

    private external fun isRecordingJNI(): Boolean

    private external fun getPlayPositionJNI(): Int

    private external fun updatePlayStatusJNI()

    private external fun setUsbAudioVolumeJNI(volume: Float)

    private external fun getRecSongTmpFilePathJNI(recType: Int): String

    private external fun getConvertedPlaySongFilePathJNI(): String

    fun avoidGC() {
        // Calls addToReferenceList as implemented in GCAvoider.
        super.addToReferenceList()
    }
}
