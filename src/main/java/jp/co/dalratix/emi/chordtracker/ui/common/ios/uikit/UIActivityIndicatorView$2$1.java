/*
 * One animation tick, run on the main thread. It rotates the view's gray levels, advances step,
 * and requests a redraw.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.ios.uikit;

import java.util.ArrayList;

class UIActivityIndicatorView$2$1 implements Runnable {

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        final ArrayList arrayList = (ArrayList)owner.view.grayLevels;
        if(!arrayList.isEmpty()) {
            // Moving the last element to the front shifts every shade one spoke onward. For
            // example, 230 becomes index 0 and 255 moves to index 1.
            arrayList.add(0, arrayList.remove(arrayList.size() - 1));
        }
        if(++owner.view.step > 12) { owner.view.step = 1; }
        owner.view.invalidate();
    }
    public UIActivityIndicatorView$2$1(final UIActivityIndicatorView$2 owner) {
        super();
        this.owner = owner;
    }

    public final UIActivityIndicatorView$2 owner;
}
