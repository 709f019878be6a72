/*
 * Collects progress dialog settings through chained setters; resume copies them into a Bundle and
 * shows a new ProgressDialogFragment in the current activity. The fragment reads the Bundle back
 * in createDialog and builds a transparent full-screen dialog whose rounded panel holds either a
 * ProgressBar or the ProgressView ring, plus an optional message. suspend dismisses the fragment
 * but keeps the settings so resume can rebuild it, while dismiss also drops the reference.
 */
package jp.co.dalratix.emi.chordtracker.ui.common.progress

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.ui.common.ActivityStore
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.SafetyDialogFragment
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.DialogFragmentSuspensionProcessor
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManageDialog

class CircleProgressBuilder: DialogFragmentSuspensionProcessor.AbstractBuilder()
{
 var style                  : Style = Style.ANNULAR_DETERMINATE
 var message                : String? = null
 var max                    : Int    = 0
 var color                  : Int   = 0
 var baseColor              : Int = 0
 var messageColor   : Int = 0
 var initialProgress: Int    = 0
 var fragment: ProgressDialogFragment? = null

 /**
  * Each property already generates a JVM setter such as setStyle(Style); JvmName renames these
  * chained versions to withStyle and the like, so the two signatures do not clash.
  */
 @JvmName("withStyle")
 fun setStyle(style: Style): CircleProgressBuilder { this.style = style; return this }
 @JvmName("withMessage")
 fun setMessage(message: String?): CircleProgressBuilder { this.message = message; return this }
 @JvmName("withMax")
 fun setMax(max: Int): CircleProgressBuilder { this.max = max; return this }
 @JvmName("withInitialProgress")
 fun setInitialProgress(initialProgress: Int): CircleProgressBuilder { this.initialProgress = initialProgress; return this }
 @JvmName("withColor")
 fun setColor(color: Int): CircleProgressBuilder { this.color = color; return this }
 @JvmName("withBaseColor")
 fun setBaseColor(baseColor: Int): CircleProgressBuilder { this.baseColor = baseColor; return this }
 @JvmName("withMessageColor")
 fun setMessageColor(messageColor: Int): CircleProgressBuilder { this.messageColor = messageColor; return this }

 /**
  * Shows the dialog built from the fields above.
  */
 fun show() {
  // Each call builds and shows a new fragment and replaces the stored reference.
  resume()
 }

 fun dismiss() {
  fragment?.dismissSafely()
  // Clearing the reference means a later suspend has nothing to dismiss.
  fragment = null
 }

 override fun suspend()
 {
  // The reference and all settings are kept, so resume can show an equivalent dialog again.
  fragment?.dismissSafely()
 }

 override fun resume()
 {
  var bundle = Bundle().apply {
   putString("message", message)
   putInt("max", max)
   putInt("color", color)
   putInt("baseColor", baseColor)
   putInt("messageColor", messageColor)
   putInt("backgroundColor", -1)
   putInt("style", style.ordinal)
   putInt("initialProgress", initialProgress)
  }
  fragment = CircleProgressBuilder.ProgressDialogFragment()
  bundle.putInt("request_code", -1)
  fragment!!.arguments = bundle

  // The fragment goes into the current activity's fragment manager under the tag "tag".
  fragment!!.show(ActivityStore.INSTANCE.currentActivity.supportFragmentManager, "tag")
 }

 class ProgressDialogFragment: SafetyDialogFragment() {
  override fun onResume() {
 super.onResume()
   ChordTrackerApplication.broadcastManager.sendBroadcast(Intent("onResume_ProgressDialogFragment"))
 }
  var progressView: ProgressView? = null
  var progressBar: ProgressBar? = null
  var messageView: TextView? = null

