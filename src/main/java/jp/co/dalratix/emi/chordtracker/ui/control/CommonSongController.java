/*
 * Keeps the selected song, a one-song queue with its play order, the repeat mode and a play status
 * mirrored from the native player. Public calls such as loadSong, switchSong, togglePlayback and
 * setPlayStatus post numbered Runnables through runOnMainThread. Those Runnables chain numbered
 * completions that copy audio, write parameters, prepare playback and recover from errors.
 * AudioSongController reports back through the delegate methods here, which forward events to
 * registered listeners under the delegate list's lock. The changingSong flag mutes onSongSelected
 * while a load or switch is running.
 */
package jp.co.dalratix.emi.chordtracker.ui.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication;
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.model.global.ParamID;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;
import jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c.MRCommonUIDefinitions;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.KotlinErrorType;
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion;
import jp.co.dalratix.emi.chordtracker.ui.recording.RecordingController;
import jp.co.dalratix.emi.chordtracker.ui.utility.trancepose.TransposeController;

public class CommonSongController implements AudioSongController.AudioSongControllerDelegate
{
    /**
     * Assigned by the constructor, so it refers to the most recently built controller.
     */
    public static CommonSongController instance;
    public final TransposeController.TransposeControllerHandler transposeHandler;
    public final ParameterManager parameterManager;
    /**
     * A synchronizedList; every iteration in these files holds its lock and skips null entries.
     */
    public final List delegates;
    public final AudioSongController audioController;
    /**
     * $8 and $19 replace this list rather than editing it in place: they clear the old list and
     * install a new one with at most one song.
     */
    public ArrayList songQueue;
    /**
     * Only cleared and refilled; empty when there is no current song or when that song is missing
     * from the queue.
     */
    public final ArrayList playOrder;
    /**
     * Path of the temp.audio copy made by loadSong; empty before any load and after a failed copy.
     */
    public String tempFilePath;
    public SongDataInfo currentSong;
    public SongRepeatMode repeatMode;
    /**
     * Local copy of the native player's state, refreshed by syncPlayStatus; code reads it right
     * after syncing.
     */
    public SongPlayStatus playStatus;
    /**
     * Set by $7 and $12 and cleared by $5$1; onSongSelected does nothing while it is true.
     */
    public boolean changingSong;
    
    /**
     * Listener for song, queue, A-B repeat, play status and position events; each call in these
     * files is made while the delegate list's lock is held.
     */
    public interface CommonSongControllerDelegate
    {
        void songControllerSongCleared();
        
        void songControllerAbRepeatChanged();
        
        void songControllerQueueUpdated();
        
        void songControllerSongSelected();
        
        void songControllerAbRepeatReset();
        
        void songControllerPlayStatusChanged();
        
        void songControllerPlayPositionChanged(int position);
    }
    
    public enum SelectSongKind
    {
        none, 
        midi, 
        audio, 
        lss;
    }
    
    public enum SongRepeatMode
    {
        allRepeat, 
        shuffle, 
        oneRepeat;
    }
    
    public enum SongPlayStatus
    {
        stop, 
        play;
    }

    public enum SelectSongChangeDirection
    {
        prev,
        next;
    }

    public enum BackingType
    {
        audio,
        style;
    }
    
    /**
     * Sets up empty state and registers for the background and file transfer broadcasts. It then
     * loads the current song from CommonSongUtility, syncs the play status, becomes the audio
     * controller's delegate and adds its transpose handler if it is not already present.
     */
    public CommonSongController() 
    {
        final TransposeController transposeController = TransposeController.instance;
        this.transposeHandler = new CommonSongController$1();
        final NotificationCenter observer = new NotificationCenter();
        this.parameterManager = ParameterManager.instance;
        this.delegates = Collections.synchronizedList(new ArrayList());
        this.currentSong = null;
        this.songQueue = new ArrayList();
        this.repeatMode = SongRepeatMode.allRepeat;
        this.changingSong = false;
        this.playOrder = new ArrayList();
        this.playStatus = SongPlayStatus.stop;
        this.audioController = new AudioSongController();
        this.tempFilePath = "";

        CommonSongController.instance = this;

        final IntentFilter backgroundFilter = new IntentFilter("UIApplicationDidEnterBackground");
        ChordTrackerApplication.getBroadcastManager().registerReceiver(observer, backgroundFilter);
        final IntentFilter transferFilter = new IntentFilter("fileTransferProgress");
        ChordTrackerApplication.getBroadcastManager().registerReceiver(observer, transferFilter);

        // setCurrentSong also clears the song setup's selection when that selection disagrees with
        // the loaded song.
        this.setCurrentSong(CommonSongUtility.getSongInfo(null));
        this.repeatMode = SongRepeatMode.allRepeat;
        this.playOrder.clear();
        this.syncPlayStatus();

        this.audioController.setDelegate(this);
        
        List handlers = transposeController.handlers;
        if (!handlers.contains(this.transposeHandler))
            handlers.add(this.transposeHandler);
    }
    
