/*
 * Starts the SugarContext storage for the models on launch and ends it on terminate. Also builds
 * the single analytics tracker that screens fetch through getTracker.
 */
package com.welrivik.android.app;

import android.app.Application;

import com.orm.SugarContext;
import com.welrivik.android.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Sets up storage for the models and the app's one analytics tracker.
 */
public class WelriVikApplication extends Application {

  private Tracker tracker;

  @Override
  public void onCreate() {
    super.onCreate();
    SugarContext.init(this);
    // getTracker returns null until this line has run.
    tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.analytics_tracking_id));
  }

  @Override
  public void onTerminate() {
    SugarContext.terminate();
    super.onTerminate();
  }

  public Tracker getTracker() {
    return tracker;
  }
}
