/*
 * Checks that InactiveState.action, when the keyboard offers only a launcher activity, starts that
 * activity through the package's launch intent.
 */
package com.bralerix.plugin.state;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InactiveStateTest {

    private static final String IME = "com.bralerix.ikeyboarduirestruct";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fallsBackToTheKeyboardsLaunchIntent() {
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // test passes only if action sends an intent that resolves to the registered launcher.
        shadowOf(app).checkActivities(true);
        ComponentName launcher = new ComponentName(IME, IME + ".Launcher");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        // The MAIN and LAUNCHER filter is what lets the package manager report this component as
        // the package's launch activity.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        // Called with the application rather than an Activity.
        new InactiveState(IME).action(app);

        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
