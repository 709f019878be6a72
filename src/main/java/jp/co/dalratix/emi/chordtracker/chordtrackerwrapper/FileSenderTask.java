/*
 * A Runnable that delivers one send-data completion (index and value) to a file sender wrapper,
 * choosing the receiver by kind. A kind of 0 goes to
 * LSSFileSenderWrapper.invokeSendDataCompletion, and any other value goes to
 * LooperFileSenderWrapper.dispatchSendDataCompletion.
 */
package jp.co.dalratix.emi.chordtracker.chordtrackerwrapper;

public final class FileSenderTask implements Runnable {

    public final int kind;
    public final Object target;
    public final int index;
    public final long value;

    public FileSenderTask(int index, int kind, long value, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.value = value;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                LSSFileSenderWrapper.invokeSendDataCompletion((LSSFileSenderWrapper) this.target, this.index, this.value);
                break;
            // target is cast to match kind, so a mismatched pair throws ClassCastException when
            // run.
            default:
                LooperFileSenderWrapper.dispatchSendDataCompletion((LooperFileSenderWrapper) this.target, this.index, this.value);
        }
    }

}
