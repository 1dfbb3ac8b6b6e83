// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
// Only the members the app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** What every load reports here: there is no ad server, so no ad is filled. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill (no ad server)", "com.google.android.gms.ads");
    }
}
