// Stand-in for the IronSource SDK (com.ironsource.mediationsdk), which no registry here serves.
// Only the members the app calls. Describes a loaded ad; no ad ever loads here.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private final String adUnit;
    private final String adNetwork;

    public AdInfo(String adUnit, String adNetwork) {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAdNetwork() {
        return adNetwork;
    }
}
