/*
 * Builds the settings screen as a RecyclerView whose rows are the SettingMenuItems entries in
 * declaration order, and carries out the work those rows trigger. onCreateView installs
 * SettingRecyclerListAdapter, which binds each row's title and current value from shared
 * preferences or ParameterManager, then attaches a MenuItemClickListener or a switch listener.
 * Dropbox callbacks change the status text through DisplayNameUpdater on the main thread, using
 * the TextView the adapter stored when it bound the Dropbox row. openDocument copies a bundled PDF
 * into the cache directory under an interaction lock, then shows it in a PDFViewDialogFragment.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Locale

import jp.co.dalratix.emi.chordtracker.ChordTrackerApplication
import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences
import jp.co.dalratix.emi.chordtracker.FileCopyManager
import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper
import jp.co.dalratix.emi.chordtracker.model.global.ParamID
import jp.co.dalratix.emi.chordtracker.model.managers.ParameterManager
import jp.co.dalratix.emi.chordtracker.ui.common.CommonUtility
import jp.co.dalratix.emi.chordtracker.ui.common.PDFViewDialogFragment
import jp.co.dalratix.emi.chordtracker.ui.common.interactionlock.InteractionLockManager
import jp.co.dalratix.emi.chordtracker.ui.common.progress.SVProgressHUD
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewAdapter
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.BaseRecyclerListViewHolder
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.ExplanationRecyclerListViewHolder
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.IndicateTextRecyclerListViewHolder
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.NoIconRecyclerListViewHolder
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.SettingMenuRecyclerListViewFragment
import jp.co.dalratix.emi.chordtracker.ui.common.recyclerview.SwitchRecyclerListViewHolder
import jp.co.dalratix.emi.chordtracker.ui.utility.AudioRecFormatController
import jp.co.dalratix.emi.chordtracker.ui.utility.ChordSimplificationStatus

class SettingMenuFragment : SettingMenuRecyclerListViewFragment() {
    /**
     * Replaced by a new dialog on every openDocument call, so it holds the PDF dialog shown most
     * recently.
     */
    var pdfDialog: PDFViewDialogFragment = PDFViewDialogFragment()
    /**
     * Set by the adapter when it binds the Dropbox row and null until that row has been bound
     * once.
     */
    var dropboxStatusView: TextView? = null

    /**
     * Read fresh on each access, and true exactly when CommonUtility.isSmallScreen() returns true.
     */
    val canShowMenu: Boolean
        get() = CommonUtility.isSmallScreen()

    val isSectionHidden: Boolean
        get() = false

    /**
     * Refers to the SVProgressHUD object itself, shared rather than created per fragment.
     */
    val progressHud = SVProgressHUD

    /**
     * The prompt comes from the application context, so reading it does not need the fragment
     * attached. The view update is posted to the main thread with mode 0.
     */
    fun showDropboxLogon() {
        val s = ChordTrackerApplication.sharedInstance.applicationContext.getString(R.string.Message_Dropbox_Logon)
        CommonUtility.runOnMainThread(DisplayNameUpdater(this, s, 0))
    }

    /**
     * Works like showDropboxLogon but with the caller's text and mode 1. It can be called off the
     * main thread, since the update is posted there.
     */
    fun showDropboxMessage(message: String) {
        CommonUtility.runOnMainThread(DisplayNameUpdater(this, message, 1))
    }

    fun clearSelection() {}

    override fun shouldShowBackButton(): Boolean = false

    override fun shouldShowDivider(): Boolean = true

    /**
     * A null account name shows as empty text, not as the logon prompt.
     */
    override fun onAccountReady(name: String?) {
        showDropboxMessage(name ?: "")
    }

    override fun onCredentialRemoved() {
        showDropboxLogon()
    }

    /**
     * Rebinds rows through refreshMenuItems when control comes back from the Dropbox app.
     */
    override fun onReturnFromDropboxApp() {
        refreshMenuItems()
    }

    enum class DocumentType {
        Manual,
        OSL
    }

    /**
     * Locks interaction, picks a raw PDF resource and file name, and copies the resource into the
     * cache directory before unlocking. It then opens a fresh PDF dialog on the copy, with dismiss
     * listener mode 1 for the Manual and 0 for the license.
     */
    fun openDocument(type: DocumentType): Unit{
        var fileName = ""
        val inputStream: InputStream
        val closeListener: SettingDismissListener
        val iLockManager = InteractionLockManager.Shared
        iLockManager.lock()
        when(type) {
            DocumentType.Manual -> {
                // Only a locale equal to Locale.JAPAN picks Japanese: there the file is
                // chord_tracker_ja_om_f0.pdf from the ja resource. Every other default locale gets
                // chord_tracker_en_om_f0.pdf.
                val language = if (Locale.getDefault() == Locale.JAPAN) { "ja" } else {
                    "en"
                }
                val model = "f0"
                val resource = if (Locale.getDefault() == Locale.JAPAN) {
                    R.raw.chord_tracker_ja_om_f0
                } else { R.raw.chord_tracker_en_om_f0 }
                fileName = "chord_tracker_" + language + "_om_" + model + ".pdf"
                inputStream = ChordTrackerApplication.sharedInstance.applicationContext.getResources().openRawResource(resource)
                closeListener = SettingDismissListener(1)
            }
            DocumentType.OSL -> {
                fileName = "chord_tracker_license.pdf"
                inputStream = ChordTrackerApplication.sharedInstance.applicationContext.getResources().openRawResource(R.raw.chord_tracker_license)
                closeListener = SettingDismissListener(0)
            }
        }

        // The same cache path is reused per document, so each open overwrites the earlier copy
        // before the dialog reads it.
        fileName = ChordTrackerApplication.sharedInstance.applicationContext.getCacheDir().getPath() + File.separator + fileName
        try {
            val os = FileOutputStream(File(fileName))
            FileCopyManager.copyStream(inputStream, os)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        iLockManager.unlock()

        val bundle = Bundle()
        pdfDialog = PDFViewDialogFragment()
        // The dialog finds the file through the "PDF" argument holding the full cache path.
        bundle.putString("PDF", fileName)
        pdfDialog.arguments = bundle
        val closeListeners = pdfDialog.dismissListeners
        // The contains check stops an equal listener from being registered twice on the dialog's
        // list.
        if (!closeListeners.contains(closeListener)) {
            closeListeners.add(closeListener)
        }
        pdfDialog.show(childFragmentManager, "closer")
    }

    /**
     * Maps a switch index to a preference. Only index 1 is handled, storing the new state in
     * "enableSectionEstimator" through apply(); any other index changes nothing.
     */
    class SwitchCheckedListener(private val switchIndex: Int): CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
            when (switchIndex) {
                1 -> ChordTrackerSharedPreferences.getPreferences().edit().putBoolean("enableSectionEstimator", b).apply()
            }
        }
    }

    /**
     * Asks the adapter to rebind rows 1 and 3, which are RecordingFormat and ChordSimplify in
     * SettingMenuItems order. The !! throws if menuList is absent from rootView.
     */
    fun refreshMenuItems() {
        var adapter = rootView.findViewById<RecyclerView>(R.id.menuList)!!.adapter
        if (adapter != null) {
            adapter.notifyItemChanged(1)
        }
        adapter = rootView.findViewById<RecyclerView>(R.id.menuList)!!.adapter
        if (adapter != null) {
            adapter.notifyItemChanged(3)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The adapter is attached after the base view is built, since it is found through
        // rootView.
        rootView.findViewById<RecyclerView>(R.id.menuList)!!.adapter = SettingRecyclerListAdapter(this)
        val topMenuItems = SettingClickListener( this, 3 )
        // The top menu button lives in the activity's layout, so it is looked up through
        // requireActivity() and skipped if missing; requireActivity() throws when the fragment is
        // detached.
        val itemTopMenu: ImageView? = requireActivity().findViewById(R.id.cr_topMenu)
        itemTopMenu?.setOnClickListener(topMenuItems)
        val fir: FIRAnalyticsWrapper = FIRAnalyticsWrapper
        fir.logScreen("SettingsView")
        return view
    }

    /**
     * A row's position is the ordinal of a SettingMenuItems entry, so reordering that enum
     * reorders the rows, their cell types and their bindings together.
     */
    class SettingRecyclerListAdapter(val settingMenuFragment: SettingMenuFragment )
        : BaseRecyclerListViewAdapter() {
        /**
         * Headers map to HeaderCellType, and rows with a trailing value map to
         * IndicateTextCellType. The section toggle maps to SwitchCellType, the document links to
         * NoIconCellType, and the info footer to ExplanationCellType.
         */
        override fun getCellType(position: Int): RecyclerListCellType {
            when (SettingMenuItems.values()[position]) {
                SettingMenuItems.Header1, SettingMenuItems.Header2, SettingMenuItems.Header3,
                SettingMenuItems.Header4, SettingMenuItems.Header5 -> return RecyclerListCellType.HeaderCellType
                SettingMenuItems.DropBox, SettingMenuItems.ChordSimplify, SettingMenuItems.RecordingFormat -> return RecyclerListCellType.IndicateTextCellType
                SettingMenuItems.SectionAutoDetection -> return RecyclerListCellType.SwitchCellType
                SettingMenuItems.Manual, SettingMenuItems.EULA, SettingMenuItems.Privacy,
                SettingMenuItems.OpenSourceLicense -> return RecyclerListCellType.NoIconCellType
                SettingMenuItems.AppInformation -> return RecyclerListCellType.ExplanationCellType
                else -> return RecyclerListCellType.HeaderCellType
            }
        }

        /**
         * Equals the count of SettingMenuItems entries, 14, so positions 0 to 13 are valid for
         * values()[position].
         */
        override fun getItemCount(): Int {
            return SettingMenuItems.values().size
        }

        /**
         * Each branch checks that the holder has the type getCellType asked for before setting
         * text. Document rows attach their click listener even when that check fails.
         */
        override fun onBindViewHolder( holder: RecyclerView.ViewHolder, position: Int) {
            when (SettingMenuItems.values()[position]) {
                SettingMenuItems.Header1, SettingMenuItems.Header2, SettingMenuItems.Header3,
                SettingMenuItems.Header4, SettingMenuItems.Header5 -> {
                    if (holder is BaseRecyclerListViewHolder) {
                        // Header rows get an empty title.
                        holder.titleTextView.text = ""
                    }
                }
                SettingMenuItems.ChordSimplify -> {
                    val itemView = holder.itemView
                    var topContext = settingMenuFragment.context
                    if (topContext != null) {
                        // The background is set only while the fragment has a context, so a
                        // detached fragment leaves the holder's earlier color.
                        itemView.setBackgroundColor(topContext.getColor(R.color.listBGColor))
                    }
                    if (holder is IndicateTextRecyclerListViewHolder) {
                        holder.titleTextView.setText(R.string.Chord_Simplification)
                        // The stored int is an ordinal of ChordSimplificationStatus with default
                        // 0, which is Off. A stored value outside that enum's range throws here.
                        val simplificationIndex = ChordTrackerSharedPreferences.getPreferences().getInt("chordSimplificationMode", 0)
                        val simpleValue = ChordSimplificationStatus.values()[simplificationIndex]
                        holder.indicateTextView.setText(when(simpleValue) {
                            ChordSimplificationStatus.Off -> R.string.common_simplification_off_title
                            ChordSimplificationStatus.SimpleChord -> R.string.common_simplification_simple_chord_title
                            ChordSimplificationStatus.SimpleForm -> R.string.common_simplification_simple_form_title
                        })
                        itemView.setOnClickListener(MenuItemClickListener(this, 0))
                    }
                }

                SettingMenuItems.RecordingFormat -> {
                    val itemView = holder.itemView
                    var topContext = settingMenuFragment.context
                    if (topContext != null) {
                        itemView.setBackgroundColor(topContext.getColor(R.color.listBGColor))
                    }
                    if (holder is IndicateTextRecyclerListViewHolder) {
                        holder.titleTextView.setText(R.string.LSKey_UI_RecordingFormat)
                        // The parameter must hold an Int or the cast throws. A value of 2 shows
                        // WAV; 1 and any other value, 0 for example, show AAC, displayed as the
                        // enum name.
                        val index = ParameterManager.getParamValue(ParamID.ParamID_AudioRecFormat) as Int
                        val format = when(index) {
                            1 -> AudioRecFormatController.AudioRecFormat.AAC
                            2 -> AudioRecFormatController.AudioRecFormat.WAV
                            else -> AudioRecFormatController.AudioRecFormat.AAC
                        }
                        holder.indicateTextView.text = format.name
                        itemView.setOnClickListener(MenuItemClickListener(this, 1))
                    }
                }

                SettingMenuItems.SectionAutoDetection -> {
                    var topContext = settingMenuFragment.context
                    val itemView = holder.itemView
                    if (topContext != null) {
                        itemView.setBackgroundColor(topContext.getColor(R.color.listBGColor))
                    }
                    if (holder is SwitchRecyclerListViewHolder) {
                        holder.titleTextView.setText(R.string.str_section_auto_detection)
                        // A preference that was never written counts as on.
                        val isOn = ChordTrackerSharedPreferences.getPreferences().getBoolean("enableSectionEstimator", true)
                        holder.contentSwitch.isChecked = isOn
                        // The listener is attached after isChecked is set, and index 1 routes
                        // changes to "enableSectionEstimator".
                        holder.contentSwitch.setOnCheckedChangeListener(SwitchCheckedListener(1))
                    }
                }

                SettingMenuItems.DropBox -> {
                    val itemView = holder.itemView
                    var topContext = settingMenuFragment.context
                    if (topContext != null) {
                        itemView.setBackgroundColor(topContext.getColor(R.color.listBGColor))
                    }
                    if (holder is IndicateTextRecyclerListViewHolder) {
                        holder.titleTextView.setText(R.string.str_setting_menu_dropbox)
                        // Each bind resets the text to the logon prompt, and showDropboxMessage
                        // later overwrites it through the stored view.
                        holder.indicateTextView.setText(ChordTrackerApplication.sharedInstance.applicationContext.getString(R.string.Message_Dropbox_Logon))
                        // Stored so Dropbox callbacks reach the TextView currently bound to this
                        // row.
                        settingMenuFragment.dropboxStatusView = holder.indicateTextView
                        itemView.setOnClickListener(MenuItemClickListener(this, 2))
                    }
                }

                SettingMenuItems.Manual -> {
                    if (holder is NoIconRecyclerListViewHolder) {
                        holder.titleTextView.setText(R.string.str_setting_menu_manual)
                    }
                    val itemView = holder.itemView
                    var topContext = settingMenuFragment.context
                    if (topContext != null) {
                        itemView.setBackgroundColor(topContext.getColor(R.color.listBGColor))
                    }
                    // The document rows pass action 3 for the Manual, 4 for the EULA, 5 for
                    // Privacy and 6 for the licenses.
                    itemView.setOnClickListener(MenuItemClickListener(this, 3))
                }

                SettingMenuItems.EULA -> {
                    if (holder is NoIconRecyclerListViewHolder) {
                        holder.titleTextView.setText(R.string.str_setting_menu_eula)
                    }
                    val itemView = holder.itemView
                    var topContext = settingMenuFragment.context
                    if (topContext != null) {
                        itemView.setBackgroundColor(topContext.getColor(R.color.listBGColor))
                    }
                    itemView.setOnClickListener(MenuItemClickListener(this, 4))
                }
                SettingMenuItems.Privacy -> {
                    if (holder is NoIconRecyclerListViewHolder) {
                        holder.titleTextView.setText(R.string.LSKey_UI_Privacy)
                    }
                    val itemView = holder.itemView
                    var topContext = settingMenuFragment.context
                    if (topContext != null) {
                        itemView.setBackgroundColor(topContext.getColor(R.color.listBGColor))
                    }
                    itemView.setOnClickListener(MenuItemClickListener(this, 5))
                }
                SettingMenuItems.OpenSourceLicense -> {
                    if (holder is NoIconRecyclerListViewHolder) {
                        holder.titleTextView.setText(R.string.str_setting_menu_osl)
                    }
                    val itemView = holder.itemView
                    var topContext = settingMenuFragment.context
                    if (topContext != null) {
                        itemView.setBackgroundColor(topContext.getColor(R.color.listBGColor))
                    }
                    itemView.setOnClickListener(MenuItemClickListener(this, 6))
                }
                SettingMenuItems.AppInformation -> {
                    // The text is a newline, the app information string, a blank line and the
                    // version label.
                    val version = "\n" + settingMenuFragment.getString(R.string.str_set_applicationinfo) + "\n\nver. 2.3.7.0"
                    if (holder is ExplanationRecyclerListViewHolder) {
                        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX
                        // and is not scaled a second time.
                        val fontSize = settingMenuFragment.resources.getDimension(R.dimen.listSettingInformationCellTextFontSize)
                        holder.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                        holder.titleTextView.gravity = Gravity.CENTER_HORIZONTAL
                        holder.titleTextView.text = version
                    }
                }
            }
        }
    }

    /**
     * Declaration order is display order, and getItemCount and both lookups by values()[position]
     * depend on it.
     */
    enum class SettingMenuItems {
        Header1,
        RecordingFormat,
        Header2,
        ChordSimplify,
        Header3,
        SectionAutoDetection,
        Header4,
        DropBox,
        Header5,
        Manual,
        EULA,
        Privacy,
        OpenSourceLicense,
        AppInformation,
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
