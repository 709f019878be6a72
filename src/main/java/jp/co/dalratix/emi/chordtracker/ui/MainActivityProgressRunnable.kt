/*
 * Switches MainActivity's busy display on the thread that runs it; downloadDemoAndSelect posts it
 * to the main thread with mode 1 to start and mode 0 to stop.
 */
package jp.co.dalratix.emi.chordtracker.ui

import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility

class MainActivityProgressRunnable(
        val mActivity: MainActivity,
        val mMode: Int
) : Runnable {
    override fun run() {
        // Any mode other than 0 means busy: the keyboard is hidden and the root layout is made
        // clickable while the indicator spins.
        when (mMode) {
            0 -> {
                mActivity.mProgressIndicator?.stopAnimating()
                mActivity.mRootLayout!!.isClickable = false
            }
            else -> {
                CommonUtility.hideSoftKeyboard(mActivity)
                mActivity.mRootLayout!!.isClickable = true
                mActivity.mProgressIndicator?.startAnimating()
            }
        }
    }
}
