// Stand-in for the IronSource SDK (com.ironsource.mediationsdk), which no registry here serves.
// Only the members the app calls. Describes a loaded ad; the app only names the type (no ad ever
// loads here).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private AdInfo() {
    }
}
