/*
 * Drives Bluetooth LE discovery of MIDI peripherals and a single MIDI connection through Android's
 * MidiManager, with every public call gated by one state machine read through state. Scanning
 * reports bonded LE or dual-mode devices once, then each newly sighted advertiser, and a
 * main-looper timer drops devices unseen for ten seconds. Connecting opens the device, then its
 * output port 0 (incoming data to midiReceiver), then its input port 0 (used by send), advancing
 * only when MidiManager reports the open or a port status change. Disconnecting closes those
 * pieces in reverse, each step again confirmed by a status change, until the device-removed
 * callback returns the machine to IDLE. Both scanning and connecting start only from IDLE.
 */
package jp.co.dalratix.emi.chordtracker.media.ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.media.midi.MidiDevice
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiDeviceStatus
import android.media.midi.MidiInputPort
import android.media.midi.MidiManager
import android.media.midi.MidiOutputPort
import android.media.midi.MidiReceiver
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import java.io.IOException
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class BleMidiManager(context: Context) {
    /**
     * Lifecycle states; each CONNECTING_ and DISCONNECTING_ value names the step currently
     * awaiting a MidiManager callback, and OFF is never stored, only reported by the state getter.
     */
    enum class State {
        OFF,
        IDLE,
        SCANNING,
        CONNECTING_OPEN_DEVICE,
        CONNECTING_OPEN_OUT_PORT,
        CONNECTING_OPEN_IN_PORT,
        CONNECTED,
        DISCONNECTING_CLOSE_IN_PORT,
        DISCONNECTING_CLOSE_OUT_PORT,
        DISCONNECTING_CLOSE_DEVICE
    }

    /**
     * Failure reasons passed to the onConnectFailed callback of requestConnectTo; the _NOT_EXIST
     * values mean the opened device has no output or input port at all.
     */
    enum class ConnectError {
        OPEN_DEVICE_FAILED,
        OUTPUT_PORT_NOT_EXIST,
        OPEN_OUTPUT_PORT_FAILED,
        INPUT_PORT_NOT_EXIST,
        OPEN_INPUT_PORT_FAILED
    }

    /**
     * Reads currentState under state_lock but reports OFF whenever adapterEnabled is false, so
     * calls that require IDLE are refused while Bluetooth is off or permissions are missing,
     * without currentState itself changing.
     */
    val state: State
        get() {
            state_lock.withLock {
                return when (adapterEnabled) {
                    true -> currentState
                    false -> State.OFF
                }
            }
        }
    /**
     * True only when an adapter exists, is enabled and the runtime permissions are granted:
     * BLUETOOTH_CONNECT and BLUETOOTH_SCAN on Android 12 (S) and later, ACCESS_FINE_LOCATION
     * before that. It is recomputed on every read, so a revoked permission shows up at once.
     */
    val adapterEnabled: Boolean
        get() = (bluetoothAdapter?.isEnabled ?: false) && when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                true -> {
                    packageManager.checkPermission(
                        Manifest.permission.BLUETOOTH_CONNECT, packageName
                    ) == PackageManager.PERMISSION_GRANTED
                        && packageManager.checkPermission(
                        Manifest.permission.BLUETOOTH_SCAN, packageName
                    ) == PackageManager.PERMISSION_GRANTED
                }
                else -> packageManager.checkPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    packageName
                ) == PackageManager.PERMISSION_GRANTED
            }

    /**
     * May be null on hardware without Bluetooth; the adapter and scanner below derive from it
     * lazily, so they can be null too and every use goes through a safe call.
     */
    private val bluetoothManager: BluetoothManager? = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
    private val bluetoothAdapter: BluetoothAdapter? by lazy(LazyThreadSafetyMode.NONE) { bluetoothManager?.adapter }
    private val bluetoothLeScanner: BluetoothLeScanner? by lazy(LazyThreadSafetyMode.NONE) { bluetoothAdapter?.bluetoothLeScanner }
    /**
     * Null when the MIDI service is unavailable; requestConnectTo and requestStartScan then return
     * false.
     */
    private val midiManager: MidiManager? = context.getSystemService(Context.MIDI_SERVICE) as MidiManager?

    private val packageManager: PackageManager = context.packageManager
    private val packageName: String = context.packageName
    /**
     * Stored state, written only through setState; the state getter layers OFF on top of it.
     */
    private var currentState = State.IDLE
    private val state_lock = ReentrantLock()

    /**
     * Reports every matching advertisement rather than only the first, at balanced scan power.
     */
    private val scanSettings: ScanSettings by lazy(LazyThreadSafetyMode.NONE) {
        ScanSettings.Builder().apply {
            setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            setScanMode(ScanSettings.SCAN_MODE_BALANCED)
        }.build()
    }
    /**
     * Filter matching advertisements that carry MIDI_SERVICE_UUID.
     */
    private val uuidScanFilter: ScanFilter by lazy(LazyThreadSafetyMode.NONE) {
        ScanFilter.Builder().setServiceUuid(ParcelUuid(MIDI_SERVICE_UUID)).build()
    }

    /**
     * Each handler checks state before taking scan_lock, so results or errors arriving while the
     * state is not SCANNING are dropped.
     */
    private val scanCallback = object: ScanCallback() {
        // Batched results are not handled; discovery relies on onScanResult.
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
        }

        // A failed start clears the scan callbacks and returns to IDLE; the expiry runnable then
        // stops on its next run because state is no longer SCANNING.
        override fun onScanFailed(errorCode: Int) {
            if (state != State.SCANNING) {
                return
            }
            scan_lock.withLock {
                onStartScanFailed?.invoke(errorCode)
                nullifyScanCallbacks()
            }
            setState(State.IDLE)
        }

        // A device is reported only when it is absent from foundDevices, while every sighting
        // refreshes its timestamp so the expiry runnable keeps it.
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            if (state != State.SCANNING) {
                return
            }
            scan_lock.withLock {
                val device = result.device ?: return
                if (!foundDevices.containsKey(device)) {
                    onDeviceFound?.invoke(device)
                }
                foundDevices[device] = System.nanoTime()
            }
        }
    }

    /**
     * Last-seen System.nanoTime for each scanned device; modified under scan_lock.
     */
    private val foundDevices = HashMap<BluetoothDevice, Long>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper every SCAN_EXPIRE_CHECK_CYCLE_MILLIS while SCANNING, removing
     * devices whose last sighting is at least SCAN_EXPIRED_TIME_NANOS old and reporting each
     * through onDeviceLost. A device last seen at 0 s is kept at a 9.5 s check and lost at a 10.5
     * s check. It stops rescheduling itself once state is not SCANNING.
     */
    private val runnable = object: Runnable {
        override fun run() {
            if (state != State.SCANNING) {
                return
            }
            val nanoTime = System.nanoTime()
            // filterValues builds a separate map, so the removals below do not disturb the
            // iteration.
            val deviceTimePairs = foundDevices.filterValues {
                nanoTime - it >= SCAN_EXPIRED_TIME_NANOS
            }
            scan_lock.withLock {
                deviceTimePairs.forEach { kvp ->
                    foundDevices.remove(kvp.key)
                    onDeviceLost?.invoke(kvp.key)
                }
            }
            handler.postDelayed(this, SCAN_EXPIRE_CHECK_CYCLE_MILLIS)
        }
    }

    /**
     * 0 after a connect request or reconnect, 1 once CONNECTED, 2 after the first MIDI message
     * arrives; onDeviceRemoved retries only while it is 1.
     */
    private var receiveFirstMessage = 0

    /**
     * Scan callbacks, set by requestStartScan.
     */
    private var onStartScanFailed: ((Int) -> Unit)? = null
    private var onDeviceFound: ((BluetoothDevice) -> Unit)? = null
    private var onBondDeviceFound: ((BluetoothDevice) -> Unit)? = null
    private var onDeviceLost: ((BluetoothDevice) -> Unit)? = null

    /**
     * Clears the callbacks that scan results and errors can reach; onBondDeviceFound is used only
     * synchronously inside requestStartScan.
     */
    private fun nullifyScanCallbacks() {
        onStartScanFailed = null
        onDeviceFound = null
        onDeviceLost = null
    }

    private val scan_lock = ReentrantLock()

    /**
     * Set by requestConnectTo and cleared by nullifyConnectCallbacks.
     */
    private var onMidiReceived: ((bytes: ByteArray, timestamp: Long) -> Unit)? = null
    /**
     * midiOutputPort feeds the peer's messages to midiReceiver and midiInputPort carries send data
     * to the peer; midiDevice is stored only once its output port has opened.
     */
    private var midiDevice: MidiDevice? = null
    private var midiOutputPort: MidiOutputPort? = null
    private var midiInputPort: MidiInputPort? = null
    /**
     * Kept so onDeviceRemoved can reopen the same peer on its single retry.
     */
    private var midiConnectAddress: String? = null
    /**
     * Retries made for the current connection; reset by requestConnectTo and by a final peer
     * disconnect, and capped at one by onDeviceRemoved.
     */
    private var midiConnectRetryCount:Int = 0

    private var onConnectSucceeded: (() -> Unit)? = null
    private var onConnectFailed: ((ConnectError) -> Unit)? = null
    private var onDisconnectedByPeer: (() -> Unit)? = null
    /**
     * connect_lock serializes connection transitions between public calls and MidiManager
     * callbacks; resv_lock serializes deliveries from midiReceiver and send_lock serializes calls
     * to send.
     */
    private val connect_lock = ReentrantLock()
    private val resv_lock = ReentrantLock()
    private val send_lock = ReentrantLock()

    /**
     * Largest number of bytes passed to one MidiInputPort.send call in send.
     */
    private val SEND_SIZE = 17

    /**
     * The close helpers ignore IOException and always null the field, so a second call or a
     * missing resource has no further effect.
     */
    private fun closeMidiDevice() {
        safeCloseMidiDevice(midiDevice)
        midiDevice = null
    }

    /**
     * Flushes pending outgoing data before closing the port the app sends on.
     */
    private fun closeMidiInputPort() {
        try {
            midiInputPort?.flush()
            midiInputPort?.close()
        } catch (e: IOException) {
            //IGNORE
        }
        midiInputPort = null
    }

    /**
     * Detaches midiReceiver before closing so no further messages reach it from this port.
     */
    private fun closeMidiOutputPort() {
        try {
            midiOutputPort?.disconnect(midiReceiver)
            midiOutputPort?.close()
        } catch (e: IOException) {
            //IGNORE
        }
        midiOutputPort = null
    }

    // Waits up to about 5 seconds for the disconnection to reach IDLE or OFF
    private fun disconnectLock(str: String) {
        // Checks state after each 100 ms sleep for 51 rounds, returning early on IDLE or OFF and
        // otherwise returning with the state unchanged. It must run without connect_lock held, or
        // the MidiManager callbacks that advance the state could not take the lock.
        for(itr in 0..50){
            Thread.sleep(100, 0)

            if (state == State.IDLE || state == State.OFF) {
                break
            }
        }
    }

    /**
     * Clears every connection callback, including onMidiReceived.
     */
    private fun nullifyConnectCallbacks() {
        onConnectSucceeded = null
        onConnectFailed = null
        onDisconnectedByPeer = null
        onMidiReceived = null
    }

    /**
     * Only writer of currentState; state_lock serializes it with the reads in the state getter.
     */
    private fun setState(value: State) {
        state_lock.withLock {
            currentState = value
        }
    }

    /**
     * Called once openBluetoothDevice finishes, with null on failure. It acts only in
     * CONNECTING_OPEN_DEVICE; in any other state, for example after disconnect moved
     * CONNECTING_OPEN_DEVICE straight to IDLE, the opened device is closed again. A device lacking
     * an output or input port is closed and left in DISCONNECTING_CLOSE_DEVICE, which
     * onDeviceRemoved turns into IDLE.
     */
    private val midiDeviceOpenListener = MidiManager.OnDeviceOpenedListener {
        connect_lock.withLock {
            when (state) {
                State.CONNECTING_OPEN_DEVICE -> setState(
                    when (it) {
                        null -> {
                            onConnectFailed?.invoke(ConnectError.OPEN_DEVICE_FAILED)
                            nullifyConnectCallbacks()
                            State.IDLE
                        }
                        else -> when (it.info.outputPortCount <= 0) {
                            true -> {
                                onConnectFailed?.invoke(ConnectError.OUTPUT_PORT_NOT_EXIST)
                                safeCloseMidiDevice(it)
                                nullifyConnectCallbacks()
                                State.DISCONNECTING_CLOSE_DEVICE
                            }
                            else -> when (it.info.inputPortCount <= 0) {
                                true -> {
                                    onConnectFailed?.invoke(ConnectError.INPUT_PORT_NOT_EXIST)
                                    safeCloseMidiDevice(it)
                                    nullifyConnectCallbacks()
                                    State.DISCONNECTING_CLOSE_DEVICE
                                }
                                else -> {
                                    // Opens the peer's output port 0 and attaches midiReceiver;
                                    // the state then waits in CONNECTING_OPEN_OUT_PORT for
                                    // onDeviceStatusChanged to confirm the port before the input
                                    // port is opened.
                                    midiOutputPort = it.openOutputPort(0)
                                    if (midiOutputPort == null) {
                                        onConnectFailed?.invoke(ConnectError.OPEN_OUTPUT_PORT_FAILED)
                                        safeCloseMidiDevice(it)
                                        nullifyConnectCallbacks()
                                        State.DISCONNECTING_CLOSE_DEVICE
                                    } else {
                                        midiDevice = it
                                        midiOutputPort?.onConnect(midiReceiver)
                                        State.CONNECTING_OPEN_OUT_PORT
                                    }
                                }
                            }
                        }
                    }
                )
                else -> {
                    //open device success but current state is no good
                    safeCloseMidiDevice(it) }
            }
        }
    }
    /**
     * Registered in init with a null handler and unregistered in finalize; its callbacks finish
     * the open and close sequences started elsewhere.
     */
    private val midiDeviceCallback = object : MidiManager.DeviceCallback() {

        override fun onDeviceAdded(device: MidiDeviceInfo?) {
            super.onDeviceAdded(device)
        }

        // Ends every teardown, and handles a dropped link while CONNECTED.
        override fun onDeviceRemoved(device: MidiDeviceInfo?) {
            super.onDeviceRemoved(device)
            device ?: return
            connect_lock.withLock {
                // Removal of another device is ignored while a device is held; with midiDevice
                // null, any removal is treated as belonging to this connection.
                if (midiDevice != null && device != midiDevice?.info) return
                when (state) {
                    State.CONNECTED -> {
                        closeMidiOutputPort()
                        closeMidiInputPort()
                        closeMidiDevice()
                    // Reconnect once if the device dropped before any MIDI message arrived
                    if ((midiConnectRetryCount < 1) && (receiveFirstMessage == 1)){
                            // Waits one second, then reopens the stored address through
                            // midiDeviceOpenListener; midiConnectRetryCount becomes 1, so a second
                            // drop takes the else branch. A drop after any message has arrived
                            // (receiveFirstMessage 2) never retries.
                            Thread.sleep(1000)
                            setState(State.CONNECTING_OPEN_DEVICE)
                            midiConnectRetryCount += 1
                            receiveFirstMessage = 0

                            if (midiManager != null) {
                                midiManager.openBluetoothDevice(
                                    bluetoothAdapter?.getRemoteDevice(midiConnectAddress),
                                    midiDeviceOpenListener, null
                                )
                            }

                        }else{
                            // Final peer disconnect: report it, drop the callbacks and reset the
                            // retry counter for the next connection.
                            onDisconnectedByPeer?.invoke()
                                nullifyConnectCallbacks()
                            midiConnectRetryCount = 0
                            setState(State.IDLE)
                        }
                    }
                    // Last step of a requested or failed teardown: the device is gone, so the
                    // machine is idle again.
                    State.DISCONNECTING_CLOSE_DEVICE -> {
                        closeMidiDevice()
                        nullifyConnectCallbacks()
                        setState(State.IDLE)
                    }
                    // Peer vanished during a connect step; each branch reports the step that
                    // failed and closes what had already been opened.
                    State.CONNECTING_OPEN_DEVICE -> {
                        onConnectFailed?.invoke(ConnectError.OPEN_DEVICE_FAILED)
                        nullifyConnectCallbacks()
                        setState(State.IDLE)
                    }
                    State.CONNECTING_OPEN_OUT_PORT -> {
                        onConnectFailed?.invoke(ConnectError.OPEN_OUTPUT_PORT_FAILED)
                        closeMidiDevice()
                        nullifyConnectCallbacks()
                        setState(State.IDLE)
                    }
                    State.CONNECTING_OPEN_IN_PORT -> {
                        onConnectFailed?.invoke(ConnectError.OPEN_INPUT_PORT_FAILED)
                        closeMidiOutputPort()
                        closeMidiDevice()
                        nullifyConnectCallbacks()
                        setState(State.IDLE)
                    }
                    else -> {
                    }
                }
            }
        }

        // Advances the connect and disconnect sequences using port 0 of the reported status,
        // ignoring changes that do not yet show the awaited open or closed port.
        override fun onDeviceStatusChanged(status: MidiDeviceStatus?) {
            super.onDeviceStatusChanged(status)
            status ?: return
            connect_lock.withLock {
                when (state) {
                    State.CONNECTING_OPEN_OUT_PORT -> {
                        // Output port confirmed open, so input port 0 is opened next. If that
                        // fails, the output port is closed and the machine waits in
                        // DISCONNECTING_CLOSE_OUT_PORT for the status that finishes the teardown.
                        if (status.getOutputPortOpenCount(0) > 0) {
                            midiInputPort = midiDevice?.openInputPort(0)
                            setState(
                                when (midiInputPort) {
                                    null -> {
                                        onConnectFailed?.invoke(ConnectError.OPEN_INPUT_PORT_FAILED)
                                        closeMidiOutputPort()
                                        nullifyConnectCallbacks()
                                        State.DISCONNECTING_CLOSE_OUT_PORT
                                    }
                                    else -> {
                                        State.CONNECTING_OPEN_IN_PORT
                                    }
                                }
                            )
                        }
                    }
                    State.CONNECTING_OPEN_IN_PORT -> {
                        if (status.isInputPortOpen(0)) {
                            // Both ports are open; setting receiveFirstMessage to 1 enables the
                            // single retry in onDeviceRemoved until a message arrives.
                            onConnectSucceeded?.invoke()
                            receiveFirstMessage = 1
                            setState(State.CONNECTED)
                        }
                    }
                    State.DISCONNECTING_CLOSE_IN_PORT -> {
                        // Teardown from CONNECTED: once the input port is reported closed, the
                        // output port is closed next.
                        if (!status.isInputPortOpen(0)) {
                            setState(State.DISCONNECTING_CLOSE_OUT_PORT)
                            closeMidiOutputPort()
                        }
                    }
                    State.DISCONNECTING_CLOSE_OUT_PORT -> {
                        // Once no output port is open, the input port, if still held, and the
                        // device are closed; onDeviceRemoved then reaches IDLE.
                        if (status.getOutputPortOpenCount(0) <= 0) {
                            closeMidiInputPort()
                            setState(State.DISCONNECTING_CLOSE_DEVICE)
                            closeMidiDevice()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Receives the peer's messages from midiOutputPort; only deliveries made while CONNECTED are
     * passed on, one at a time under resv_lock.
     */
    private val midiReceiver = object : MidiReceiver() {
        override fun onSend(data: ByteArray?, offset: Int, count: Int, timestamp: Long) {
            if (state != State.CONNECTED) return
            resv_lock.withLock {
                    if (data != null) {
                        receiveFirstMessage = 2
                        // The callback gets its own array of exactly count bytes starting at
                        // offset: offset 2 and count 3 on a 10-byte buffer give bytes 2 to 4.
                        val copiedData = data.copyOf()
                        val slicedData = copiedData.sliceArray(offset until offset + count)
                        onMidiReceived?.invoke(slicedData, timestamp)
                    }
            }
        }
    }

    /**
     * Device callbacks drive every connect and disconnect step, so they are registered for the
     * object's whole life.
     */
    init {
        midiManager?.registerDeviceCallback(midiDeviceCallback, null)
    }

    /**
     * Starts the reverse sequence for the current connect or connected state, then blocks while
     * disconnectLock polls. From CONNECTING_OPEN_DEVICE it goes straight to IDLE and the late open
     * result is closed by midiDeviceOpenListener. In any other state it returns at once without
     * waiting or touching the callbacks.
     */
    fun disconnect() {
        connect_lock.withLock {
            when (state) {
                BleMidiManager.State.CONNECTING_OPEN_DEVICE -> setState(State.IDLE)
                BleMidiManager.State.CONNECTING_OPEN_OUT_PORT -> {
                    setState(State.DISCONNECTING_CLOSE_DEVICE)
                    closeMidiDevice()
                }
                BleMidiManager.State.CONNECTING_OPEN_IN_PORT -> {
                    setState(State.DISCONNECTING_CLOSE_OUT_PORT)
                    closeMidiOutputPort()
                }
                BleMidiManager.State.CONNECTED -> {
                    setState(State.DISCONNECTING_CLOSE_IN_PORT)
                    closeMidiInputPort()
                }
                else -> return
            }
        }
        disconnectLock("disconnect")
        // Cleared after the wait whether or not IDLE was reached.
        nullifyConnectCallbacks()
    }

    /**
     * Starts a connection to the Bluetooth address and returns true once the open request is
     * issued; the outcome arrives later through the callbacks. Returns false unless state is IDLE
     * and the MIDI service exists. The 500 ms sleep runs on the caller's thread while the state is
     * still IDLE. getRemoteDevice throws IllegalArgumentException for a malformed address.
     */
    @Throws(InterruptedException::class)
    fun requestConnectTo(
        address: String,
        _onConnectSucceeded: () -> Unit,
        _onConnectFailed: (ConnectError) -> Unit,
        _onDisconnectedByPeer: () -> Unit,
        _onMidiReceived: (bytes: ByteArray, timestamp: Long) -> Unit
    ): Boolean {
        if (state != State.IDLE) return false
        if (midiManager == null) return false
        connect_lock.withLock {
            onConnectSucceeded = _onConnectSucceeded
            onConnectFailed = _onConnectFailed
            onDisconnectedByPeer = _onDisconnectedByPeer
            onMidiReceived = _onMidiReceived

            midiConnectAddress = address
            receiveFirstMessage = 0
            midiConnectRetryCount = 0
            }

            Thread.sleep(500)
        setState(State.CONNECTING_OPEN_DEVICE)
        if (midiManager != null) {
            midiManager.openBluetoothDevice(
                bluetoothAdapter?.getRemoteDevice(address),
                midiDeviceOpenListener, null
            )
        }

        return true
        }

    /**
     * Reports bonded LE and dual-mode devices through _onBondDeviceFound synchronously, then
     * starts an LE scan with no filters, so any advertiser is reported, and schedules the expiry
     * runnable. Returns false unless state is IDLE and the MIDI service exists.
     */
    fun requestStartScan(
        _onStartScanFailed: (Int) -> Unit,
        _onDeviceFound: (BluetoothDevice) -> Unit,
        _onBondDeviceFound: (BluetoothDevice) -> Unit,
        _onDeviceLost: (BluetoothDevice) -> Unit
    ): Boolean {
            scan_lock.withLock {
                if (state != State.IDLE) return false

                if (midiManager == null) return false

                onStartScanFailed = _onStartScanFailed
                onDeviceFound = _onDeviceFound
                onBondDeviceFound = _onBondDeviceFound
                onDeviceLost = _onDeviceLost

                val devices = bluetoothAdapter?.bondedDevices
                devices?.forEach {
                    when (it.type) {
                        BluetoothDevice.DEVICE_TYPE_LE, BluetoothDevice.DEVICE_TYPE_DUAL -> {
                            onBondDeviceFound?.invoke(it)
                        }

                        else -> {}
                    }
                }

                bluetoothLeScanner?.startScan(null, scanSettings, scanCallback)
                // The runnable first runs one cycle later, by which time state is SCANNING.
                handler.postDelayed(runnable, SCAN_EXPIRE_CHECK_CYCLE_MILLIS)
                setState(State.SCANNING)
                return true
            }
    }

    /**
     * Splits data into chunks of at most SEND_SIZE bytes, writes them to the peer's input port in
     * order and sleeps 0.32 ms per byte after each chunk. Returns false when not CONNECTED or when
     * a write throws IOException; an empty array sends nothing and returns true.
     */
    @Throws(InterruptedException::class)
    fun send(data: ByteArray): Boolean {
        if (state != State.CONNECTED) return false
        try {
            send_lock.withLock {
                // Sending works on a copy, so the caller's array is not read during the loop.
                val copiedData = data.copyOf()
                val sendData = copiedData

                var sendSize = 0
                var byteArraySize = sendData.size

                // For 40 bytes, remSize 2 gives three rounds sending [0,17), [17,34) and [34,40);
                // after the second round byteArraySize drops to 6, below SEND_SIZE, so endPoint
                // jumps to the array end. For exactly 34 bytes the third round has Size 0 and is
                // skipped.
                var remSize = sendData.size / SEND_SIZE
                var endPoint = if (sendData.size > SEND_SIZE) SEND_SIZE else sendData.size

                // Sends in chunks of SEND_SIZE bytes, waiting about 0.32 ms per sent byte
                for (idx in 0..remSize) {
                    val Size = endPoint - sendSize

                    if (Size > 0) {
                        midiInputPort?.send(sendData, sendSize, endPoint - sendSize)
                        try {
                            // The pause is split into whole milliseconds and remaining
                            // nanoseconds: 17 bytes give 5.44 ms, that is 5 ms and about 440000
                            // ns.
                            Thread.sleep(
                                (Size * 0.32).toLong(),
                                ((Size * 0.32 % 1.0) * 1000000).toInt()
                            )
                        } catch (e: IllegalArgumentException) {
                            //IGNORE
                        }
                    }
                    byteArraySize = (byteArraySize - SEND_SIZE)
                    sendSize = sendSize + SEND_SIZE
                    endPoint = if (byteArraySize < SEND_SIZE) sendData.size else endPoint + SEND_SIZE
                }
            }
        }catch (e: IOException) {
            return false
        }
        return true
    }

    /**
     * Cancels the expiry runnable, stops the scan and forgets found devices, so a later scan
     * reports them as found again. Does nothing unless SCANNING.
     */
    fun stopScan() {
        if (state != State.SCANNING) return
        scan_lock.withLock {
            handler.removeCallbacks(runnable)
            bluetoothLeScanner?.stopScan(scanCallback)
            foundDevices.clear()
            nullifyScanCallbacks()
        }
        setState(State.IDLE)
    }

    /**
     * Releases the device callback registered in init.
     */
    fun finalize() {
        midiManager?.unregisterDeviceCallback(midiDeviceCallback)
    }

    /**
     * Formats at most the first five bytes as two-digit uppercase hex separated by commas, so
     * bytes 0x90, 0x3C and 0x7F give 90,3C,7F; an empty array gives an empty string.
     */
    fun toHexString(data: ByteArray): String {
        val limit = 5 // The maximum number of bytes to print
        val pattern = "%02X"
        when(data.size){
            0 -> return ""
            1 -> return pattern.format(data[0])
            else -> {
                val limitedBytes = data.take(limit)
                // Exact output length: two digits for the first byte plus a comma and two digits
                // for each further one, giving 14 for five bytes.
                val strSize = ((limitedBytes.size-1) * 3) + 2
                val sb:StringBuilder  = StringBuilder(strSize)

                sb.append(pattern.format(limitedBytes[0]))
                limitedBytes.subList(1, limitedBytes.size)
                    .forEach {
                        sb.append(",").append(pattern.format(it))
                }

                val hexStr = sb.toString()

                return hexStr
            }
        }
    }

    /**
     * Closes a device that may not yet be stored in midiDevice, ignoring IOException.
     */
    private fun safeCloseMidiDevice(midiDevice: MidiDevice?) {
        try {
            midiDevice?.close()
        } catch (e: IOException) {
            //IGNORE
        }
    }

    companion object {
        internal val MIDI_SERVICE_UUID: UUID = UUID.fromString("03B80E5A-EDE8-4B33-A751-6CE34EC4C700")
        private const val LOG_TAG = "BleMidiManager"
        /**
         * Interval between expiry checks while scanning.
         */
        private const val SCAN_EXPIRE_CHECK_CYCLE_MILLIS = 1000L
        /**
         * A scanned device unseen for 10 seconds is reported lost.
         */
        private const val SCAN_EXPIRED_TIME_NANOS = 10_000_000_000L
    }
}
