/*
 * Links a BleMidiManager to native code. Scan and connect requests hand the manager Kotlin
 * lambdas, and each lambda forwards its event to an external native function, dropping arguments
 * such as timestamps, error values and scan failure codes. init creates the manager once and
 * notifies native code. cleanup drops the manager and notifies again, after which requests return
 * false or do nothing.
 */
package jp.co.dalratix.emi.chordtracker.media.ble

import android.bluetooth.BluetoothDevice
import android.content.Context

object BleMidiUtil {
    private val LOG_TAG = "BleMidiManager"
    private var bleMidiManager: BleMidiManager? = null

    private external fun onMidiReceived(message: ByteArray)
    private external fun onStartScanFailed()
    private external fun onDeviceFound(name: String, address: String, isBonded: Boolean)
    private external fun onDeviceLost(name: String, address: String)
    private external fun onDisconnectedByPeer()
    private external fun onConnectSucceeded()
    private external fun onConnectFailed()

    private external fun onInitialize()
    private external fun onCleanup()

    /**
     * The getter ignores the backing field's initial true and reports the manager's state, or
     * false when no manager exists.
     */
    private var adapterEnabled = true
        get() {
            return bleMidiManager?.adapterEnabled ?: false
        }

    /**
     * Only the message bytes reach native code; the timestamp is dropped.
     */
    private val onMidiReceivedCallback: (ByteArray, Long) -> Unit = { message, timeStamp ->
        onMidiReceived(message)
    }

    private val onConnectFailedCallback: (BleMidiManager.ConnectError) -> Unit = {
        onConnectFailed()
    }

    private val onDisconnectedByPeerCallback: () -> Unit = {
        onDisconnectedByPeer()
    }

    private val onConnectSucceededCallback: () -> Unit = {
        onConnectSucceeded()
    }

    /**
     * Devices with a null or empty name or address are not reported. This path passes isBonded
     * false, while onBondDeviceFoundCallback passes true.
     */
    private val onDeviceFoundCallback: (BluetoothDevice) -> Unit = { device ->
        if (!device.name.isNullOrEmpty() && !device.address.isNullOrEmpty()) {
            onDeviceFound(device.name, device.address, false)
        }
    }

    private val onBondDeviceFoundCallback: (BluetoothDevice) -> Unit = { device ->
        if (!device.name.isNullOrEmpty() && !device.address.isNullOrEmpty()) {
            onDeviceFound(device.name, device.address, true)
        }
    }

    /**
     * Uses the same name and address filter as the found callbacks, so a device never reported as
     * found is never reported as lost either.
     */
    private val onDeviceLostCallback: (BluetoothDevice) -> Unit = { device ->
        if (!device.name.isNullOrEmpty() && !device.address.isNullOrEmpty()) {
            onDeviceLost(device.name, device.address)
        }
    }

    private val onStartScanFailedCallback: (Int) -> Unit = {
        onStartScanFailed()
    }


    /**
     * Repeated calls keep the first manager and do not call onInitialize again.
     */
    fun init(context: Context) {
        if (bleMidiManager == null) {
            bleMidiManager = BleMidiManager(context)
            onInitialize()
        }
    }

    /**
     * onCleanup runs only when a manager existed, so calling cleanup twice notifies native code
     * once.
     */
    fun cleanup() {
        if (bleMidiManager != null) {
            bleMidiManager = null
            onCleanup()
        }
    }

    /**
     * Returns false when no manager exists.
     */
    private fun requestStartScan(): Boolean {
        return bleMidiManager?.requestStartScan(
            onStartScanFailedCallback, onDeviceFoundCallback, onBondDeviceFoundCallback, onDeviceLostCallback) ?: false
    }

    fun stopScan() {
        bleMidiManager?.stopScan()
    }

    @Throws(InterruptedException::class)
    private fun requestConnectTo(address: String): Boolean {
        return bleMidiManager?.requestConnectTo(
            address, onConnectSucceededCallback, onConnectFailedCallback,
            onDisconnectedByPeerCallback, onMidiReceivedCallback) ?: false
    }

    fun disconnect() {
        bleMidiManager?.disconnect()
    }

    @Throws(InterruptedException::class)
    private fun send(message: ByteArray): Boolean {
        return bleMidiManager?.send(message) ?: false
    }
}
