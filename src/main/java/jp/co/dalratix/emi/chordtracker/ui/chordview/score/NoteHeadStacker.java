/*
 * Maps note numbers to diatonic staff steps and measures how far apart two notes sit on the staff,
 * using ChordScoreAccidentalInfo.accidentals to choose flat or sharp spelling. NoteHeadPosition
 * and NoteHeadType describe one drawable item, used by ChordScoreView to stack heads and
 * accidentals.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.score;

import jp.co.dalratix.emi.chordtracker.scorecreator.chord.ChordDefine;

public class NoteHeadStacker {

   public NoteHeadStacker() {
   }

   // Diatonic staff position of a note; a black key sits on the step above when flat, below when sharp
   public static int getStaffStep(int number, boolean isFlat) {
      // step starts at 1, the D value, which the D cases keep by falling through to break.
      int step = 1;
      if (isFlat) {
         switch (number % 12) {
             //C: 0
            case 0:
               step = 0;
               break;
             //D: 1, 2
            case 1:
            case 2:
               break;
             //E: 3, 4
            case 3:
            case 4:
               step = 2;
               break;
            //F: 5
            case 5:
               step = 3;
               break;
             //G: 6, 7
            case 6:
            case 7:
               step = 4;
               break;
             //A: 8, 9
            case 8:
            case 9:
               step = 5;
               break;
             //B: 10, 11
            case 10:
            case 11:
               step = 6;
               break;
            default:
               step = -1;
               break;
         }
      } else {
         switch (number % 12) {
             //C: 0, 1
            case 0:
            case 1:
               step = 0;
               break;
             //D: 2, 3
            case 2:
            case 3:
               break;
             //E: 4
            case 4:
               step = 2;
               break;
             //F: 5, 6
            case 5:
            case 6:
               step = 3;
               break;
             //G: 7, 8
            case 7:
            case 8:
               step = 4;
               break;
             //A: 9, 10
            case 9:
            case 10:
               step = 5;
               break;
             //B: 11
            case 11:
               step = 6;
               break;
            default:
               step = -1;
               break;
         }
      }
      // Octave times seven plus the step: note 61 gives 5*7+0 = 35 when spelled sharp and 35+1 =
      // 36 when flat.
      return (number / 12 * 7) + step;
   }

   /**
    * Absolute staff-step gap, each note spelled by the chord's accidental table; 0 means the same
    * step, 1 adjacent steps.
    */
   public static int getStackDistance(int note1, int note2, ChordDefine.CIExChordRoot exc, ChordDefine.CIChordType c) {
      int[][][] accidentals = ChordScoreAccidentalInfo.accidentals;
      int v0 = getStaffStep(note1, accidentals[exc.getId()][c.getId()][note1 % 12] == 1);
      int v1 = getStaffStep(note2, accidentals[exc.getId()][c.getId()][note2 % 12] == 1);
      return Math.abs(v0-v1);
   }

   /**
    * shift is in head widths, negative to the left; staffStep is as returned by getStaffStep.
    */
   public static class NoteHeadPosition {

      public int shift;
      public int staffStep;
      public NoteHeadStacker.NoteHeadType headType;

      public NoteHeadPosition() {
      }

      public NoteHeadPosition(int shift, int staffStep, NoteHeadStacker.NoteHeadType headType) {
         this.shift = shift;
         this.staffStep = staffStep;
         this.headType = headType;
      }
   }

   /**
    * Order matters: ChordScoreView.drawNoteHead switches on the ordinal.
    */
   public enum NoteHeadType {
      NoteHeadTypeNoteHead,
      NoteHeadTypeSharp,
      NoteHeadTypeFlat;

      NoteHeadType(){ }
   }
}
