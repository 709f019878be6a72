/*
 * Draws either a grid of chord cells or one guitar chord diagram, chosen by multiViewMode, from
 * fields that the setters change before they post invalidate() on the main thread. In multi-view
 * mode, every chord in the list that matches chordName gets a red frame in a three-column layout.
 * In single mode, a 4-by-5 cell grid is drawn, and then a new native ChordVoiceWrapper is created
 * on every draw to turn chordName, capoIdx and currentIdx into per-string frets. Those frets are
 * drawn as mute crosses, open circles or filled finger dots, with fret-number labels above the
 * grid.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.chordDiagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Size;
import android.util.SizeF;
import android.widget.FrameLayout;

import java.util.ArrayList;

import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

public class DiagramContentView extends FrameLayout {
    public String chordName = "";
    /**
     * setCurrentIdx keeps this at 0 or -1, and onDraw passes it as the cursor to getFretNumbers.
     */
    public int currentIdx = 0;
    public int capoIdx = 0;

    public boolean multiViewMode = false;
    public boolean dispTwoChord = false;

    public ArrayList<String> chords;
    /**
     * This stays null until setMultiViewMode runs, which setChords depends on in multi-view mode.
     */
    public ArrayList<DiagramComponent> chordComponents;

    public final Paint paint = new Paint();
    public final Path path = new Path();
    public final Rect bounds = new Rect();

    public DiagramContentView(Context context)
    {
        super(context);

        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setCapoIdx(int idx)
    {
        capoIdx = idx;
        currentIdx = 0;

        // A capo index of 0 still stores the value and resets the index, but it skips the redraw
        // request.
        if (idx ==0)
            return;

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setChordName(String name)
    {
        chordName = name;
        currentIdx = 0;

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setChords(ArrayList<String> list)
    {
        chords = list;

        // When multiViewMode is true and the list is non-empty, chordComponents must already
        // exist, so setMultiViewMode has to be called first.
        if (multiViewMode == true && list != null && chords.size() != 0) {
            if (chordComponents.size() != 0)
            {
                for (DiagramComponent comp : chordComponents)
                    comp.removeAllViews();
                chordComponents.clear();
            }

            if (chords.size() > 0) {
                String name = chords.get(0);
            }
        }

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setCurrentIdx(int index)
    {
        currentIdx += index;
        if (currentIdx >= 0)
            currentIdx = 0;
        else if (currentIdx < 0)
            currentIdx = -1;

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setMultiViewMode(boolean mode)
    {
        multiViewMode = mode;

        chordComponents = new ArrayList<DiagramComponent>();

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setDispTwoChord(boolean disp)
    {
        dispTwoChord = disp;

        CommonUtility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The parent-relative edges are stored, but only width() and height() are used below, so
        // the offset does not matter.
        bounds.set(getLeft(), getTop(), getRight(), getBottom());

        if (multiViewMode == true)
        {
            if (chords == null || chords.size() == 0 || dispTwoChord == true)
                return;

            // An integer division is done before the float conversion, so a width of 301 gives
            // cells 100 pixels wide.
            float componentWidth = bounds.width() / 3;
            float componentHeight = bounds.height() / 3;

            paint.reset();
            paint.setColor(Color.argb(204, 222, 64, 29));
            paint.setStrokeWidth(CommonUtility.dpToPx(getContext(), 3.0f));

            float x = 0, y = 0;
            // The cells fill left to right, three to a row. After the third chord (i becomes 3), x
            // returns to 0 and y moves down one cell height. Chords beyond nine keep moving below
            // the three cell heights.
            for (int i = 0; i < chords.size(); )
            {
                String curChord = chords.get(i);

                if (chordName.equals("") == false)
                {
                    if (curChord.equals(chordName) == true)
                    {
                        // For a 100 by 100 cell at (0,0), the frame runs from (2,9) to (77,99). It
                        // is inset 2 pixels on the left and 9 pixels at the top, and it is 25
                        // pixels narrower and 10 pixels shorter than the cell.
                        Rect rect = new Rect((int)x + 2, (int)y + 9, (int)(x + 2 + componentWidth - 25), (int)(y + 9 + componentHeight - 10));
                        canvas.drawRect(rect, paint);
                    }
                }

                i++;
                if (i % 3 == 0)
                {
                    x = 0;
                    y += componentHeight;
                }  else
                x += componentWidth;
            }

        } else {
            String targetChordName = chordName;
            final float scale = 0.7f;
            final float scaleY = 0.22f;
            final float scaleX = (1.0f - scale) / 2;

            // The grid takes 70% of each dimension and is split into 4 columns and 5 rows. For a
            // 400 by 500 view this gives a 280 by 350 grid with 70 by 70 cells, starting at x = 60
            // (15% in) and y = 110 (22% down).
            SizeF masterSize = new SizeF(bounds.width() * scale, bounds.height() * scale);
            float pitchX = masterSize.getWidth() / 4;
            float pitchY = masterSize.getHeight() / 5;
            SizeF pitch = new SizeF(pitchX, pitchY);

            float startPositionX = bounds.width() * scaleX;
            float startPositionY = bounds.height() * scaleY;

            float fretNumTextSize = 0;
            if (CommonUtility.isSmallScreen() == false)
                fretNumTextSize = CommonUtility.dpToPx(getContext(), 10.0f);
            else
                fretNumTextSize = CommonUtility.dpToPx(getContext(), 8.0f);

            final float chordLineWidth = CommonUtility.dpToPx(getContext(), 1.0f);
            final float bar_circle_radius = (pitch.getHeight() * 0.8f) / 2;
            final float finger_position_size = pitch.getHeight() * 0.2f;

            paint.reset();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(chordLineWidth);
            paint.setColor(Color.WHITE);

            path.reset();

            // The outer index steps across the columns and the inner index steps down the rows, so
            // the 6 horizontal lines are the strings and the vertical lines are the frets.
            for (int y_pitch_idx = 0; y_pitch_idx < 4; y_pitch_idx++)
                for (int x_pitch_idx = 0; x_pitch_idx < 5; x_pitch_idx++)
                {
                    RectF frame = new RectF(
                            pitch.getWidth() * y_pitch_idx + startPositionX,
                            pitch.getHeight() * x_pitch_idx + startPositionY,
                            pitch.getWidth() * y_pitch_idx + startPositionX + pitch.getWidth(),
                            pitch.getHeight() * x_pitch_idx + startPositionY + pitch.getHeight()
                    );

                    canvas.drawRect(frame, paint);
                }

            if (targetChordName == null || targetChordName.equals("") == true)
                return;

            // A null or empty name returns before this point, so a wrapper is only created when
            // there is a chord to look up. The capo is set before the chord is applied.
            ChordVoiceWrapper curChordWrapper = new ChordVoiceWrapper();
            curChordWrapper.setCapo(capoIdx);
            // On failure, the native object is freed before returning, leaving only the empty
            // grid.
            if (curChordWrapper.applyChord(targetChordName) == 0)
            {
                curChordWrapper.release();
                return;
            }

            ArrayList fretList = curChordWrapper.getFretNumbers(currentIdx);
            // Entry 0 is the base fret, which decides the nut line and the fret labels below.
            int baseIdx = (int) fretList.get(0);

            // fret per string, taken from entries 6 down to 1 of the native list
            ArrayList<Integer> stringFrets = new ArrayList<Integer>();
            stringFrets.add((Integer) fretList.get(6));
            stringFrets.add((Integer) fretList.get(5));
            stringFrets.add((Integer) fretList.get(4));
            stringFrets.add((Integer) fretList.get(3));
            stringFrets.add((Integer) fretList.get(2));
            stringFrets.add((Integer) fretList.get(1));

            // Only at base fret 1 is a line four times as thick drawn down the left edge of the
            // grid.
            if (baseIdx == 1)
            {
                paint.reset();
                paint.setStrokeWidth(chordLineWidth * 4);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);

                path.reset();
                path.moveTo(startPositionX, startPositionY - chordLineWidth / 2);
                path.lineTo(startPositionX, startPositionY + masterSize.getHeight() + chordLineWidth / 2);
                canvas.drawPath(path, paint);
            }

            // Above base fret 1, five labels start one fret lower at the first grid line. For
            // example, base 5 gives 4 to 8. Otherwise, four labels start at the given base,
            // centred one column to the right.
            final int fretNum = baseIdx > 1 ? 5 : 4;
            final int addOffset = baseIdx > 1 ? -1 : 0;
            final float textStartX = baseIdx > 1 ? startPositionX : startPositionX + pitch.getWidth();

            // The labels sit above the grid, raised by 90% of a row height, or by 70% on small
            // screens.
            final float offset = CommonUtility.isSmallScreen() == false ? pitch.getHeight() * 0.9f : pitch.getHeight() * scale;
            final float adjust = startPositionY - offset;

            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setTextSize(fretNumTextSize);
            paint.setTypeface(Typeface.SANS_SERIF);

            for (int i = 0; i < fretNum; i++)
            {
                // Only the first label is bold, and only when its number is not 1. Base 5 makes
                // "4" bold, while base 2 starts at "1" and stays plain.
                if (baseIdx + addOffset == 1 || i != 0)
                    paint.setFakeBoldText(false);
                else
                    paint.setFakeBoldText(true);

                String text = String.valueOf(baseIdx + addOffset + i);
                Size size = CommonUtility.measureTextSize(text, (int)fretNumTextSize, Typeface.SANS_SERIF);
                float width = pitch.getWidth() * i + textStartX - size.getWidth() / 2;

                canvas.drawText(text, width, adjust + size.getHeight() / 2, paint);
            }

            paint.reset();
            paint.setColor(Color.WHITE);

            // The fret values have already been copied into stringFrets, so the native object is
            // freed here, before the strings are drawn.
            curChordWrapper.release();
            for (int i = 0; i < 6; i++)
            {
                int curString = stringFrets.get(i);
                path.reset();
                paint.reset();

                // A value of -1 draws a cross left of the grid, centred on the string's line. The
                // names left, right, left2 and right2 hold x, y, x, y coordinates.
                if (curString == -1)
                {
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(chordLineWidth);
                    paint.setStyle(Paint.Style.STROKE);

                    float left = startPositionX - finger_position_size * 3;
                    float right = startPositionY + pitch.getHeight() * i - finger_position_size;
                    float left2 = startPositionX - finger_position_size * 1;
                    float right2 = startPositionY + pitch.getHeight() * i + finger_position_size;

                    path.moveTo(left, right);
                    path.lineTo(left2, right2);
                    canvas.drawPath(path, paint);
                    path.moveTo(left, right2);
                    path.lineTo(left2, right);
                    canvas.drawPath(path, paint);
                } else if (curString == 0)
                {
                    float left = startPositionX - finger_position_size * 3;
                    float top = startPositionY + pitch.getHeight() * i - finger_position_size;

                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(chordLineWidth);
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawOval(left, top, left + finger_position_size * 2, top + finger_position_size * 2, paint);
                } else
                {
                    // A fret n is centred in column n, on string line i, with a radius of 40% of a
                    // row height. With 70-pixel cells starting at 60, fret 2 is centred at x = 60
                    // + 70 × 1.5 = 165, with radius 28.
                    float left = startPositionX + pitch.getWidth() * (curString - 0.5f) - bar_circle_radius;
                    float top = startPositionY + pitch.getHeight() * i - bar_circle_radius;

                    paint.setColor(Color.argb(0xff, 0xde, 0x40, 0x1d));
                    paint.setStrokeWidth(chordLineWidth);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawOval(new RectF(left, top, left + bar_circle_radius * 2, top + bar_circle_radius * 2), paint);
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(chordLineWidth);
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawOval(new RectF(left, top, left + bar_circle_radius * 2, top + bar_circle_radius * 2), paint);
                }

            }
        }

    }
}
