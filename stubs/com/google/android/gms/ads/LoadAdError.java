// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
// Only the members the app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    /** What every load reports here: there is no ad server, so no ad is filled. */
    static LoadAdError noFill() {
        return new LoadAdError("No fill (no ad server)");
    }
}
