/*
 * Groups one UI enum, PlaybackLoopState, listing three playback loop states with no behavior.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview.objective_c;

public final class MRCommonUIDefinitions {

   public enum PlaybackLoopState {
      PlaybackLoopStateNormal,
      PlaybackLoopStateStartPositionFixed,
      PlaybackLoopStateLooping;

      private PlaybackLoopState() {
      }
   }
}
