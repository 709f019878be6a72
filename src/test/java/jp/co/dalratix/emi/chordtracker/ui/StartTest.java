/*
 * A Robolectric test of the first start through to the second. StartingActivity opens the
 * agreement screen for a result, and Next appears only once both boxes are checked. Handing
 * RESULT_OK back leads to MainActivity with its home menu. A second StartingActivity goes straight
 * to MainActivity, so the agreement given earlier is remembered across activity instances.
 */
package jp.co.dalratix.emi.chordtracker.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import jp.co.dalratix.emi.chordtracker.R;
import jp.co.dalratix.emi.ppeulalibrary.PpEulaAgreementActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void agreementThenHomeMenuAndSecondStartSkipsAgreement() {
        StartingActivity starting = Robolectric.buildActivity(StartingActivity.class).setup().get();
        // The agreement is started for a result, and its intent is reused below to build that
        // screen.
        ShadowActivity.IntentForResult forResult = shadowOf(starting).getNextStartedActivityForResult();
        assertEquals(PpEulaAgreementActivity.class.getName(), forResult.intent.getComponent().getClassName());

        Activity eula = Robolectric.buildActivity(PpEulaAgreementActivity.class, forResult.intent).setup().get();
        View next = eula.findViewById(R.id.button_next);
        ((CheckBox) eula.findViewById(R.id.checkBox_eula)).setChecked(true);
        // One checked box alone does not show Next.
        assertTrue(next.getVisibility() != View.VISIBLE);
        ((CheckBox) eula.findViewById(R.id.checkBox_pp)).setChecked(true);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(eula).getResultCode());
        assertTrue(eula.isFinishing());

        // Delivers the agreement's result to StartingActivity by hand, since Robolectric does not
        // pass results between the activities it builds.
        shadowOf(starting).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        Intent main = shadowOf(starting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Lets the home menu fragment's transaction run before the fragment list is searched.
        ShadowLooper.idleMainLooper();
        assertNotNull(home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeMenuFragment).findFirst().orElse(null));

        // No agreement is started this time; MainActivity comes first.
        StartingActivity second = Robolectric.buildActivity(StartingActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
