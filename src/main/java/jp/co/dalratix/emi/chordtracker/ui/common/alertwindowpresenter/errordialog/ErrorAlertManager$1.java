/*
 * Shows one error dialog for a KotlinErrorType on behalf of showError. When no activity is
 * resumed, the request is parked in pendingTasks. A type that already has an open dialog, or one
 * with no mapped message, skips the dialog and runs its completion at once. Otherwise the
 * completion waits in pendingCompletions, the type is recorded in shownErrors, and a dialog
 * builder is filled in and resumed. The OK listener in ErrorAlertManager$1$2 undoes this
 * bookkeeping, and all of it lives in the manager's shownErrors, pendingCompletions, builders and
 * pendingTasks.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;

class ErrorAlertManager$1 implements Runnable {
    /**
     * May be null, and every path checks before using it; when present, it is tagged with type
     * before it runs or is queued.
     */
    public final ErrorAlertCompletion completion;
    public final ErrorAlertManager manager;
    public final KotlinErrorType type;

    public ErrorAlertManager$1(ErrorAlertManager errorAlertManager, KotlinErrorType kotlinErrorType, ErrorAlertCompletion errorAlertCompletion) {
        this.manager = errorAlertManager;
        this.type = kotlinErrorType;
        this.completion = errorAlertCompletion;
    }

    @Override
    public final void run() {
        // Without a resumed activity no dialog is built; a retry that calls showError again is
        // queued instead, and the completion is neither run nor stored yet.
        if (!ActivityStore.INSTANCE.resumed) {
            this.manager.pendingTasks.offer(new ErrorAlertManager$1$1(this));
            return;
        }
        // Duplicate guard: while a dialog for this type is open, no second dialog appears and the
        // caller's completion runs right away without waiting for OK.
        if (this.manager.shownErrors.indexOf(this.type) != -1) {
            if (this.completion != null) {
                // errorType is set on every path that runs or queues the completion, so it always
                // carries the error it reports.
                this.completion.errorType = this.type;
                this.completion.run();
                return;
            }
            return;
        }
        // Message string resource for the error type, -1 when no dialog is shown
        int errorMessageId = -1;
        // Several ordinals share one message; ordinals that are not listed, for example 0 and 28,
        // keep -1 and so show nothing.
        switch (this.type.ordinal()) {
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 27:
            case 29:
            case 31:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 41:
            case 45:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 63:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 75:
            case 79:
            case 83:
            case 84:
            case 86:
            case 87:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 98:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 108:
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 130:
            case 132:
            case 133:
            case 140:
                errorMessageId = R.string.error_generic;
                break;
            case 3:
            case 4:
            case 30:
            case 32:
            case 64:
            case 65:
            case 66:
            case 99:
            case 100:
            case 131:
                errorMessageId = R.string.error_communication;
                break;
            case 13:
            case 14:
            case 39:
            case 40:
            case 73:
            case 74:
            case 106:
            case 107:
                errorMessageId = R.string.error_instrument_busy;
                break;
            case 15:
            case 42:
            case 76:
            case 109:
                errorMessageId = R.string.error_status_song_loading;
                break;
            case 16:
            case 19:
            case 22:
            case 43:
            case 46:
            case 49:
            case 77:
            case 80:
            case 110:
            case 113:
            case 116:
                errorMessageId = R.string.error_status_recording;
                break;
            case 17:
            case 23:
            case 50:
            case 78:
            case 111:
            case 117:
                errorMessageId = R.string.error_status_playing;
                break;
            case 18:
            case 21:
            case 48:
            case 82:
            case 112:
            case 115:
                errorMessageId = R.string.error_status_sync_start;
                break;
            case 20:
            case 47:
            case 81:
            case 114:
                errorMessageId = R.string.error_status_style_playing;
                break;
            case 24:
                errorMessageId = R.string.error_inst_memory_full;
                break;
            case 25:
                errorMessageId = R.string.error_file_storage;
                break;
            case 26:
                errorMessageId = R.string.error_save_area_shortage;
                break;
            case 44:
                errorMessageId = R.string.error_transfer_song_playing;
                break;
            case 85:
            case 88:
            case 135:
                errorMessageId = R.string.error_read_file;
                break;
            case 89:
                errorMessageId = R.string.error_file_too_large;
                break;
            case 134:
                errorMessageId = R.string.error_mic_access;
                break;
            case 136:
                errorMessageId = R.string.error_convert_file;
                break;
            case 137:
                errorMessageId = R.string.error_rec_memory_full;
                break;
            case 138:
                errorMessageId = R.string.error_rec_write_failed;
                break;
            case 141:
                errorMessageId = R.string.error_invalid_audio_format;
                break;
        }
        // No message means no dialog: the completion runs immediately, and shownErrors is left
        // unchanged, so a later call for this type takes the same path.
        if (errorMessageId == -1) {
            if (this.completion != null) {
                this.completion.errorType = this.type;
                this.completion.run();
                return;
            }
            return;
        }
        // The completion waits for OK on this dialog; the listener finds it by matching errorType
        // against the type decoded from the dialog's code.
        if (this.completion != null) {
            this.completion.errorType = this.type;
            this.manager.pendingCompletions.add(this.completion);
        }
        // Recorded before the dialog is built, so another showError for this type that arrives
        // before OK hits the duplicate guard above.
        this.manager.shownErrors.add(this.type);
        String message;
        // Only the generic text gets the type appended, on its own line in parentheses. For
        // example, ordinals 1 and 2 both map to error_generic, and the suffix tells the two apart.
        if (errorMessageId == R.string.error_generic) {
            message = ChordTrackerApplication.Companion.getSharedInstance().getString(errorMessageId) + "\n(" + this.type.toString() + ")";
        } else {
            message = ChordTrackerApplication.Companion.getSharedInstance().getString(errorMessageId);
        }
        ErrorAlertDialogFragment.Builder builder = new ErrorAlertDialogFragment.Builder();
        // Tracked in builders until the OK listener removes it.
        this.manager.builders.add(builder);
        builder.title = ChordTrackerApplication.Companion.getSharedInstance().getString(R.string.alert_error_title);
        builder.message = message;
        // The type's code becomes the request code; the OK listener passes the code it receives to
        // KotlinErrorType.Companion.findByValue to recover the type.
        builder.requestCode = this.type.code;
        builder.okListener = new ErrorAlertManager$1$2(this, builder);
        builder.resume();
    }
}
