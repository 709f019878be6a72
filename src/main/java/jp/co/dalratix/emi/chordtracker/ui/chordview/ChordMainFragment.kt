package jp.co.dalratix.emi.chordtracker.ui.chordview

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.model.global.ParamID
import jp.co.dalratix.emi.chordtracker.model.managers.completionmethods.PMCompletion
import jp.co.dalratix.emi.chordtracker.ui.app.ModalDialogFragment
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.FileManager
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertManager
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.AllClearableEditText
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager

/**
 * Sentinel index, also written as the AB repeat B point to clear it.
 */
const val DEFAULT_INDEX: Int = -1

class ChordMainFragment {
    private class AbRepeatBCompletion : PMCompletion()
    {
        private class Callback(val parent: AbRepeatBCompletion) : PMCompletion()
        {
            override fun run()
            {
                updateAbRepeatStatus(parent.fragment)
            }
        }

        val fragment : ChordMainFragment
        constructor(fragment: ChordMainFragment) : super()
        {
            this.fragment = fragment
        }

        override fun run()
        {
            // After the B point is set, the callback refreshes the AB repeat status.
            this.fragment.parameterManager.setParameter(ParamID.ParamID_AudioABRepeatB, DEFAULT_INDEX, Callback(this))
        }
    }

    private class ShowConfirmDialogTask(val fragment: ChordMainFragment, val index: Int) : Runnable
    {
        override fun run()
        {
            this.fragment.showConfirmDialog(DEFAULT_INDEX, this.index, 2131755302, DEFAULT_INDEX, null, null)
        }
    }

    private class PlayCompletion : GenericCompletion<Boolean, KotlinErrorType, Void>
    {
        val fragment : ChordMainFragment
        val completion : GenericCompletion<Any?, Any?, Any?>

        constructor(fragment : ChordMainFragment, completion : GenericCompletion<Any?, Any?, Any?>) : super()
        {
            this.fragment = fragment
            this.completion = completion
        }

        override fun run()
        {
            // Controls are refreshed only when playback reports true. The outer completion always
            // runs and receives the owner.
            if (this.value)
            {
                this.fragment.refreshPlayControls()
            }

            this.completion.value = this.owner
            this.completion.run()
        }
    }

    private class RecordUpdateCompletion : GenericCompletion<KotlinErrorType, Void, Void>
    {
        private class Task(val parent: RecordUpdateCompletion) : Runnable
        {
            override fun run()
            {
                updateRecordButton(this.parent.fragment)
            }
        }

        val completion : GenericCompletion<Any?, Any?, Any?>
        val fragment : ChordMainFragment

        constructor(fragment : ChordMainFragment, completion : GenericCompletion<Any?, Any?, Any?>) : super()
        {
            this.completion = completion
            this.fragment = fragment
        }

        override fun run()
        {
            // The button update is posted to the main thread. The outer completion runs right away
            // on the calling thread, possibly before the update.
            CommonUtility.runOnMainThread(Task(this))
            this.completion.value = this.value
            this.completion.run()
        }
    }

    private class ReceiverTask : Runnable
    {
        private class ErrorCompletion : GenericCompletion<KotlinErrorType, Void, Void>
        {
            override fun run()
            {
                val value = value
                // An alert is shown only when an error was delivered.
                if(value != null) {
                    ErrorAlertManager.instance.showError(value, null)
                }
            }
        }

        private val parent : FragmentReceiver
        private val type : Byte

        constructor(parent: FragmentReceiver, type: Byte) : super()
        {
            this.parent = parent
            this.type = type
        }

        override fun run()
        {
            // Event code delivered by the receiver
            when (this.type.toInt())
            {
                // Code 2 rewinds to the start, code 12 starts playback. Other codes are ignored.
                2 ->
                    this.parent.fragment.setPlayPosition(0.0)
                12 ->
                    this.parent.fragment.startPlaybackWithCompletion(ErrorCompletion())
            }
        }
    }

    private class DismissDialogTask(val dialog: ModalDialogFragment) : Runnable
    {
        override fun run()
        {
            this.dialog.close(false, false)
        }
    }

