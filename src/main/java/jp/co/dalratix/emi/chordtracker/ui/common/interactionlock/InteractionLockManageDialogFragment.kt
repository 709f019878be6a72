/*
 * Base dialog fragment that hides the system bars and marks its window not focusable in
 * onActivityCreated, then clears that flag in onResume, which runs later in the lifecycle.
 * Subclasses build the dialog in createDialog, because onCreateDialog is final and simply returns
 * it.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.interactionlock

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

abstract class InteractionLockManageDialogFragment: DialogFragment()
{
 override fun onResume()
 {
  super.onResume()
  this.dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE )
 }
 
 override fun onActivityCreated(savedInstanceState: Bundle?) {
  super.onActivityCreated(savedInstanceState)
  
  // ステータスバー非表示
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
   this.dialog?.window?.decorView?.systemUiVisibility =
   View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
  }
  else {
   this.dialog?.window?.decorView?.windowInsetsController?.hide(WindowInsets.Type.navigationBars() or WindowInsets.Type.statusBars())
   this.dialog?.window?.decorView?.windowInsetsController?.let { it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE }
 
  }
  // フォーカス無視設定
  this.dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE )
 }
 
 abstract fun createDialog(savedInstanceState: Bundle?): InteractionLockManageDialog
 
 final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
  return createDialog(savedInstanceState)
 }
 
 
}
