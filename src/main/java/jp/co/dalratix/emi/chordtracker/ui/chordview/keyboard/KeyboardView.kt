/*
 * Draws a keyboard of numberOfOctaves octaves, with seven white keys and twelve semitone positions
 * in each octave. Selected keys are filled white, and one key can optionally carry an "on" box.
 * Every onDraw first derives the key width from the view width. It then paints all white keys,
 * then only the selected black keys over them, then the marker. The Paint and Path fields are
 * shared by these passes and reset after each use.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

/**
 * Virtual keyboard that marks the selected keys and the highlighted key.
 */
class KeyboardView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    /**
     * The white key count is this times 7, and the semitone range is this times 12.
     */
    private var numberOfOctaves: Int = 2

    /**
     * Whole pixels; it stays 0 until updateKeyWidth first runs.
     */
    private var keyWidth = 0

    private val whiteKeyPaint = Paint()
    private val whiteKeyPath = Path()
    private val blackKeyPaint = Paint()
    private val blackKeyPath = Path()
    private val markerPaint = Paint()

    private val labelPaint = Paint()
    private val labelRect = Rect()

    /**
     * Semitone index of the key that gets the marker; any negative value draws no marker.
     * Assigning it does not invalidate the view, so a redraw must be requested separately.
     */
    var highlightedKeyIndex = -1

    private var blackKeyHeightRate = 0.6f
    private val whiteKeysPerOctave = 7
    /**
     * Gap in pixels between neighbouring keys, also used as the inset at the view's outer edges.
     */
    private val keyGap = CommonUtility.dpToPxFloat(context, 2f)

    /**
     * Semitone indexes counted from the lowest key, 0 until 12 * numberOfOctaves; values outside
     * that range are never drawn. Null draws the keyboard with no key selected.
     */
    var selectedKeyIndexes: ArrayList<Int>? = null

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // Refresh keyWidth first so this frame follows the current width.
        updateKeyWidth()

        val blackKeyHeight = height * blackKeyHeightRate
        val isSmallScreen = CommonUtility.isSmallScreen()
        val keyHeightPadding = keyGap
        val whiteKeyHeight = height - keyGap
        val blackKeyWidthRate = if (isSmallScreen) 0.75f else 0.625f
        val blackKeyWidth = keyWidth * blackKeyWidthRate
        val normalKeyColor = Color.argb(0xff, 0x4d, 0x4d, 0x4d)

        for (ki in 0 until numberOfOctaves * whiteKeysPerOctave) {
            val keyLeft = keyGap + ki * (keyWidth + keyGap)
            val keyRight = keyLeft + keyWidth
            // Semitone index of this octave's first key; for example, ki = 8 gives (8 / 7) * 12 =
            // 12.
            val alc = (ki / whiteKeysPerOctave) * 12
            val leftEdgeOffset: Float
            val rightEdgeOffset: Float
            val alcOffset: Int

            // For each octave position, the edge offsets narrow the key's top where a black key
            // overlaps it, and alcOffset is its semitone. A zero offset means no black key on that
            // side, so black keys sit between positions 0-1, 1-2, 2-3, 4-5 and 5-6. For example,
            // ki = 8 is position 1, so alcPoint is 12 + 2 = 14.
            when (ki % whiteKeysPerOctave) {
                0 -> {
                    leftEdgeOffset = 0f
                    rightEdgeOffset = blackKeyWidth / 2
                    alcOffset = 0
                }

                1 -> {
                    leftEdgeOffset = blackKeyWidth / 2
                    rightEdgeOffset = blackKeyWidth / 2
                    alcOffset = 2
                }

                2 -> {
                    leftEdgeOffset = blackKeyWidth / 2
                    rightEdgeOffset = blackKeyWidth / 2
                    alcOffset = 4
                }

                3 -> {
                    leftEdgeOffset = blackKeyWidth / 2
                    rightEdgeOffset = 0f
                    alcOffset = 6
                }

                4 -> {
                    leftEdgeOffset = 0f
                    rightEdgeOffset = blackKeyWidth / 2
                    alcOffset = 7
                }

                5 -> {
                    leftEdgeOffset = blackKeyWidth / 2
                    rightEdgeOffset = blackKeyWidth / 2
                    alcOffset = 9
                }

                6 -> {
                    leftEdgeOffset = blackKeyWidth / 2
                    rightEdgeOffset = 0f
                    alcOffset = 11
                }

                else -> throw AssertionError("Invalid White Key Index")
            }

            // The narrowed edge moves back half a gap toward the black key. With keyLeft 75,
            // blackKeyWidth 41.875 and keyGap 4, leftEdge = 75 + 20.9375 - 2 = 93.9375.
            val leftEdge =
                keyLeft + leftEdgeOffset - if (leftEdgeOffset > 0) keyGap / 2 else 0f
            val rightEdge =
                keyRight - rightEdgeOffset + if (rightEdgeOffset > 0) keyGap / 2 else 0f
            val alcPoint = alc + alcOffset

            // When selectedKeyIndexes is null, the ?. chain yields null, and == true makes that
            // count as unselected.
            val keyColor = if (selectedKeyIndexes?.contains(alcPoint) == true)
                Color.WHITE
            else
                normalKeyColor

            whiteKeyPaint.apply {
                isAntiAlias = true
                strokeWidth = CommonUtility.dpToPxFloat(context, 1f)
                style = Paint.Style.FILL
                color = keyColor
            }

            // Outlines a narrow top from leftEdge to rightEdge down to blackKeyHeight, over a full
            // keyLeft..keyRight bottom that reaches whiteKeyHeight.
            whiteKeyPath.apply {
                moveTo(leftEdge, keyHeightPadding)
                lineTo(rightEdge, keyHeightPadding)
                lineTo(rightEdge, blackKeyHeight)
                lineTo(keyRight, blackKeyHeight)
                lineTo(keyRight, whiteKeyHeight)
                lineTo(keyLeft, whiteKeyHeight)
                lineTo(keyLeft, blackKeyHeight)
                lineTo(leftEdge, blackKeyHeight)
                lineTo(leftEdge, keyHeightPadding)
            }

            canvas.drawPath(whiteKeyPath, whiteKeyPaint)
            // Without these resets, the next drawPath would repaint every earlier key's contour in
            // the next key's color.
            whiteKeyPath.reset()
            whiteKeyPaint.reset()
        }

        // Semitones within an octave that are black, matching the gaps in the white key table.
        val blackKeyPattern = arrayOf(
            1,
            3,
            5,
            8,
            10
        )

        val numberOfKeys = 12 * numberOfOctaves
        for (ki in 0 until (numberOfKeys)) {
            val kp = ki % 12
            if (blackKeyPattern.contains(kp)) {
                // Only selected black keys are painted, in white, over the white keys' notches;
                // unselected ones get no fill at all.
                if (selectedKeyIndexes?.contains(ki) == true) {
                    // Index of the white key to the right of this black key, counted across
                    // octaves. The key is centred on that key's left boundary minus keyGap,
                    // shifted by 1.5 gaps, and truncated to whole pixels. For example, ki = 3 with
                    // keyWidth 67, keyGap 4 and blackKeyWidth 41.875 gives 142 - 20.9375 + 6 =
                    // 127.06, so keyLeft is 127.
                    val keyLeft = when (kp) {
                        1 -> (ki / 12) * 7 + 1
                        3 -> (ki / 12) * 7 + 2
                        5 -> (ki / 12) * 7 + 3
                        8 -> (ki / 12) * 7 + 5
                        10 -> (ki / 12) * 7 + 6
                        else -> throw AssertionError("Invalid Key Type")
                    }.let { (keyGap + keyWidth) * it }
                        .toInt()
                        .toFloat()
                        .let { it - blackKeyWidth / 2 + keyGap * 1.5 }
                        .toInt()
                        .toFloat()
                    blackKeyPaint.apply {
                        isAntiAlias = true
                        strokeWidth = CommonUtility.dpToPxFloat(context, 1f)
                        style = Paint.Style.FILL
                        color = Color.WHITE
                    }

                    // The width shrinks by two gaps so the painted key sits inside the white keys'
                    // notch. In the example, keyRight = 127 + 41.875 - 8, truncated to 160.
                    val keyRight = (keyLeft + blackKeyWidth - 2 * keyGap)
                        .toInt()
                        .toFloat()

                    // Three sides of a rectangle, reaching down to keyGap above blackKeyHeight;
                    // filling closes the open contour.
                    blackKeyPath.apply {
                        moveTo(keyLeft, keyHeightPadding)
                        lineTo(keyLeft, blackKeyHeight - keyHeightPadding)
                        lineTo(keyRight, blackKeyHeight - keyHeightPadding)
                        lineTo(keyRight, keyHeightPadding)
                    }

                    canvas.drawPath(blackKeyPath, blackKeyPaint)
                    blackKeyPath.reset()
                    blackKeyPaint.reset()
                }
            }
        }

        // Draw the "on" marker on the highlighted key
        if (highlightedKeyIndex >= 0) {
            // For a white semitone this is its own white key position; for a black one it is the
            // white key to its right. Both are counted within a single octave.
            var keyIndex: Int
            // Only the position inside the octave picks the key, so indexes 2 and 14 put the
            // marker in the same place.
            val inKeyALC = highlightedKeyIndex % 12
            val markerText = "on"
            val textSize: Float
            val markerHeight: Int
            val textColor: Int
            // Black semitones get black text, at 13 dp on larger screens, while white ones get
            // normalKeyColor text at 16 dp. Small screens use 9 dp text and a 16 px box; other
            // screens use a 23 px box.
            when (inKeyALC) {
                0 -> {
                    keyIndex = 0
                    markerHeight = if (!isSmallScreen) 23 else 16
                    textColor = normalKeyColor
                    textSize = CommonUtility.dpToPxFloat(context, if (!isSmallScreen) 16f else 9f)
                }

                1 -> {
                    keyIndex = 1
                    markerHeight = if (isSmallScreen) 16 else 23
                    textColor = Color.BLACK
                    textSize = CommonUtility.dpToPxFloat(context, if (!isSmallScreen) 13f else 9f)
                }

                2 -> {
                    keyIndex = 1
                    markerHeight = if (!isSmallScreen) 23 else 16
                    textColor = normalKeyColor
                    textSize = CommonUtility.dpToPxFloat(context, if (!isSmallScreen) 16f else 9f)
                }

                3 -> {
                    keyIndex = 2
                    markerHeight = if (isSmallScreen) 16 else 23
                    textColor = Color.BLACK
                    textSize = CommonUtility.dpToPxFloat(context, if (!isSmallScreen) 13f else 9f)
                }

                4 -> {
                    keyIndex = 2
                    markerHeight = if (!isSmallScreen) 23 else 16
                    textColor = normalKeyColor
                    textSize = CommonUtility.dpToPxFloat(context, if (!isSmallScreen) 16f else 9f)
                }

                5 -> {
                    keyIndex = 3
                    markerHeight = if (!isSmallScreen) 23 else 16
                    textColor = Color.BLACK
                    textSize = CommonUtility.dpToPxFloat(context, if (!isSmallScreen) 13f else 9f)
                }

                6 -> {
                    keyIndex = 3
                    markerHeight = if (!isSmallScreen) 23 else 16
                    textColor = normalKeyColor
                    textSize = CommonUtility.dpToPxFloat(context, if (!isSmallScreen) 16f else 9f)
                }

                7 -> {
                    keyIndex = 4
                    markerHeight = if (!isSmallScreen) 23 else 16
                    textColor = normalKeyColor
                    textSize = CommonUtility.dpToPxFloat(context, if (!isSmallScreen) 16f else 9f)
                }

                8 -> {
                    keyIndex = 5
                    markerHeight = if (isSmallScreen) 16 else 23
                    textColor = Color.BLACK
                    textSize = CommonUtility.dpToPxFloat(context, if (!isSmallScreen) 13f else 9f)
                }

                9 -> {
                    keyIndex = 5
                    markerHeight = if (!isSmallScreen) 23 else 16
                    textColor = normalKeyColor
                    textSize = CommonUtility.dpToPxFloat(context, if (!isSmallScreen) 16f else 9f)
                }

                10 -> {
                    keyIndex = 6
                    markerHeight = if (isSmallScreen) 16 else 23
                    textColor = Color.BLACK
                    textSize = CommonUtility.dpToPxFloat(context, if (!isSmallScreen) 13f else 9f)
                }

                11 -> {
                    keyIndex = 6
                    markerHeight = if (!isSmallScreen) 23 else 16
                    textColor = normalKeyColor
                    textSize = CommonUtility.dpToPxFloat(context, if (!isSmallScreen) 16f else 9f)
                }

                else -> throw AssertionError("Invalid Key Type")
            }

            when (inKeyALC) {
                1, 3, 5, 8, 10 -> {
                    // Same placement as a black key in the second pass, without the octave term
                    // and the intermediate truncation. The box therefore spans the black key's
                    // width and ends at its bottom edge.
                    val markerLeft = (keyIndex * (keyWidth + keyGap))
                        .let { it - blackKeyWidth / 2 + keyGap * 1.5 }
                        .toInt()
                    val markerRight = markerLeft + (blackKeyWidth - 2 * keyGap).toInt()
                    labelRect.apply {
                        left = markerLeft
                        right = markerRight
                        top = (blackKeyHeight - keyGap - markerHeight).toInt()
                        bottom = top + markerHeight
                    }
                }

                else -> {
                    // The box spans the white key's own edges and sits on its bottom edge.
                    val markerLeft = (keyGap + ((keyIndex) * (keyWidth + keyGap))).toInt()
                    val markerRight = markerLeft + keyWidth
                    labelRect.apply {
                        left = markerLeft.toInt()
                        right = markerRight
                        top = (whiteKeyHeight - markerHeight).toInt()
                        bottom = top + markerHeight
                    }
                }
            }

            canvas.drawRect(labelRect, markerPaint.apply {
                isAntiAlias = true
                strokeWidth = CommonUtility.dpToPxFloat(context, 1f)
                style = Paint.Style.FILL
                color = Color.WHITE
            })
                .also {
                    markerPaint.reset()
                }

            // Arguments are evaluated left to right, so the x expression configures labelPaint
            // before the y expression reads its font metrics. The y value subtracts the mean of
            // ascent and descent to centre the glyphs vertically. For example, top 100, height 23,
            // ascent -12 and descent 3 give 111 + 4.5 = 115.5.
            canvas.drawText(
                markerText,
                labelRect.width() / 2 + labelRect.left - labelPaint.apply {
                    isAntiAlias = true
                    strokeWidth = CommonUtility.dpToPxFloat(context, 1f)
                    this.textSize = textSize
                    color = textColor
                    style = Paint.Style.FILL
                    typeface = Typeface.SANS_SERIF
                }.let { it.measureText(markerText) / 2 },
                labelRect.height() / 2 + labelRect.top - labelPaint.let {
                    (it.fontMetrics.ascent + it.fontMetrics.descent) / 2
                }, labelPaint
            )
                .also {
                    labelPaint.reset()
                }
        }
    }

    /**
     * Set black key height ratio
     */
    fun setBlackKeyHeightRate(blackKeyHeightRate: Float) {
        if (this.blackKeyHeightRate != blackKeyHeightRate) {
            this.blackKeyHeightRate = blackKeyHeightRate
            CommonUtility.runOnMainThread { invalidate() }
        }
    }

    /**
     * number of octaves display on screen
     */
    fun getNumberOfOctaves(): Int {
        return numberOfOctaves
    }

    fun setNumberOfOctaves(numberOfOctaves: Int) {
        // Zero and values above 11 fail with an AssertionError.
        if (numberOfOctaves == 0 || numberOfOctaves > 11) {
            throw AssertionError("Invalid Number of Octaves")
        }
        this.numberOfOctaves = numberOfOctaves
        // This is the only step that requests a redraw, and it does so only when the resulting key
        // width differs from the current one.
        updateKeyWidth()
    }

    /**
     * Recomputes the white key width from the view width and redraws when it changes.
     */
    private fun updateKeyWidth() {
        // Splits the width left after numberOfOctaves * 7 + 1 gaps evenly and truncates the
        // result. For example, width 1000, keyGap 4 and 2 octaves give (1000 - 60) / 14 = 67.14,
        // so the key width is 67.
        val newKeyWidth =
            ((width - keyGap * (numberOfOctaves * whiteKeysPerOctave + 1)) / (numberOfOctaves * whiteKeysPerOctave)).toInt()

        if (keyWidth != newKeyWidth) {
            keyWidth = newKeyWidth
            CommonUtility.runOnMainThread { invalidate() }
        }
    }
}
