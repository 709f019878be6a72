/*
 * Base activity for the app's screens. onCreate, onStart, onRestart and onResume each record the
 * activity in ActivityStore, and onResume and onPause set and clear its resumed flag. onCreate
 * fixes the orientation by screen size and shows the screen immersive and full screen.
 * suspendAndFinish and startActivityWithSuspension suspend the four shared dialog processors
 * before leaving the screen and set transitioning, which onStart, onRestart and onResume clear.
 */
package jp.co.dalratix.emi.chordtracker.ui.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.MainActivity;
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter;
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog.ErrorAlertManager;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DialogFragmentSuspensionProcessor;
import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD;
import jp.co.dalratix.emi.chordtracker.ui.recording.RecordingController;

public abstract class FixOrientationAppCompatActivity extends AppCompatActivity {
    /**
     * Static, so one lock blocks touches on every screen at once.
     */
    public static boolean touchLocked = false;

    public boolean isLargeScreen;
    public boolean transitioning = false;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Returning false reports the touch as not handled, and no view receives it.
        if (touchLocked) {
            return false;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Registered before super.onCreate, so ActivityStore listeners run before any of the
        // superclass's creation work.
        ActivityStore.INSTANCE.setCurrentActivity(this);
        if (bundle != null) {
            // Dropping the saved fragment state keeps super.onCreate from recreating the fragments
            // that were showing when the state was saved.
            bundle.remove("android:support:fragments");
        }
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A smallest width of 600 dp or more marks a large screen, fixed to landscape with the
        // sensor choosing which side; smaller screens are fixed to portrait. isLargeScreen feeds
        // CommonUtility.isSmallScreen.
        if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            isLargeScreen = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLargeScreen = false;
        }
        View decorView = getWindow().getDecorView();

        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public final void onPause() {
        ActivityStore.INSTANCE.resumed = false;
        super.onPause();
    }

    @Override
    public final void onRestart() {
        transitioning = false;
        ActivityStore.INSTANCE.setCurrentActivity(this);
        super.onRestart();
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Any screen other than MainActivity closes itself when its state is restored, so only
        // MainActivity survives being recreated.
        if (!(this instanceof MainActivity)) {
            suspendAndFinish();
        }
    }

    @Override
    public final void onResume() {
        transitioning = false;
        ActivityStore currentActivityHolder = ActivityStore.INSTANCE;
        currentActivityHolder.setCurrentActivity(this);
        super.onResume();
        // resumed turns true only after super.onResume, so isApplicationInForeground stays false
        // while it runs; the "onResume_Fix" broadcast follows.
        currentActivityHolder.resumed = true;
        ChordTrackerApplication.Companion.getBroadcastManager().sendBroadcast(new Intent("onResume_Fix"));
    }

    @Override
    public void onStart() {
        transitioning = false;
        ActivityStore currentActivityHolder = ActivityStore.INSTANCE;
        currentActivityHolder.setCurrentActivity(this);
        super.onStart();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus change, gained or lost, so bars that were hidden are hidden
        // again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    // Marks every processor that still holds dialogs as suspended before closing the screen.
    public final void suspendAndFinish() {
        DialogFragmentSuspensionProcessor hudProcessor = SVProgressHUD.INSTANCE;
        if (!hudProcessor.builders.isEmpty()) {
            hudProcessor.suspended = true;
        }
        DialogFragmentSuspensionProcessor errorProcessor = ErrorAlertManager.instance;
        if (!errorProcessor.builders.isEmpty()) {
            errorProcessor.suspended = true;
        }
        DialogFragmentSuspensionProcessor alertProcessor = AlertWindowPresenter.getShared();
        if (!alertProcessor.builders.isEmpty()) {
            alertProcessor.suspended = true;
        }
        DialogFragmentSuspensionProcessor recordingProcessor = RecordingController.suspensionProcessor;
        if (!recordingProcessor.builders.isEmpty()) {
            recordingProcessor.suspended = true;
        }
        // finish runs only after the flags are set, and the exit animation and transitioning
        // follow it.
        finish();
        overridePendingTransition(R.anim.hold, R.anim.pop_exit);
        transitioning = true;
    }

    public final void showAlert(String message, AlertWindowPresenter.OkHandler okHandler) {
        // Shows message under the error title with an OK button whose label comes from resources;
        // okHandler is passed to the shared presenter.
        String title = getString(R.string.title_error);
        AlertWindowPresenter presenter = AlertWindowPresenter.getShared();
        String okTitle = getString(R.string.alert_ok);
        presenter.showAlert(title, message, false, okTitle, null, okHandler, null);
    }

    public final void startActivityWithSuspension(Intent intent) {
        // Unlike suspendAndFinish, all four processors are suspended through suspend(), whether or
        // not they hold builders.
        SVProgressHUD.INSTANCE.suspend();
        ErrorAlertManager.instance.suspend();
        AlertWindowPresenter.getShared().suspend();
        RecordingController.suspensionProcessor.suspend();
        // Request code 1 is what onActivityResult receives for screens opened here.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.push_enter, R.anim.hold);
        transitioning = true;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }
}
