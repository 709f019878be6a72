/*
 * Writes the audio recording format parameter through ParameterManager and passes the outcome on
 * to the caller's completion. The write is static and needs no controller instance, while each
 * constructor call makes the newest object the static instance.
 */
package jp.co.dalratix.emi.chordtracker.ui.utility;

import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.model.managers.completionmethods.PMCompletion;

public class AudioRecFormatController {
    public static AudioRecFormatController instance = null;

    public AudioRecFormatController() {
        AudioRecFormatController.instance = this;
    }

    /**
     * paramValue reaches the manager unchanged, since AudioRecFormat is not used to map it here.
     * completion must be non-null, because both outcomes dereference it.
     */
    public static void writeAudioRecFormat(int paramValue, final PMCompletion completion) {
        ParameterManager.instance.setParamValue(
                ParamID.ParamID_AudioRecFormat,
                paramValue,
                new PMCompletion() {
                    @Override
                    public void run() {
                        // Both branches copy the completed flag and then run the caller's
                        // completion. Success sets the caller's result to null, and failure
                        // forwards the manager's result.
                        if(completed) {
                            completion.completed = true;
                            completion.result = null;
                            completion.run();
                        } else {
                            completion.completed = false;
                            completion.result = result;
                            completion.run();
                        }
                    }
                }

        );
    }

    public enum AudioRecFormat {
        AAC,
        WAV
    }
}
