package android.support.v4.media;

import android.widget.CompoundButton;

import jp.co.dalratix.emi.chordtracker.ui.setting.SettingCheckedListener;

/**
 * App switch listener and score helper that the shrinker merged into this package. The switch
 * state is saved as SettingCheckedListener saves it for the same id.
 */
public final class SectionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int listenerId;

    public SectionSwitchListener(int listenerId) {
        this.listenerId = listenerId;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        new SettingCheckedListener(listenerId).onCheckedChanged(compoundButton, isChecked);
    }

    /**
     * Top of the line gap that holds staff step `step`: steps count half spaces upwards, so with
     * topStep 9 and step 9 this is `top` itself, and each step lower moves halfSpacing down.
     */
    public static float stepPosition(float topStep, float step, float halfSpacing, float top) {
        return (topStep - step) * halfSpacing + top;
    }
}
