/*
 * A constraint-layout panel that builds the permission-denied layout inside itself and exposes its
 * title text, message text and two button click handlers. Callers construct it, then set the title
 * and message and attach listeners; the getters return whatever text the views currently show.
 */
package jp.co.dalratix.emi.chordtracker.ui.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.databinding.LayoutPermissionDeniedBinding

class PermissionDeniedView(context: Context) : ConstraintLayout(context) {
    @JvmField
    val binding: LayoutPermissionDeniedBinding

    init {
        val inflater = LayoutInflater.from(context)
        // Passing this view as parent with attach set to true adds the inflated views directly as
        // its children.
        binding = LayoutPermissionDeniedBinding.inflate(inflater, this, true)

        // A null theme resolves the drawable without theme attributes.
        background = resources.getDrawable(R.drawable.edge_background, null)
    }

    fun setCancelButtonClickListener(clickListener: View.OnClickListener?) {
        binding.positiveButton.setOnClickListener(clickListener)
    }

    fun setSettingButtonClickListener(clickListener: View.OnClickListener?) {
        binding.negativeButton.setOnClickListener(clickListener)
    }

    fun getContentText(): String {
        return binding.messageText.text.toString()
    }

    fun setContentText(contentText: String) {
        binding.messageText.text = contentText
    }

    fun getTitle(): String {
        return binding.titleText.text.toString()
    }

    fun setTitle(title: String) {
        binding.titleText.text = title
    }
}
