/*
 * Handles the PDF view dialog's dismissal on the settings screen, and branches on the listener id
 * given at construction.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting;

import jp.co.dalratix.emi.chordtracker.ui.common.PDFViewDialogFragment;

public final class SettingDismissListener implements PDFViewDialogFragment.DismissListener {
   public final int listenerId;

   public SettingDismissListener(int listenerId) {
      this.listenerId = listenerId;
   }

   @Override
   public final void onDismiss() {
      // Id 0 returns at once, and every other id reads the settings menu's default mode before it
      // returns.
      switch (this.listenerId) {
         case 0:
            return;
         default:
            {
               int defaultMode = SettingMenuFragment.DEFAULT_MODE;
               return;
            }
      }
   }
}
