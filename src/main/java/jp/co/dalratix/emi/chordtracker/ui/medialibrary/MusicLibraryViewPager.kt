/*
 * A ViewPager that jumps between pages without animation and that can ignore all touch input. It
 * does this by replacing the parent's private scroller through reflection and by short-circuiting
 * the touch methods while swipeHold is true.
 */
package jp.co.dalratix.emi.chordtracker.ui.medialibrary

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Scroller

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.viewpager.widget.ViewPager

class MusicLibraryViewPager(context: Context, attrs: AttributeSet
): ViewPager(context, attrs) {
    /**
     * Forces every scroll duration to 0, so a page change completes at once and the interpolator
     * has no visible effect.
     */
    class CustomScroller(context: Context): Scroller(context, FastOutSlowInInterpolator()) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, 0)
        }
    }

    var swipeHold = false

    init {
        // Replace the pager's scroller with one that scrolls without duration
        val f = javaClass.superclass!!.getDeclaredField("mScroller")
        f!!.isAccessible = true
        f.set(this, CustomScroller(context))
    }

    /**
     * While held, the pager neither steals touches from its children nor handles drags itself.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (swipeHold) false else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (swipeHold) false else super.onTouchEvent(ev)
    }
}
