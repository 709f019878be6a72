/*
 * Runnable that calls invalidate() on its ChordScoreView, so the view redraws on the next frame.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.score;

class ChordScoreView$1 implements Runnable {


   public final ChordScoreView scoreView;

   public ChordScoreView$1(ChordScoreView view) {
      scoreView = view;
   }

   @Override
   public final void run() {
      scoreView.invalidate();
   }
}
