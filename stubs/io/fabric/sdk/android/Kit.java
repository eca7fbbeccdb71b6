package io.fabric.sdk.android;

/**
 * Stand-in for a Fabric kit (see Fabric): a part that the host starts.
 */
public abstract class Kit {
}
