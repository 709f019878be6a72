/*
 * Dialog that drops all touch input while the shared touchLocked flag is set; the FragmentActivity
 * constructor also applies the dialog theme.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.interactionlock

import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.ui.common.FixOrientationAppCompatActivity

class InteractionLockManageDialog: Dialog
{
 constructor(context: Context): super(context)

 // ダイアログ上でのタッチ処理停止
 override fun dispatchTouchEvent(ev: MotionEvent): Boolean
 {
  // Returning false ends dispatch before any child view sees the event.
  return if (FixOrientationAppCompatActivity.touchLocked) { false } else { super.dispatchTouchEvent(ev) }
 }
 
 // ダイアログ用テーマを指定する
 constructor(context:FragmentActivity): super(context, R.style.AppTheme_Dialog) { }
}
