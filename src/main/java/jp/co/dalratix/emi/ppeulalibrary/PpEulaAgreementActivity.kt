/*
 * Shows a full-screen EULA and privacy policy consent page and records which document URLs the
 * user has accepted. Callers set the companion's locale and two URLs before starting the activity.
 * attachBaseContext applies the locale, and onCreate fills both link texts, then shows the next
 * button only while both checkboxes are ticked. Pressing that button adds the current URLs to
 * string sets in the "Eula_Privacy_Policy_Consent" preferences and finishes with RESULT_OK.
 * needsAgreement reads the same sets, so consent given once for a URL pair satisfies later checks.
 */
package jp.co.dalratix.emi.ppeulalibrary

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

internal class PpEulaAgreementActivity : AppCompatActivity() {

    /**
     * These values live in the companion, so they must be set before the activity starts and are
     * shared by every instance.
     */
    companion object {
        var locale: Locale = Locale.ENGLISH
        var eulaUrl = ""
        var privacyUrl = ""

        /**
         * Returns true unless both stored sets exist and contain the given URLs. For example, if
         * eula_set holds "a" and the call passes "b", it returns true even when privacy_set
         * matches.
         */
        fun needsAgreement(ctx: Context, eulaUrl: String, privacyUrl: String): Boolean {
            val sharedPref = ctx.getSharedPreferences("Eula_Privacy_Policy_Consent", Context.MODE_PRIVATE)
            val eulaSet = sharedPref.getStringSet("eula_set", null)
            val privacySet = sharedPref.getStringSet("privacy_set", null)
            if (eulaSet.isNullOrEmpty() || privacySet.isNullOrEmpty()) {
                return true
            }

            if (eulaSet.contains(eulaUrl) && privacySet.contains(privacyUrl)) {
                return false
            }

            return true
        }
    }

    override fun attachBaseContext(context: Context?) {
        // The override only applies above API 25 (N_MR1) and with a non-null context; otherwise
        // the base context is attached unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && context != null) {
            val locale = locale
            val configuration: Configuration = context.resources.configuration
            configuration.setLocale(locale)

            val localeList = LocaleList(locale)
            // Besides this activity's configuration, this also sets the process-wide default
            // locale list.
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)

            val context = context.createConfigurationContext(configuration)
            super.attachBaseContext(ContextWrapper(context))
            return
        }
        super.attachBaseContext(context)
    }

    /**
     * Maps view IDs to views found once by findViewCached, so repeated lookups in listeners skip
     * findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pplib_eula_agreement_activity)

        val currentEulaUrl = eulaUrl
        val currentPrivacyUrl = privacyUrl

        // If both URLs were already accepted, the activity reports RESULT_CANCELED and finishes.
        if (!needsAgreement(this, currentEulaUrl, currentPrivacyUrl)) {
            setResult(RESULT_CANCELED)
            finish()
        }

        // sla_body and pp_body take the URL as a format argument. The result is parsed as HTML and
        // given LinkMovementMethod so its links respond to taps.
        val eulaDescriptionText = getString(R.string.sla_body, currentEulaUrl)
        findViewCached(R.id.textView_eula_link).apply {
            (this as TextView).text = Html.fromHtml(eulaDescriptionText, Html.FROM_HTML_MODE_LEGACY)
        }

        findViewCached(R.id.textView_eula_link).apply {
            (this as TextView).movementMethod = LinkMovementMethod.getInstance()
        }

        val privacyDescriptionText = getString(R.string.pp_body, currentPrivacyUrl)
        findViewCached(R.id.textView_pp_link).apply {
            (this as TextView).text = Html.fromHtml(privacyDescriptionText, Html.FROM_HTML_MODE_LEGACY)
        }

        findViewCached(R.id.textView_pp_link).apply {
            (this as TextView).movementMethod = LinkMovementMethod.getInstance()
        }

        (findViewCached(R.id.checkBox_eula) as CheckBox).setOnCheckedChangeListener { _, isChecked ->

            val button = (findViewCached(R.id.button_next) as Button)

            // Each checkbox listener reads the other box, so the button is visible only while both
            // are ticked; unticking either hides it.
            val enableButton = if (isChecked) {
                (findViewCached(R.id.checkBox_pp) as CheckBox).isChecked
            } else {
                false
            }
            button.visibility = if (enableButton) View.VISIBLE else View.INVISIBLE
        }

        (findViewCached(R.id.checkBox_pp) as CheckBox).setOnCheckedChangeListener { _, isChecked ->

            val button = (findViewCached(R.id.button_next) as Button)

            val enableButton = if (isChecked) {
                (findViewCached(R.id.checkBox_eula) as CheckBox).isChecked
            } else {
                false
            }
            button.visibility = if (enableButton) View.VISIBLE else View.INVISIBLE
        }

        (findViewCached(R.id.button_next) as Button).setOnClickListener {
            val isEulaCode = (findViewCached(R.id.checkBox_eula) as CheckBox).isChecked
            val isPPCode = (findViewCached(R.id.checkBox_pp) as CheckBox).isChecked

            // Both boxes are checked again on click, so nothing is saved unless both are ticked.
            if (isEulaCode && isPPCode) {
                // Save the agreement
                val sharedPref = getSharedPreferences("Eula_Privacy_Policy_Consent", Context.MODE_PRIVATE)

                // The stored sets are copied into new HashSets before adding, because Android
                // forbids changing the instance getStringSet returns.
                val eulaSet = HashSet<String>(sharedPref.getStringSet("eula_set", HashSet<String>()))
                val privacySet =
                    HashSet<String>(sharedPref.getStringSet("privacy_set", HashSet<String>()))

                eulaSet.add(currentEulaUrl)
                privacySet.add(currentPrivacyUrl)

                // Each set is written in its own edit and applied asynchronously.
                with(sharedPref.edit()) {
                    putStringSet("eula_set", eulaSet)
                    apply()
                }

                with(sharedPref.edit()) {
                    putStringSet("privacy_set", privacySet)
                    apply()
                }

                // RESULT_OK is set only after the URLs are recorded, so a later needsAgreement
                // call for the same pair returns false.
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Align the text sizes of the texts with those of the EULA texts
        Handler().postDelayed({
            val size =
                (findViewCached(R.id.textView_eula_link) as TextView).textSize
            (findViewCached(R.id.textView_eula_i_agree) as TextView).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                size
            )

            val titleSize =
                (findViewCached(R.id.textView_eula_title) as TextView).textSize
            (findViewCached(R.id.textView_pp_title) as TextView).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                titleSize
            )

            val linkSize =
                (findViewCached(R.id.textView_eula_link) as TextView).textSize
            (findViewCached(R.id.textView_pp_link) as TextView).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                linkSize
            )

            val agreeSize =
                (findViewCached(R.id.textView_eula_i_agree) as TextView).textSize
            (findViewCached(R.id.textView_pp_i_agree) as TextView).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                agreeSize
            )
        }, 100)
    }

    /**
     * Back is ignored, so the page can only close through the agree button or the already-agreed
     * check in onCreate.
     */
    override fun onBackPressed() {
        //do nothing
    }

    private fun findViewCached(id: Int): View {
        return viewCache.getOrPut(id) {
            // The non-null assertion throws if the ID is not in the current layout; a found view
            // is cached for later calls.
            findViewById<View>(id)!!
        }
    }

}
