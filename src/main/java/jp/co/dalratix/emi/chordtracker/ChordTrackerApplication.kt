/*
 * Starts the app process and builds the app-wide singletons, then ties app state changes to USB,
 * MIDI and analytics work. The native library loads and a media file manager is built when the
 * companion is first initialized. onCreate sets the shared instance, copies bundled asset folders
 * into private storage and sets up crash reporting and, for some locales, Adjust. It then builds
 * each manager through its private no-arg constructor, clears leftover temporary files and
 * registers as a process lifecycle observer. Lifecycle callbacks watch USB devices and a
 * display-update broadcast, which leads to setupConnectObserver logging each newly connected
 * instrument and setting its active-sense timeout.
 */
package jp.co.dalratix.emi.chordtracker

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.res.AssetManager
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.util.Locale

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AudioDataControl_AndroidWrapper
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.MRMakeTemporaryWaveFileWrapper
import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.ParameterManagerAccessWrapper
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper
import jp.co.dalratix.emi.chordtracker.media.CtcProtocolWrapper
import jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper
import jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper_Android
import jp.co.dalratix.emi.chordtracker.media.songfilemanage.MediaFileManager
import jp.co.dalratix.emi.chordtracker.media.usbutil.UsbUtil
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager
import jp.co.dalratix.emi.chordtracker.model.managers.manageealmdb.ChordTrackerDBManager
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.AudioDataControl
import jp.co.dalratix.emi.chordtracker.scorecreator.crowdchord.CCApiLibManager
import jp.co.dalratix.emi.chordtracker.scorecreator.scorecreatemanager.ScoreCreateManager
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper
import jp.co.dalratix.emi.chordtracker.ui.chordview.MRAudioManager
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.DisconnectErrorManager
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertManager
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController
import jp.co.dalratix.emi.chordtracker.ui.recording.RecordingController
import jp.co.dalratix.emi.chordtracker.ui.utility.AudioRecFormatController
import jp.co.dalratix.emi.chordtracker.ui.utility.trancepose.TransposeController

/**
 * The base class calls applicationDidEnterBackground and applicationWillEnterForeground; this
 * class forwards them to native code and to local broadcasts.
 */
class ChordTrackerApplication : BaseApplication(), LifecycleObserver {

    /**
     * Last model name seen by setupConnectObserver; it is null until the first call and is
     * overwritten on every call, even with an empty name.
     */
    private var _prevModelName: String? = null

    companion object {
        const val BROADCAST_ACTION_UI_APPLICATION_DID_ENTER_BACKGROUND = "UIApplicationDidEnterBackground"
        const val BROADCAST_ACTION_UI_APPLICATION_WILL_ENTER_FOREGROUND = "UIApplicationWillEnterForeground"

        /**
         * Set at the start of onCreate. Reading it earlier, or reading broadcastManager earlier,
         * throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var sharedInstance: ChordTrackerApplication
            private set

        /**
         * Exposed to Java as a plain static field. Any object added here stays reachable for the
         * life of the process.
         */
        @JvmField
        val referenceList: MutableList<Any> = ArrayList()

        /**
         * Assigned once in the companion init block, so it is built before any instance of this
         * class exists.
         */
        private val mediaFileManager: MediaFileManager

        /**
         * These managers are held in static companion fields, so the instances built in onCreate
         * stay reachable as long as the class is loaded. They are lateinit because onCreate, not
         * the companion, assigns them.
         */
        private lateinit var midiIOManagerWrapperAndroid: MidiIOManagerWrapper_Android
        private lateinit var ctcProtocolWrapper: CtcProtocolWrapper
        private lateinit var chordTrackerDBManager: ChordTrackerDBManager
        private lateinit var parameterManager: ParameterManager
        private lateinit var interactionLockManager: InteractionLockManager
        private lateinit var mErrorAlertManager: ErrorAlertManager

        private lateinit var alertWindowPresenter: AlertWindowPresenter
        private lateinit var scoreCreateManager: ScoreCreateManager
        private lateinit var audioDataControl: AudioDataControl

        private lateinit var mCommonSongController : CommonSongController

        private lateinit var mRecordingController : RecordingController

        private lateinit var mAudioRecFormatController : AudioRecFormatController

        private lateinit var mParameterManagerAccessWrapper: ParameterManagerAccessWrapper
        private lateinit var mMRAudioManager: MRAudioManager

        private lateinit var mSongSetupWrapper: SongSetupWrapper

        private lateinit var mTransposeController: TransposeController

        private lateinit var mDisconnectErrorManager: DisconnectErrorManager

        /**
         * Runs once, when the class is first initialized. It loads the native library before
         * onCreate constructs any wrapper that makes JNI calls.
         */
        init {
            System.loadLibrary("ChordTracker")
            // getDeclaredConstructor with isAccessible = true lets this code call a constructor
            // that may be private. newInstance wraps any exception the constructor throws in
            // InvocationTargetException.
            val mediaFileManagerConstructor = MediaFileManager::class.java.getDeclaredConstructor()
            mediaFileManagerConstructor.isAccessible = true
            mediaFileManager = mediaFileManagerConstructor.newInstance()
        }

        /**
         * A new lookup on every access, keyed to the application context, so every caller shares
         * the same local broadcast bus.
         */
        @JvmStatic
        val broadcastManager: LocalBroadcastManager
            get() = LocalBroadcastManager.getInstance(
                sharedInstance.applicationContext
            )
    }