    /**
     * Hands key to the completion as its value, with null meaning success, and runs it; completion
     * must not be null.
     */
    public static void completeWithError(final CommonSongController controller, final boolean repeat, final KotlinErrorType key, final GenericCompletion completion) {
        if (key == null) {
            completion.value = null;
            completion.run();
        }
        else {
            completion.value = key;
            completion.run();
        }
    }
    
    /**
     * Sets currentSong, sends songControllerSongSelected to each non-null delegate when
     * notifyDelegates is true, and then runs completion, which must not be null.
     */
    public static void setSongAndNotify(final SongDataInfo song, final GenericCompletion completion, final CommonSongController controller, final boolean notifyDelegates) {
        controller.setCurrentSong(song);
        if (notifyDelegates) {
            synchronized (controller.delegates) {
                for (final CommonSongControllerDelegate delegate : (List<CommonSongControllerDelegate>) controller.delegates) {
                    if (delegate == null) {
                        continue;
                    }
                    delegate.songControllerSongSelected();
                }
            }
        }
        completion.run();
    }
    
    /**
     * Callback from AudioSongController for a newly selected song. It is ignored while
     * changingSong is set. Otherwise playback is prepared, and $18 applies the song or recovers
     * from an error.
     */
    @Override
    public final void onSongSelected(final SongDataInfo info) {
        if (!changingSong)
        {
            final CommonSongController$18 completion = new CommonSongController$18(this, info);
            AudioSongController.prepareSongPlayback(completion);
        }
    }
    
    @Override
    public final void onAbRepeatChanged() {
        synchronized (this.delegates) {
            for (final CommonSongControllerDelegate delegate : (List<CommonSongControllerDelegate>) this.delegates) {
                if (delegate == null) {
                    continue;
                }
                delegate.songControllerAbRepeatChanged();
            }
        }
    }
    
    @Override
    public final void onControlStatusChanged()
    {
    }
    
    /**
     * Forwards the position n unchanged to each delegate on the calling thread, without posting
     * through runOnMainThread.
     */
    @Override
    public final void onPlaySongPositionChanged(final int n) {
        synchronized (this.delegates) {
            for (final CommonSongControllerDelegate delegate : (List<CommonSongControllerDelegate>) this.delegates) {
                if (delegate == null) {
                    continue;
                }
                delegate.songControllerPlayPositionChanged(n);
            }
        }
    }
    
    @Override
    public final void onRecSongTimeUpdated(final int n)
    {
    }
    
    /**
     * Resyncs playStatus first, then posts $6 so that delegates learn of the change, whichever
     * status the audio controller reports.
     */
    @Override
    public final void onPlayStatusChanged() {
        this.syncPlayStatus();
        if (this.audioController.getPlayStatus() == SongPlayStatus.stop) {
            CommonUtility.runOnMainThread(new CommonSongController$6(this));
        }
        else {
            CommonUtility.runOnMainThread(new CommonSongController$6(this));
        }
    }
    
    /**
     * Stores the song and keeps SongSetupWrapper consistent. Its selection is set to null when
     * exactly one of the two songs is null or when their ids differ; it is left alone when both
     * are null or the ids match. Example: current id A and setup id B give selectSong(null).
     */
    public final void setCurrentSong(final SongDataInfo currentSong) {
        this.currentSong = currentSong;
        
        final SongSetupWrapper x = SongSetupWrapper.instance;
        final SongDataInfo song = x.songData;
        if (currentSong == null && song == null)
            return;
        if (currentSong != null) {
            if (song != null) {
                if (!currentSong.id.equals(song.id)) {
                    SongSetupWrapper.instance.selectSong(null);
                }
            }
            else {
                x.selectSong(null);
            }
        }
        else {
            x.selectSong(null);
        }
    }

    /**
     * Cache subdirectory tempCopy, where loadSong writes temp.audio.
     */
    public static String getTempCopyPath()
    {
        return ChordTrackerApplication.getSharedInstance().getCacheDir().getAbsolutePath() + File.separator + "tempCopy";
    }
    
    /**
     * Sends songControllerSongCleared to each non-null delegate; $8 and $19 call it when no song
     * is current or the queue is empty.
     */
    public final void notifyDelegatesSongChanged() {
        synchronized (this.delegates) {
            for (final CommonSongControllerDelegate delegate : (List<CommonSongControllerDelegate>) this.delegates) {
                if (delegate == null) {
                    continue;
                }
                delegate.songControllerSongCleared();
            }
        }
    }
    
    /**
     * Re-reads the selected song and switches only when it differs from currentSong by id or by
     * being null. Example: old id X and new id Y switch; both null do nothing. $8 rebuilds the
     * queue afterwards.
     */
    public final void updateSongIfChanged() {
        final SongDataInfo old = this.currentSong;
        final SongDataInfo current = CommonSongUtility.getSongInfo(null);

        // compare the song ids
        if (current != null && old != null) {
            if (current.id.equals(old.id) == false) {
                switchSong(current, true, new CommonSongController$8(current, this));
            }
        } else if (current == null && old != null) {
            switchSong(current, true, new CommonSongController$8(current, this));
        } else if (current != null && old == null) {
            switchSong(current, true, new CommonSongController$8(current, this));
        }
    }
    
