/*
 * Wraps a native event sender behind a Java object. The constructor obtains a long handle from
 * native code, and each public method passes that handle plus its own arguments to a matching
 * native function. destruction hands the handle back for release. Callers set analyzed data, then
 * request chord, key-signature or per-beat events by index, and call destruction last.
 */
package jp.co.dalratix.emi.chordtracker.eventSender;

public class AnalyzedDataEventSender {

    // private members.
    private final long mHandler;

    // Constructor
    public AnalyzedDataEventSender() {
        mHandler = native_initAnalyzedDataEventSender();
    }

    // public methods.
    public void destruction() {
        native_deleteAnalyzedDataEventSender( mHandler );
    }

    public boolean sendChordEvent( int index, boolean isShuffle ) {
        return native_sendChordEvent( mHandler, index, isShuffle );
    }

    public boolean sendKeySigEvent( int index, boolean isShuffle ) {
        return native_sendKeySigEvent(mHandler, index, isShuffle);
    }

    public boolean sendEventForBeatIndex( int index, boolean isShuffle ) {
        return native_sendEventForBeatIndex( mHandler, index, isShuffle );
    }

    /**
     * Unlike the two-argument overload, this goes to a separate native entry and also passes
     * isAnalyzing.
     */
    public boolean sendEventForBeatIndex( int index, boolean isShuffle, boolean isAnalyzing ) {
        return native_sendEventForBeatIndexAlwaysSendKeySig( mHandler, index, isShuffle, isAnalyzing );
    }

    public void setAnalyzedData(long analyzedData) {
        native_setAnalyzedData(mHandler, analyzedData);
    }

    // JNI methods.
    private native long native_initAnalyzedDataEventSender();
    private native void native_deleteAnalyzedDataEventSender( long handler );
    private native boolean native_sendChordEvent( long handler, int index, boolean isShuffle );
    private native boolean native_sendKeySigEvent( long handler, int index, boolean isShuffle) ;
    private native boolean native_sendEventForBeatIndex( long handler, int index, boolean isShuffle );
    private native boolean native_sendEventForBeatIndexAlwaysSendKeySig( long handler, int index, boolean isShuffle, boolean isAnalyzing );
    private native void native_setAnalyzedData(long handler, long analyzedData);
}
