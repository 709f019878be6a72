/*
 * The body of the repeating task, run on the scheduler's thread. Each tick is forwarded as a
 * UIActivityIndicatorView$2$1 to CommonUtility.runOnMainThread, which performs the rotation and
 * the redraw.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.ios.uikit;

import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility;

@SuppressWarnings("ALL")
class UIActivityIndicatorView$2 implements Runnable {

    @Override
    public final void run() {
        CommonUtility.runOnMainThread(new UIActivityIndicatorView$2$1(this));
    }

    public final UIActivityIndicatorView view;

    public UIActivityIndicatorView$2(final UIActivityIndicatorView view) {
        super();
        this.view = view;
    }

}
