/*
 * Acts as the launch gate: any opening link is passed to Adjust, then the code checks whether the
 * EULA and privacy policy still need agreement. When they do, it sets PpEulaAgreementActivity's
 * static locale and URLs and starts that screen for a result, and onActivityResult opens
 * MainActivity only on RESULT_OK. When no agreement is needed, MainActivity opens at once. This
 * activity finishes itself after handing over to MainActivity or after a cancel.
 */
package jp.co.dalratix.emi.chordtracker.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.adjust.sdk.Adjust

import java.util.Locale

import jp.co.dalratix.emi.chordtracker.R
import jp.co.dalratix.emi.ppeulalibrary.PpEulaAgreementActivity

class StartingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = this.intent.data
        if (uri != null) {
            uri.toString()
            Adjust.appWillOpenUrl(uri, applicationContext)
        }

        val eulaUrl = getString(R.string.url_EULA)
        val privacyUrl = getString(R.string.url_PrivacyPolicy)
        val needsAgreement = PpEulaAgreementActivity.needsAgreement(this, eulaUrl, privacyUrl)
        if (needsAgreement) {
            // Set before the agreement screen starts, since its launch intent carries no extras.
            PpEulaAgreementActivity.locale = Locale.getDefault()
            PpEulaAgreementActivity.eulaUrl = eulaUrl
            PpEulaAgreementActivity.privacyUrl = privacyUrl
        }

        if (needsAgreement) {
            val agreementIntent = Intent(this, PpEulaAgreementActivity::class.java)
            startActivityForResult(agreementIntent, REQUEST_EULA_AGREEMENT)
            // Custom enter transition for the agreement screen, applied right after the start
            // call.
            overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_stay)
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_EULA_AGREEMENT -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // 同意ずみの場合（同意するボタンが押された場合や、既に同意している場合）
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                    // MainActivity is not started, and this activity is finished.
                    Activity.RESULT_CANCELED -> {
                        // 同意していない場合
                        finish()
                    }
                    else -> {
                        // Any result code other than OK or CANCELED ends here, so an unexpected
                        // code from the agreement screen raises this exception instead of quietly
                        // finishing.
                        throw RuntimeException("Activity finished without agreement.")
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Request code matched in onActivityResult; being private, only this class uses it.
         */
        private const val REQUEST_EULA_AGREEMENT = 1000
    }
}
