/*
 * Builds the home menu: a RecyclerView shows one row for each value of
 * SongLocalData.ListCellKinds_SongSelect, in declaration order, as either a header or a tappable
 * card. A tap on a card stores its kind in SongLocalData.instance.listCellKind, builds a new
 * screen through createFragment and opens it with showContentFragment. On large screens that
 * screen replaces a side panel; on small screens it slides in over the fragment container. The
 * music library card first needs audio-read permission, requested with code 1001 and finished in
 * onRequestPermissionsResult, while two broadcast receivers keep the connection card's title set
 * to the current MIDI model name.
 */
package jp.co.dalratix.emi.chordtracker.ui

import android.Manifest
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.media.MidiIOManagerWrapper_Android
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.alertwindowpresenter.AlertWindowPresenter
import jp.co.dalratix.emi.chordtracker.ui.common.android.lang.GenericCompletion
import jp.co.dalratix.emi.chordtracker.ui.common.android.widget.AllClearableEditText
import jp.co.dalratix.emi.chordtracker.ui.common.ios.uikit.UIActivityIndicatorView
import jp.co.dalratix.emi.chordtracker.ui.connection.ConnectionMainFragment
import jp.co.dalratix.emi.chordtracker.ui.control.CommonSongController
import jp.co.dalratix.emi.chordtracker.ui.medialibrary.MusicFoundationFragment
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectDemoSongsFragment
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectSongsFragment
import jp.co.dalratix.emi.chordtracker.ui.select.SongSelectUserSongsFragment
import jp.co.dalratix.emi.chordtracker.ui.setting.SettingMenuFragment

/**
 * Hosts the menu list and the content panel. It also provides overlay dialogs and a loading
 * spinner that other screens call into through public methods. Most of these methods read rootView
 * with !!, so they may run only after onCreateView.
 */
class HomeMenuFragment : Fragment() {

    /**
     * Handles only request code 1001, which both permission requests in this class use.
     * permissions and grantResults are parallel arrays. For each audio-read permission in the
     * result, a grant opens a fresh music library screen; any other outcome shows an alert
     * offering the system settings.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        when (requestCode) {
            1001 -> {
                run {
                    var i = 0
                    val s = permissions.size
                    // Walks the arrays by index so each permission is read with the grant result
                    // at the same position.
                    while (i < s) {
                        val permission = permissions[i]
                        if (permission == Manifest.permission.READ_EXTERNAL_STORAGE ||
                            permission == Manifest.permission.READ_MEDIA_AUDIO)
                        {
                            // The size check means an empty grantResults, which a request
                            // interrupted before the user answers can produce, falls into the
                            // denied branch rather than indexing past the end.
                            if (grantResults.size > i && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                                // The fragment built in the touch handler before the request is
                                // not kept, so a new one is created here.
                                showContentFragment(createFragment(SongLocalData.ListCellKinds_SongSelect.kMusic))
                            else
                            {
                                //Display alert for permission
                                val message = resources.getString(R.string.common_alert_title_permission_settings)
                                val showImmediately = true
                                // Title, message, OK ("settings") and cancel ("remind me later").
                                AlertWindowPresenter.getShared().showAlert(message, resources.getString(R.string.common_alert_message_permission_settings), showImmediately,
                                    resources.getString(R.string.connection_menu_alert_ok_button),
                                    resources.getString(R.string.common_alert_remind_me_later_button),
                                    object : AlertWindowPresenter.OkHandler() {
                                        override fun run() {
                                            // Opens this app's details page in system settings,
                                            // where the user can grant the permission by hand
                                            // after denying it.
                                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:jp.co.dalratix.emi.chordtracker"))
                                            startActivity(intent)
                                        }
                                    },
                                    object : AlertWindowPresenter.CancelHandler() {
                                        // Because no content screen was opened, the card the user
                                        // pressed must lose its highlight, or it would look
                                        // selected with nothing behind it.
                                        override fun run() {
                                            //Remove focus from selected cell
                                            clearAdapterSelection()
                                        }
                                    })
                            }
                        }
                        i++
                    }
                }
            }
            else ->
            {
                // do nothing
            }
        }
    }

    /**
     * Posts to the main thread, so it may be called from worker threads. INVISIBLE hides the
     * overlay but keeps its layout space. loadingContainer and activityIndicator are assigned only
     * on non-small screens, so callers must keep to that case.
     */
    fun hideLoading()
    {
        CommonUtility.runOnMainThread(Runnable {
            activityIndicator.stopAnimating()
            loadingContainer.visibility = View.INVISIBLE
        })
    }

    /**
     * Mirror of hideLoading, with the same main-thread posting and the same large-screen
     * precondition on the lateinit views.
     */
    fun showLoading()
    {
        CommonUtility.runOnMainThread(Runnable {
            activityIndicator.startAnimating()
            loadingContainer.visibility = View.VISIBLE
        })
    }

    /**
     * Recording progress reuses the generic loading overlay; there is no separate recording
     * indicator.
     */
    fun showRecordingProgress() {
        showLoading()
    }

    /**
     * Counterpart of showRecordingProgress and simply hides the shared loading overlay.
     */
    fun hideRecordingProgress() {
        hideLoading()
    }

    /**
     * A content screen opened from the menu was closed, so no card stays highlighted.
     */
    fun onSubMenuClosed() {
        // Delegates to clearAdapterSelection, which also rebinds every row.
        clearAdapterSelection()
    }

    /**
     * Draws the theme's list divider along the bottom edge of card rows. It skips header rows and
     * any card directly followed by a header, so a divider never sits next to a section title. The
     * row kind is found by indexing the enum values with the adapter position, which matches how
     * the adapter lays the rows out.
     */
    class SongSelectItemDecoration(context: FragmentActivity) : RecyclerView.ItemDecoration() {
        /**
         * Typed nullable but always non-null once construction succeeds, because the init block
         * throws instead of storing null.
         */
        private val divider: Drawable?

        init {
            // Reads android.R.attr.listDivider from the activity theme. A theme without it makes
            // the constructor throw IllegalArgumentException, so the problem shows up when the
            // list is built rather than as missing lines.
            val attrs = context.obtainStyledAttributes(ATTRS)
            divider = attrs.getDrawable(0)
                ?: throw IllegalArgumentException()
            // The TypedArray must be recycled after reading; the drawable already taken from it
            // stays usable.
            attrs.recycle()
        }