    private class DismissClickListener(val dialog : ModalDialogFragment) : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            this.dialog.close(false, false)
        }
    }

    /**
     * Locks interaction for the whole conversion. HideTask is the matching unlock.
     */
    private class LockTask(val fragment: ChordMainFragment) : Runnable {
        override fun run() {
            InteractionLockManager.getInstance().lock()
            fragment.recordingIndicator.start()
            fragment.progressLayout.visibility = View.VISIBLE
        }
    }

    private class ConvertTask(val fragment: ChordMainFragment, val path: String) : Runnable {
        private class Delegate(private val parent: ConvertTask) : AudioConverter.AudioConverterDelegate {
            private class DeleteTask(val path: String) : Runnable {
                override fun run() {
                    if (FileManager.exists(path)) {
                        try { FileManager.delete(path) } catch (e: Exception) { e.printStackTrace() }
                    }
                }
            }

            private class HideTask(private val parent : Delegate) : Runnable {
                override fun run() {
                    val fragment = parent.parent.fragment
                    fragment.recordingIndicator.stop()
                    fragment.progressLayout.visibility = View.INVISIBLE
                    InteractionLockManager.getInstance().unlock()
                }
            }

            override fun onConversionFinished(path: String, shouldShare: Boolean)
            {
                // The path is recorded whether or not conversion succeeded.
                parent.fragment.tempFilePath = path
                // Hiding the indicator and unlocking interaction mirror LockTask and must run on
                // the main thread.
                CommonUtility.runOnMainThread(HideTask(this))
                // Only a completed conversion is shared. Otherwise the partial file is deleted on
                // the main thread.
                if (shouldShare) {
                    parent.fragment.shareFile(path)
                    FIRAnalyticsWrapper.instance.logEvent("SendRecording", "1")
                } else { CommonUtility.runOnMainThread(DeleteTask(path)) }
            }
        }

        override fun run() {
            val context = fragment.activity ?: return
            val cacheDirPath = context.externalCacheDir?.absolutePath ?: return
            val callback = Delegate(this)
            // Clear the cancel flag before converting
            AudioConverter.isCancelled = false
            var destinationFilePath = cacheDirPath
            var status = false
            try {
                if (path.isEmpty()) { return }
                val original = File(path)
                if (original.exists() == false) { return }
                if (original.name.endsWith(".wav") == false && original.name.endsWith(".WAV") == false) { return }
                // Everything from the first dot is replaced, so "take.1.wav" becomes "take.m4a" in
                // the cache directory.
                destinationFilePath = cacheDirPath + File.separator + original.name.replaceFirst("\\..*".toRegex(), ".m4a")
                val wavFileStream = FileInputStream(original)
                val channelCountArray = ByteArray(2)
                try {
                    // Offset 22 of a canonical WAV header holds the 16-bit little-endian channel
                    // count. If the read throws, the array stays all zero and the channel count
                    // below becomes 0.
                    wavFileStream.skip(22)
                    wavFileStream.read(channelCountArray)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Only the low byte of the little-endian field is used, which covers counts up to
                // 255.
                val channelCount = channelCountArray[0]
                wavFileStream.skip(44)
                val destinationFile = File(destinationFilePath)
                // An earlier output with the same name is removed before the muxer opens the path.
                if (destinationFile.exists()) { destinationFile.delete() }
                val muxer = MediaMuxer(destinationFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

                // encoding
                val format = MediaFormat()
                format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm")
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
                format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100)
                format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount.toInt())
                format.setInteger(MediaFormat.KEY_BIT_RATE, 128000)
                val encoder = MediaCodec.createEncoderByType("audio/mp4a-latm")
                encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                encoder.start()
                val encodeBufferInfo = MediaCodec.BufferInfo()
                var trackIndex = 0
                var isEOS = false
                var presentationTime = 0L
                var totalBytesRead = 0
                var isFinished = false

                while (!AudioConverter.isCancelled) {
                    if (!isEOS) {
                        // Timeout is in microseconds (5 ms). A negative index means no buffer was
                        // free and the loop tries again.
                        val inputBufferIndex = encoder.dequeueInputBuffer(5000)
                        if (inputBufferIndex >= 0) {
                            val inputBuffer = encoder.getInputBuffer(inputBufferIndex)
                            if (inputBuffer != null) {
                                val size = inputBuffer.capacity()
                                val b = ByteArray(size)
                                var readBytes = wavFileStream.read(b, 0, size)
                                // At end of stream, read returns -1. An empty buffer is still
                                // queued, carrying the end-of-stream flag, so the encoder can
                                // drain.
                                if (readBytes < 0) {
                                    readBytes = 0
                                    isEOS = true
                                } else {
                                    totalBytesRead += readBytes
                                    val dos = ByteArrayOutputStream(size)
                                    dos.write(b, 0, readBytes)
                                    // Bytes are turned into sample frames assuming 16-bit samples,
                                    // then into microseconds at 44100 Hz. For example, 176400
                                    // bytes of stereo is 44100 frames, which gives 1000000 µs. The
                                    // time is taken after adding this read, so it marks the end of
                                    // the chunk.
                                    presentationTime = (totalBytesRead / (channelCount.toInt() * 2)).toLong() * 1000000L / 44100L
                                    inputBuffer.put(dos.toByteArray())
                                }
                                encoder.queueInputBuffer(inputBufferIndex, 0, readBytes, presentationTime, if (isEOS) { MediaCodec.BUFFER_FLAG_END_OF_STREAM } else { 0 })
                            }
                        }
                    }

                    val outputBufferIndex = encoder.dequeueOutputBuffer(encodeBufferInfo, 5000)
                    if (outputBufferIndex >= 0) {
                        val outputBuffer = encoder.getOutputBuffer(outputBufferIndex)
                        outputBuffer!!.position(encodeBufferInfo.offset)
                        outputBuffer.limit(encodeBufferInfo.offset + encodeBufferInfo.size)
                        // Codec config buffers are not written as samples. The muxer gets that
                        // data from the output format passed to addTrack.
                        if ((encodeBufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 && encodeBufferInfo.size != 0) {
                            encoder.releaseOutputBuffer(outputBufferIndex, false)
                        } else {
                            muxer.writeSampleData(trackIndex, outputBuffer, encodeBufferInfo)
                            encoder.releaseOutputBuffer(outputBufferIndex, false)
                        }
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        trackIndex = muxer.addTrack(encoder.outputFormat)
                        muxer.start()
                    }

                    // Conversion only counts as finished when the flags equal exactly
                    // end-of-stream. Leaving through the cancel flag keeps status false.
                    if (encodeBufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        isFinished = true
                        break
                    }
                }

                wavFileStream.close()
                encoder.stop()
                encoder.release()
                muxer.release()
                status = isFinished
            } catch (e: Exception) { e.printStackTrace() }
            // Any exception in the try leaves status false, so the output is deleted instead of
            // shared.
            callback.onConversionFinished(destinationFilePath, status)
        }
    }

    /**
     * Removes the overlay and hides the layout before running the optional callback.
     */
    private class OverlayCloseListener(private val container : FrameLayout, private val overlay : View, private val layout : ConstraintLayout, private val callback : Runnable?) : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            this.container.removeView(this.overlay)
            this.layout.visibility = View.GONE
            this.callback?.run()
        }
    }

    private class OverlayCloseListener2(private val container : FrameLayout, private val overlay : View, private val layout : ConstraintLayout, private val callback : Runnable?) : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            this.container.removeView(this.overlay)
            this.layout.visibility = View.GONE
            this.callback?.run()
        }
    }

    private class OverlayClickListener(private val fragment : ChordMainFragment) : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            // Overlay clicks stay disabled until TooltipDismissListener turns them back on.
            this.fragment.overlayView.isClickable = false
        }
    }

    private class CompletionClickListener(private val completion : GenericCompletion<Any?, Any?, Any?>?, private val editText: AllClearableEditText, private val container : FrameLayout, private val overlay : View, private val layout : ConstraintLayout) : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            // The edit text content is handed over before the overlay is removed. With no
            // completion, the dialog just closes.
            if(this.completion != null)
            {
                this.completion.value = this.editText.text
                this.completion.run()
            }
            this.container.removeView(this.overlay)
            this.layout.visibility = View.GONE
        }
    }

    private class CompletionConfirmListener(private val completion : GenericCompletion<Any?, Any?, Any?>?, private val editText: AllClearableEditText, private val container : FrameLayout, private val overlay : View, private val layout : ConstraintLayout) : View.OnClickListener
    {
        override fun onClick(view: View)
        {
            if(this.completion != null)
            {
                this.completion.value = this.editText.text
                this.completion.run()
            }
            this.container.removeView(this.overlay)
            this.layout.visibility = View.GONE
        }
    }

    private class TooltipDismissListener(private val parent : TooltipHost) : SimpleTooltip.OnDismissListener
    {
        override fun onDismiss(tooltip: SimpleTooltip)
        {
            this.parent.fragment.overlayView.isClickable = true
        }
    }
}