    /**
     * Forwards activity resume and pause to Adjust so it can track sessions. The other callbacks
     * do nothing. onCreate registers it for every locale.
     */
    class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Each asset folder goes to a folder of the same name under filesPath. For example, asset
     * "ngram" is copied to filesPath/ngram. The third argument is true only for model_cvp, whose
     * subfolders basis and features are copied by their own calls.
     */
    private fun copyAssetsToLocal(filesPath: String, assets: AssetManager, applicationInfo : ApplicationInfo) {
        val seperator = File.separator
        val configDir = File(filesPath + seperator + "config")
        val dnnModelDir = File(filesPath + seperator + "dnn_models")
        val modelcvpDir = File(filesPath + seperator + "model_cvp")
        val modelcvpBasisDir = File(filesPath + seperator + "model_cvp" + seperator + "basis")
        val modelcvpFeaturesDir = File(filesPath + seperator + "model_cvp" + seperator + "features")
        val ngramDir = File(filesPath + seperator + "ngram")
        val softsynthDir = File(filesPath + seperator + "softsynth")
        val fcm = FileCopyManager(assets, applicationInfo)
        fcm.copyAssets("config", configDir, false)
        fcm.copyAssets("dnn_models", dnnModelDir, false)
        fcm.copyAssets("model_cvp", modelcvpDir, true)
        fcm.copyAssets("model_cvp/basis", modelcvpBasisDir, false)
        fcm.copyAssets("model_cvp/features", modelcvpFeaturesDir, false)
        fcm.copyAssets("ngram", ngramDir, false)
        fcm.copyAssets("softsynth", softsynthDir, false)
    }

    override fun onCreate() {
        // The process-wide instance is set before anything else, so later steps and receivers can
        // reach broadcastManager.
        super.onCreate()

        sharedInstance = this

        // enables Crashlytics
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // Runs on the main thread during startup, so the copy adds to launch time.
        copyAssetsToLocal(filesDir.absolutePath, assets, applicationInfo)

        CCApiLibManager.registerUserIfNeeded()

        // enables AdjustLibrary
        var adjustEnabledToken: String? = null
        // Adjust starts only when the default locale's country matches Japan's or the US's. For
        // example, ja_JP gives "JP" and starts it, while de_DE gives "DE" and leaves the token
        // null.
        val country = Locale.getDefault().country
        if (country == Locale.JAPAN.country || country == Locale.US.country) {
            adjustEnabledToken = "YOUR_ADJUST_APP_TOKEN"
        }
        if (adjustEnabledToken != null) {
            val appToken = adjustEnabledToken
            val environment = AdjustConfig.ENVIRONMENT_PRODUCTION
            val config = AdjustConfig(this, appToken, environment)
            Adjust.onCreate(config)

            // Reads the stored opt-in flag, which defaults to true when absent, and writes it
            // back. After the first launch the key always exists, holding whatever value was last
            // stored.
            var getpre = ChordTrackerSharedPreferences.getPreferences().getBoolean("Adjust_enabled", true)
            Adjust.setEnabled(getpre)
            ChordTrackerSharedPreferences.getPreferences().edit().putBoolean("Adjust_enabled", getpre).apply()
        }
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())

