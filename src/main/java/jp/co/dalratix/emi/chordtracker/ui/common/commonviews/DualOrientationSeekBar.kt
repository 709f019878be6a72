/*
 * A seek bar that can be drawn vertically by swapping its measured and reported dimensions and
 * rotating the canvas, and that maps its integer progress onto a double parameter range.
 * onTouchEvent decides whether a press grabs the thumb, tracks dragging and filters jitter of 2 px
 * or less, while the gesture detector turns double taps into a reset to defaultValue. Value
 * changes go from the SeekBar change listener through notifyListener, which throttles them by
 * EventReducer timing or, without a reducer, passes on only every fourth one. Release, reset and
 * setValueAnytime force delivery. The change listener is attached only by setParameterRange or
 * setValueAnytime.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.commonviews

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat

import java.util.EventListener

import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.ui.chordview.MashingSuppressorForMediaCodec
import jp.co.dalratix.emi.chordtracker.ui.common.EventReducer
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.LessNotification

open class DualOrientationSeekBar : AppCompatSeekBar, ParameterInterface {
    /**
     * In horizontal mode, lets ACTION_DOWN anywhere on the track jump the thumb there and start
     * dragging, not just a press near the thumb.
     */
    var playTimeSeek = false
    /**
     * When true, touches consult the shared MashingSuppressorForMediaCodec instance. A press or a
     * double tap is refused while it is suppressed, a press calls suppress(false), and a drag
     * release or a double tap calls suppress(true).
     */
    var enabledMashingSuppressor = false
    /**
     * パラメータ範囲の最小値
     */
    var mParameterMin = .0
    /**
     * seekBarの表示範囲の最小値
     */
    var mDisplayMin = .0
    /**
     * Read from the seekBarOrientation attribute and compared only against LinearLayout.VERTICAL,
     * so any other value behaves as horizontal.
     */
    private var orientation = 0
    /**
     * つまみドラッグ中フラグ
     */
    private var dragging = false
    val isDragging: Boolean
        get() = dragging
    /**
     * イベントリデューサー
     */
    var mEventReducer: EventReducer? = null
    /**
     * パラメータ変更リスナー
     */
    var mOnDualOrientationSeekBarListener: OnDualOrientationSeekBarListener? = null
    /**
     * パラメータ範囲の最大値
     */
    var mParameterMax = 1.0
    /**
     * seekBarの表示範囲の最大値
     */
    var mDisplayMax = 1.0

    /**
     * The value -1.0 means there is no default, and the double-tap reset is then skipped.
     * resetToDefault does not check for it.
     */
    open var defaultValue = -1.0
    /**
     * A second gate on the double-tap reset, applied together with defaultValue.
     */
    var shouldReset = true
    /**
     * Counts changes that are not forced, and is used only when mEventReducer is null.
     */
    private val lessNotification: LessNotification = LessNotification()
    /**
     * Holds -1f when no move has been recorded since the last ACTION_UP. Otherwise it is the last
     * pixel position given to the gesture detector.
     */
    private var lastTouchPosition = -1f
    private val gestureDetector: GestureDetector

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val ssa: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.DualOrientationSeekBar)
        // The default orientation 0 matches LinearLayout.HORIZONTAL.
        orientation = ssa.getInt(R.styleable.DualOrientationSeekBar_seekBarOrientation, 0)
        // The styled attributes must be recycled once the orientation has been read.
        ssa.recycle()
        // onDown returns true so that the detector keeps receiving the gesture and can recognize
        // double taps. Only onDoubleTapEvent does real work.
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean{
                return true
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return handleDoubleTapEvent(e)
            }
        })

        // ProgressBarのバックグランド色のみ変更(非有効時の明暗)
        setProgressBackgroundColor(ContextCompat.getColor(this.context, R.color.darkRed))
        // やはりここもbackground(slider?)は削除しておく
        background = null
    }

    /**
     * Uses the same color for the enabled and disabled states, so the track background does not
     * change when the bar is disabled. SRC mode replaces the drawable's own colors with the tint.
     */
    private fun setProgressBackgroundColor(progressBackgroundColor: Int) {
        val stateSet = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled)
        )
        val colorValue = intArrayOf(progressBackgroundColor, progressBackgroundColor)
        progressBackgroundTintMode = PorterDuff.Mode.SRC
        progressBackgroundTintList = ColorStateList(stateSet, colorValue)
        invalidate()
        requestLayout()
    }

    /**
     * Acts only on the ACTION_UP of the second tap. Setting progress may also send a throttled
     * change through the change listener, before the forced notice with fromUser true.
     * onTouchReleased follows even when no reset happens. The method returns false on every path.
     */
    open fun handleDoubleTapEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_UP -> {
                if (enabledMashingSuppressor) {
                    val inst: MashingSuppressorForMediaCodec = MashingSuppressorForMediaCodec.instance
                    if (inst.suppressed) return false
                    inst.suppress(true)
                }
                if (defaultValue != -1.0 && shouldReset) {
                    progress = parameterToProgress(defaultValue).toInt()
                    if (mOnDualOrientationSeekBarListener != null) {
                        notifyListener(this@DualOrientationSeekBar, defaultValue, true, true)
                    }
                }
                mOnDualOrientationSeekBarListener?.onTouchReleased()
            }
        }
        return false
    }

    /**
     * SeekBar oriention操作用Listener
     */
    interface OnDualOrientationSeekBarListener : EventListener {
        /**
         * SeekBarのつまみ部がリリースされたときのイベント通知
         */
        fun onTouchReleased()

        /**
         * 値変更通知
         *
         * @param seekBar   値変更を行ったSeekBar
         * @param value     現在値
         * @param fromUser  true: ユーザ起因  false: ユーザ起因以外
         */
        fun onValueChanged(seekBar: View, value: Double, fromUser: Boolean)
    }

    /**
     * Callers must check the listener first, because it is dereferenced with !!. With a reducer,
     * non-forced values pass only once baseTime has elapsed since lastEventTime, and forced ones
     * do not update that timestamp. Without a reducer, 10 non-forced changes deliver only the 4th
     * and 8th. The last two are dropped unless a forced notice, which also resets the count, sends
     * the final value.
     */
    private fun notifyListener(seekBar: View, value: Double, fromUser: Boolean, forceNotify: Boolean) {
        mEventReducer?.also {
            when {
                forceNotify -> {
                    mOnDualOrientationSeekBarListener!!.onValueChanged(seekBar, value, fromUser)
                }

                System.currentTimeMillis() - it.lastEventTime >= it.baseTime -> {
                    it.lastEventTime = System.currentTimeMillis()
                    mOnDualOrientationSeekBarListener!!.onValueChanged(seekBar, value, fromUser)
                }

                else -> {}
            }
        } ?: run {
            if (forceNotify){
                lessNotification.count = 0
                mOnDualOrientationSeekBarListener!!.onValueChanged(seekBar, value, fromUser)
            }else{
                ++lessNotification.count
                if (lessNotification.count == 4) {
                    lessNotification.count = 0
                    mOnDualOrientationSeekBarListener!!.onValueChanged(seekBar, value, fromUser)
                }

            }
        }
    }

    /**
     * The result is rounded, so a mapped progress of 2.6 becomes 3, and the notice is forced with
     * fromUser true.
     */
    fun resetToDefault() {
        progress = Math.round(parameterToProgress(defaultValue)).toInt()
        if (mOnDualOrientationSeekBarListener != null) {
            notifyListener(this, defaultValue, true, true)
        }
    }

    /**
     * The change listener is detached while max changes, so clamping progress to the new max sends
     * no notice. Example: range -12..12 gives max 24 and a display range of 0..24, so each
     * progress step is one parameter unit. Reattaching at the end is what first installs
     * mOnSeekBarChangeListener.
     */
    open fun setParameterRange(rangeMin: Double, rangeMax: Double) {
        setOnSeekBarChangeListener(null)
        max = Math.round(rangeMax - rangeMin).toInt()
        mParameterMin = rangeMin
        mParameterMax = rangeMax
        mDisplayMin = .0
        mDisplayMax = max.toDouble()
        setOnSeekBarChangeListener(mOnSeekBarChangeListener)
    }

    @Synchronized
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The base class measures with swapped specs and the result is swapped back, so the
        // horizontal layout logic sizes a vertical track.
        if (orientation == LinearLayout.VERTICAL) {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec)
            setMeasuredDimension(measuredHeight, measuredWidth)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    final override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        // Swaps the sizes so that the base bar computes its track along the long, vertical side.
        if (orientation == LinearLayout.VERTICAL) {
            super.onSizeChanged(height, width, oldHeight, oldWidth)
        } else {
            super.onSizeChanged(width, height, oldWidth, oldHeight)
        }
    }

    protected final override fun onDraw(c: Canvas) {
        if (orientation == LinearLayout.VERTICAL) {
            // Together with the translate, this makes horizontal x=0 appear at the bottom, with
            // progress growing upward. That is why the touch code measures from height minus y.
            c.rotate(-90f)
            c.translate(-height.toFloat(), .0f)
        }
        super.onDraw(c)
    }

    /**
     * UP or CANCEL ends a drag before anything else, even when the bar is disabled. It sends a
     * forced notice of the current value and calls suppress(true) if the suppressor is enabled.
     */
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        var result = true
        if (event.action == MotionEvent.ACTION_CANCEL ||
            event.action == MotionEvent.ACTION_UP
        ) {
            if (dragging) {
                if (enabledMashingSuppressor) {
                    val inst: MashingSuppressorForMediaCodec = MashingSuppressorForMediaCodec.instance
                    inst.suppress(true)
                }
                dragging = false
                if (mOnDualOrientationSeekBarListener != null) {
                    notifyListener(this, progressToParameter(progress.toDouble()), true, true)
                }
            }
            dragging = false
        }
        val thumbRect = thumb.bounds
        // A press counts as grabbing the thumb when it is within one thumb width of the thumb's
        // pixel position.
        val margin = thumbRect.right - thumbRect.left
        if (!isEnabled) {
            return false
        }
        var touchPoint: Float
        val thumbPoint: Int
        val thumbOffset: Int
        val progressMax: Float
        if (orientation == LinearLayout.VERTICAL) {
            // This local value shadows the property of the same name, which is read here as
            // this.thumbOffset.
            thumbOffset = thumb.intrinsicHeight / 2 + this.thumbOffset
            progressMax = (height - thumb.intrinsicHeight - thumbOffset).toFloat()
            // The thumb's pixel position along the track. Example: with a track of 200 px, max 100
            // and progress 50, it is 100. With a margin of 20, presses from 80 to 120 grab the
            // thumb.
            thumbPoint = Math.round(progressMax / max * progress)
            // Measured from the bottom edge, to match the rotated drawing.
            touchPoint = height - event.y - thumbOffset
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (touchPoint >= thumbPoint - margin &&
                        touchPoint <= thumbPoint + margin
                    ) {
                        if (enabledMashingSuppressor) {
                            val inst: MashingSuppressorForMediaCodec = MashingSuppressorForMediaCodec.instance
                            if (inst.suppressed) return false
                            inst.suppress(false)
                        }
                        dragging = true
                    }
                    result = gestureDetector.onTouchEvent(event)
                }

                MotionEvent.ACTION_UP -> {
                    result = gestureDetector.onTouchEvent(event)
                    lastTouchPosition = -1f
                }
                MotionEvent.ACTION_MOVE -> {
                    // A first move, or one within 2 px of the last recorded point, goes to the
                    // gesture detector. Larger moves while dragging set progress directly and
                    // leave lastTouchPosition unchanged.
                    if (lastTouchPosition == -1f ||
                        touchPoint >= lastTouchPosition - 2 &&
                        touchPoint <= lastTouchPosition + 2
                    ) {
                        result = gestureDetector.onTouchEvent(event)
                        lastTouchPosition = touchPoint
                    } else {
                        if (dragging) {
                            // Converts pixels to progress. Example: 150 px on a 300 px track with
                            // max 100 gives 50. The result is clamped to the range 0..max.
                            touchPoint = Math.round(touchPoint / progressMax * max).toFloat()
                            setProgress(touchPoint.coerceAtLeast(0f).coerceAtMost(max.toFloat()).toInt())
                        } else {
                            result = gestureDetector.onTouchEvent(event)
                            lastTouchPosition = touchPoint
                        }
                    }
                }
            }
        } else {
            thumbOffset = thumb.intrinsicWidth / 2 + this.thumbOffset
            progressMax = (width - thumb.intrinsicWidth - thumbOffset).toFloat()

            // つまみの位置
            thumbPoint = Math.round(progressMax / max * progress)
            // タッチ位置
            touchPoint = event.x - thumbOffset
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Unlike the vertical branch, a grabbing press here also moves the thumb to
                    // the touch point at once.
                    if (touchPoint >= thumbPoint - margin &&
                        touchPoint <= thumbPoint + margin || playTimeSeek
                    ) {
                        if (enabledMashingSuppressor) {
                            val inst: MashingSuppressorForMediaCodec = MashingSuppressorForMediaCodec.instance
                            if (inst.suppressed) return false
                            inst.suppress(false)
                        }
                        touchPoint = Math.round(touchPoint / progressMax * max).toFloat()
                        setProgress(touchPoint.coerceAtLeast(0f).coerceAtMost(max.toFloat()).toInt())
                        dragging = true
                    }
                    result = gestureDetector.onTouchEvent(event)
                }
                MotionEvent.ACTION_UP -> {
                    result = gestureDetector.onTouchEvent(event)
                    lastTouchPosition = -1f
                }
                MotionEvent.ACTION_MOVE -> {
                    if (lastTouchPosition == -1f ||
                        touchPoint >= lastTouchPosition - 2 &&
                        touchPoint <= lastTouchPosition + 2
                    ) {
                        result = gestureDetector.onTouchEvent(event)
                        lastTouchPosition = touchPoint
                    } else {
                        // Horizontal drags past the 2 px window are left to the base SeekBar's own
                        // tracking.
                        if (dragging) {
                            result = super.onTouchEvent(event)
                        } else {
                            result = gestureDetector.onTouchEvent(event)
                            lastTouchPosition = touchPoint
                        }
                    }
                }
                else -> result = super.onTouchEvent(event)
            }
        }
        return result
    }

    /** 値変更リスナー
     * [SeekBar.OnSeekBarChangeListener]
     */
    var mOnSeekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        // Forwards through the throttle with dragging as fromUser instead of the framework's flag,
        // so changes made by code during a drag count as changes from the user.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (mOnDualOrientationSeekBarListener != null) {
                notifyListener(seekBar, progressToParameter(progress.toDouble()), dragging, false)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            /* unused */
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            /* unused */
        }
    }

    /**
     * Every progress assignment in this class passes through here. In vertical mode, max - (max -
     * progress) evaluates to progress. The swapped onSizeChanged call then passes the current
     * dimensions to the base class again.
     */
    @Synchronized
    override fun setProgress(progress: Int) {
        if (orientation == LinearLayout.VERTICAL) {
            super.setProgress(max - (max - progress))
            onSizeChanged(width, height, 0, 0)
        } else {
            super.setProgress(progress)
        }
    }

    /**
     * 値のみ変更通知(通知フラグあり)
     *
     * 値変更リスナに即座に結果を通知するので、リスナ設定時のみに使用する
     */
    open fun setValueAnytime(parameterValue: Double) {
        // Detaching the change listener keeps the progress update from also sending a throttled
        // notice. The forced notice then carries the exact parameterValue, not the rounded
        // progress, with fromUser false. Reattaching installs the change listener even if it was
        // not set before.
        setOnSeekBarChangeListener(null)
        progress = Math.round(parameterToProgress(parameterValue)).toInt()
        setOnSeekBarChangeListener(mOnSeekBarChangeListener)
        if (mOnDualOrientationSeekBarListener != null) {
            notifyListener(this, parameterValue, false, true)
        }
    }

    /**
     * 値のみ変更通知(通知フラグなし)
     *
     * 値変更リスナ設定完了後は、このメソッドで通知する。
     */
    open fun setValueOnlyNoTracking(parameterValue: Double) {
        // Ignored during a drag so that outside updates do not move the thumb under the finger. No
        // direct notice is sent, but the attached change listener still reports the change through
        // the throttle.
        if (!dragging) {
            progress = Math.round(parameterToProgress(parameterValue)).toInt()
        }
    }

    /**
     * A linear map from the parameter range to the display range. Example: with range -12..12 and
     * display range 0..24, the value 0 maps to 12.
     */
    private fun parameterToProgress(value: Double): Double {
        return (value - mParameterMin) /
                (mParameterMax - mParameterMin) * (mDisplayMax - mDisplayMin) + mDisplayMin
    }

    /**
     * The inverse of parameterToProgress. Example: progress 6 in the same ranges gives -6.
     */
    private fun progressToParameter(value: Double): Double {
        return (value - mDisplayMin) /
                (mDisplayMax - mDisplayMin) * (mParameterMax - mParameterMin) + mParameterMin
    }

    /**
     * Passing null stops all value notices, because every path to notifyListener checks this
     * listener first.
     */
    open fun setListener(listener: OnDualOrientationSeekBarListener?) {
        mOnDualOrientationSeekBarListener = listener
    }

    companion object {
    }
}
