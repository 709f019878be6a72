/*
 * A twelve-entry list of gray brightness levels used as the spinner's initial spoke shades.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.ios.uikit;

import java.util.ArrayList;

class UIActivityIndicatorView$1 extends ArrayList<Integer> { public UIActivityIndicatorView$1() {
    {
        // The levels fall from 255 to 120 at index 6 and rise back to 230, so the rotated ring
        // wraps without a jump.
        add(255);
        add(230);
        add(210);
        add(180);
        add(160);
        add(140);
        add(120);
        add(140);
        add(160);
        add(180);
        add(210);
        add(230);
    }

}
}
