/*
 * Draws a chord as white note heads and accidentals on a five-line staff with a clef.
 * setChordNotes turns a list of note numbers and the current chord into NoteHeadPosition lists for
 * the chord and for its on-bass note, stores them in notePositions and bassNotePositions, and asks
 * for a redraw on the main thread. onDraw then strokes the staff, draws the clef and passes each
 * stored position to drawNoteHead, which converts its staff step and shift into pixels. Every size
 * switches between a normal and a compact set, chosen by CommonUtility.isSmallScreen().
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.score;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.media.SectionSwitchListener;
import android.util.AttributeSet;
import android.util.Size;
import android.widget.FrameLayout;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;
import jp.co.dalratix.emi.chordtracker.ui.chordview.AnalyzedChordDataWrapper;
import jp.co.dalratix.emi.chordtracker.ui.chordview.ChordInfoWrapper;
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

public class ChordScoreView extends FrameLayout {

    /**
     * Chord heads and accidentals from the last setChordNotes call; null until then, or after a
     * call with no chord or no notes, and onDraw then draws none.
     */
    public ArrayList notePositions = null;
    /**
     * On-bass head and accidental, drawn shifted right; null when there is no chord or the on-bass
     * root is CIExChordRoot_None.
     */
    public ArrayList bassNotePositions = null;
    /**
     * Loaded once from resources; the clef is drawn at clefBounds, while the sharp and flat get
     * new bounds for every accidental drawn.
     */
    public final VectorDrawableCompat clefDrawable;
    public final VectorDrawableCompat sharpDrawable;
    public final VectorDrawableCompat flatDrawable;
    /**
     * Clef rectangle in pixels, fixed in the constructor from the screen-size check made there.
     */
    public final Rect clefBounds;
    /**
     * Paints and paths are reused and reset on each use rather than allocated per frame;
     * staffPaint and staffPath serve both the staff lines and ledger lines.
     */
    public final Paint noteHeadPaint;
    public final Path noteHeadPath;
    public final Paint staffPaint;
    public final Path staffPath;
    /**
     * Y of the top staff line in pixels: 40dp normally, 28dp on small screens.
     */
    public float normalStaffTop;
    public float compactStaffTop;
    /**
     * Gap between staff lines in pixels: 15dp normally, 10dp on small screens; head size, ledger
     * overhang and accidental offsets scale from it.
     */
    public float normalLineSpacing;
    public float compactLineSpacing;

    /**
     * Converts every dp size to pixels once; the clef box depends on the screen-size check at
     * construction time.
     */
    public ChordScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clefDrawable = VectorDrawableCompat.create(this.getResources(), R.drawable.score_clef, null);
        this.sharpDrawable = VectorDrawableCompat.create(this.getResources(), R.drawable.score_sharp, null);
        this.flatDrawable = VectorDrawableCompat.create(this.getResources(), R.drawable.score_flat, null);
        this.clefBounds = new Rect();
        this.noteHeadPaint = new Paint();
        this.noteHeadPath = new Path();
        this.staffPaint = new Paint();
        this.staffPath = new Path();
        this.normalStaffTop = CommonUtility.dpToPx(this.getContext(), 40.0F);
        this.compactStaffTop = CommonUtility.dpToPx(this.getContext(), 28.0F);
        this.normalLineSpacing = CommonUtility.dpToPx(this.getContext(), 15.0F);
        this.compactLineSpacing = CommonUtility.dpToPx(this.getContext(), 10.0F);
        // Clef box from (8, 26)dp sized 33 by 97dp on normal screens, from (8, 18)dp sized 22.11
        // by 64.99dp on small ones.
        if (!CommonUtility.isSmallScreen()) {
            this.clefBounds.left = CommonUtility.dpToPx(this.getContext(), 8.0F);
            this.clefBounds.top = CommonUtility.dpToPx(this.getContext(), 26.0F);
            this.clefBounds.right = this.clefBounds.left + CommonUtility.dpToPx(this.getContext(), 33.0F);
            this.clefBounds.bottom = this.clefBounds.top + CommonUtility.dpToPx(this.getContext(), 97.0F);
        } else {
            this.clefBounds.left = CommonUtility.dpToPx(this.getContext(), 8.0F);
            this.clefBounds.top = CommonUtility.dpToPx(this.getContext(), 18.0F);
            this.clefBounds.right = this.clefBounds.left + CommonUtility.dpToPx(this.getContext(), 22.11F);
            this.clefBounds.bottom = this.clefBounds.top + CommonUtility.dpToPx(this.getContext(), 64.99F);
        }

        // Fully transparent background, so only the staff, clef and notes show over what lies
        // behind the view.
        this.setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    /**
     * Draws one NoteHeadPosition: an oval head (with a ledger line at step 0 or 12), a sharp, or a
     * flat. forBass moves it right so the on-bass note stands apart from the chord column.
     */
    public final void drawNoteHead(NoteHeadStacker.NoteHeadPosition pos, boolean forBass, Canvas canvas) {
        // Accidental glyph size is 9 by 28dp on small screens and 14 by 42dp otherwise.
        Size accidentalSize = new Size(CommonUtility.dpToPx(this.getContext(), 9.0F), CommonUtility.dpToPx(this.getContext(), 28.0F));
        Size largeAccidentalSize = new Size(CommonUtility.dpToPx(this.getContext(), 14.0F), CommonUtility.dpToPx(this.getContext(), 42.0F));
        boolean isSmallScreen = CommonUtility.isSmallScreen();
        float staffTop = !isSmallScreen ? this.normalStaffTop : this.compactStaffTop;
        float lineSpacing = !isSmallScreen ? this.normalLineSpacing : this.compactLineSpacing;
        if (!isSmallScreen) {
            accidentalSize = largeAccidentalSize;
        }
        // Head height is 95% of a line spacing and width 1.5 times that; at 15dp spacing that is
        // 14.25 by about 21.4dp.
        float headSize = 0.95F * lineSpacing;
        RectF headBounds = new RectF();
        headBounds.bottom = headSize;
        headBounds.right = 1.5F * headSize;
        float headShift = pos.shift;
        float headStep = pos.staffStep;
        float headCenterPosx = this.getWidth() / 2.0F;
        float headTopPosy = SectionSwitchListener.stepPosition(9.0F, headStep, lineSpacing / 2.0F, staffTop);
        // Centers the head inside one line spacing: at 15dp spacing the spare 0.75dp is split, so
        // the head moves down 0.375dp.
        float headTopPosyOffset = (lineSpacing - headBounds.height()) / 2.0F;
        headTopPosy += headTopPosyOffset;
        // shift counts head widths from a head centered on the view: 1 puts a head one width right
        // (for clashing seconds), while -1 and lower place accidentals to the left.
        float headOffsetx = headBounds.width() * headShift;
        headBounds.offset(headCenterPosx - headBounds.width() / 2.0F + headOffsetx, headTopPosy);
        // On-bass items move right by 70dp, or 46dp on small screens.
        if (forBass) {
            float offsetx = CommonUtility.dpToPx(this.getContext(), !isSmallScreen ? 70.0F : 46.0F);
            headBounds.offset(offsetx, 0.0F);
        }

        // The ordinal follows NoteHeadType's declaration order: 0 head, 1 sharp, 2 flat;
        // reordering that enum changes what gets drawn.
        switch(pos.headType.ordinal()) {
            case 0:
                Paint headPaint = this.noteHeadPaint;
                headPaint.reset();
                this.noteHeadPath.reset();
                headPaint.setAntiAlias(true);
                headPaint.setStrokeWidth(CommonUtility.dpToPx(this.getContext(), 1.0F));
                headPaint.setStyle(Paint.Style.FILL);
                headPaint.setColor(-1);
                Point pivot = new Point((int)headBounds.centerX(), (int)headBounds.centerY());
                // The oval is tilted 25 degrees counterclockwise about its center; save and
                // restore keep the rotation off later drawing.
                canvas.save();
                canvas.rotate(-25.0F, pivot.x, pivot.y);
                canvas.drawOval(headBounds, headPaint);
                canvas.restore();
                // Ledger line for notes below or above the staff
                boolean needsLedgerLine = false;
                // Exactly steps 0 and 12 get a ledger line, for example a bass C placed at step 0.
                if (headStep == 0.0F || headStep == 12.0F) {
                    needsLedgerLine = true;
                }

                if (needsLedgerLine) {
                    // The ledger line runs through the head's vertical center and overhangs each
                    // side by 0.3 line spacing, 4.5dp at 15dp spacing; it is 2dp thick, twice the
                    // staff lines.
                    headTopPosy = headBounds.top + headBounds.height() / 2.0F;
                    float headLeftx = headBounds.left - 0.3F * lineSpacing;
                    float headRightx = headBounds.left + headBounds.width() + 0.3F * lineSpacing;
                    Paint ledgerPaint = this.staffPaint;
                    ledgerPaint.reset();
                    ledgerPaint.setAntiAlias(true);
                    ledgerPaint.setStrokeWidth(CommonUtility.dpToPx(this.getContext(), 2.0F));
                    ledgerPaint.setStyle(Paint.Style.STROKE);
                    ledgerPaint.setColor(-1);
                    this.staffPath.reset();
                    this.staffPath.moveTo(headLeftx, headTopPosy);
                    this.staffPath.lineTo(headRightx, headTopPosy);
                    canvas.drawPath(this.staffPath, ledgerPaint);
                }
                break;
            case 1:
                Rect clefBounds = new Rect();
                // The sharp's left edge starts from the head's shifted left edge and moves by
                // -shift times 2.5dp (0.5dp small); for shift -1 that is 2.5dp back to the right.
                clefBounds.left = (int)(headBounds.left - headShift * (!isSmallScreen ? CommonUtility.dpToPx(this.getContext(), 2.5F) : CommonUtility.dpToPx(this.getContext(), 0.5F)));
                // Its top sits one line spacing above the head top, so the taller glyph spans the
                // head.
                clefBounds.top = (int)(headBounds.top - lineSpacing);
                clefBounds.right = clefBounds.left + accidentalSize.getWidth();
                clefBounds.bottom = clefBounds.top + accidentalSize.getHeight();
                this.sharpDrawable.setBounds(clefBounds);
                this.sharpDrawable.draw(canvas);
                break;
            case 2:
                Rect clefBounds2 = new Rect();
                clefBounds2.left = (int)(headBounds.left - headShift * (!isSmallScreen ? CommonUtility.dpToPx(this.getContext(), 2.5F) : CommonUtility.dpToPx(this.getContext(), 0.5F)));
                // The flat is raised a further 7dp (5dp small) over the sharp's placement; its x
                // rule is the same.
                clefBounds2.top = (int)(headBounds.top - lineSpacing - CommonUtility.dpToPx(this.getContext(), !isSmallScreen ? 7.0F : 5.0F));
                clefBounds2.right = clefBounds2.left + accidentalSize.getWidth();
                clefBounds2.bottom = clefBounds2.top + accidentalSize.getHeight();
                this.flatDrawable.setBounds(clefBounds2);
                this.flatDrawable.draw(canvas);
        }

    }

    /**
     * Each note's spelling comes from ChordScoreAccidentalInfo.accidentals indexed by ex root,
     * chord type id and pitch class, so one key can sit on different staff steps in different
     * chords. The order of chordNotes drives head shifting. Both lists are replaced, never edited
     * in place.
     */
    public final void setChordNotes(ArrayList chordNotes, AnalyzedChordDataWrapper curChord) {
        // A null curChord or an empty list clears both lists; chordNotes must be non-null whenever
        // curChord is non-null, as size() is called on it.
        if (curChord != null && chordNotes.size() > 0) {
            ChordDefine.CIChordRootData rootData = curChord.rootDataWithCapoTranspose(true);
            ChordDefine.CIChordRootData onBassRootData = curChord.onBassDataWithCapoTranspose(true);
            // The root's ex root indexes the accidental table; the on-bass ex root picks the bass
            // glyphs below.
            ChordDefine.CIExChordRoot exRoot = ChordInfoWrapper.INSTANCE.getExChordRootFromChordRootData(rootData);
            ChordDefine.CIExChordRoot onBassExRoot = ChordInfoWrapper.INSTANCE.getExChordRootFromChordRootData(onBassRootData);
            ChordDefine.CIChordType cType = ChordDefine.CIChordType.getEnum(curChord.getType());
            ArrayList positions = new ArrayList(chordNotes.size());
            ArrayList blackNotes = new ArrayList();
            // pre_note is the previous chord note, -1 before the first; doublePre records whether
            // the previous head was shifted.
            int pre_note = -1;
            boolean doublePre = false;

            // Note heads; a head a second above the previous one is shifted to the right
            for (Iterator noteIterator = chordNotes.iterator(); noteIterator.hasNext(); ) {
                Integer o_note = (Integer)noteIterator.next();
                // A table value of 1 means flat spelling; any other value is spelled the sharp way
                // by getStaffStep.
                boolean isFlat = ChordScoreAccidentalInfo.accidentals[exRoot.getId()][cType.getId()][o_note % 12] == 1;
                int staffStep = NoteHeadStacker.getStaffStep(o_note, isFlat);
                int shift;
                if (pre_note >= 0) {
                    int stackDistance = NoteHeadStacker.getStackDistance(pre_note, o_note, exRoot, cType);
                    // Heads at most one step apart clash, so the later one goes right, unless the
                    // previous head was already shifted. Example, notes 0, 2, 4 unflatted: steps
                    // 0, 1, 2 and shifts 0, 1, 0, because 4 follows a shifted head.
                    if (stackDistance <= 1 && !doublePre) {
                        shift = 1;
                        doublePre = true;
                    } else {
                        shift = 0;
                        doublePre = false;
                    }
                } else {
                    shift = 0;
                }

                pre_note = o_note;
                positions.add(new NoteHeadStacker.NoteHeadPosition(shift, staffStep, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                // Pitch classes 1, 3, 6, 8 and 10 are black keys and need an accidental glyph as
                // well as a head.
                switch(o_note % 12) {
                    case 1:
                    case 3:
                    case 6:
                    case 8:
                    case 10:
                        blackNotes.add(o_note);
                        break;
                    default:
                        break;
                }
            }

            // Accidentals for black keys, placed from the highest note downwards
            Collections.sort(blackNotes, Collections.reverseOrder());
            // Black notes run highest first. pre_pos is the last accidental added, preBlackNote
            // the note distances are measured from, blackSibCount how many accidentals have been
            // stacked left.
            NoteHeadStacker.NoteHeadPosition pre_pos = null;
            int preBlackNote = -1;
            int blackSibCount = 0;

            for (Iterator blackIterator = blackNotes.iterator(); blackIterator.hasNext(); ) {
                Integer blackNote = (Integer)blackIterator.next();
                int hshift = pre_pos != null ? pre_pos.shift : 0;
                // reShift is the new accidental's shift; -1, one head width left, is used for the
                // first black note and after a wide gap.
                int reShift = -1;
                if (preBlackNote >= 0) {
                    int stackDistance = NoteHeadStacker.getStackDistance(preBlackNote, blackNote, exRoot, cType);
                    // Within seven steps of preBlackNote the accidental goes one column further
                    // left than the previous one; preBlackNote stays put, so later notes are
                    // measured from the same note.
                    if (stackDistance <= 7) {
                        reShift = hshift - 1;
                        ++blackSibCount;
                    } else {
                        // Farther apart: preBlackNote moves to the first black note below it in
                        // the list, and blackSibCount becomes their index difference.
                        for (Iterator lowerIterator = blackNotes.iterator(); lowerIterator.hasNext(); ) {
                            Integer val1 = (Integer)lowerIterator.next();
                            if (preBlackNote > val1) {
                                blackSibCount = blackNotes.indexOf(blackNote) - blackNotes.indexOf(val1);
                                preBlackNote = val1;
                                break;
                            }
                        }
                    }
                } else {
                    preBlackNote = blackNote;
                }

                // With exactly three black notes and more than one stacked, the previous
                // accidental is replaced by a copy one column further left (appended at the end)
                // and the current one moves one column right. Example, all sharp, notes 10, 6, 3:
                // steps 5, 3, 1; shifts -1 and -2, then on the third the -2 becomes -3 and the new
                // one gets -2.
                if (blackNotes.size() == 3 && blackSibCount > 1) {
                    // remove matches by identity, since NoteHeadPosition does not override equals.
                    positions.remove(pre_pos);
                    NoteHeadStacker.NoteHeadPosition cPos = new NoteHeadStacker.NoteHeadPosition();
                    cPos.shift = pre_pos.shift - 1;
                    cPos.staffStep = pre_pos.staffStep;
                    cPos.headType = pre_pos.headType;
                    positions.add(cPos);
                    reShift++;
                }

                boolean isFlat = ChordScoreAccidentalInfo.accidentals[exRoot.getId()][cType.getId()][blackNote % 12] == 1;
                int staffStep = NoteHeadStacker.getStaffStep(blackNote, isFlat);
                // The glyph follows the spelling: flat spelling draws a flat, any other a sharp.
                NoteHeadStacker.NoteHeadType headType = isFlat ? NoteHeadStacker.NoteHeadType.NoteHeadTypeFlat : NoteHeadStacker.NoteHeadType.NoteHeadTypeSharp;
                pre_pos = new NoteHeadStacker.NoteHeadPosition(reShift, staffStep, headType);
                positions.add(pre_pos);
            }

            this.notePositions = positions;
            ArrayList bassPositions = null;
            // Bass notes use fixed steps 0 (C) to 6 (B); a sharp shares the step of the natural
            // below and a flat that of the natural above, with its glyph at shift -1. An ex root
            // not listed gives an empty list.
            if (onBassExRoot != ChordDefine.CIExChordRoot.CIExChordRoot_None) {
                bassPositions = new ArrayList();
                switch(onBassExRoot) {
                    case CIExChordRoot_C:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 0, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        break;
                    case CIExChordRoot_Cs:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 0, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(-1, 0, NoteHeadStacker.NoteHeadType.NoteHeadTypeSharp));
                        break;
                    case CIExChordRoot_Db:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 1, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(-1, 1, NoteHeadStacker.NoteHeadType.NoteHeadTypeFlat));
                        break;
                    case CIExChordRoot_D:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 1, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        break;
                    case CIExChordRoot_Ds:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 1, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(-1, 1, NoteHeadStacker.NoteHeadType.NoteHeadTypeSharp));
                        break;
                    case CIExChordRoot_Eb:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 2, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(-1, 2, NoteHeadStacker.NoteHeadType.NoteHeadTypeFlat));
                        break;
                    case CIExChordRoot_E:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 2, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        break;
                    case CIExChordRoot_F:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 3, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        break;
                    case CIExChordRoot_Fs:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 3, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(-1, 3, NoteHeadStacker.NoteHeadType.NoteHeadTypeSharp));
                        break;
                    case CIExChordRoot_Gb:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 4, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(-1, 4, NoteHeadStacker.NoteHeadType.NoteHeadTypeFlat));
                        break;
                    case CIExChordRoot_G:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 4, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        break;
                    case CIExChordRoot_Gs:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 4, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(-1, 4, NoteHeadStacker.NoteHeadType.NoteHeadTypeSharp));
                        break;
                    case CIExChordRoot_Ab:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 5, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(-1, 5, NoteHeadStacker.NoteHeadType.NoteHeadTypeFlat));
                        break;
                    case CIExChordRoot_A:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 5, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        break;
                    case CIExChordRoot_As:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 5, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(-1, 5, NoteHeadStacker.NoteHeadType.NoteHeadTypeSharp));
                        break;
                    case CIExChordRoot_Bb:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 6, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(-1, 6, NoteHeadStacker.NoteHeadType.NoteHeadTypeFlat));
                        break;
                    case CIExChordRoot_B:
                        bassPositions.add(new NoteHeadStacker.NoteHeadPosition(0, 6, NoteHeadStacker.NoteHeadType.NoteHeadTypeNoteHead));
                        break;
                    default:
                        break;
                }
            }

            this.bassNotePositions = bassPositions;
        } else {
            this.bassNotePositions = this.notePositions = null;
        }

        // Redraw is requested through CommonUtility.runOnMainThread with a ChordScoreView$1, which
        // invalidates this view.
        CommonUtility.runOnMainThread(new ChordScoreView$1(this));
    }

    /**
     * Each frame draws the staff, the clef, the chord positions, then the bass positions, in list
     * order, so later entries paint over earlier ones.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean isSmallScreen = CommonUtility.isSmallScreen();
        float staffTop = !isSmallScreen ? this.normalStaffTop : this.compactStaffTop;
        float lineSpacing = !isSmallScreen ? this.normalLineSpacing : this.compactLineSpacing;
        Paint staffPaint = this.staffPaint;
        staffPaint.reset();
        staffPaint.setAntiAlias(true);
        staffPaint.setStrokeWidth(CommonUtility.dpToPx(this.getContext(), 1.0F));
        staffPaint.setStyle(Paint.Style.STROKE);
        staffPaint.setColor(Color.argb(255, 117, 117, 117));
        this.staffPath.reset();

        // Five lines from staffTop, one spacing apart, across the full width: at 40, 55, 70, 85
        // and 100dp on normal screens; all go in one path and one drawPath call.
        for(int staffLine = 0; staffLine < 5; ++staffLine) {
            float v = staffTop + staffLine * lineSpacing;
            this.staffPath.moveTo(0.0F, v);
            this.staffPath.lineTo(this.getWidth(), v);
        }

        canvas.drawPath(this.staffPath, staffPaint);
        this.clefDrawable.setBounds(this.clefBounds);
        this.clefDrawable.draw(canvas);
        // With null lists (no chord yet, or cleared) only staff and clef appear.
        if (this.notePositions != null) {
            Iterator noteIterator = this.notePositions.iterator();

            while(noteIterator.hasNext()) {
                NoteHeadStacker.NoteHeadPosition chordPositions = (NoteHeadStacker.NoteHeadPosition)noteIterator.next();
                this.drawNoteHead(chordPositions, false, canvas);
            }
        }

        // Bass positions use the same drawing with forBass set, which shifts them right.
        if (this.bassNotePositions != null) {
            Iterator bassIterator = this.bassNotePositions.iterator();

            while(bassIterator.hasNext()) {
                NoteHeadStacker.NoteHeadPosition bassPositions = (NoteHeadStacker.NoteHeadPosition)bassIterator.next();
                this.drawNoteHead(bassPositions, true, canvas);
            }
        }

    }
}
