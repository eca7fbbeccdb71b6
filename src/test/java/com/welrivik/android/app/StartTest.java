/*
 * Follows the launcher path: the package's launch intent opens WelcomeActivity, and its continue
 * button leads to WelcomeDeviceActivity. From there, connecting goes through MainActivity and only
 * reaches HomeActivity once a successful result comes back; skipping goes home directly. Each next
 * screen is built from the intent the previous one started.
 */
package com.welrivik.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welrivik.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void launcherWelcomesAndLeadsToDeviceOrHome() {
    // The manifest's application class is checked first, since the screens run under it.
    assertTrue(RuntimeEnvironment.getApplication() instanceof WelriVikApplication);
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.welrivik.android");
    assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
    Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    Ui.click(welcome, R.id.continueButton);

    // The controller is kept because the same instance must later receive MainActivity's result.
    ActivityController<WelcomeDeviceActivity> choice = Robolectric.buildActivity(
        WelcomeDeviceActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
    Ui.click(choice.get(), R.id.connectDeviceButton);
    Intent device = shadowOf(choice.get()).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), device.getComponent().getClassName());
    // Delivering RESULT_OK for the device intent is what makes the choice screen move on to
    // HomeActivity.
    shadowOf(choice.get()).receiveResult(device, Activity.RESULT_OK, null);
    assertEquals(HomeActivity.class.getName(),
        shadowOf(choice.get()).getNextStartedActivity().getComponent().getClassName());

    // A fresh instance shows that skipping needs no result.
    Activity skipped = Robolectric.buildActivity(WelcomeDeviceActivity.class).setup().get();
    Ui.click(skipped, R.id.skipDeviceButton);
    assertEquals(HomeActivity.class.getName(),
        shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
  }
}
