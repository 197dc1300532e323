/*
 * Launches the main timer activity the way the home launcher would, then checks that its views and
 * app-wide singletons exist after setup. The other test classes also use the launch helper, so
 * every test starts from the same resolved launcher intent.
 */
package com.bralano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main timer screen, started from the manifest's launcher as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static ActivityController<BralaNoActivity> launch() {
        // The intent comes from the package manager, so the test fails at this point if the
        // manifest's launcher stops pointing at BralaNoActivity. setup() then runs create, start
        // and resume.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bralano");
        assertEquals(BralaNoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BralaNoActivity.class, intent).setup();
    }

    @Test
    public void startOpensTheTimerScreen() {
        BralaNoActivity activity = launch().get();
        assertTrue(activity.findViewById(R.id.kookwekkerinput) instanceof BralaNoInput);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settingsImage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertNotNull(AppPreferences.preferences);
        assertNotNull(BralaNoActivity.toast);
        assertNotNull(RingController.getInstance().soundPool);
    }
}
