package jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.errordialog;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;

/**
 * Shows one error type's dialog. It must run on the main thread, where it is posted by showError.
 */
class ErrorAlertManager$1 implements Runnable {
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
        // With no resumed activity there is nothing to host the dialog. A retry is queued instead
        // of the error being dropped.
        if (!ActivityStore.INSTANCE.resumed) {
            this.manager.pendingTasks.offer(new ErrorAlertManager$1$1(this));
            return;
        }
        // This type is already on screen. No second dialog is stacked; the completion runs at
        // once.
        if (this.manager.shownErrors.indexOf(this.type) != -1) {
            if (this.completion != null) {
                this.completion.errorType = this.type;
                this.completion.run();
                return;
            }
            return;
        }
        // Message string resource for the error type, -1 when no dialog is shown
        int errorMessageId = -1;
        // Maps the enum ordinal to a message resource, and unlisted ordinals keep -1. Reordering
        // or inserting KotlinErrorType constants shifts this mapping.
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
                errorMessageId = 2131755077;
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
                errorMessageId = 2131755075;
                break;
            case 13:
            case 14:
            case 39:
            case 40:
            case 73:
            case 74:
            case 106:
            case 107:
                errorMessageId = 2131755081;
                break;
            case 15:
            case 42:
            case 76:
            case 109:
                errorMessageId = 2131755136;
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
                errorMessageId = 2131755132;
                break;
            case 17:
            case 23:
            case 50:
            case 78:
            case 111:
            case 117:
                errorMessageId = 2131755133;
                break;
            case 18:
            case 21:
            case 48:
            case 82:
            case 112:
            case 115:
                errorMessageId = 2131755135;
                break;
            case 20:
            case 47:
            case 81:
            case 114:
                errorMessageId = 2131755134;
                break;
            case 24:
                errorMessageId = 2131755097;
                break;
            case 25:
                errorMessageId = 2131755087;
                break;
            case 26:
                errorMessageId = 2131755099;
                break;
            case 44:
                errorMessageId = 2131755142;
                break;
            case 85:
            case 88:
            case 135:
                errorMessageId = 2131755083;
                break;
            case 89:
                errorMessageId = 2131755080;
                break;
            case 134:
                errorMessageId = 2131755131;
                break;
            case 136:
                errorMessageId = 2131755062;
                break;
            case 137:
                errorMessageId = 2131755126;
                break;
            case 138:
                errorMessageId = 2131755124;
                break;
            case 141:
                errorMessageId = 2131755103;
                break;
        }
        // No message for this type, so no dialog is shown. The completion still runs, so the
        // caller is never left waiting.
        if (errorMessageId == -1) {
            if (this.completion != null) {
                this.completion.errorType = this.type;
                this.completion.run();
                return;
            }
            return;
        }
        // The completion waits for OK on this dialog. errorType is the key the OK listener matches
        // on.
        if (this.completion != null) {
            this.completion.errorType = this.type;
            this.manager.pendingCompletions.add(this.completion);
        }
        // The type is marked shown before the dialog exists, so a repeat request hits the
        // duplicate check above.
        this.manager.shownErrors.add(this.type);
        String message;
        // Many ordinals share this one message, so the type name is appended to tell them apart,
        // e.g. message text, newline, then "(TYPE)".
        if (errorMessageId == 2131755077) {
            message = ChordTrackerApplication.Companion.getSharedInstance().getString(errorMessageId) + "\n(" + this.type.toString() + ")";
        } else {
            message = ChordTrackerApplication.Companion.getSharedInstance().getString(errorMessageId);
        }
        ErrorAlertDialogFragment.Builder builder = new ErrorAlertDialogFragment.Builder();
        // Tracked until the OK listener removes it.
        this.manager.builders.add(builder);
        builder.title = ChordTrackerApplication.Companion.getSharedInstance().getString(2131755342);
        builder.message = message;
        // Comes back as okCode in the listener, which maps it to the type again with findByValue.
        builder.requestCode = this.type.code;
        builder.okListener = new ErrorAlertManager$1$2(this, builder);
        // Every field is set by this point, before the dialog is shown.
        builder.resume();
    }
}
