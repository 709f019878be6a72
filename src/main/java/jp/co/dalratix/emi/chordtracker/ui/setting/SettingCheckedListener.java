/*
 * Saves a settings switch's new state to shared preferences, and picks the preference key from the
 * listener id given at construction; id 0 also sets analytics opt-out and Adjust tracking before
 * it saves.
 */
package jp.co.dalratix.emi.chordtracker.ui.setting;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.adjust.sdk.Adjust;

import jp.co.dalratix.emi.chordtracker.ChordTrackerSharedPreferences;
import jp.co.dalratix.emi.chordtracker.libraries.FIRAnalyticsWrapper;

/*
 * 設定画面のスイッチの状態を listenerId に応じたキーで保存する
 */
public final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int listenerId;

    public SettingCheckedListener(int listenerId) {
        this.listenerId = listenerId;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.listenerId;
        SharedPreferences.Editor editor = ChordTrackerSharedPreferences.getPreferences().edit();
        // This key is used only for id 1, because id 0 returns before the shared write and any
        // other id replaces the key.
        String str = "enableSectionEstimator";
        switch (i) {
            case 0:
                // Analytics opt-out is kept as the opposite of the switch, while Adjust is enabled
                // to match it. Id 0 stores its state under its own key and returns, so the shared
                // write below is skipped.
                FIRAnalyticsWrapper.INSTANCE.setOptOut(!isChecked);
                Adjust.setEnabled(isChecked);
                editor.putBoolean("Adjust_enabled", isChecked).apply();
                return;
            case 1:
                break;
            default:
                // Any id other than 0 or 1 falls here, including negative ids.
                str = "simpleFormState_Capotast";
                break;
        }
        editor.putBoolean(str, isChecked).apply();
    }
}
