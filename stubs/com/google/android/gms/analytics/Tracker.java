package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker (see GoogleAnalytics): it keeps the screen name and sends
 * no hit.
 */
public class Tracker {

  private final String trackingId;
  private String screenName;

  Tracker(String trackingId) {
    this.trackingId = trackingId;
  }

  public void setScreenName(String screenName) {
    this.screenName = screenName;
  }

  /**
   * Sends nothing, unlike the real tracker.
   */
  public void send(Map<String, String> hit) {
  }
}
