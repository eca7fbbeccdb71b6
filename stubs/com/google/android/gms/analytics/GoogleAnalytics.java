package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics, of which no runnable version is served: it hands out trackers
 * that send nothing.
 */
public class GoogleAnalytics {

  private GoogleAnalytics() {
  }

  /**
   * Returns a new object on every call, unlike the real singleton.
   */
  public static GoogleAnalytics getInstance(Context context) {
    return new GoogleAnalytics();
  }

  public Tracker newTracker(String trackingId) {
    return new Tracker(trackingId);
  }
}