        val DBManagerConstructor = ChordTrackerDBManager::class.java.getDeclaredConstructor()
        DBManagerConstructor.isAccessible = true
        chordTrackerDBManager = DBManagerConstructor.newInstance()

        // AudioDataControl needs a wrapper instance as its constructor argument, so both
        // constructors are opened and the wrapper is built inline.
        val audioDataConstructor = AudioDataControl_AndroidWrapper::class.java.getDeclaredConstructor()
        audioDataConstructor.isAccessible = true
        val audioDataControlConstructor = AudioDataControl::class.java.getDeclaredConstructor(AudioDataControl_AndroidWrapper::class.java)
        audioDataControlConstructor.isAccessible = true
        audioDataControl = audioDataControlConstructor.newInstance(audioDataConstructor.newInstance())

        val midiIOManagerWrapperConstructor = MidiIOManagerWrapper::class.java.getDeclaredConstructor()
        midiIOManagerWrapperConstructor.isAccessible = true
        // MidiIOManagerWrapper_Android likewise wraps a freshly built MidiIOManagerWrapper.
        // initSetup is called only after the object is assigned to the static field.
        val midiIOManagerWrapperAndroidConstructor = MidiIOManagerWrapper_Android::class.java.getDeclaredConstructor(MidiIOManagerWrapper::class.java)
        midiIOManagerWrapperAndroidConstructor.isAccessible = true
        midiIOManagerWrapperAndroid = midiIOManagerWrapperAndroidConstructor.newInstance(midiIOManagerWrapperConstructor.newInstance())
        midiIOManagerWrapperAndroid.initSetup()


        val ctcProtocolConstructor = CtcProtocolWrapper::class.java.getDeclaredConstructor()
        ctcProtocolConstructor.isAccessible = true
        ctcProtocolWrapper = ctcProtocolConstructor.newInstance()

        val parameterManagerConstructor = ParameterManager::class.java.getDeclaredConstructor()
        parameterManagerConstructor.isAccessible = true
        parameterManager = parameterManagerConstructor.newInstance()

        val scoreCreateManagerConstructor = ScoreCreateManager::class.java.getDeclaredConstructor()
        scoreCreateManagerConstructor.isAccessible = true
        scoreCreateManager = scoreCreateManagerConstructor.newInstance()

        val interactionLockManagerConstructor = InteractionLockManager::class.java.getDeclaredConstructor()
        interactionLockManagerConstructor.isAccessible = true
        interactionLockManager = interactionLockManagerConstructor.newInstance()

        val alertWindowPresenterConstructor = AlertWindowPresenter::class.java.getDeclaredConstructor()
        alertWindowPresenterConstructor.isAccessible = true
        alertWindowPresenter = alertWindowPresenterConstructor.newInstance()

        val parameterManagerAccessWrapperConstructor =
            ParameterManagerAccessWrapper::class.java.getDeclaredConstructor()
        parameterManagerAccessWrapperConstructor.isAccessible = true
        mParameterManagerAccessWrapper = parameterManagerAccessWrapperConstructor.newInstance()

        val mrAudioManagerConstructor =
            MRAudioManager::class.java.getDeclaredConstructor()
        mrAudioManagerConstructor.isAccessible = true
        mMRAudioManager = mrAudioManagerConstructor.newInstance()