        /**
         * Uses the two-argument onDraw overload. Drawing happens under the children, and nothing
         * is drawn until a layout manager is attached.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView) {
            if (parent.layoutManager == null) {
                return
            }
            divider?.let {
                // The canvas state is saved because the clipping below would otherwise leak into
                // later drawing; the matching restore follows the loop.
                c.save()
                val left: Int
                val right: Int
                // With clipToPadding, dividers span only the padded inner width and are clipped to
                // the padded box. Without it, they run the full width of the list.
                if (parent.clipToPadding) {
                    left = parent.paddingLeft
                    right = parent.width - parent.paddingRight
                    c.clipRect(
                        left,
                        parent.paddingTop,
                        right,
                        parent.height - parent.paddingBottom
                    )
                } else {
                    left = 0
                    right = parent.width
                }

                val childCount = parent.childCount
                for (i in 0 until childCount) {
                    val child = parent.getChildAt(i)
                    // Rows that are being removed or animated out have no adapter position, so
                    // they get no divider.
                    val position = parent.getChildAdapterPosition(child)
                    if (position == RecyclerView.NO_POSITION)
                        continue
                    // values()[position].ordinal equals position, so cell is the row index. The
                    // header checks below compare ordinals, which works only while the adapter
                    // shows the enum values unchanged and in order.
                    val cell = SongLocalData.ListCellKinds_SongSelect.values()[position].ordinal

                    // Skip divider for header
                    if (cell == SongLocalData.ListCellKinds_SongSelect.kMusicHeader.ordinal || cell == SongLocalData.ListCellKinds_SongSelect.kInstrumentsHeader.ordinal || cell == SongLocalData.ListCellKinds_SongSelect.kSettingsHeader.ordinal)
                        continue

                    // Show divider only if consecutive items are not headers
                    if (position < SongLocalData.ListCellKinds_SongSelect.values().size - 1) {
                        val nextCell = SongLocalData.ListCellKinds_SongSelect.values()[position+1].ordinal
                        if (nextCell == SongLocalData.ListCellKinds_SongSelect.kMusicHeader.ordinal || nextCell == SongLocalData.ListCellKinds_SongSelect.kInstrumentsHeader.ordinal || nextCell == SongLocalData.ListCellKinds_SongSelect.kSettingsHeader.ordinal)
                            continue
                    }

                    // Fills the reused bounds Rect with the child's box including margins and item
                    // decorations, so the divider lands on the outer edge of the row.
                    parent.getDecoratedBoundsWithMargins(child, bounds)

                    // Adding translationY makes the divider follow rows that are mid-animation.
                    // For example, bounds.bottom 200, translationY 0 and a 2 px drawable give a
                    // divider spanning 198 to 200.
                    val bottom = bounds.bottom + Math.round(child.translationY)
                    val top = bottom - it.intrinsicHeight
                    it.setBounds(left, top, right, bottom)
                    it.draw(c)
                }
                c.restore()
            }
        }

        /**
         * Scratch rectangle shared by every onDraw pass to avoid allocating one per row. It is
         * used only on the drawing thread.
         */
        private val bounds = Rect()

        companion object {
            private val ATTRS = intArrayOf(android.R.attr.listDivider)
        }
    }

    /**
     * Assigned in onCreateView and read with !! by the overlay methods, showContentFragment and
     * the touch cancel paths.
     */
    var rootView: View? = null
    /**
     * Null until onCreateView runs, so clearAdapterSelection does nothing before then.
     */
    private var adapter: SimpleItemRecyclerViewAdapter? = null
    /**
     * The ID home_list is required in the layout; onCreateView throws if it is missing.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Points at the title TextView of the connection card, captured when that card is bound. It
     * stays null until the card has been bound once, and updateModelName ignores null.
     */
    var modelNameView: TextView? = null

    /**
     * Assigned only when the screen is not small; showLoading and hideLoading depend on that.
     */
    private lateinit var loadingContainer: RelativeLayout
    private lateinit var activityIndicator: UIActivityIndicatorView