    /**
     * Sets the current song, where null clears it, through $5 and $4; $5$1 then runs completion,
     * and notifyDelegates controls songControllerSongSelected.
     */
    public final void switchSong(final SongDataInfo info, final boolean notifyDelegates, final GenericCompletion completion) {
        CommonUtility.runOnMainThread(new CommonSongController$5(info, completion, this, notifyDelegates));
    }
    
    /**
     * Reads isPlayingJNI and writes the same status into both the AudioSongController and
     * playStatus, so the two agree afterwards.
     */
    public final void syncPlayStatus() {
        final AudioSongController audioController = this.audioController;
        final boolean playing = AudioManagerWrapper.Companion.getShared().isPlayingJNI();
        final SongPlayStatus status;
        if (playing) {
            status = SongPlayStatus.play;
        }
        else {
            status = SongPlayStatus.stop;
        }
        audioController.setPlayStatus(status);
        if (status == SongPlayStatus.play) {
            this.playStatus = SongPlayStatus.play;
        }
        else {
            this.playStatus = SongPlayStatus.stop;
        }
    }
    
    /**
     * Copies and selects the song through $7; completion receives an error or null once the whole
     * chain ends.
     */
    public final void loadSong(final SongDataInfo songDataInfo, final boolean b, final GenericCompletion genericCompletion) {
        CommonUtility.runOnMainThread(new CommonSongController$7(songDataInfo, genericCompletion, this, b));
    }
    
    /**
     * Flips between play and stop through $15. The completion's value is Boolean.TRUE for a start
     * or Boolean.FALSE for a stop, and owner holds the error or null.
     */
    public final void togglePlayback(final GenericCompletion completion) {
        CommonUtility.runOnMainThread(new CommonSongController$15(this, completion));
    }
    
    /**
     * Requests play or stop through $10; completion's value is the resulting error or null.
     */
    public final void setPlayStatus(final SongPlayStatus playStatus, final GenericCompletion completion) {
        CommonUtility.runOnMainThread(new CommonSongController$10(this, playStatus, completion));
    }

    /**
     * Kinds 1 and 2 both count as audio; any other kind, or no current song, counts as none.
     */
    public final SelectSongKind getSongKind() {
        if (this.currentSong == null) {
            return SelectSongKind.none;
        }
        switch (this.currentSong.kind) {
            case 1:
            case 2: {
                return SelectSongKind.audio;
            }
            default: {
                return SelectSongKind.none;
            }
        }
    }

    /**
     * Derives the loop state from the A and B repeat parameters. Examples: A=-1 and B=-1 give
     * Normal; A=10 and B=-1 give StartPositionFixed; A=10 and B=20 give Looping, and so do A=-1
     * and B=20.
     */
    public final MRCommonUIDefinitions.PlaybackLoopState getLoopState() {
        switch (this.getSongKind()) {
            default: {
                return null;
            }
            case none: {
                return MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateNormal;
            }
            case audio: {
                final int start = (Integer) ParameterManager.getParamValue(ParamID.ParamID_AudioABRepeatA);
                final int end = (Integer) ParameterManager.getParamValue(ParamID.ParamID_AudioABRepeatB);
                return (start < 0 && end < 0)
                        ? MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateNormal
                        : ((start < 0 || end >= 0)
                                ? MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateLooping
                                : MRCommonUIDefinitions.PlaybackLoopState.PlaybackLoopStateStartPositionFixed);
            }
        }
    }

    /**
     * Receiver for the broadcasts registered in the constructor; only the background action does
     * anything. It stops a playing audio song unless the recording controller is connected.
     */
    public class NotificationCenter extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            intent.getExtras();
            if (action == null) {
                return;
            }
            if (action.equals("UIApplicationDidEnterBackground")) {
                final CommonSongController controller = CommonSongController.this;
                if (RecordingController.instance.connected) {
                    return;
                }
                if (controller.getSongKind() != SelectSongKind.audio) {
                    return;
                }
                if (controller.playStatus != SongPlayStatus.play) {
                    return;
                }
                final CommonSongController$2 completion = new CommonSongController$2();
                controller.audioController.stopPlayingIfActive(completion);
            }
        }
    }

    /**
     * Adapter with empty bodies for every callback; songControllerSongCleared and
     * songControllerAbRepeatReset are final, so subclasses cannot override those two.
     */
    public static class Delegate implements CommonSongControllerDelegate
    {
        @Override
        public final void songControllerSongCleared() {
        }
        
        @Override
        public void songControllerAbRepeatChanged() {
        }
        
        @Override
        public void songControllerQueueUpdated() {
        }
        
        @Override
        public void songControllerSongSelected() {
        }
        
        @Override
        public final void songControllerAbRepeatReset() {
        }
        
        @Override
        public void songControllerPlayStatusChanged() {
        }
        
        @Override
        public void songControllerPlayPositionChanged(final int n) {
        }
    }
}