        // Called after the MRAudioManager instance exists, and before the song, transpose and
        // recording controllers are constructed.
        AudioManagerWrapper.shared.initSetupJNI()

        val songSetupWrapperConstructor =
            SongSetupWrapper::class.java.getDeclaredConstructor()
        songSetupWrapperConstructor.isAccessible = true
        mSongSetupWrapper = songSetupWrapperConstructor.newInstance()

        val mTransposeControllerConstructor =
            TransposeController::class.java.getDeclaredConstructor()
        mTransposeControllerConstructor.isAccessible = true
        mTransposeController = mTransposeControllerConstructor.newInstance()

        val commonSongControllerConstructor =
            CommonSongController::class.java.getDeclaredConstructor()
        commonSongControllerConstructor.isAccessible = true
        mCommonSongController = commonSongControllerConstructor.newInstance()

        val errorAlertManagerConstructor =
            ErrorAlertManager::class.java.getDeclaredConstructor()
        errorAlertManagerConstructor.isAccessible = true
        mErrorAlertManager = errorAlertManagerConstructor.newInstance()

        val disconnectErrorManagerConstructor =
            DisconnectErrorManager::class.java.getDeclaredConstructor()
        disconnectErrorManagerConstructor.isAccessible = true
        mDisconnectErrorManager = disconnectErrorManagerConstructor.newInstance()

        val recordingControllerconstructor =
            RecordingController::class.java.getDeclaredConstructor()
        recordingControllerconstructor.isAccessible = true
        mRecordingController = recordingControllerconstructor.newInstance()

        val audioRecFormatControllerconstructor =
            AudioRecFormatController::class.java.getDeclaredConstructor()
        audioRecFormatControllerconstructor.isAccessible = true
        mAudioRecFormatController = audioRecFormatControllerconstructor.newInstance()

        // Logs the launch analytics events once per process start.
        sendAndAddObserverGAForLaunch()

        // Clears temporary wave files and the temporary copy folder left over from an earlier run.
        // deleteRecursively simply returns false when the folder does not exist, and that result
        // is ignored.
        MRMakeTemporaryWaveFileWrapper.removeAllTemporaryFiles()

        val tempCopyPath = CommonSongController.getTempCopyPath()
        // temp dir
        val dirPath = File(tempCopyPath)
        dirPath.deleteRecursively()

        // for LifeCycle(back)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Runs each time the app comes to the foreground. It registers the USB receiver, then requests
     * every device already attached. With no devices attached the loop makes no request.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppStart() {
        // USBの接続チェックを行う
        UsbUtil.RegisterBroadcastReceiver(applicationContext)
        // Devices already attached produce no new attach broadcast, so they are requested here.
        val manager =  getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = manager.deviceList
        for (usbDevice in deviceList.values) {
            UsbUtil.requestUSB(usbDevice)
        }
    }

    /**
     * Empty handlers for the process create and destroy events.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onAppCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onAppDestroy() {
    }

    /**
     * Paired with onAppPause. The receiver is registered on resume and removed on pause, so
     * display-update notifications are handled only while the app is in the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppResume() {
        broadcastManager.registerReceiver(mDisplayUpdateReceiver, IntentFilter("MidiIOManager_DisplayUpdateNotification"))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAppPause() {
        broadcastManager.unregisterReceiver(mDisplayUpdateReceiver)
    }

    /**
     * Paired with onAppStart. USB monitoring stops when the app leaves the foreground, but no
     * device is disconnected here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppStop() {
        // MEMO: 画面が消える時は、disconnectは行わない
        // USB関連の監視を除去
        UsbUtil.UnRegisterBroadcastReceiver(applicationContext)
    }

    /**
     * Logs a plain launch event and the device model from Build.MODEL.
     */
    private fun sendAndAddObserverGAForLaunch() {
        FIRAnalyticsWrapper.logEvent("Launch", null)
        FIRAnalyticsWrapper.logEvent("Model", Build.MODEL)
    }

