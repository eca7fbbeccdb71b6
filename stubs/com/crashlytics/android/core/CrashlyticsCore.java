package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics core kit, which no package registry serves: it keeps whether it is
 * disabled and reports nothing.
 */
public class CrashlyticsCore extends Kit {

  private final boolean disabled;

  private CrashlyticsCore(boolean disabled) {
    this.disabled = disabled;
  }

  public static class Builder {
    private boolean disabled;

    public Builder disabled(boolean disabled) {
      this.disabled = disabled;
      return this;
    }

    public CrashlyticsCore build() {
      return new CrashlyticsCore(disabled);
    }
  }
}
