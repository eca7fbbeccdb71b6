package com.welrivik.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.welrivik.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void launcherShowsWelcomeAndContinueLeadsToDeviceChoice() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof WelriVikApplication);
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.welrivik.android");
    Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    welcome.findViewById(R.id.continueButton).performClick();
    assertEquals(WelcomeDeviceActivity.class.getName(),
        shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
  }
}
