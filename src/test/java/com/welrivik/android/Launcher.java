/*
 * Runs as a plain Java program or as a JUnit test. It asks the package manager for the app's
 * launch intent and builds that activity under Robolectric through its whole start-up. It then
 * prints the application class, the activity name and every visible, non-empty text on the screen.
 */
package com.welrivik.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would, under Robolectric: the manifest's MAIN/LAUNCHER activity in
 * the real application, then prints the texts that its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

  public static void main(String[] args) {
    // Runs this class's own test through JUnitCore, prints each failure's stack trace, and exits
    // with 0 on success and 1 otherwise.
    Result result = new JUnitCore().run(Launcher.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() throws ClassNotFoundException {
    Application application = RuntimeEnvironment.getApplication();
    Intent launch = application.getPackageManager()
        .getLaunchIntentForPackage(application.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup drives the activity through create, start and resume, so the printed texts are those
    // of a screen that is shown.
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    System.out.println(application.getClass().getSimpleName() + " started "
        + launcher.getSimpleName() + ":");
    print(activity.getWindow().getDecorView());
  }

  private static void print(View view) {
    if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    // Walks the view tree depth first, so texts print in layout order.
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
