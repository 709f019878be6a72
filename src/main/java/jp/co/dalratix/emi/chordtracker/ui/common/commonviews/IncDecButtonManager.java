/*
 * Keeps a double value inside a min/max range and lets a pair of step buttons move it, where each
 * step is a jump to a neighbouring measure of the analysed song, or two seconds when no measure
 * data exists. The value, the bounds and the reset target are exposed as monitored states whose
 * reads clamp to the current range. A touch on one button steps once, holding it past 0.8 s starts
 * a timer-driven repeat that adds or subtracts 1.0 per tick and speeds up, and pressing both
 * buttons together resets. Changes reach the delegate through onValueChanged and resets through
 * onReset. A broadcast receiver turns remote-control messages into single taps, so bindButtons
 * must run before touches or messages arrive.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.commonviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.util.EventListener;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.dalratix.emi.chordtracker.chordtrackerwrapper.AnalyzedInfoWrapper;
import jp.co.dalratix.emi.chordtracker.media.AudioManagerWrapper;
import jp.co.dalratix.emi.chordtracker.model.global.datatype.SongDataInfo;
import jp.co.dalratix.emi.chordtracker.ui.SongSetupWrapper;
import jp.co.dalratix.emi.chordtracker.ui.chordview.MashingSuppressorForMediaCodec;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DrawnButton;
import jp.co.dalratix.emi.chordtracker.ui.common.ios.MonitoringVariableState;
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController;

public class IncDecButtonManager implements ParameterRangeManageableJava {

    /**
     * Reads clamp the stored value to the bounds in force at read time, while writes store it
     * unclamped. With min 0 and max 10, storing 12 keeps 12 in the field but every read returns
     * 10.
     */
    public final MonitoringVariableState currentValueState =
            new MonitoringVariableState<Double>(null) {
                @Override
                public final Object getValue() {
                    return clamp(currentValue);
                }
                @Override
                public final void setValue(Object value) {
                    currentValue = (Double) value;
                }
            };

    /**
     * Setting the minimum re-clamps currentValue straight away, so the field follows the new
     * range. For example, a current value of 3 becomes 5 when the minimum is set to 5.
     */
    public final MonitoringVariableState minValueState =
            new MonitoringVariableState<Double>(null) {
                @Override
                public final Object getValue() {
                    return minValue;
                }
                @Override
                public final void setValue(Object value) {
                    minValue = (Double) value;
                    currentValue = clamp((Double) currentValueState.getValue());
                }
            };

    /**
     * Setting the maximum re-clamps the current value the same way. A current value of 8 becomes 6
     * when the maximum is set to 6, and it becomes 0.0 if the new maximum is below the minimum.
     */
    public final MonitoringVariableState maxValueState =
            new MonitoringVariableState<Double>(null) {
                @Override
                public final Object getValue() {
                    return maxValue;
                }
                @Override
                public final void setValue(Object value) {
                    maxValue = (Double) value;
                    currentValue = clamp((Double) currentValueState.getValue());
                }
            };

    /**
     * Reads are clamped, so reset() always lands inside the current range even if resetValue lies
     * outside it.
     */
    public final MonitoringVariableState resetValueState =
            new MonitoringVariableState<Double>(null) {
                @Override
                public final Object getValue() {
                    return clamp(resetValue);
                }
                @Override
                public final void setValue(Object value) {
                    resetValue = (Double) value;
                }
            };

    /**
     * When null, value changes and resets still happen, but no one is told about them.
     */
    public IncDecButtonManagerDelegate delegate;

    /**
     * The defaults give the range [0, 1], with both the current value and the reset value at 0.
     * These fields are public, and writing them directly skips the re-clamping that the min/max
     * state setters perform.
     */
    public double currentValue = 0.0;
    public double minValue = 0.0;
    public double maxValue = 1.0;
    public double resetValue = 0.0;

    public DrawnButton incButton;
    public DrawnButton decButton;
    /**
     * A timer is non-null only while auto-repeat runs for that direction. The repeat callback
     * cancels it and nulls it once the matching pressed flag is false.
     */
    public Timer incTimer;
    public boolean incPressed = false;
    public Timer decTimer;
    public boolean decPressed = false;
    /**
     * Shared by both directions and set to 0 each time a repeat starts. It counts ticks up to 19,
     * which decides the repeat speed.
     */
    public int repeatCount = 0;

    public final MonitoringVariableState pressingState =
            new MonitoringVariableState<Boolean>(Boolean.FALSE) {
                // onChanged gets the old value, so this acts only when the flag turns from on to
                // off (the release): it optionally engages the mashing suppressor and reports the
                // current value to the delegate, which commits the seek.
                @Override
                public final void onChanged(Object anyValue) {
                    Boolean v = (Boolean) anyValue;
                    if (v != pressingState.value && v) {
                        if (useMashingSuppressor) {
                            MashingSuppressorForMediaCodec.instance.suppress(true);
                        }
                        double value = (Double) currentValueState.getValue();
                        IncDecButtonManagerDelegate delegate = IncDecButtonManager.this.delegate;
                        if (delegate != null) {
                            delegate.onValueChanged(IncDecButtonManager.this, value);
                        }
                    }
                }
            };

    /**
     * When true, a press is refused while the suppressor reports suppressed. Otherwise the press
     * calls suppress(false), and suppress(true) is called on release.
     */
    public boolean useMashingSuppressor = false;

    /**
     * A missing extra falls back to -128, which is ignored. The work is posted to the main thread,
     * where the touch listeners also run, so remote and touch presses do not change the pressed
     * flags at the same time.
     */
    public final BroadcastReceiver remoteControlReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            byte messageType = intent.getByteExtra("RemoteControlMessageType", (byte) -128);
            if (messageType == -128) {
                return;
            }
            // 3 steps like a press on the increment button, 4 like one on the decrement button
            CommonUtility.runOnMainThread(() -> {
                // A remote press is ignored while either button is physically held. Otherwise it
                // sets pressingState true, steps once, and then restores pressingState from the
                // other button's flag, so the release path runs as it does for a tap.
                if (messageType == 3) {
                    if (IncDecButtonManager.this.incPressed || IncDecButtonManager.this.decPressed) {
                        return;
                    }
                    DrawnButton button = IncDecButtonManager.this.incButton;
                    IncDecButtonManager.this.pressingState.replaceValue(Boolean.TRUE);
                    if (IncDecButtonManager.this.decPressed) {
                        IncDecButtonManager.this.reset();
                    } else {
                        IncDecButtonManager.this.seekFromButton(button);
                    }
                    IncDecButtonManager.this.pressingState.replaceValue(IncDecButtonManager.this.decPressed);
                } else if (messageType == 4) {
                    if (IncDecButtonManager.this.incPressed || IncDecButtonManager.this.decPressed) {
                        return;
                    }
                    DrawnButton button = IncDecButtonManager.this.decButton;
                    IncDecButtonManager.this.pressingState.replaceValue(Boolean.TRUE);
                    if (IncDecButtonManager.this.incPressed) {
                        IncDecButtonManager.this.reset();
                    } else {
                        IncDecButtonManager.this.seekFromButton(button);
                    }
                    IncDecButtonManager.this.pressingState.replaceValue(IncDecButtonManager.this.incPressed);
                }
            });
        }
    };

    /**
     * Runs as the repeat timer task. The timer reference is taken first, so that a tick from a
     * timer that has already been replaced does nothing under the lock below. Each tick adds 1.0,
     * clamped, through setValue, which notifies the delegate only when the value actually moves.
     * Ticks 1 to 4 come 500 ms apart, then a 100 ms timer fires at once and repeats until tick 19,
     * and after that a 30 ms timer runs until release.
     */
    public static void incrementRepeat(IncDecButtonManager manager) {
        Timer incTimer = manager.incTimer;
        if (incTimer == null) return;

        if (!manager.incPressed) {
            incTimer.cancel();
            manager.incTimer = null;
            return;
        }

        manager.setValue(manager.clamp((Double) manager.currentValueState.getValue() + 1.0));

        int rpt = manager.repeatCount;
        // After tick 19 the count is frozen and the 30 ms timer is never replaced again.
        if (rpt >= 19) {
            return;
        }
        rpt += 1;
        manager.repeatCount = rpt;

        // This takes the same lock reset() uses. The identity check stops a tick from installing a
        // new timer after reset() or another tick has already swapped or cleared this one.
        synchronized (manager) {
        if (manager.incTimer != incTimer) return;
        if (rpt == 4) {
            manager.incTimer.cancel();
            manager.incTimer = new Timer(true);
            // 10^3 × 0.1 gives a 100 ms period, started with no delay.
            double interval = Math.pow(10.0, 3.0) * 0.1;
            manager.incTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    incrementRepeat(manager);
                }
            }, 0L, (long) interval);
        } else if (rpt == 19) {
            manager.incTimer.cancel();
            manager.incTimer = new Timer(true);
            // 10^3 × 0.03 gives a 30 ms period, the fastest repeat.
            double interval = Math.pow(10.0, 3.0) * 0.03;
            manager.incTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    incrementRepeat(manager);
                }
            }, 0L, (long) interval);
        }
        }
    }

    /**
     * Mirrors incrementRepeat, subtracting 1.0 and using decTimer and decPressed, but it shares
     * the same repeatCount.
     */
    public static void decrementRepeat(IncDecButtonManager manager) {
        Timer decTimer = manager.decTimer;
        if (decTimer == null) return;

        if (!manager.decPressed) {
            decTimer.cancel();
            manager.decTimer = null;
            return;
        }

        manager.setValue(manager.clamp((Double) manager.currentValueState.getValue() - 1.0));

        int rpt = manager.repeatCount;
        if (rpt >= 19) {
            return;
        }
        rpt += 1;
        manager.repeatCount = rpt;

        synchronized (manager) {
        if (manager.decTimer != decTimer) return;
        if (rpt == 4) {
            manager.decTimer.cancel();
            manager.decTimer = new Timer(true);
            double interval = Math.pow(10.0, 3.0) * 0.1;
            manager.decTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    decrementRepeat(manager);
                }
            }, 0L, (long) interval);
        } else if (rpt == 19) {
            manager.decTimer.cancel();
            manager.decTimer = new Timer(true);
            double interval = Math.pow(10.0, 3.0) * 0.03;
            manager.decTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    decrementRepeat(manager);
                }
            }, 0L, (long) interval);
        }
        }
    }

    /**
     * Installs the touch listeners. The remote-control receiver and seekFromButton read incButton
     * and decButton, so this must be called before either is used.
     */
    public final void bindButtons(DrawnButton inButton, DrawnButton decrButton) {
        incButton = inButton;
        decButton = decrButton;

        incButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // A refused press returns false, so the gesture is not consumed and this
                        // listener does not receive the rest of it.
                        if (useMashingSuppressor) {
                            MashingSuppressorForMediaCodec instance = MashingSuppressorForMediaCodec.instance;
                            if (instance.suppressed) {
                                return false;
                            }
                            instance.suppress(false);
                        }
                        incPressed = true;
                        long t0 = System.nanoTime();
                        DrawnButton button = incButton;
                        pressingState.replaceValue(Boolean.TRUE);
                        // Pressing while the other button is already held cancels both timers,
                        // restores the reset value and calls onReset, instead of stepping.
                        if (decPressed) {
                            reset();
                        } else {
                            seekFromButton(button);
                        }
                        // Start auto-repeat once the button has been held for 0.8 s
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (incPressed) {
                                    if ((System.nanoTime() - t0) / Math.pow(10.0,9.0) > 0.8) {
                                        if (incTimer == null && !decPressed) {
                                            repeatCount = 0;
                                            incTimer = new Timer(true);
                                            double interval = Math.pow(10.0, 3.0) * 0.5;
                                            incTimer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    incrementRepeat(IncDecButtonManager.this);
                                                }
                                            }, 0L, (long) interval);
                                            pressingState.replaceValue(Boolean.TRUE);
                                        }
                                        break;
                                    }
                                }
                            }
                        }).start();
                        // Consuming ACTION_DOWN is what makes the later ACTION_UP or ACTION_CANCEL
                        // reach this listener.
                        return true;
                    }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // Clearing the flag ends the polling thread, and the next repeat tick
                        // cancels the timer. pressingState takes the other button's flag, so it
                        // stays true while that button is still held and turns false only when
                        // both are up.
                        incPressed = false;
                        pressingState.replaceValue(decPressed);
                        return false;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });

        // Mirrors the increment listener, with the roles of the two buttons and their flags and
        // timers swapped.
        decButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (useMashingSuppressor) {
                            MashingSuppressorForMediaCodec instance = MashingSuppressorForMediaCodec.instance;
                            if (instance.suppressed) {
                                return false;
                            }
                            instance.suppress(false);
                        }
                        decPressed = true;
                        long t0 = System.nanoTime();
                        DrawnButton button = decButton;
                        pressingState.replaceValue(Boolean.TRUE);
                        if (incPressed) {
                            reset();
                        } else {
                            seekFromButton(button);
                        }
                        // Start auto-repeat once the button has been held for 0.8 s
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (decPressed) {
                                    if ((System.nanoTime() - t0) / Math.pow(10.0,9.0) > 0.8) {
                                        if (decTimer == null && !incPressed) {
                                            repeatCount = 0;
                                            decTimer = new Timer(true);
                                            double interval = Math.pow(10.0, 3.0) * 0.5;
                                            decTimer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    decrementRepeat(IncDecButtonManager.this);
                                                }
                                            }, 0L, (long) interval);
                                            pressingState.replaceValue(Boolean.TRUE);
                                        }
                                        break;
                                    }
                                }
                            }
                        }).start();
                        return true;
                    }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        decPressed = false;
                        pressingState.replaceValue(incPressed);
                        return false;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    /**
     * Returns 0.0 for any input when min exceeds max, and otherwise bounds the value. With min 2
     * and max 5, 7 gives 5, 1 gives 2 and 3 gives 3. With min 5 and max 2, every input gives 0.0.
     */
    public final double clamp(double value) {
        if ((Double) minValueState.getValue() > (Double) maxValueState.getValue()) {
            return 0.0;
        }
        if (value < (Double) minValueState.getValue()) {
            return (Double) minValueState.getValue();
        }
        if (value > (Double) maxValueState.getValue()) {
            return (Double) maxValueState.getValue();
        }
        return value;
    }

    /**
     * Cancels the timers under the same lock as the repeat callbacks, so a running tick cannot
     * re-create one. The value is written straight through currentValueState, which skips
     * setValue's change check and onValueChanged, so the delegate learns of it through onReset
     * instead.
     */
    public void reset() {
        synchronized (this) {
        if (incTimer != null) {
            incTimer.cancel();
            incTimer = null;
        }
        if (decTimer != null) {
            decTimer.cancel();
            decTimer = null;
        }
        }
        pressingState.replaceValue(Boolean.FALSE);
        currentValueState.replaceValue((Double) resetValueState.getValue());
        IncDecButtonManagerDelegate delegate = this.delegate;
        if (delegate != null) {
            delegate.onReset();
        }
    }

    /**
     * Does nothing when newValue equals the current clamped read. Otherwise it stores the raw
     * value and reports the clamped read. For example, with max 10, setValue(12) stores 12 and
     * reports 10.
     */
    public final void setValue(double newValue) {
        Objects.toString(currentValueState.getValue());
        if (((Double) currentValueState.getValue()).doubleValue() != newValue) {
            currentValueState.replaceValue(Double.valueOf(newValue));
            double value = (Double) currentValueState.getValue();
            IncDecButtonManagerDelegate delegate = this.delegate;
            if (delegate != null) {
                delegate.onValueChanged(this, value);
            }
        }
    }

    /**
     * The start position is the play position divided by 1000 and then clamped to this manager's
     * range.
     */
    public final void seekFromButton(DrawnButton button) {
        // +1 steps forward for the fast-forward button, -1 steps back otherwise
        int rw = (button.getDrawingType() == DrawnButton.DrawnButton_Type.DrawnButtonTypeFastForward) ? 1 : -1;
        AnalyzedInfoWrapper info = SongSetupWrapper.instance.getAnalyzedInfo();
        SongDataInfo curSongData = CommonSongController.instance.currentSong;
        double current = clamp(AudioManagerWrapper.Companion.getPlayPosition() / 1000.0);

        if (info == null || !info.isNotDestructed()) {
            // No measure data: move by two seconds, kept within the song length
            double targetTime = current + ((double) rw * 2.0);
            int songLength = AudioManagerWrapper.Companion.getShared().getPlaySongLengthJNI();
            double newPos = (targetTime < 0.0) ? 0.0 : (targetTime > (double) songLength ? (double) songLength : targetTime);
            setValue(clamp(newPos));
        } else {
            double songDur = curSongData.getDuration();
            // The position becomes a fraction of the duration, which is then scaled to a sample
            // index and rounded up to find the current measure. With a duration of 200, a position
            // of 50 and 8,000,000 samples, the fraction is 0.25 and the sample is 2,000,000.
            double currentBarCount = (songDur > 0.0) ? (current / songDur) : 0.0;
            double samples = info.getNumberOfSamples();
            int currentMeasureIndex = info.measureIndexOfSample((int) Math.ceil(samples * currentBarCount));
            int targetMeasureIndex = currentMeasureIndex + rw;
            // Stepping before the first measure goes to 0, and stepping past the last measure goes
            // to the song duration.
            if (targetMeasureIndex < 0) {
                setValue(clamp(0.0));
            } else if (targetMeasureIndex >= info.numberOfMeasures()) {
                setValue(clamp(songDur));
            } else {
                // The start sample of the target measure is scaled back to time. For example,
                // sample 2,100,000 of 8,000,000 at a duration of 200 gives 52.5. A sample of -1 or
                // a total of zero samples leaves the value unchanged.
                double sample = info.sampleOfMeasureAtIndex(targetMeasureIndex);
                if (sample != -1.0) {
                    double ns = info.getNumberOfSamples();
                    if (ns != 0.0) {
                        setValue(clamp(songDur * (sample / ns)));
                    }
                }
            }
        }
    }

    /**
     * onValueChanged receives this manager as the sender together with the clamped value. onReset
     * follows reset() and carries no value, so the receiver reads the states if it needs one.
     */
    public interface IncDecButtonManagerDelegate extends EventListener {
        void onValueChanged(Object sender, double value);
        void onReset();
    }
}
