/*
 * Click handler for the looper send menu item. It shows a confirmation alert with OK and cancel
 * labels, whose OK handler ChordFragment$19$1 performs the send, and then dismisses the tooltip.
 */
package jp.co.dalratix.emi.chordtracker.ui.chordview;

import android.view.View;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter;

class ChordFragment$19 implements View.OnClickListener {
    public final ChordFragment fragment;
    public final SimpleTooltip tooltip;

    @Override
    public final void onClick(View view) {
        AlertWindowPresenter.getShared().showAlert(this.fragment.getString(R.string.looper_send_title), this.fragment.getString(R.string.looper_send_message), true, this.fragment.getString(R.string.looper_send_ok), this.fragment.getString(R.string.looper_send_cancel), new ChordFragment$19$1(this), null);
        // The tooltip closes right after the alert is requested. The OK handler reads the range
        // from the fragment, not from the tooltip.
        this.tooltip.dismiss();
    }

    public ChordFragment$19(ChordFragment fragment, SimpleTooltip simpleTooltip) {
        this.fragment = fragment;
        this.tooltip = simpleTooltip;
    }
}
