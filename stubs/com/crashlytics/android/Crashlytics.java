package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit, which no package registry serves: it holds its core and
 * reports nothing.
 */
public class Crashlytics extends Kit {

  private final CrashlyticsCore core;

  private Crashlytics(CrashlyticsCore core) {
    this.core = core;
  }

  public static class Builder {
    private CrashlyticsCore core;

    public Builder core(CrashlyticsCore core) {
      this.core = core;
      return this;
    }

    public Crashlytics build() {
      return new Crashlytics(core);
    }
  }
}