  override fun createDialog(bundle: Bundle?): InteractionLockManageDialog {
 val dialog = super.createDialog(bundle)

 dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
 dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
 val mWindow = dialog.window!!
 
 val param = mWindow.getAttributes()

 // フレームレイアウト作成
 val frame = LinearLayout(dialog.context).apply {
  orientation = LinearLayout.HORIZONTAL
  // The frame reuses the window's own attributes object as its layout params.
  layoutParams = param
  gravity = Gravity.CENTER
 }

 val message = arguments!!.getString("message")
 val max = arguments!!.getInt("max")
 val color = arguments!!.getInt("color")
 val baseColor = arguments!!.getInt("baseColor")
 val messageColor = arguments!!.getInt("messageColor")
 val backgroundColor = arguments!!.getInt("backgroundColor")
 val style = Style.values().find { it.value == arguments!!.getInt("style") }
 val initialProgress = arguments!!.getInt("initialProgress")

 var layoutParam =
  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

 val container = LinearLayout(dialog.context).apply {
  orientation = LinearLayout.VERTICAL				   // 縦に並べる
  layoutParams = layoutParam							   // パラメータを設定
  gravity = Gravity.CENTER							   // 画面の中央に表示
  // Padding values are raw pixels, not dp.
  setPadding(24, 24, 24, 24)							   // 内側のマージン
  val radius = 10f
  val stroke = 1

  // 角丸と枠線の太さと色を設定
  var roundrect = GradientDrawable()
  // backgroundColor is always the fixed -1 from the builder and serves as both stroke and fill.
  roundrect.setStroke(stroke, backgroundColor)
  roundrect.cornerRadius = radius
  roundrect.setColor(backgroundColor)

  // 背景を角丸にする
  background = roundrect                                               // 枠線を設定
 }

 // プログレスバーを生成する
 when (style) {
  Style.SPIN_INDETERMINATE -> {
   progressBar = ProgressBar(dialog.context).apply {
    isIndeterminate = false
    val list = ColorStateList.valueOf(color)				// プログレスの色を設定
    progressTintList = list
    secondaryProgressTintList = list
    indeterminateTintList = list
   }
   container.addView(progressBar)						// コンテナーに追加
  }
  Style.ANNULAR_DETERMINATE -> {
   progressView = ProgressView(dialog.context).apply {
    this.max = if (max <= 0) { 1 } else { max }
    this.baseColor = baseColor
    progressColor = color
    // An initial progress above max is capped; with max 100 an input of 150 draws a full ring.
    progress = if ( initialProgress > this.max) { this.max } else { initialProgress }
   }
   container.addView(progressView)						// コンテナーに追加
  }
  else -> {}
 	}

 if (message != null) {
  messageView = TextView(dialog.context).apply {
   text = message										// 文字列を設定
   setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)		// サイズを設定
   setTextColor(messageColor)						// 文字の色を設定
   setPadding(24, 24, 24, 24)							// マージンを設定
   layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)		// パラメータを設定
   gravity = Gravity.CENTER							// 画面の中央にテキストを表示
  }
  container.addView(messageView)						// コンテナーにラベルを追加
 }

frame.addView(container)
  
 dialog.setContentView(frame)

 return dialog

}

override fun onActivityCreated(savedInstanceState: Bundle?) {
super.onActivityCreated(savedInstanceState)

 // The window fills the screen with no dimming and stays unfocusable.
 dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation

 dialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE )

 val lp = dialog!!.window!!.attributes
  lp.width = WindowManager.LayoutParams.MATCH_PARENT
  lp.height = WindowManager.LayoutParams.MATCH_PARENT
  lp.dimAmount = 0.0f
  dialog!!.window!!.attributes = lp
}
}

 

// オリジナルの独自View
 class ProgressView(context: Context) : View(context) {

 var progress = 0
 var bounds: RectF? = null
 var max = 100
 var progressColor = Color.BLACK
 var baseColor = Color.GRAY
 val paint = Paint()

 override fun onDraw(canvas: Canvas)
 {
  //　円
  super.onDraw(canvas)
  paint.isAntiAlias = true
  paint.style = Paint.Style.STROKE
  
  val strokeWidth = CommonUtility.dpToPx(context, 3f)
  // Bounds are computed once from the size at the first draw and are not updated later.
  if (bounds == null) {
   bounds = RectF(strokeWidth.toFloat(), strokeWidth.toFloat(), (width - strokeWidth).toFloat(), (height - strokeWidth).toFloat())
  }

	
  paint.color = baseColor
  paint.strokeWidth = strokeWidth.toFloat()
  // An angle of 270 degrees is the top of the oval, and the sweep runs clockwise, so the gray base
  // ring is drawn as a full circle.
  canvas.drawArc(bounds!!, 270f, 360f, false, paint)

  paint.color = progressColor
  paint.strokeWidth = strokeWidth.toFloat()
  // With progress 25 and max 100 the arc sweeps 360 × 25 / 100 = 90 degrees.
  canvas.drawArc(bounds!!, 270f, 360f * progress / max, false, paint)

 }	//onDraw

 override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
  val defaultSize = 120
  val width = View.MeasureSpec.getSize(widthMeasureSpec)
  val height = View.MeasureSpec.getSize(heightMeasureSpec)

  // The ring is square and never exceeds 120 px; with 1080 × 1920 available it measures 120 × 120.
  val size = Math.min(Math.min( defaultSize, width), height)
  setMeasuredDimension(size, size)
 }
}


 enum class Style(val value: Int) {
  SPIN_INDETERMINATE(0),
  ANNULAR_DETERMINATE(1)
 }
}