    /**
     * Runs on the main thread after each display-update notification. It logs only when the model
     * name is non-empty and differs from the last one seen. For example, names "A", "A", "", "A"
     * log on the first and fourth calls only, because the empty name resets the previous value.
     */
    fun setupConnectObserver() {
        val modelName = MidiIOManagerWrapper_Android.getInstance().modelName
        if (modelName.isNotEmpty() && _prevModelName != modelName) {
            FIRAnalyticsWrapper.logEvent("ConnectInstrument", modelName)
            // A connection state of ConnectionTypeNone skips both the MIDIPort event and the
            // Adjust event, but the active-sense step below still runs.
            val connectionType = CtcProtocolWrapper.shared.currentState()
            if (connectionType != CtcProtocolWrapper.ConnectionType.ConnectionTypeNone) {
                // Maps the connection type to an analytics label: USB gives "USB", RTP gives
                // "Wi-Fi" and BLE gives "BLE". Any other type gives an empty string.
                FIRAnalyticsWrapper.logEvent("MIDIPort", when(connectionType){
                    CtcProtocolWrapper.ConnectionType.ConnectionTypeUSB -> "USB"
                    CtcProtocolWrapper.ConnectionType.ConnectionTypeRTP -> "Wi-Fi"
                    CtcProtocolWrapper.ConnectionType.ConnectionTypeBLE -> "BLE"
                else -> ""
            })

                // adjustに接続情報を登録
                val adjustEvent = AdjustEvent("YOUR_ADJUST_EVENT_TOKEN")
                // Tags the Adjust event with the connected model name as a partner parameter.
                adjustEvent.addPartnerParameter("product", modelName)
                Adjust.trackEvent(adjustEvent)
            }

            // Active-sense timeout is turned on only for RTP, that is, network MIDI. USB and BLE
            // turn it off, and any other state leaves the setting unchanged.
            when(connectionType){
                CtcProtocolWrapper.ConnectionType.ConnectionTypeUSB->{
                    MidiIOManagerWrapper_Android.getInstance().setEnableActiveSenseTimeout(false)
                }
                CtcProtocolWrapper.ConnectionType.ConnectionTypeRTP->{
                    MidiIOManagerWrapper_Android.getInstance().setEnableActiveSenseTimeout(true)
                }
                CtcProtocolWrapper.ConnectionType.ConnectionTypeBLE->{
                    MidiIOManagerWrapper_Android.getInstance().setEnableActiveSenseTimeout(false)
                }
                else -> {}
            }
        }
        // Updated even when nothing was logged, so a later change is measured against the latest
        // name.
        _prevModelName = modelName
    }

    public override fun applicationDidEnterBackground() {
        val TAG = ChordTrackerApplication::class.simpleName

        // While chordStartFlg is true this hook returns early, with no native notice and no
        // broadcast.
        if (this.chordStartFlg == true) {
            return
        }
        // Native code is told first, then UI listeners are notified through the local broadcast.
        AudioDataControl.shared.notifyDidEnterBackgroundToNative()
        broadcastManager.sendBroadcast(Intent(BROADCAST_ACTION_UI_APPLICATION_DID_ENTER_BACKGROUND))
    }

    public override fun applicationWillEnterForeground() {
        val TAG = ChordTrackerApplication::class.simpleName

        // Same chordStartFlg guard as the background hook. Only a broadcast is sent here; native
        // code gets no foreground notice.
        if (this.chordStartFlg == true) {
            return
        }
        broadcastManager.sendBroadcast(Intent(BROADCAST_ACTION_UI_APPLICATION_WILL_ENTER_FOREGROUND))
    }

    /**
     * Starts false. While it is true, both the background and foreground hooks do nothing.
     */
    public var chordStartFlg: Boolean = false

    /**
     * Created when the instance is constructed, before onCreate, so the first resume always has a
     * receiver to register. The same object is registered and unregistered each time.
     */
    private val mDisplayUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Hands the work to the main thread, because setupConnectObserver reads and writes
            // _prevModelName without locking.
            CommonUtility.runOnMainThread { setupConnectObserver() }
        }
    }
}
