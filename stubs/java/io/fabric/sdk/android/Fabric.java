// Stand-in for Fabric (io.fabric.sdk.android.Fabric): with() keeps the kits it is given and returns the instance.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric instance;
    private final Kit[] kits;
    private Fabric(Kit[] kits) { this.kits = kits; }
    public static Fabric with(Context context, Kit... kits) { return instance = new Fabric(kits.clone()); }
    public Kit[] getKits() { return kits.clone(); }
}
