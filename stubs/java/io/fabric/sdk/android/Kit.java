// Stand-in for Fabric's Kit (io.fabric.sdk.android): the base of the kits Fabric is started with.
package io.fabric.sdk.android;

public abstract class Kit {
}