    /**
     * Registered in onResume and unregistered in onPause.
     */
    private val backgroundReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            CommonUtility.runOnMainThread(Runnable {
                updateModelName(modelNameView)
            })
        }
    }

    /**
     * Registered in onStart for MidiIOManager_DisplayUpdateNotification and unregistered in
     * onStop. It performs the same main-thread refresh of the model name.
     */
    private val displayUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            CommonUtility.runOnMainThread(Runnable {
                updateModelName(modelNameView)
            })
        }
    }

    /**
     * Inner class, so it can reach the fragment's recyclerView, activity and helpers.
     * selectedPosition holds the card drawn with the selected background, or NO_POSITION. The
     * touch handlers in onBindViewHolder keep it in step with the colors they paint.
     */
    inner class SimpleItemRecyclerViewAdapter :
        RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.LargeCategoryItemViewHolder>() {
        /**
         * Holds a layout position that the touch handlers use to find and repaint the previously
         * selected card.
         */
        var selectedPosition: Int = RecyclerView.NO_POSITION

        override fun getItemViewType(position: Int): Int {
            // header view
            val listItemKinds = SongLocalData.ListCellKinds_SongSelect.values()
            // Returns view type 1001 for the three header kinds and 1002 for all other kinds.
            // onCreateViewHolder tests for 1001 to choose the header layout, so the two values
            // must stay in step.
            return if (listItemKinds[position] == SongLocalData.ListCellKinds_SongSelect.kMusicHeader || listItemKinds[position] == SongLocalData.ListCellKinds_SongSelect.kInstrumentsHeader || listItemKinds[position] == SongLocalData.ListCellKinds_SongSelect.kSettingsHeader)
                1001
            else
                1002
        }

        override fun getItemCount(): Int {
            val listItemKinds = SongLocalData.ListCellKinds_SongSelect.values()
            // The list always shows every enum value, so adding an enum value adds a row.
            // onBindViewHolder must handle it or it throws.
            return listItemKinds.size
        }

        /**
         * Both row layouts must contain icon, titleText and accessory. The holder looks up all
         * three with !! even for headers, which use only the title.
         */
        inner class LargeCategoryItemViewHolder(val rowView: View) : RecyclerView.ViewHolder(rowView) {
            val iconView: ImageView = rowView.findViewById(R.id.icon)!!
            val titleView: TextView = rowView.findViewById(R.id.titleText)!!
            val accessoryView: ImageView = rowView.findViewById(R.id.accessory)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LargeCategoryItemViewHolder {
            // Only type 1001 gets the header layout; any other view type gets the card layout.
            val layoutId =
                if (viewType == 1001) R.layout.list_large_category_header_item else R.layout.list_large_category_item
            val view = LayoutInflater.from(parent.context)
                .inflate(layoutId, parent, false)
            return LargeCategoryItemViewHolder(view)
        }

        /**
         * Returns early when the fragment is detached, because requireActivity would throw there.
         * The header keeps whatever background and title its recycled view already had.
         */
        fun bindHeader(holder: LargeCategoryItemViewHolder, title: String) {
            if (activity == null) {
                return
            }

            // Place checker here. Sometimes context can be null.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(requireActivity().application,
                R.color.colorHomeMenuMainPanelBackground))
            holder.titleView.text = title
        }

        /**
         * Dispatches on the ordinal of the row's enum value. Music, user songs, connection and
         * settings share one branch, which includes the permission gate. Demo and favorite each
         * have their own branch without it. Any other value throws IllegalArgumentException.
         */
        override fun onBindViewHolder(holder: LargeCategoryItemViewHolder, position: Int) {
            val listItemKinds = SongLocalData.ListCellKinds_SongSelect.values()
            val fragment = this@HomeMenuFragment
            when (listItemKinds[position].ordinal) {
                SongLocalData.ListCellKinds_SongSelect.kMusicHeader.ordinal -> {
                    bindHeader(holder, ChordTrackerApplication.sharedInstance.resources.getString(R.string.home_menu_music_header_title))
                }

                SongLocalData.ListCellKinds_SongSelect.kInstrumentsHeader.ordinal -> {
                    bindHeader(holder, ChordTrackerApplication.sharedInstance.resources.getString(R.string.home_menu_instruments_header_title))
                }

                SongLocalData.ListCellKinds_SongSelect.kSettingsHeader.ordinal -> {
                    bindHeader(holder, ChordTrackerApplication.sharedInstance.resources.getString(R.string.common_toolbar_title_Settings))
                }

                SongLocalData.ListCellKinds_SongSelect.kMusic.ordinal,
                SongLocalData.ListCellKinds_SongSelect.kUserSong.ordinal,
                SongLocalData.ListCellKinds_SongSelect.kConnection.ordinal,
                SongLocalData.ListCellKinds_SongSelect.kSetting.ordinal -> {
                    // Leaves the row unbound when the fragment has no activity, because the color
                    // lookups below need its application.
                    if (fragment.activity == null) {
                        return
                    }

                    val cellKindValue = listItemKinds[position]

                    // On large screens the card matching the stored kind is only marked as
                    // selectedPosition and keeps its current background, so a selected color
                    // painted by a touch or by onCreateView survives rebinding. Every other card,
                    // and every card on a small screen, gets the normal background.
                    val cellKind = SongLocalData.instance.listCellKind
                    if (cellKindValue == cellKind && !CommonUtility.isSmallScreen())
                        selectedPosition = position
                    else
                        holder.rowView.setBackgroundColor(ContextCompat.getColor(fragment.activity!!.application,
                            R.color.colorHomeMenuCardBackground))

                    when (cellKindValue) {
                        SongLocalData.ListCellKinds_SongSelect.kMusic -> {
                            holder.iconView.setImageResource(R.drawable.card_icon_music_library)
                            holder.titleView.setText(R.string.home_menu_music_header_title)
                            holder.accessoryView.visibility = View.VISIBLE
                        }

                        SongLocalData.ListCellKinds_SongSelect.kUserSong -> {
                            holder.iconView.setImageResource(R.drawable.card_icon_my_songs)
                            holder.titleView.setText(R.string.my_songs_title)
                            holder.accessoryView.visibility = View.VISIBLE
                        }

                        SongLocalData.ListCellKinds_SongSelect.kConnection -> {
                            holder.iconView.setImageResource(R.drawable.card_icon_connection)
                            // The connection card has no fixed title. Its TextView is captured so
                            // both receivers and onStart can later write the model name into it.
                            fragment.modelNameView = holder.titleView
                            updateModelName(fragment.modelNameView)
                            holder.accessoryView.visibility = View.GONE
                        }

                        SongLocalData.ListCellKinds_SongSelect.kSetting -> {
                            holder.iconView.setImageResource(R.drawable.card_icon_setting)
                            holder.titleView.setText(R.string.common_toolbar_title_Settings)
                            holder.accessoryView.visibility = View.VISIBLE
                        }

                        else -> throw IllegalArgumentException("invalid item")
                    }

                    // A touch listener is used instead of a click listener so the selected color
                    // can be painted as soon as the finger goes down. Only ACTION_DOWN returns
                    // true to receive the rest of the gesture; every other path falls through to
                    // false.
                    holder.rowView.setOnTouchListener { view, event ->
                        when (event.action) {
                            MotionEvent.ACTION_UP -> {
                                // Remove focus from the previously selected cell
                                if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition != position) {
                                    val previousHolder = fragment.recyclerView.findViewHolderForLayoutPosition(selectedPosition) as LargeCategoryItemViewHolder?
                                    previousHolder?.let {
                                        val color = ContextCompat.getColor(fragment.activity!!.application,
                                            R.color.colorHomeMenuCardBackground)
                                        it.rowView.setBackgroundColor(color)
                                    }
                                }

                                // The kind is stored before the screen is built, so rebinding and
                                // other screens reading SongLocalData.instance.listCellKind
                                // already see the new choice.
                                SongLocalData.instance.listCellKind = cellKindValue
                                val fragmentObj = fragment.createFragment(cellKindValue)

                                // Check permission for reading the music library
                                val permissionCheck: Int
                                // API 33 (TIRAMISU) and later use READ_MEDIA_AUDIO; older versions
                                // use READ_EXTERNAL_STORAGE. The same split is repeated when the
                                // request is made below.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    permissionCheck = ContextCompat.checkSelfPermission(
                                        ChordTrackerApplication.sharedInstance.applicationContext,
                                        Manifest.permission.READ_MEDIA_AUDIO)
                                } else {
                                    permissionCheck = ContextCompat.checkSelfPermission(
                                        ChordTrackerApplication.sharedInstance.applicationContext,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                }

                                // Only the music library screen is gated. When permission is
                                // missing, the request goes out with code 1001 and the screen is
                                // opened later by onRequestPermissionsResult; fragmentObj is then
                                // dropped.
                                if (fragmentObj is MusicFoundationFragment && permissionCheck != PackageManager.PERMISSION_GRANTED)
                                    fragment.requestPermissions(arrayOf(
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                            Manifest.permission.READ_MEDIA_AUDIO
                                        } else {
                                            Manifest.permission.READ_EXTERNAL_STORAGE
                                        }),
                                        1001)
                                else
                                    fragment.showContentFragment(fragmentObj)

                                // Keep focus on the selected cell
                                selectedPosition = position
                            }
                            MotionEvent.ACTION_DOWN -> {
                                // When we display another content while Interface is in small screen, we do not focus on clicked cell background
                                if (CommonUtility.isSmallScreen() && selectedPosition == position)
                                    return@setOnTouchListener false

                                // Remove focus from the previously selected cell
                                if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition != position) {
                                    val previousHolder = fragment.recyclerView.findViewHolderForLayoutPosition(selectedPosition) as LargeCategoryItemViewHolder?
                                    previousHolder?.let {
                                        val color = ContextCompat.getColor(fragment.activity!!.application,
                                            R.color.colorHomeMenuCardBackground)
                                        it.rowView.setBackgroundColor(color)
                                    }
                                }

                                // The pressed card shows the selected color at once. It stays that
                                // way after ACTION_UP because the release path never repaints it.
                                holder.rowView.setBackgroundColor(ContextCompat.getColor(fragment.activity!!.application,
                                    R.color.colorHomeMenuCardSelectedBackground))

                                // consume the event to receive the following ACTION_UP
                                return@setOnTouchListener true
                            }
                            // A cancel arrives, for example, when the list starts scrolling under
                            // the finger. The earlier selection gets its selected color back, and
                            // the pressed card returns to normal unless it is itself the selected
                            // one.
                            MotionEvent.ACTION_CANCEL -> {
                                // Restore focus on the previously selected cell
                                if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition != position) {
                                    val previousHolder = fragment.recyclerView.findViewHolderForLayoutPosition(selectedPosition) as LargeCategoryItemViewHolder?
                                    previousHolder?.let {
                                        val color = ContextCompat.getColor(fragment.activity!!.application,
                                            R.color.colorHomeMenuCardSelectedBackground)
                                        it.rowView.setBackgroundColor(color)
                                    }
                                }

                                // Remove focus from the touched cell unless it is the selected one
                                if (selectedPosition != position)
                                    // Reads the color through rootView's context, not the
                                    // activity's application as the other paths do; either yields
                                    // the same color resource.
                                    holder.rowView.setBackgroundColor(ContextCompat.getColor(fragment.rootView!!.context,
                                        R.color.colorHomeMenuCardBackground))
                            }
                        }

                        false
                    }
                }

                // Follows the same press, release and cancel flow as the shared card branch, but
                // never gates on permission. At bind time it always paints the normal background,
                // even when this card matches the stored kind.
                SongLocalData.ListCellKinds_SongSelect.kDemo.ordinal -> {
                    if (fragment.activity == null) {
                        return
                    }

                    // Place checker here. Sometimes context can be null.
                    holder.rowView.setBackgroundColor(ContextCompat.getColor(fragment.activity!!.application,
                        R.color.colorHomeMenuCardBackground))

                    // The icon, title and visible accessory are fixed; only the connection card
                    // changes its title at run time.
                    holder.iconView.setImageResource(R.drawable.card_icon_demo)
                    holder.titleView.setText(R.string.demo_title)
                    holder.accessoryView.visibility = View.VISIBLE

                    holder.rowView.setOnTouchListener { view, event ->
                        when (event.action) {
                            MotionEvent.ACTION_UP -> {
                                // Remove focus from the previously selected cell
                                if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition != position) {
                                    val previousHolder = fragment.recyclerView.findViewHolderForLayoutPosition(selectedPosition) as LargeCategoryItemViewHolder?
                                    previousHolder?.let {
                                        val color = ContextCompat.getColor(fragment.activity!!.application,
                                            R.color.colorHomeMenuCardBackground)
                                        it.rowView.setBackgroundColor(color)
                                    }
                                }

                                // Reads the kind from listItemKinds[position] rather than a
                                // captured local, which gives the same value because position is
                                // fixed for this listener.
                                SongLocalData.instance.listCellKind = listItemKinds[position]
                                val fragmentObj = fragment.createFragment(listItemKinds[position])
                                // Opens the demo songs screen directly, with no permission check.
                                fragment.showContentFragment(fragmentObj)

                                // Keep focus on the selected cell
                                selectedPosition = position
                            }
                            // Same press handling as the shared branch: ignored on small screens
                            // when already selected, otherwise it unpaints the old card and paints
                            // this one.
                            MotionEvent.ACTION_DOWN -> {
                                // When we display another content while Interface is in small screen, we do not focus on clicked cell background
                                if (CommonUtility.isSmallScreen() && selectedPosition == position)
                                    return@setOnTouchListener false

                                // Remove focus from the previously selected cell
                                if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition != position) {
                                    val previousHolder = fragment.recyclerView.findViewHolderForLayoutPosition(selectedPosition)
                                        as LargeCategoryItemViewHolder?
                                    previousHolder?.let {
                                        val color = ContextCompat.getColor(fragment.activity!!.application,
                                            R.color.colorHomeMenuCardBackground)
                                        it.rowView.setBackgroundColor(color)
                                    }
                                }

                                holder.rowView.setBackgroundColor(ContextCompat.getColor(fragment.activity!!.application,
                                    R.color.colorHomeMenuCardSelectedBackground))

                                // consume the event to receive the following ACTION_UP
                                return@setOnTouchListener true
                            }
                            // Same cancel handling as the shared branch: restores the earlier
                            // selection's color and clears this card's unless it is the selected
                            // one.
                            MotionEvent.ACTION_CANCEL -> {
                                // Restore focus on the previously selected cell
                                if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition != position) {
                                    val previousHolder = fragment.recyclerView.findViewHolderForLayoutPosition(selectedPosition) as LargeCategoryItemViewHolder?
                                    previousHolder?.let {
                                        val color = ContextCompat.getColor(fragment.activity!!.application,
                                            R.color.colorHomeMenuCardSelectedBackground)
                                        it.rowView.setBackgroundColor(color)
                                    }
                                }

                                // Remove focus from the touched cell unless it is the selected one
                                if (selectedPosition != position)
                                    holder.rowView.setBackgroundColor(ContextCompat.getColor(fragment.rootView!!.context,
                                        R.color.colorHomeMenuCardBackground))
                            }
                        }

                        false
                    }
                }

                // Same structure as the demo branch. A release opens the screen that
                // createFragment returns for kFavorite, also without a permission check.
                SongLocalData.ListCellKinds_SongSelect.kFavorite.ordinal -> {
                    if (fragment.activity == null) {
                        return
                    }

                    // Place checker here. Sometimes context can be null.
                    holder.rowView.setBackgroundColor(ContextCompat.getColor(fragment.activity!!.application,
                        R.color.colorHomeMenuCardBackground))

                    // Favorites has its own icon and title string but otherwise binds like the
                    // demo card.
                    holder.iconView.setImageResource(R.drawable.card_icon_favorites)
                    holder.titleView.setText(R.string.favorite_title)
                    holder.accessoryView.visibility = View.VISIBLE

                    holder.rowView.setOnTouchListener { view, event ->
                        when (event.action) {
                            // Unpaints the previous card, stores kFavorite, opens its screen and
                            // then records this position as selected.
                            MotionEvent.ACTION_UP -> {
                                // Remove focus from the previously selected cell
                                if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition != position) {
                                    val previousHolder = fragment.recyclerView.findViewHolderForLayoutPosition(selectedPosition)
                                        as LargeCategoryItemViewHolder?
                                    previousHolder?.let {
                                        val color = ContextCompat.getColor(fragment.activity!!.application,
                                            R.color.colorHomeMenuCardBackground)
                                        it.rowView.setBackgroundColor(color)
                                    }
                                }

                                SongLocalData.instance.listCellKind = listItemKinds[position]
                                val fragmentObj = fragment.createFragment(listItemKinds[position])
                                fragment.showContentFragment(fragmentObj)

                                // Keep focus on the selected cell
                                selectedPosition = position
                            }
                            // Press handling is identical to the other cards, so the three copies
                            // have to be changed together.
                            MotionEvent.ACTION_DOWN -> {
                                // When we display another content while Interface is in small screen, we do not focus on clicked cell background
                                if (CommonUtility.isSmallScreen() && selectedPosition == position)
                                    return@setOnTouchListener false

                                // Remove focus from the previously selected cell
                                if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition != position) {
                                    val previousHolder = fragment.recyclerView.findViewHolderForLayoutPosition(selectedPosition)
                                        as LargeCategoryItemViewHolder?
                                    previousHolder?.let {
                                        val color = ContextCompat.getColor(fragment.activity!!.application,
                                            R.color.colorHomeMenuCardBackground)
                                        it.rowView.setBackgroundColor(color)
                                    }
                                }

                                holder.rowView.setBackgroundColor(ContextCompat.getColor(fragment.activity!!.application,
                                    R.color.colorHomeMenuCardSelectedBackground))

                                // consume the event to receive the following ACTION_UP
                                return@setOnTouchListener true
                            }
                            // Cancel handling is identical to the other cards, including the
                            // switch to rootView's context for the final repaint.
                            MotionEvent.ACTION_CANCEL -> {
                                // Restore focus on the previously selected cell
                                if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition != position) {
                                    val previousHolder = fragment.recyclerView.findViewHolderForLayoutPosition(selectedPosition)
                                        as LargeCategoryItemViewHolder?
                                    previousHolder?.let {
                                        val color = ContextCompat.getColor(fragment.activity!!.application,
                                            R.color.colorHomeMenuCardSelectedBackground)
                                        it.rowView.setBackgroundColor(color)
                                    }
                                }

                                // Remove focus from the touched cell unless it is the selected one
                                if (selectedPosition != position)
                                    holder.rowView.setBackgroundColor(ContextCompat.getColor(fragment.rootView!!.context,
                                        R.color.colorHomeMenuCardBackground))
                            }
                        }

                        false
                    }
                }

                else -> throw IllegalArgumentException("invalid item")
            }
        }
    }

    /**
     * Returns a new fragment instance on every call, so callers never share one screen object.
     * Header kinds reach the else branch and throw IllegalArgumentException carrying the kind's
     * name. onBindViewHolder, onCreateView, onRequestPermissionsResult and onActivityResult all
     * build screens through this method.
     */
    fun createFragment(cell: SongLocalData.ListCellKinds_SongSelect): Fragment
    {
        return when (cell) {
            // The only kind whose result the callers test, with an is check, to decide whether
            // audio-read permission is needed.
            SongLocalData.ListCellKinds_SongSelect.kMusic -> {
                MusicFoundationFragment()
            }

            SongLocalData.ListCellKinds_SongSelect.kUserSong -> {
                SongSelectUserSongsFragment()
            }

            SongLocalData.ListCellKinds_SongSelect.kDemo -> {
                SongSelectDemoSongsFragment()
            }

            // The favorites card opens the general song list screen rather than a dedicated one.
            SongLocalData.ListCellKinds_SongSelect.kFavorite -> {
                SongSelectSongsFragment()
            }

            SongLocalData.ListCellKinds_SongSelect.kConnection -> {
                // Create an empty Bundle as arguments
                val args = Bundle()
                // Create the new Fragment and set the arguments
                ConnectionMainFragment().apply {
                    // ConnectionMainFragment receives a Bundle with no entries rather than null
                    // arguments.
                    arguments = args
                }
            }

            SongLocalData.ListCellKinds_SongSelect.kSetting -> {
                // Get the string from resources
                val title = ChordTrackerApplication.sharedInstance.resources.getString(R.string.common_toolbar_title_Settings)

                // Create a Bundle and set any arguments
                val args = Bundle().apply {
                    // SettingMenuFragment reads its toolbar title from the title argument, filled
                    // here with the same settings string the card displays.
                    putString("title", title)
                }

                // Create the new Fragment and set the arguments
                SettingMenuFragment().apply {
                    arguments = args
                }
            }

            else -> throw IllegalArgumentException(cell.toString())
        }
    }

    /**
     * Does nothing for a null view. An empty model name from the MIDI manager shows the
     * not-connected string instead, so the title is never blank.
     */
    fun updateModelName(txt: TextView?)
    {
        if (txt != null)
        {
            val modelName = MidiIOManagerWrapper_Android.getInstance().modelName
            if (modelName.isNotEmpty())
                txt.text = modelName
            else
                txt.setText(R.string.connection_not_connected_title)
        }
    }

    /**
     * Refreshes right away because notifications sent while the fragment was stopped were not
     * received. It then registers the display receiver, which onStop unregisters.
     */
    override fun onStart() {
        super.onStart()

        updateModelName(modelNameView)

        // The action string must match the one the sender broadcasts; any mismatch silently leaves
        // the title stale.
        val intentFilter = IntentFilter("MidiIOManager_DisplayUpdateNotification")
        ChordTrackerApplication.broadcastManager.registerReceiver(displayUpdateReceiver, intentFilter)
    }

    /**
     * Builds the toolbar, the list and its divider, then resets the stored kind to kMusic. On
     * large screens it opens that content on first draw, requesting permission if needed. On small
     * screens it shows the welcome tooltip on first run only. The loading views are looked up only
     * for large screens.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_home_menu, container, false)

        rootView!!.isClickable = true // to prevent click pass through bottom user interface

        // Toolbar views are looked up with nullable access, so a layout without them still works.
        val titleTextView = rootView!!.findViewById<TextView>(R.id.navigationTitle)
        titleTextView?.setText(R.string.home_menu_title)

        val leftButton = rootView!!.findViewById<ImageView>(R.id.leftButton)
        // set left button visibility gone
        leftButton?.visibility = View.GONE

        val rightButton = rootView!!.findViewById<ImageView>(R.id.rightButton)
        // The right toolbar button is hidden on large screens and shown on small ones.
        if (!CommonUtility.isSmallScreen()) // in case of tablet
            rightButton?.visibility = View.GONE
        else // small screen
        {
            if (rightButton != null) {
                rightButton.visibility = View.VISIBLE
                rightButton.setOnClickListener {
                }
            }
        }

        // After this point recyclerView is initialized; the touch handlers and pre-draw listeners
        // depend on it.
        recyclerView = rootView!!.findViewById(R.id.home_list)!!
        adapter = SimpleItemRecyclerViewAdapter()
        recyclerView.adapter = adapter

        // The divider reads its drawable from the activity theme, so it is added only while an
        // activity is attached.
        if (activity != null) {
            recyclerView.setBackgroundColor(ContextCompat.getColor(requireActivity().application, R.color.colorGray))
            val divider = SongSelectItemDecoration(requireActivity())
            recyclerView.addItemDecoration(divider)
        }

        // Reset on every view creation, so the menu always starts on the music library whatever
        // was chosen before.
        SongLocalData.instance.listCellKind = SongLocalData.ListCellKinds_SongSelect.kMusic

        if (!CommonUtility.isSmallScreen())
        {
            // A pre-draw listener runs after the first layout, when view holders exist for
            // findViewHolderForAdapterPosition. It removes itself first so the work runs once.
            recyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    recyclerView.viewTreeObserver.removeOnPreDrawListener(this)

                    replaceContent()

                    // Adapter position 1 is painted selected if its holder is already laid out;
                    // otherwise the lookup returns null and nothing is painted.
                    val card = recyclerView.findViewHolderForAdapterPosition(1)
                    if (card is SimpleItemRecyclerViewAdapter.LargeCategoryItemViewHolder && activity != null)
                    {
                        card.rowView.setBackgroundColor(ContextCompat.getColor(requireActivity().application, R.color.colorHomeMenuCardSelectedBackground))
                    }

                    // Returning true lets the pending frame draw.
                    return true
                }

                // Opens the stored kind in the content panel unless it is the music library
                // without permission. In that case the permission request made later in
                // onCreateView leads to onRequestPermissionsResult opening it on a grant.
                private fun replaceContent() {
                    val fragment = createFragment(SongLocalData.instance.listCellKind)
                    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        Manifest.permission.READ_MEDIA_AUDIO
                    else
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    // Without the permission the library is shown by onRequestPermissionsResult on grant.
                    if (fragment is MusicFoundationFragment && ContextCompat.checkSelfPermission(
                            ChordTrackerApplication.sharedInstance.applicationContext, permission) != PackageManager.PERMISSION_GRANTED)
                        return
                    showContentFragment(fragment)
                }
            })

            // Check permission for reading the music library
            val fragment = createFragment(SongLocalData.instance.listCellKind)
            val permissionCheck: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionCheck = ContextCompat.checkSelfPermission(
                    ChordTrackerApplication.sharedInstance.applicationContext,
                    Manifest.permission.READ_MEDIA_AUDIO)
            } else {
                permissionCheck = ContextCompat.checkSelfPermission(
                    ChordTrackerApplication.sharedInstance.applicationContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            // This request is made during onCreateView, before the pre-draw listener runs, and
            // uses code 1001 like the touch handler.
            if (fragment is MusicFoundationFragment && permissionCheck != PackageManager.PERMISSION_GRANTED)
                requestPermissions(arrayOf(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Manifest.permission.READ_MEDIA_AUDIO
                    } else {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    }),
                    1001)
        }
        else if (!ChordTrackerSharedPreferences.getPreferences().getBoolean("welcomeMessageShown", false))
        {
            // Show the welcome message once on small screens
            recyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                // This listener also runs once, after the first layout. It pulses adapter position
                // 1 and anchors the welcome tooltip to it.
                override fun onPreDraw(): Boolean {
                    recyclerView.viewTreeObserver.removeOnPreDrawListener(this)

                    // A null or other holder type skips the tooltip, but the flag below is still
                    // written.
                    val card = recyclerView.findViewHolderForAdapterPosition(1)
                    if (card is SimpleItemRecyclerViewAdapter.LargeCategoryItemViewHolder) {
                        // Animates the backgroundColor property from transparent white to
                        // half-opaque white and back, 500 ms each way, repeating until the tooltip
                        // is dismissed.
                        val animator = ObjectAnimator.ofArgb(card.rowView, "backgroundColor",
                            *intArrayOf(Color.argb(0, 255, 255, 255), Color.argb(128, 255, 255, 255))).apply {
                            setEvaluator(ArgbEvaluator())
                            repeatCount = ValueAnimator.INFINITE
                            repeatMode = ValueAnimator.REVERSE
                            duration = 500
                            start()
                        }

                        // The tooltip is modal and dismissed by any touch inside or outside it.
                        // Its dismiss listener stops the pulse and restores the card's normal
                        // color.
                        val welcomeMessageView = SimpleTooltip.Builder(activity)
                            .anchorView(card.rowView)
                            .arrowColor(resources.getColor(R.color.colorHomeMenuCardSelectedBackground, null))
                            .backgroundColor(Color.TRANSPARENT)
                            .gravity(Gravity.BOTTOM)
                            .dismissOnInsideTouch(true)
                            .dismissOnOutsideTouch(true)
                            .modal(true)
                            .contentView(R.layout.view_welcome_message)
                            .onDismissListener(SimpleTooltip.OnDismissListener {
                                animator.end()
                                card.rowView.setBackgroundColor(resources.getColor(R.color.colorHomeMenuCardBackground, null))
                            })
                            .build()
                        // The message is set to 90 percent of the list width before showing; for
                        // example, a 400 px list gives a 360 px message.
                        welcomeMessageView.findViewById<View>(R.id.welcomeMessage).layoutParams.width = (recyclerView.width * 0.9f).toInt()
                        welcomeMessageView.show()
                    }

                    // Written with apply, so the save happens in the background. Because the write
                    // comes after the holder check, one attempt marks the message as shown even if
                    // the card was missing.
                    val preferenceEditor = ChordTrackerSharedPreferences.getPreferences().edit()
                    preferenceEditor.putBoolean("welcomeMessageShown", true)
                    preferenceEditor.apply()

                    return true
                }
            })
        }

        if (!CommonUtility.isSmallScreen())
        {
            // These lateinit fields stay unassigned on small screens, where showLoading and
            // hideLoading must not be called.
            loadingContainer = rootView!!.findViewById(R.id.loadingContainer)!!
            activityIndicator = rootView!!.findViewById(R.id.activityIndicator)!!
        }

        // Records the home screen view with analytics each time the view is created.
        FIRAnalyticsWrapper.logScreen("HomeView")

        return rootView
    }

    /**
     * Registers the background receiver. It is paired with onPause, so it listens only while the
     * fragment is resumed.
     */
    override fun onResume()
    {
        super.onResume()
        val intentFilter = IntentFilter("UIApplicationDidEnterBackground")
        // Uses the application-wide broadcast manager, the same one the display receiver registers
        // with.
        ChordTrackerApplication.broadcastManager.registerReceiver(backgroundReceiver, intentFilter)
    }

    /**
     * Unregisters before super.onPause, which keeps every registration from onResume matched by
     * exactly one removal.
     */
    override fun onPause()
    {
        ChordTrackerApplication.broadcastManager.unregisterReceiver(backgroundReceiver)
        super.onPause()
    }

    /**
     * Unregisters the receiver that onStart registered, before calling super.onStop.
     */
    override fun onStop() {
        ChordTrackerApplication.broadcastManager.unregisterReceiver(displayUpdateReceiver)
        super.onStop()
    }

    /**
     * Inflates a text-input dialog into textInputViewHolder and shows placeholderView behind it.
     * Each button writes the current text into its completion's value, runs it, then removes the
     * dialog and hides the backdrop. If either container is missing from the layout, it returns
     * without showing anything. A cancelButtonTitleID of -1 keeps the layout's default cancel
     * label.
     */
    fun showTextInputOverlay(titleID: Int,
                             placeHolderText: String?,
                             okButtonTitleID: Int,
                             cancelButtonTitleID: Int = -1,
                             cancelCompletion: GenericCompletion<*, *, *>? = null,
                             okCompletion: GenericCompletion<*, *, *>?)
    {
        // The elvis operator returns from the method when the holder view is absent.
        var holderView: FrameLayout = rootView!!.findViewById(R.id.textInputViewHolder) ?: return
        val placeholderView: ConstraintLayout = rootView!!.findViewById(R.id.placeholderView) ?: return

        // add view
        val addedView = LayoutInflater.from(activity).inflate(R.layout.view_text_input, holderView, false)!!

        // All views in view_text_input are looked up with !!, so that layout must define
        // inputTextView, title, sendButton and cancelButton.
        val textInputView: AllClearableEditText = addedView.findViewById(R.id.inputTextView)!!
        val titleView: TextView = addedView.findViewById(R.id.title)!!
        titleView.setText(titleID)

        textInputView.setTextColor(R.color.colorGray)
        // The text is set as real content, not as a hint, so it comes back unchanged if the user
        // taps OK without editing.
        textInputView.setText(placeHolderText)

        val buttonOK: Button = addedView.findViewById(R.id.sendButton)!!
        buttonOK.setText(okButtonTitleID)
        buttonOK.setOnClickListener(View.OnClickListener {
            if (okCompletion != null) {
                // The text is passed through the completion's value property before run, so the
                // completion reads it from itself.
                okCompletion!!.value = textInputView.getText()
                okCompletion!!.run()
            }

            // Remove the overlay view
            holderView.removeView(addedView)
            // hide place holder
            placeholderView.visibility = View.GONE
        })

        val buttonCancel: Button = addedView.findViewById(R.id.cancelButton)!!
        // The cancel button stays visible in every case; only its label depends on
        // cancelButtonTitleID.
        if (cancelButtonTitleID != -1)
            buttonCancel.setText(cancelButtonTitleID)
        buttonCancel.setOnClickListener(View.OnClickListener {
            if (cancelCompletion != null) {
                // Cancel also hands the current text to its completion, so the caller can see what
                // was typed before cancelling.
                cancelCompletion!!.value = textInputView.getText()
                cancelCompletion!!.run()
            }

            // Remove the overlay view
            holderView!!.removeView(addedView)
            // hide place holder
            placeholderView.visibility = View.GONE
        })

        // show place holder
        placeholderView.visibility = View.VISIBLE
        // The backdrop is made visible before the dialog is added, so both appear in the same
        // frame.
        holderView!!.addView(addedView)
        rootView!!.invalidate()
    }

    /**
     * Shows a message dialog from view_contact_us_result in messageViewHolder. A value of -1 hides
     * the title or the message. A cancelButtonTitleID of -1 hides the cancel button altogether,
     * unlike the text-input overlay. Both callbacks are optional.
     */
    fun showMessageOverlay(titleID: Int, messageID : Int, okButtonTitleID: Int, cancelButtonTitleID: Int = -1, okCompletion: Runnable? = null, cancelCompletion: Runnable?)
    {
        // Returns without showing anything if either container is missing from the layout.
        var holderView: FrameLayout = rootView!!.findViewById(R.id.messageViewHolder) ?: return
        val placeholderView: ConstraintLayout = rootView!!.findViewById(R.id.placeholderView) ?: return

        // add view
        val addedView = LayoutInflater.from(activity).inflate(R.layout.view_contact_us_result, holderView, false)!!

        val title: TextView = addedView.findViewById(R.id.title)!!
        // The title is shown only when a string ID is given; -1 hides it.
        if (titleID != -1)
        {
            title.setVisibility(View.VISIBLE)
            title.setText(titleID)
        }
        else
            title.setVisibility(View.GONE)

        val message : TextView = addedView.findViewById(R.id.info)!!
        // Same rule as the title: -1 hides the message view instead of leaving it blank.
        if (messageID != -1)
        {
            message.setVisibility(View.VISIBLE)
            message.setText(messageID)
        }
        else
            message.setVisibility(View.GONE)

        val buttonOK: Button = addedView.findViewById(R.id.sendButton)!!
        buttonOK.setText(okButtonTitleID)
        // The dialog is removed before okCompletion runs, the reverse of the text-input overlay. A
        // callback that opens another overlay therefore finds this one already gone.
        buttonOK.setOnClickListener(View.OnClickListener {
            // Remove the overlay view
            holderView.removeView(addedView)
            // hide place holder
            placeholderView.visibility = View.GONE

            if (okCompletion != null) {
                okCompletion!!.run()
            }
        })

        val buttonCancel: Button = addedView.findViewById(R.id.cancelButton)!!
        // Without a cancel title the button is hidden and no listener is attached, so the dialog
        // can be closed only with OK.
        if (cancelButtonTitleID != -1)
        {
            buttonCancel.setVisibility(View.VISIBLE)

            buttonCancel.setText(cancelButtonTitleID)
            buttonCancel.setOnClickListener(View.OnClickListener {
                // Remove the overlay view
                holderView.removeView(addedView)
                // hide place holder
                placeholderView.visibility = View.GONE

                if (cancelCompletion != null) {
                    cancelCompletion!!.run()
                }
            })
        }
        else buttonCancel.setVisibility(View.GONE)

        // show place holder
        placeholderView.visibility = View.VISIBLE
        // The dialog is added after the backdrop is shown, and the root view is invalidated so
        // both redraw together.
        holderView.addView(addedView)
        rootView!!.invalidate()
    }

    /**
     * On large screens, replaces whatever is in contentView and returns early if that panel is
     * missing. On small screens, adds the screen over fragment_container_view with slide
     * animations. Both paths add the transaction to the back stack, so Back undoes it.
     * parentFragmentManager requires the fragment to be attached.
     */
    fun showContentFragment(fragment: Fragment)
    {
        if (!CommonUtility.isSmallScreen()) {
            val contentViewHolder = rootView!!.findViewById<View>(R.id.contentView)
            if (contentViewHolder == null) return

            val transaction = parentFragmentManager.beginTransaction()
            // replace removes the previous content screen, so only one content screen lives in the
            // panel at a time.
            transaction.replace(R.id.contentView, fragment)
            transaction.addToBackStack(null)
            transaction.commit()
        }
        else {
            var transaction = parentFragmentManager.beginTransaction()
            // The same slide pair is used for entering and for popping.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left)
            // add, not replace, keeps the home menu underneath; the new screen covers it until it
            // is popped.
            transaction.add(R.id.fragment_container_view, fragment, null)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * Acts only on request code 1 with RESULT_OK. A worker thread spaces out a series of UI steps:
     * clear the selection, pop the top screen on small screens, wait, flash the card at adapter
     * position 4, wait, then open the user songs screen and select the current song. Every UI step
     * is posted to the main thread; the worker only sleeps.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Thread({
                CommonUtility.runOnMainThread(Runnable {
                    clearAdapterSelection()
                })

                if (CommonUtility.isSmallScreen())
                    CommonUtility.runOnMainThread(Runnable {
                        // On small screens this removes the screen that showContentFragment
                        // stacked on top, so the menu is visible for the flash.
                        parentFragmentManager.popBackStack()
                    })

                try {
                    // The first pause gives the pop and the rebind time to settle before the flash
                    // starts.
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                CommonUtility.runOnMainThread(Runnable {
                    // Returns null if position 4 is not on screen, in which case the flash is
                    // skipped.
                    val card = recyclerView.findViewHolderForAdapterPosition(4)
                    if (card is SimpleItemRecyclerViewAdapter.LargeCategoryItemViewHolder) {
                        ObjectAnimator.ofArgb(card.rowView, "backgroundColor",
                            *intArrayOf(Color.argb(0, 255, 255, 255), Color.argb(128, 255, 255, 255))
                        ).apply {
                            setEvaluator(ArgbEvaluator())
                            // One repeat in reverse mode gives one fade up and one fade down,
                            // about 600 ms in total.
                            repeatCount = 1
                            repeatMode = ValueAnimator.REVERSE
                            duration = 300
                            start()
                        }
                    }
                })

                try {
                    // The second pause lets the flash play before the new screen covers the list.
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                CommonUtility.runOnMainThread(Runnable {
                    val fragment = createFragment(SongLocalData.ListCellKinds_SongSelect.kUserSong)
                    showContentFragment(fragment)
                    // The song is selected after the user songs screen has been queued. Both calls
                    // run in the same main-thread task.
                    SongSetupWrapper.instance.selectSong(CommonSongController.instance.currentSong)
                })
            }).start()
        }
    }

    /**
     * Does nothing before onCreateView has created the adapter. Otherwise it resets
     * selectedPosition and rebinds every row. On large screens the rebind marks the card matching
     * SongLocalData.instance.listCellKind as selected again, leaving its background unchanged. It
     * also logs the home screen with analytics.
     */
    fun clearAdapterSelection() {
        val adapter = this.adapter
        if (adapter != null) {
            adapter.selectedPosition = RecyclerView.NO_POSITION
            // A full rebind is used because the selected card may not be known or visible; binding
            // repaints the other cards with the normal background.
            adapter.notifyDataSetChanged()
            FIRAnalyticsWrapper.logScreen("HomeView")
        }
    }

    companion object {

        val noFlags = 0
    }
}
