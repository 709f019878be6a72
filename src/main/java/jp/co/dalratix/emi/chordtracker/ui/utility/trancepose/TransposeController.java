/*
 * Sets the song transpose and tells the registered TransposeControllerHandler objects when a
 * transpose changes, either after a write made here or after an "updateModelByDevice" broadcast.
 * The instance initializer registers a receiver for that action, so each new controller also
 * listens for model changes. The constructor body then makes it the static instance. Every
 * notification loop holds the lock of the synchronized handler list while it iterates, so other
 * threads can't change the list in the middle of a pass.
 */
package jp.co.dalratix.emi.chordtracker.ui.utility.trancepose;

import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.model.managers.completionmethods.PMCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.JavaErrorCompletion;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.content.ParameterChangeBroadcastReceiver;

public class TransposeController {
    public static TransposeController instance = null;

    public TransposeController() {
        instance = this;
    }

    /**
     * The list is raw, and each entry is cast to TransposeControllerHandler when it is notified,
     * so any other type added here fails at that cast. Null entries are skipped.
     */
    public final List handlers = Collections.synchronizedList(new ArrayList());

    /**
     * The value is read during construction, so ParameterManager.instance must already be set when
     * a TransposeController is created.
     */
    public final ParameterManager parameterManager = ParameterManager.instance;

    /**
     * The type is always song, and getParamId maps it to ParamID_AudioTranspose, so the check
     * below selects the direct parameter write. errorCompletion must be non-null, because both
     * outcomes use it.
     */
    public final void setTranspose(int value, final JavaErrorCompletion errorCompletion) {
        final TransposeType transposeType = TransposeType.song;
        if(transposeType.getParamId() == ParamID.ParamID_AudioTranspose) {
            parameterManager.setParamValue(
                    transposeType.getParamId(),
                    value,
                    new PMCompletion() {
                        @Override
                        public void run() {
                            // On success the error is cleared and the caller runs first. Play
                            // status is refreshed next, and then each handler is told that song
                            // changed.
                            if(completed) {
                                errorCompletion.errorType = null;
                                errorCompletion.run();

                                AudioManagerWrapper.Companion.updatePlayStatus();

                                // TransposeControllerHandler に通知
                                synchronized (handlers) {
                                    Iterator it = handlers.iterator();
                                    TransposeControllerHandler handler;
                                    while (it.hasNext()) {
                                        handler = (TransposeControllerHandler)it.next();
                                        if (handler != null) {
                                            handler.onTransposeChanged(transposeType);
                                        }
                                    }
                                }
                            } else {
                                // Failure maps the manager's result to an error type through
                                // findByValue and notifies no handler.
                                errorCompletion.errorType = KotlinErrorType.Companion.findByValue(result);
                                errorCompletion.run();
                            }
                        }
                    }
            );

        } else {
            // This path does not write the parameter. It queues a completion on the manager's
            // pending list, then calls completePending with the boxed value and null.
            Integer val = value;
            PMCompletion transposeCompletion = new PMCompletion() {
                @Override
                public void run() {
                    if (completed) {
                        errorCompletion.errorType = null;
                        errorCompletion.run();
                        // TransposeControllerHandler に通知
                        synchronized (handlers) {
                            Iterator it = handlers.iterator();
                            TransposeControllerHandler handler;
                            while (it.hasNext()) {
                                handler = (TransposeControllerHandler) it.next();
                                if (handler != null) {
                                    handler.onTransposeChanged(transposeType);
                                }
                            }
                        }
                    } else {
                        // This path converts the result with fromValue, not findByValue as above.
                        errorCompletion.errorType = KotlinErrorType.fromValue(result);
                        errorCompletion.run();
                    }
                }
            };
            parameterManager.getPendingCompletions().add(transposeCompletion);
            parameterManager.completePending(val, null);
        }
    }

    public enum TransposeType {
        keyboard, song;

        /**
         * Each type gets its own parameter, and the final null is returned only for a constant
         * that has no case.
         */
        public final ParamID getParamId() {
            switch (this) {
                case keyboard:
                    return ParamID.ParamID_KeyboardTranspose;
                case song:
                    return ParamID.ParamID_AudioTranspose;
            }
            return null;
        }
    }

    /**
     * As an inner class it reaches the enclosing controller's handler list, and the initializer
     * creates one of these for each controller.
     */
    public class TransposeControllerBroadcastReceiver extends ParameterChangeBroadcastReceiver {
        @Override
        public final void onParameterChanged(ParamID paramID) {
            TransposeType transposeType = null;

            // ParamID の序数で種別を判定する
            switch (paramID.ordinal()) {
                case 211:
                    transposeType = TransposeType.keyboard;
                    break;
                case 212:
                case 442:
                    transposeType = TransposeType.song;
                    break;
                default:
                    break;
            }

            // Any other parameter change is ignored and notifies no handler.
            if(transposeType != null) {
                synchronized (handlers) {
                    Iterator it = handlers.iterator();
                    TransposeControllerHandler handler;
                    while (it.hasNext()) {
                        handler = (TransposeControllerHandler)it.next();
                        if (handler != null) {
                            handler.onTransposeChanged(transposeType);
                        }
                    }
                }
            }
        }
    }

    /**
     * Implementations are called while the handler list's lock is held, on the thread that ran the
     * completion or the receiver.
     */
    public interface TransposeControllerHandler {
        public void onTransposeChanged(TransposeType transposeType);
    }

    // ブロードキャストレシーバーとして登録
    {
        // The initializer runs before the constructor body, so the receiver is registered before
        // instance is assigned. Each new controller registers one more receiver.
        final TransposeControllerBroadcastReceiver broadcastReceiver = new TransposeControllerBroadcastReceiver();
        final IntentFilter intentFilter = new IntentFilter("updateModelByDevice");
        ChordTrackerApplication.getBroadcastManager().registerReceiver(broadcastReceiver, intentFilter);
    }
}
