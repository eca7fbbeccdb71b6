package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric crash-reporting host, which no package registry serves: it keeps the kits
 * that it is started with and reports nothing.
 */
public class Fabric {

  private final Kit[] kits;

  private Fabric(Kit[] kits) {
    this.kits = kits;
  }

  /**
   * Starts no kit, unlike the real Fabric.
   */
  public static Fabric with(Context context, Kit... kits) {
    return new Fabric(kits);
  }
}
